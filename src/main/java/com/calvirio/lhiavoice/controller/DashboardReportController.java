/*
 * Exposes reporting over HTTP, and every endpoint is mapped as POST under the report prefix.
 * Date-range reports take desde and hasta as request parameters. Only the message listing parses
 * them into LocalDateTime; the others pass the raw strings to the report service. Per-conversation
 * endpoints take the conversation id from the path and call the report, summary or
 * payment-commitment service. A null single summary or commitment is turned into 404.
 */
package com.calvirio.lhiavoice.controller;

import com.calvirio.lhiavoice.models.dto.CompromisoPagoDTO;
import com.calvirio.lhiavoice.models.dto.ConversacionDTO;
import com.calvirio.lhiavoice.models.dto.DetalleLlamadaDTO;
import com.calvirio.lhiavoice.models.dto.GrabacionDTO;
import com.calvirio.lhiavoice.models.dto.InteraccionesDiaDTO;
import com.calvirio.lhiavoice.models.dto.SumaryResultadoDTO;
import com.calvirio.lhiavoice.models.dto.TotalMinutosDTO;
import com.calvirio.lhiavoice.service.CompromisoPagoService;
import com.calvirio.lhiavoice.service.ReportService;
import com.calvirio.lhiavoice.service.SumaryConversacionService;
import com.calvirio.lhiavoice.service.TMensajeService;

import java.time.LocalDateTime;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/report/")
@RequiredArgsConstructor
@Slf4j
public class DashboardReportController {
    private final TMensajeService mensajeService;
    private final ReportService reportService;
    private final SumaryConversacionService sumariService;
    private final CompromisoPagoService compromisoPagoService;

    @PostMapping("mensajes")
    public ResponseEntity<List<ConversacionDTO>> getMensajes(@RequestParam("desde")
                                                                  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime desde,
                                                                  @RequestParam("hasta")
                                                                  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime hasta) {

        // Both parameters must be ISO date-time text such as yyyy-MM-ddTHH:mm:ss, because Spring
        // parses them before this method runs. A missing or unparsable value fails at binding, so
        // the service is never called.
        List<ConversacionDTO> mensajes = mensajeService.obtenerConversacionesPorFecha(desde, hasta);
        return ResponseEntity.ok(mensajes);
    }

    @PostMapping("/total-conversaciones")
    public Long totalConversaciones(@RequestParam("desde") String desde,
                                              @RequestParam("hasta") String hasta) {
        // Returns the bare Long instead of a ResponseEntity, so Spring writes it as the 200 body.
        // The strings are passed through unparsed, which leaves checking their format to the
        // report service.
        return reportService.totalConversaciones(desde, hasta);
    }

    @PostMapping("/detalle-llamadas")
    public ResponseEntity<List<DetalleLlamadaDTO>> detalleLlamadas(@RequestParam("desde") String desde,
                                                                   @RequestParam("hasta") String hasta) {
        // Uses the same range contract as the total: the strings go through untouched, and
        // whatever list the service returns is wrapped in a 200.
        List<DetalleLlamadaDTO> detalles = reportService.detalleLlamadas(desde, hasta);
        return ResponseEntity.ok(detalles);
    }

    @PostMapping("/total-minutos")
    public ResponseEntity<TotalMinutosDTO> totalMinutos(@RequestParam("desde") String desde,
                                                        @RequestParam("hasta") String hasta) {
        TotalMinutosDTO total = reportService.totalMinutos(desde, hasta);
        return ResponseEntity.ok(total);
    }

    @PostMapping("/interacciones-dia")
    public ResponseEntity<List<InteraccionesDiaDTO>> interaccionesPorDia(@RequestParam("desde") String desde,
                                                                         @RequestParam("hasta") String hasta) {
        List<InteraccionesDiaDTO> interaccion = reportService.interaccionesPorDia(desde, hasta);
        return ResponseEntity.ok(interaccion);
    }

    @PostMapping("record/{idConversacion}")
    public ResponseEntity<GrabacionDTO> getGrabacion(@PathVariable Long idConversacion) {
        // Any result, including null, is sent as 200. Only the summary and commitment lookups
        // below turn null into 404.
        return ResponseEntity.ok(reportService.obtenerGrabacion(idConversacion));
    }

    @PostMapping("sumary/one/{idConversacion}")
    public ResponseEntity<SumaryResultadoDTO> obtenerUltimoResumen(@PathVariable Long idConversacion) {
        SumaryResultadoDTO dto = sumariService.obtenerUltimoResumen(idConversacion);
        // A null from the service is answered with 404 and an empty body rather than with a 200.
        if (dto == null) {
            return ResponseEntity.notFound().build();
        }
        return ResponseEntity.ok(dto);
    }

    @PostMapping("sumary/{idConversacion}/historial")
    public ResponseEntity<List<SumaryResultadoDTO>> obtenerHistorial(@PathVariable Long idConversacion) {
        // The list is returned as is with 200, so a conversation without summaries gets whatever
        // the service returns, never a 404.
        return ResponseEntity.ok(sumariService.obtenerTodosLosResumenes(idConversacion));
    }

    @PostMapping("promise/one/{idConversacion}")
    public ResponseEntity<CompromisoPagoDTO> obtenerUltimoCompromiso(@PathVariable Long idConversacion) {
        CompromisoPagoDTO dto = compromisoPagoService.obtenerUltimoCompromiso(idConversacion);
        // Follows the same null-to-404 rule as the latest-summary lookup.
        if (dto == null) {
            return ResponseEntity.notFound().build();
        }
        return ResponseEntity.ok(dto);
    }



}
