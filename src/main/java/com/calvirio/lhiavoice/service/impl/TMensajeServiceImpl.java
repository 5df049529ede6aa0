/*
 * Loads message views in a date range and regroups them into conversations, each holding
 * interactions that pair a user message with an assistant reply.
 */
package com.calvirio.lhiavoice.service.impl;

import com.calvirio.lhiavoice.models.dto.ConversacionDTO;
import com.calvirio.lhiavoice.models.dto.InteraccionDTO;
import com.calvirio.lhiavoice.models.view.MensajeView;
import com.calvirio.lhiavoice.repository.TMensajeDAO;
import com.calvirio.lhiavoice.service.TMensajeService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class TMensajeServiceImpl implements TMensajeService {

    private final TMensajeDAO mensajeDAO;

    @Override
    public List<ConversacionDTO> obtenerConversacionesPorFecha(LocalDateTime desde, LocalDateTime hasta) {
        List<MensajeView> mensajes = mensajeDAO.findMensajesPorFechas(desde, hasta);

        // Linked maps at both levels keep conversations and interactions in the order they first
        // appear in the query result.
        Map<Long, Map<String, InteraccionDTO>> agrupado = new LinkedHashMap<>();

        for (MensajeView mensaje : mensajes) {
            Long idConversacion = mensaje.getIdConversacion();
            String interaction = mensaje.getInteraction();

            agrupado.putIfAbsent(idConversacion, new LinkedHashMap<>());

            Map<String, InteraccionDTO> interacciones = agrupado.get(idConversacion);
            interacciones.putIfAbsent(interaction, new InteraccionDTO(interaction));

            InteraccionDTO dto = interacciones.get(interaction);

            // Sender matching ignores case; a message from any other sender still creates the
            // interaction entry but fills neither side, and a second message of the same role in
            // one interaction replaces the first.
            if ("usuario".equalsIgnoreCase(mensaje.getRemitente())) {
                dto.setUsuario(mensaje);
            } else if ("assistant".equalsIgnoreCase(mensaje.getRemitente())) {
                dto.setAssistant(mensaje);
            }
        }

        // Convertir a DTOs finales
        List<ConversacionDTO> resultado = new ArrayList<>();

        // Each conversation's interactions are appended in insertion order; an empty range gives
        // an empty list.
        for (var entry : agrupado.entrySet()) {
            ConversacionDTO conversacion = new ConversacionDTO(entry.getKey());
            conversacion.getInteracciones().addAll(entry.getValue().values());
            resultado.add(conversacion);
        }

        return resultado;
    }
}
