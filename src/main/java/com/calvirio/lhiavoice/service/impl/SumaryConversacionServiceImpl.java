/*
 * Periodically finds conversations still missing a summary or a payment commitment, sends their
 * last 24 hours of messages to the AI service as a prompt, and stores what comes back. Both passes
 * build the same "sender: message" transcript, one line per message, and differ only in prompt and
 * result handling. The summary pass marks a conversation done after any non-null reply, while the
 * commitment pass marks it done only when a commitment is found. The read methods turn stored
 * summaries back into SumaryResultadoDTO objects.
 */
package com.calvirio.lhiavoice.service.impl;

import com.calvirio.lhiavoice.models.TCompromisoPago;
import com.calvirio.lhiavoice.models.TConversacion;
import com.calvirio.lhiavoice.models.TMensaje;
import com.calvirio.lhiavoice.models.TSummaryConversacion;
import com.calvirio.lhiavoice.models.dto.CompromisoPagoDTO;
import com.calvirio.lhiavoice.models.dto.SumaryResultadoDTO;
import com.calvirio.lhiavoice.repository.TCompromisoPagoDAO;
import com.calvirio.lhiavoice.repository.TConversacionDAO;
import com.calvirio.lhiavoice.repository.TMensajeDAO;
import com.calvirio.lhiavoice.repository.TSumaryConversacionDAO;
import com.calvirio.lhiavoice.service.IAService;
import com.calvirio.lhiavoice.service.SumaryConversacionService;
import com.calvirio.lhiavoice.utils.PromptUtils;

