/*
 * JPA entity for a row in lhiavoice.conversacion: one conversation with its external identifier,
 * start time, user, channel, recording file and state, plus two flags. The database generates the
 * id through an identity column. Lombok generates the accessors, equals and hashCode, and both
 * constructors. The false defaults of the two flags apply only through the no-args constructor,
 * because the all-args constructor stores whatever values it is given, including null.
 */
package com.calvirio.lhiavoice.models;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Entity
@NoArgsConstructor
@AllArgsConstructor
@Table(name="conversacion",schema = "lhiavoice")
public class TConversacion {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * This is the external identifier that callers send with their messages. It is kept apart from
     * the generated numeric id.
     */
    @Column(name = "conversation_id")
    private String conversationId;

    @Column(name = "fecha_inicio")
    private LocalDateTime fechaInicio;

    @Column(name = "usuario_id")
    private String usuarioId;

    @Column(name = "canal_origen")
    private String canalOrigen;

    private String recording;

    private String estado;

    // Una conversación nueva queda pendiente de resumen y de revisión de compromiso de pago
    @Column(name = "status_sumary")
    private Boolean statusSumary = false;

    @Column(name = "status_promise")
    private Boolean statusPromise = false;
}
