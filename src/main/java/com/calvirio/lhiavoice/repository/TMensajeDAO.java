/*
 * Reads messages by date range, either as MensajeView projections or per conversation. It also
 * tests whether a message with the same conversation, sender and interaction already exists.
 */
package com.calvirio.lhiavoice.repository;

import com.calvirio.lhiavoice.models.TMensaje;
import com.calvirio.lhiavoice.models.view.MensajeView;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface TMensajeDAO extends JpaRepository<TMensaje, Long> {

    @Query("""
    SELECT COUNT(m) > 0
    FROM TMensaje m
    WHERE m.conversacion.conversationId = :conversationId
      AND m.remitente = :remitente
      AND m.interaction = :interaction
""")
    boolean existsByConversacion(
            String conversationId,
            String remitente,
            String interaction
    );

    /**
     * Each alias is matched by name to a MensajeView getter. BETWEEN includes both ends, and rows
     * come back oldest first.
     */
    @Query("""
    SELECT
        m.id AS id,
        m.remitente AS remitente,
        m.mensaje AS mensaje,
        m.fechaRegistro AS fechaRegistro,
        m.tipoMensaje AS tipoMensaje,
        m.callerId AS callerId,
        m.exten AS exten,
        m.interaction AS interaction,
        m.conversacion.id AS idConversacion
    FROM TMensaje m
    WHERE m.fechaRegistro BETWEEN :desde AND :hasta
    ORDER BY m.fechaRegistro ASC
""")
    List<MensajeView> findMensajesPorFechas(
            @Param("desde") LocalDateTime desde,
            @Param("hasta") LocalDateTime hasta
    );

    // Método para buscar mensajes por conversación y rango de fechas
    List<TMensaje> findByConversacionIdAndFechaRegistroBetween(
            Long conversacionId,
            LocalDateTime desde,
            LocalDateTime hasta
    );
}
