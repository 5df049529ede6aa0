/*
 * Contract for batch processing of pending summaries and payment commitments, and for reading a
 * conversation's stored summaries.
 */
package com.calvirio.lhiavoice.service;

import com.calvirio.lhiavoice.models.dto.SumaryResultadoDTO;

import java.util.List;

public interface SumaryConversacionService {
    void  procesarConversacionesPendientes();
    void procesarCompromisosPendientes();

    SumaryResultadoDTO obtenerUltimoResumen(Long idConversacion);
    List<SumaryResultadoDTO> obtenerTodosLosResumenes(Long idConversacion);
}
