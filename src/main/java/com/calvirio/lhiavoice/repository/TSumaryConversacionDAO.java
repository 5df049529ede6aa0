/*
 * Reads conversation summaries by conversation id: one within a time window, all of them, or the
 * newest.
 */
package com.calvirio.lhiavoice.repository;

import com.calvirio.lhiavoice.models.TSummaryConversacion;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TSumaryConversacionDAO extends JpaRepository<TSummaryConversacion, Long> {
    /**
     * The Optional is empty when no summary falls in the window. More than one match makes Spring
     * Data throw rather than pick one.
     */
    Optional<TSummaryConversacion> findByConversacionIdAndFechaRegistroBetween(
            Long conversacionId, LocalDateTime start, LocalDateTime end
    );

    // Buscar todos los resúmenes de una conversación
    List<TSummaryConversacion> findAllByConversacionId(Long conversacionId);

    // Último resumen de una conversación
    TSummaryConversacion findTopByConversacionIdOrderByFechaRegistroDesc(Long conversacionId);


}
