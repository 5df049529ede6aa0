/*
 * Integration tests for the /interaccion endpoints. They register a phone number and look it up,
 * store messages and check that a repeated interaction is rejected, and confirm that the audit
 * filter records a request while the controller still reads its body. Results are read both from
 * the JSON envelope and straight from the DAOs.
 */
package com.calvirio.lhiavoice;

import com.calvirio.lhiavoice.models.TConversacion;
import com.calvirio.lhiavoice.models.audit.Auditoria;
import com.calvirio.lhiavoice.repository.TAuditoriaDAO;
import com.calvirio.lhiavoice.repository.TConversacionDAO;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import static org.assertj.core.api.Assertions.assertThat;

class InteraccionControllerTest extends PruebaIntegracion {

    @Autowired
    private TConversacionDAO conversacionDAO;

    @Autowired
    private TAuditoriaDAO auditoriaDAO;

    @Test
    void registraLlamadaYLaConsultaPorNumero() {
        // Ten characters of a random UUID give a number that does not clash with rows left by
        // earlier runs.
        String numero = UUID.randomUUID().toString().substring(0, 10);
        Map<?, ?> registrada = http.postForObject("/interaccion", Map.of("numeroTelefono", numero), Map.class);
        // The HTTP status and this status are separate: here the 200 is read from the JSON
        // envelope's status field.
        assertThat(registrada.get("status")).isEqualTo(200);
        Object id = ((Map<?, ?>) registrada.get("data")).get("id");
        assertThat(id).isNotNull();

        Map<?, ?> encontradas = http.getForObject("/interaccion/" + numero, Map.class);
        // The lookup must return exactly one call, and that call must have only the id and number
        // fields.
        assertThat((List<?>) encontradas.get("data")).singleElement()
                .isEqualTo(Map.of("id", id, "numeroTelefono", numero));

        Map<?, ?> desconocido = http.getForObject("/interaccion/sin-" + numero, Map.class);
        // An unknown number is reported through the envelope's status of 404, and the message
        // names the number that was searched for.
        assertThat(desconocido.get("status")).isEqualTo(404);
        assertThat((String) desconocido.get("message")).contains("sin-" + numero);
    }

    @Test
    void guardaMensajesYRechazaInteraccionRepetida() {
        String conversationId = UUID.randomUUID().toString();
        // Two texts give one user message and one assistant reply, which share interaction "1".
        var mensajes = mensajes(conversationId, "Hola", "Buenos días, ¿en qué le ayudo?");

        assertThat(guardar(mensajes).getStatusCode().value()).isEqualTo(200);
        TConversacion conversacion = conversacionDAO.findByConversationId(conversationId);
        assertThat(conversacion.getRecording()).isEqualTo(conversationId + ".wav");
        // A newly stored conversation must have both pending flags set to false.
        assertThat(conversacion.getStatusSumary()).isFalse();
        assertThat(conversacion.getStatusPromise()).isFalse();

        // Sending the assistant message again reuses the same conversation and interaction "1",
        // which the endpoint must reject with 409.
        ResponseEntity<Map> repetida = guardar(mensajes.subList(1, 2));
        assertThat(repetida.getStatusCode().value()).isEqualTo(409);
        assertThat(repetida.getBody().get("message")).isEqualTo("Interacción ya registrada");
    }

    @Test
    void auditaPeticionOcultandoCredencialesSinQuitarleElCuerpoAlControlador() {
        String conversationId = UUID.randomUUID().toString();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.setBearerAuth("token-secreto");
        // The raw JSON string fixes the exact body bytes, so the audit row can be found by plain
        // string equality.
        String cuerpo = "[{\"conversationId\":\"" + conversationId + "\",\"remitente\":\"usuario\",\"mensaje\":\"Hola\",\"interaction\":\"1\"}]";

        http.postForEntity("/interaccion/mensaje-ia", new HttpEntity<>(cuerpo, headers), Map.class);

        // Finding the conversation shows that the controller still received the whole body after
        // the audit filter had read it.
        assertThat(conversacionDAO.findByConversationId(conversationId)).isNotNull();
        // The audit table is shared across tests, so this test's row is picked out by its exact
        // body.
        Auditoria auditoria = auditoriaDAO.findAll().stream()
                .filter(a -> cuerpo.equals(a.getCuerpo())).findFirst().orElseThrow();
        assertThat(auditoria.getMetodo()).isEqualTo("POST");
        assertThat(auditoria.getUrl()).isEqualTo("/interaccion/mensaje-ia");
        // Header names are recorded in lower case, and the bearer token value must be replaced,
        // not stored.
        assertThat(auditoria.getHeaders()).contains("authorization: [REDACTED]").doesNotContain("token-secreto");
    }
}
