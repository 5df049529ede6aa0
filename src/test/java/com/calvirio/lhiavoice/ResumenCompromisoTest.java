/*
 * Tests for conversation summaries and payment-commitment detection. They store conversations over
 * HTTP, run the processing either through the scheduler or through a hand-built service, and then
 * check the report endpoints, the summary rows and the status flags on the conversation. The
 * expected summary text and extracted fields depend on the replies of the chat API substitute
 * named below.
 */
package com.calvirio.lhiavoice;

import com.calvirio.lhiavoice.components.SummaryScheduler;
import com.calvirio.lhiavoice.models.TConversacion;
import com.calvirio.lhiavoice.repository.TCompromisoPagoDAO;
import com.calvirio.lhiavoice.repository.TConversacionDAO;
import com.calvirio.lhiavoice.repository.TMensajeDAO;
import com.calvirio.lhiavoice.repository.TSumaryConversacionDAO;
import com.calvirio.lhiavoice.service.impl.IAServiceImpl;
import com.calvirio.lhiavoice.service.impl.SumaryConversacionServiceImpl;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.env.MockEnvironment;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Necesita el sustituto de la API de chat (stubs/chat_api.py) en el puerto de openai.urlAnswer2.
 */
class ResumenCompromisoTest extends PruebaIntegracion {

    @Autowired
    private SummaryScheduler summaryScheduler;

    @Autowired
    private TConversacionDAO conversacionDAO;

    @Autowired
    private TMensajeDAO mensajeDAO;

    @Autowired
    private TSumaryConversacionDAO sumaryDAO;

    @Autowired
    private TCompromisoPagoDAO compromisoPagoDAO;

    /**
     * Stores the given texts as a new conversation and returns the entity that was saved, with its
     * generated id.
     */
    private TConversacion conversacion(String... textos) {
        String conversationId = UUID.randomUUID().toString();
        guardar(mensajes(conversationId, textos));
        return conversacionDAO.findByConversationId(conversationId);
    }

    @Test
    void ejecucionProgramadaResumeYDetectaCompromisoDePago() {
        Long conPromesa = conversacion("Pagaré 50 dólares el viernes por transferencia", "Gracias, queda registrado").getId();
        Long sinPromesa = conversacion("Ahora no puedo pagar nada", "Entendido, lo llamaremos luego").getId();

        // Runs the scheduled job directly and waits for it, so the assertions below see its
        // results.
        summaryScheduler.procesar();

        Map<?, ?> resumen = http.postForObject("/report/sumary/one/" + conPromesa, null, Map.class);
        assertThat((String) resumen.get("resumen")).contains("Pagaré 50 dólares el viernes por transferencia");
        assertThat((Integer) resumen.get("totalTokens")).isPositive();
        // One processing run leaves exactly one summary in the conversation's history.
        assertThat(http.postForObject("/report/sumary/" + conPromesa + "/historial", null, List.class)).hasSize(1);
        // The summary flag switches to true only once a summary has been saved.
        assertThat(conversacionDAO.findById(conPromesa).orElseThrow().getStatusSumary()).isTrue();

        Map<?, ?> compromiso = http.postForObject("/report/promise/one/" + conPromesa, null, Map.class);
        assertThat(compromiso.get("compromisoPago")).isEqualTo(true);
        // The amount, date and payment method are expected as the exact fragments of the user's
        // sentence.
        assertThat(compromiso.get("monto")).isEqualTo("50 dólares");
        assertThat(compromiso.get("fecha")).isEqualTo("el viernes");
        assertThat(compromiso.get("formaPago")).isEqualTo("transferencia");
        assertThat((Integer) compromiso.get("totalTokens")).isPositive();
        assertThat(conversacionDAO.findById(conPromesa).orElseThrow().getStatusPromise()).isTrue();

        // For the conversation with no promise, the endpoint answers 404 and the promise flag
        // stays false after processing.
        assertThat(http.postForEntity("/report/promise/one/" + sinPromesa, null, Map.class).getStatusCode().value()).isEqualTo(404);
        assertThat(conversacionDAO.findById(sinPromesa).orElseThrow().getStatusPromise()).isFalse();
    }

    @Test
    void sinResumenNiCompromisoResponde404() {
        // This conversation is stored but never processed, so neither a summary nor a commitment
        // exists and both endpoints answer 404.
        Long id = conversacion("Hola").getId();

        assertThat(http.postForEntity("/report/sumary/one/" + id, null, Map.class).getStatusCode().value()).isEqualTo(404);
        assertThat(http.postForEntity("/report/promise/one/" + id, null, Map.class).getStatusCode().value()).isEqualTo(404);
    }

    @Test
    void apiDeChatCaidaNoGuardaResumenNiCompromisoYQuedaPendiente() {
        Long id = conversacion("Pagaré mañana").getId();
        // The chat URL property is replaced with an address where nothing answers, so every chat
        // call from this service fails.
        MockEnvironment sinApi = new MockEnvironment().withProperty("openai.urlAnswer2", "http://localhost:9/no-responde");
        // The service is built by hand with the context's DAOs, so only this instance uses the
        // failing chat client while the stored data stays shared.
        var servicio = new SumaryConversacionServiceImpl(conversacionDAO, mensajeDAO, sumaryDAO,
                new IAServiceImpl(sinApi), compromisoPagoDAO);

        // Both passes run even though every chat call fails. The checks below require that nothing
        // is saved and that both flags stay false, so the conversation is still pending
        // afterwards.
        servicio.procesarConversacionesPendientes();
        servicio.procesarCompromisosPendientes();

        assertThat(conversacionDAO.findById(id).orElseThrow().getStatusSumary()).isFalse();
        assertThat(sumaryDAO.findAllByConversacionId(id)).isEmpty();
        assertThat(conversacionDAO.findById(id).orElseThrow().getStatusPromise()).isFalse();
        assertThat(compromisoPagoDAO.findByConversacionId(id)).isEmpty();
    }
}
