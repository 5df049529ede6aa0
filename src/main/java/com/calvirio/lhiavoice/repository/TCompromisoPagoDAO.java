/*
 * Looks up payment commitments by the id of their linked conversation.
 */
package com.calvirio.lhiavoice.repository;

import com.calvirio.lhiavoice.models.TCompromisoPago;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * The Top variant returns the newest commitment by fechaRegistro, or null when the conversation
 * has none.
 */
public interface TCompromisoPagoDAO extends JpaRepository<TCompromisoPago, Long> {

    // Buscar compromisos por conversación
    List<TCompromisoPago> findByConversacionId(Long conversacionId);

    // Último compromiso por conversación
    TCompromisoPago findTopByConversacionIdOrderByFechaRegistroDesc(Long conversacionId);
}
