/*
 * Report contract over a date range given as text: counts, per-call detail, total minutes and
 * daily interaction counts, plus one conversation's recording.
 */
package com.calvirio.lhiavoice.service;

import com.calvirio.lhiavoice.models.dto.DetalleLlamadaDTO;
import com.calvirio.lhiavoice.models.dto.GrabacionDTO;
import com.calvirio.lhiavoice.models.dto.InteraccionesDiaDTO;
import com.calvirio.lhiavoice.models.dto.TotalMinutosDTO;

import java.util.List;

public interface ReportService {

    Long totalConversaciones(String desde, String hasta);

    List<DetalleLlamadaDTO> detalleLlamadas(String desde, String hasta);

    TotalMinutosDTO totalMinutos(String desde, String hasta);

    List<InteraccionesDiaDTO> interaccionesPorDia(String desde, String hasta);

    GrabacionDTO obtenerGrabacion(Long idConversacion);
}
