/*
 * Contract for fetching a conversation's latest payment commitment.
 */
package com.calvirio.lhiavoice.service;

import com.calvirio.lhiavoice.models.dto.CompromisoPagoDTO;

public interface  CompromisoPagoService {
    CompromisoPagoDTO obtenerUltimoCompromiso(Long idConversacion);
}
