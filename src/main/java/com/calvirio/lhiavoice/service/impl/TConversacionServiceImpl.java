/*
 * Records one message of a conversation, creating the conversation row on first contact and
 * refusing a repeat of the same sender and interaction.
 */
package com.calvirio.lhiavoice.service.impl;

import com.calvirio.lhiavoice.models.TConversacion;
import com.calvirio.lhiavoice.models.TMensaje;
import com.calvirio.lhiavoice.models.request.MensajeRequest;
import com.calvirio.lhiavoice.repository.TConversacionDAO;
import com.calvirio.lhiavoice.repository.TMensajeDAO;
import com.calvirio.lhiavoice.service.TConversacionService;
import com.calvirio.lhiavoice.utils.ApiResponse;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Slf4j
@Service
@AllArgsConstructor
public class TConversacionServiceImpl implements TConversacionService {

    private final TConversacionDAO conversacionDAO;
    private final TMensajeDAO mensajeDAO;

    @Override
    public ApiResponse<TMensaje> agregarMensaje(MensajeRequest request) {
        // Buscar conversación existente por conversationId
        TConversacion conversacion = conversacionDAO.findByConversationId(request.getConversationId());

        // The first message for an unknown conversationId creates the conversation from this
        // request's channel, recording and status, with usuarioId set to "desconocido"; later
        // messages never update those fields.
        if (conversacion == null) {
            // Si no existe, crear una nueva conversación
            conversacion = new TConversacion();
            conversacion.setConversationId(request.getConversationId());
            conversacion.setFechaInicio(LocalDateTime.now());
            conversacion.setUsuarioId("desconocido");
            conversacion.setCanalOrigen(request.getCanal());
            conversacion.setRecording(request.getGrabacion());
            conversacion.setEstado(request.getStatus());

            // The saved instance is kept so the message below links to the persisted conversation.
            conversacion = conversacionDAO.save(conversacion);
        }

        // Verificar si ya existe ese mensaje con la misma interacción dentro de la conversación
        boolean duplicado = mensajeDAO.existsByConversacion(request.getConversationId(), request.getRemitente(), request.getInteraction());

        // Duplicates are matched on the external conversationId, sender and interaction together,
        // so one interaction can hold one message per sender; a repeat returns error 409 and
        // stores nothing, though a conversation created just above stays saved.
        if (duplicado) {
            return ApiResponse.error(409, "Interacción ya registrada");
        }

        // Registrar el mensaje
        TMensaje mensaje = new TMensaje();
        mensaje.setConversacion(conversacion);
        mensaje.setRemitente(request.getRemitente());
        mensaje.setMensaje(request.getMensaje());
        mensaje.setTipoMensaje(request.getTipoMensaje());
        // This server time of receipt is what the 24-hour windows of the summary and commitment
        // passes filter on.
        mensaje.setFechaRegistro(LocalDateTime.now());
        mensaje.setCallerId(request.getCallerId());
        mensaje.setExten(request.getExten());
        mensaje.setInteraction(request.getInteraction());

        TMensaje guardado = mensajeDAO.save(mensaje);

        return ApiResponse.success("Mensaje registrado", guardado);
    }
}
