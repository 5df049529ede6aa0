/*
 * Native PostgreSQL reporting queries over conversations and their messages, each bounded by an
 * inclusive BETWEEN on two timestamps. The conversation count filters on the conversation's start
 * time. The detail, minutes and per-day queries filter on message timestamps, so a conversation
 * contributes only the messages inside the range. Duration is the gap between a conversation's
 * first and last message in range, so a single message gives zero. For example, a first message at
 * 10:00:00 and a last at 10:02:30 give 150 seconds, which the minutes query divides by 60 into
 * 2.5.
 */
package com.calvirio.lhiavoice.repository;

import com.calvirio.lhiavoice.models.TConversacion;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Typed on TConversacion, though every method here runs native SQL and returns scalars or raw
 * Object[] rows rather than entities.
 */
public interface ReportDAO extends JpaRepository<TConversacion, Long> {

    /**
     * COUNT always yields one row, so the result is 0 rather than null when nothing matches.
     */
    @Query(value = """
        SELECT COUNT(*)
        FROM lhiavoice.conversacion c
        WHERE c.fecha_inicio BETWEEN :desde AND :hasta
        """, nativeQuery = true)
    Long totalConversaciones(
            @Param("desde") LocalDateTime desde,
            @Param("hasta") LocalDateTime hasta
    );

    // Detalle de conversaciones (id, conversation_id, estado, primer y último mensaje, duración)
    @Query(value = """
    SELECT c.id,
           c.conversation_id,
           c.estado,
           MIN(mc.fecha_registro),
           MAX(mc.fecha_registro),
           AGE(MAX(mc.fecha_registro), MIN(mc.fecha_registro))
    FROM lhiavoice.mensajes_conversacion mc
    JOIN lhiavoice.conversacion c ON c.id = mc.id_conversacion
    WHERE mc.fecha_registro BETWEEN :desde AND :hasta
    GROUP BY c.id, c.conversation_id, c.estado
    """, nativeQuery = true)
    List<Object[]> detalleLlamadas(@Param("desde") LocalDateTime desde,
                                   @Param("hasta") LocalDateTime hasta);

    // Total de minutos de llamada (suma por conversación del último menos el primer mensaje)
    @Query(value = """
        WITH duraciones AS (
            SELECT c.id,
                   EXTRACT(EPOCH FROM (MAX(mc.fecha_registro) - MIN(mc.fecha_registro)))/60 AS minutos_llamada
            FROM lhiavoice.mensajes_conversacion mc
            JOIN lhiavoice.conversacion c ON c.id = mc.id_conversacion
            WHERE mc.fecha_registro BETWEEN :desde AND :hasta
            GROUP BY c.id
        )
        SELECT SUM(minutos_llamada)
        FROM duraciones
        """, nativeQuery = true)
    Double totalMinutos(
            @Param("desde") LocalDateTime desde,
            @Param("hasta") LocalDateTime hasta
    );


    // Interacciones por día
    @Query(value = """
        SELECT DATE(mc.fecha_registro) AS fecha, COUNT(*) AS total_interacciones
        FROM lhiavoice.mensajes_conversacion mc
        WHERE mc.fecha_registro BETWEEN :desde AND :hasta
        GROUP BY DATE(mc.fecha_registro)
        ORDER BY fecha
        """, nativeQuery = true)
    List<Object[]> interaccionesPorDia(@Param("desde") LocalDateTime desde,
                                       @Param("hasta") LocalDateTime hasta);


}
