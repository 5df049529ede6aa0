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

/**
 * JPA entity for one summary of a conversation, stored in lhiavoice.summary_conversacion. It keeps
 * the summary text, the prompt, completion and total token counts, a processed flag, and the
 * creation and update times. Because the link to the conversation is many-to-one, a conversation
 * can have several summary rows.
 */
@Data
@Entity
@NoArgsConstructor
@AllArgsConstructor
@Table(name="summary_conversacion",schema = "lhiavoice")
public class TSummaryConversacion {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_conversacion", nullable = false)
    private TConversacion conversacion;

    /**
     * Stored as TEXT, so a long summary is not cut off by a column size.
     */
    @Column(name = "texto_resumen", columnDefinition = "TEXT")
    private String textoResumen;

    /**
     * The token counts are primitive ints, so they are never null. An unset count is saved as 0,
     * which fits the not-null column.
     */
    @Column(name="prompt_tokens", nullable = false)
    private int promptTokens;

    @Column(name="completion_tokens", nullable = false)
    private int completionTokens;

    /**
     * The total is stored as given. Nothing here derives it from the prompt and completion counts.
     */
    @Column(name="total_tokens", nullable = false)
    private int totalTokens;

    /**
     * A Boolean wrapper, so this value can be null as well as true or false.
     */
    private Boolean procesado;

    @Column(name="fecha_registro", nullable = false)
    private LocalDateTime fechaRegistro;

    /**
     * The update time is nullable, unlike the registration time.
     */
    @Column(name="fecha_actualizacion")
    private LocalDateTime fechaActualizacion;
}
