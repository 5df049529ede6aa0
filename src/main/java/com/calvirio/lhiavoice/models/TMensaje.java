/*
 * JPA entity for one message in lhiavoice.mensajes_conversacion. Each row must point to a
 * conversation through id_conversacion, and it stores the sender, the text, the type, the caller
 * and extension data, the interaction label and a required registration time. Many message rows
 * can share one conversation.
 */
package com.calvirio.lhiavoice.models;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Entity
@NoArgsConstructor
@AllArgsConstructor
@Table(name="mensajes_conversacion",schema = "lhiavoice")
public class TMensaje {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The conversation is loaded lazily, so reading it outside an open persistence session may
     * fail. Lombok's generated toString and equals also include this field.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_conversacion", nullable = false)
    private TConversacion conversacion;

    private String remitente;

    /**
     * The column is TEXT, so message length is not limited by a varchar size.
     */
    @Column(columnDefinition = "TEXT")
    private String mensaje;

    @Column(name = "tipo_mensaje")
    private String tipoMensaje;

    /**
     * This timestamp is required. Date-range queries on messages filter on it.
     */
    @Column(name="fecha_registro", nullable = false)
    private LocalDateTime fechaRegistro;

    @Column(name = "caller_id")
    private String callerId;

    private String exten;

    private String interaction;
}
