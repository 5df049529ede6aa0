/*
 * Base class for the integration tests. It starts the whole application on a random port and
 * injects a TestRestTemplate bound to that port, so subclasses can call relative paths such as
 * /interaccion. It also gives them a helper that builds message requests and one that posts them
 * to the storage endpoint.
 */
package com.calvirio.lhiavoice;

import com.calvirio.lhiavoice.models.request.MensajeRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;

/**
 * Levanta la aplicación completa sobre el PostgreSQL local y la llama por HTTP.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class PruebaIntegracion {

    @Autowired
    protected TestRestTemplate http;

    /** Mensajes alternos usuario/assistant; cada par es una interacción. */
    protected static List<MensajeRequest> mensajes(String conversationId, String... textos) {
        List<MensajeRequest> lista = new ArrayList<>();
        for (int i = 0; i < textos.length; i++) {
            MensajeRequest mensaje = new MensajeRequest();
            mensaje.setConversationId(conversationId);
            // Even indexes are sent as usuario and odd indexes as assistant.
            mensaje.setRemitente(i % 2 == 0 ? "usuario" : "assistant");
            mensaje.setCanal("voz");
            mensaje.setMensaje(textos[i]);
            mensaje.setCallerId("0991234567");
            mensaje.setExten("200");
            // Integer division pairs the messages: indexes 0 and 1 get "1", 2 and 3 get "2", and 4
            // gets "3".
            mensaje.setInteraction(String.valueOf(i / 2 + 1));
            // Every message carries the same recording name, taken from the conversation id, along
            // with a fixed caller, extension, channel and status.
            mensaje.setGrabacion(conversationId + ".wav");
            mensaje.setStatus("finalizada");
            lista.add(mensaje);
        }
        return lista;
    }

    /**
     * The raw ResponseEntity is returned, so callers can check the HTTP status as well as the body
     * map.
     */
    protected ResponseEntity<Map> guardar(List<MensajeRequest> mensajes) {
        return http.postForEntity("/interaccion/mensaje-ia", mensajes, Map.class);
    }
}