import jakarta.transaction.Transactional;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class SumaryConversacionServiceImpl  implements SumaryConversacionService {

    private final TConversacionDAO conversacionDAO;
    private final TMensajeDAO mensajeDAO;
    private final TSumaryConversacionDAO sumaryDAO;
    private final IAService chatapiService;

    private final TCompromisoPagoDAO compromisoPagoDAO;

    /**
     * Runs every 360000 milliseconds, that is every six minutes, with the summary pass before the
     * commitment pass; each pass queries its own pending flag.
     */
    @Scheduled(fixedRate = 360000)
    public void ejecutarScheduler() {
            procesarConversacionesPendientes();
            procesarCompromisosPendientes();
   }

    @Override
    @Transactional
    public void procesarConversacionesPendientes() {

        List<TConversacion> conversaciones = conversacionDAO.findByStatusSumaryFalse();

        // The window is fixed once before the loop, so every conversation in this run is judged
        // against the same 24-hour span ending now.
        LocalDateTime ahora = LocalDateTime.now();
        LocalDateTime hace24Horas = ahora.minusHours(24);

        for (TConversacion conv : conversaciones) {

            List<TMensaje> mensajes = mensajeDAO
                    .findByConversacionIdAndFechaRegistroBetween(conv.getId(), hace24Horas, ahora);

            // A conversation with no messages in the window is skipped and keeps its false flag,
            // so it is examined again on the next run.
            if (mensajes.isEmpty()) continue;

            // Each message becomes one line such as "usuario: hola", and lines are joined with
            // newlines and no trailing separator.
            String texto = mensajes.stream()
                    .map(m -> m.getRemitente() + ": " + m.getMensaje())
                    .collect(Collectors.joining("\n"));

            String prompt = PromptUtils.PROMPT_RESUMEN_CONVERSACION(texto);
            SumaryResultadoDTO resumenGenerado = chatapiService.GenerateSumaryDTO(prompt);
            // A null reply leaves the flag false, so the conversation is retried on the next run
            // instead of being marked done without a summary.
            if (resumenGenerado == null) continue;

            // A summary registered inside the same 24-hour window is updated in place rather than
            // adding a second row for that window.
            Optional<TSummaryConversacion> existente = sumaryDAO
                    .findByConversacionIdAndFechaRegistroBetween(conv.getId(), hace24Horas, ahora);

            if (existente.isPresent()) {
                actualizarResumen(existente.get(), resumenGenerado);
            } else {
                crearNuevoResumen(conv, resumenGenerado);
            }

            // Marcar conversación como procesada
            conv.setStatusSumary(true);
            conversacionDAO.save(conv);
        }
    }

    /**
     * Overwrites the text and token counts and refreshes fechaActualizacion, but keeps
     * fechaRegistro, so the same row matches the window lookup until 24 hours after its creation.
     */
    private void actualizarResumen(TSummaryConversacion resumen, SumaryResultadoDTO dto) {
        resumen.setTextoResumen(dto.getResumen());
        resumen.setFechaActualizacion(LocalDateTime.now());
        resumen.setPromptTokens(dto.getPromptTokens());
        resumen.setCompletionTokens(dto.getCompletionTokens());
        resumen.setTotalTokens(dto.getTotalTokens());

        sumaryDAO.save(resumen);
    }

    /**
     * Builds a new summary row linked to the conversation, already flagged as procesado, with
     * registration and update times both set to now.
     */
    private void crearNuevoResumen(TConversacion conv, SumaryResultadoDTO dto) {
        TSummaryConversacion nuevo = new TSummaryConversacion();

        nuevo.setConversacion(conv);
        nuevo.setTextoResumen(dto.getResumen());
        nuevo.setPromptTokens(dto.getPromptTokens());
        nuevo.setCompletionTokens(dto.getCompletionTokens());
        nuevo.setTotalTokens(dto.getTotalTokens());
        nuevo.setProcesado(true);
        nuevo.setFechaRegistro(LocalDateTime.now());
        nuevo.setFechaActualizacion(LocalDateTime.now());

        sumaryDAO.save(nuevo);
    }
    @Override
    public void procesarCompromisosPendientes() {
        // Obtener las conversaciones con statusPromise == false
        List<TConversacion> conversaciones = conversacionDAO.findByStatusPromiseFalse();

        LocalDateTime ahora = LocalDateTime.now();
        LocalDateTime hace24Horas = ahora.minusHours(24);

        for (TConversacion conv : conversaciones) {
            // Obtener mensajes recientes
            List<TMensaje> mensajes = mensajeDAO
                    .findByConversacionIdAndFechaRegistroBetween(conv.getId(), hace24Horas, ahora);

            if (mensajes.isEmpty()) continue;

            // Unir los mensajes como texto
            String texto = mensajes.stream()
                    .map(m -> m.getRemitente() + ": " + m.getMensaje())
                    .collect(Collectors.joining("\n"));

            // Generar prompt de compromiso
            String promptCompromiso = PromptUtils.PROMPT_COMPROMISO_PAGO(texto);
            // Obtener el compromiso de pago
            CompromisoPagoDTO compromisoDTO = chatapiService.GeneratePromiseDTO(promptCompromiso);

                // Validar si hay compromiso de pago
            if (compromisoDTO != null && Boolean.TRUE.equals(compromisoDTO.getCompromisoPago())) {
                // A row is stored only when the reply reports compromisoPago as Boolean true; a
                // null reply or a false or null flag leaves statusPromise false, so the
                // conversation is checked again on later runs.
                TCompromisoPago compromiso = new TCompromisoPago();
                compromiso.setConversacion(conv);
                compromiso.setCompromisoPago(compromisoDTO.getCompromisoPago());
                compromiso.setMonto(compromisoDTO.getMonto());
                compromiso.setFecha(compromisoDTO.getFecha());
                compromiso.setFormaPago(compromisoDTO.getFormaPago());
                compromiso.setPromptTokens(compromisoDTO.getPromptTokens());
                compromiso.setCompletionTokens(compromisoDTO.getCompletionTokens());
                compromiso.setTotalTokens(compromisoDTO.getTotalTokens());
                compromiso.setFechaRegistro(LocalDateTime.now());

                // Guardar el compromiso
                compromisoPagoDAO.save(compromiso);

                // Marcar la conversación como procesada
                conv.setStatusPromise(true);
                conversacionDAO.save(conv);
            }

        }
    }

        /**
         * Maps every stored summary of the conversation to a DTO in repository order; an id with
         * no summaries gives an empty list.
         */
        @Override
    public List<SumaryResultadoDTO> obtenerTodosLosResumenes(Long idConversacion) {
        return sumaryDAO.findAllByConversacionId(idConversacion).stream()
                .map(r -> new SumaryResultadoDTO(
                        r.getTextoResumen(),
                        r.getPromptTokens(),
                        r.getCompletionTokens(),
                        r.getTotalTokens(),
                        r.getConversacion().getId(),
                        r.getFechaRegistro(),
                        r.getFechaActualizacion()
                ))
                .toList();
    }

    @Override
    public SumaryResultadoDTO obtenerUltimoResumen(Long idConversacion) {
        // Takes the summary with the latest fechaRegistro and returns null when the conversation
        // has none, so callers must check.
        var r = sumaryDAO.findTopByConversacionIdOrderByFechaRegistroDesc(idConversacion);
        if (r != null) {
            return new SumaryResultadoDTO(
                    r.getTextoResumen(),
                    r.getPromptTokens(),
                    r.getCompletionTokens(),
                    r.getTotalTokens(),
                    r.getConversacion().getId(),
                    r.getFechaRegistro(),
                    r.getFechaActualizacion()
            );
        }
        return null;
    }


}
