/*
 * Contract returning conversations built from the messages within a date range.
 */
package com.calvirio.lhiavoice.service;

import com.calvirio.lhiavoice.models.dto.ConversacionDTO;

import java.time.LocalDateTime;
import java.util.List;

public interface TMensajeService {
    List<ConversacionDTO> obtenerConversacionesPorFecha(LocalDateTime desde, LocalDateTime hasta);
}
