/*
 * Integration tests for the /report endpoints. Each test stores messages over HTTP through the
 * shared helper, reads the generated conversation id back through the DAOs, and then posts to a
 * report route with desde and hasta query parameters. The JSON the route returns is compared with
 * values computed from the stored rows. The dates and counts in the assertions depend on the time
 * window each test opens around its own inserts.
 */
package com.calvirio.lhiavoice;

import com.calvirio.lhiavoice.models.TConversacion;
import com.calvirio.lhiavoice.models.TMensaje;
import com.calvirio.lhiavoice.repository.TConversacionDAO;
import com.calvirio.lhiavoice.repository.TMensajeDAO;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.within;

class DashboardReportControllerTest extends PruebaIntegracion {

    @Autowired
    private TConversacionDAO conversacionDAO;

    @Autowired
    private TMensajeDAO mensajeDAO;

    /**
     * Both bounds go in as URI template variables, so each object is expanded through its
     * toString. A LocalDateTime therefore becomes its ISO form, and a String is used as it is. The
     * POST request has no body.
     */
    private <T> T reporte(String ruta, Object desde, Object hasta, Class<T> tipo) {
        return http.postForObject("/report/" + ruta + "?desde={desde}&hasta={hasta}", null, tipo, desde, hasta);
    }

    @Test
    void reportesSobreLosMensajesGuardados() {
        // The start of the window is taken before saving, so the messages' registration times fall
        // inside it.
        LocalDateTime desde = LocalDateTime.now();
        String conversationId = UUID.randomUUID().toString();
        guardar(mensajes(conversationId, "Quiero saber mi deuda", "Su deuda es de 120 dólares"));
        // The end is pushed one second past now, so messages stamped at or just after this instant
        // still count.
        LocalDateTime hasta = LocalDateTime.now().plusSeconds(1);
        Long id = conversacionDAO.findByConversationId(conversationId).getId();
        // Two texts give exactly two messages, so sorting their times gives the first message at
        // index 0 and the last at index 1.
        List<LocalDateTime> fechas = mensajeDAO.findByConversacionIdAndFechaRegistroBetween(id, desde, hasta).stream()
                .map(TMensaje::getFechaRegistro).sorted().toList();
        LocalDateTime primero = fechas.get(0);
        LocalDateTime ultimo = fechas.get(1);

        List<Map<String, Object>> conversaciones = reporte("mensajes", desde, hasta, List.class);
        // Small JSON numbers come back as Integer, so the Long id is compared through intValue.
        assertThat(conversaciones).singleElement().extracting(c -> c.get("idConversacion")).isEqualTo(id.intValue());
        Map<?, ?> interaccion = (Map<?, ?>) ((List<?>) conversaciones.get(0).get("interacciones")).get(0);
        // The user text and the reply are indexes 0 and 1, and 0/2+1 and 1/2+1 both give 1, so
        // they form a single interaction labelled "1".
        assertThat(interaccion.get("interaction")).isEqualTo("1");
        assertThat(((Map<?, ?>) interaccion.get("usuario")).get("mensaje")).isEqualTo("Quiero saber mi deuda");
        assertThat(((Map<?, ?>) interaccion.get("assistant")).get("mensaje")).isEqualTo("Su deuda es de 120 dólares");

        assertThat(reporte("total-conversaciones", desde, hasta, Long.class)).isEqualTo(1L);

        List<Map<String, Object>> detalles = reporte("detalle-llamadas", desde, hasta, List.class);
        assertThat(detalles).singleElement().satisfies(d -> {
            assertThat(d.get("conversationId")).isEqualTo(conversationId);
            // The state comes from the status "finalizada" that the helper sets on every message.
            assertThat(d.get("estado")).isEqualTo("finalizada");
            assertThat(LocalDateTime.parse((String) d.get("inicioLlamada"))).isEqualTo(primero);
            assertThat(LocalDateTime.parse((String) d.get("finLlamada"))).isEqualTo(ultimo);
            assertThat(d.get("duracionLlamada")).isNotNull();
        });

        // The expected minutes are the nanoseconds between the first and last message divided by
        // 60e9. For example, 30 seconds is 3e10 ns, and 3e10 / 6e10 gives 0.5 minutes.
        double minutos = Duration.between(primero, ultimo).toNanos() / 60e9;
        Map<?, ?> total = reporte("total-minutos", desde, hasta, Map.class);
        // Floating-point rounding is allowed for, up to one millionth of a minute.
        assertThat((Double) total.get("totalMinutos")).isPositive().isCloseTo(minutos, within(1e-6));

        List<Map<String, Object>> porDia = reporte("interacciones-dia", desde, hasta, List.class);
        // Both messages fall on the day of the first one, so the single day row counts 2
        // interactions. The JSON number 2 comes back as an Integer, so it equals the literal 2 in
        // the map.
        assertThat(porDia).singleElement().isEqualTo(Map.of("fecha", primero.toLocalDate().toString(), "totalInteracciones", 2));
    }

    @Test
    void fechasSoloDiaCubrenElDiaCompletoYAceptanHora() {
        guardar(mensajes(UUID.randomUUID().toString(), "Hola"));
        String hoy = LocalDate.now().toString();

        // A date with no time, used for both bounds, must still cover the whole day. Otherwise a
        // conversation saved a moment ago would fall outside a window from midnight to midnight.
        assertThat(reporte("total-conversaciones", hoy, hoy, Long.class)).isPositive();
        // The same range can also be written with a time of day, in a space-separated form.
        assertThat(reporte("total-conversaciones", hoy + " 00:00:00", hoy + " 23:59:59", Long.class)).isPositive();
    }

    @Test
    void grabacionArmaLaUrlDelAsteriskYFallaSinGrabacion() {
        String conversationId = UUID.randomUUID().toString();
        guardar(mensajes(conversationId, "Hola"));
        Long id = conversacionDAO.findByConversationId(conversationId).getId();

        Map<?, ?> grabacion = http.postForObject("/report/record/" + id, null, Map.class);
        // The file name comes from the grabacion value the helper sends, the conversation id with
        // .wav added.
        assertThat(grabacion.get("archivo")).isEqualTo(conversationId + ".wav");
        assertThat(grabacion.get("url")).isEqualTo("http://localhost/grabaciones/" + conversationId + ".wav");

        // A conversation saved directly has no recording value, so the recording endpoint is
        // expected to answer with a server error.
        TConversacion sinGrabacion = new TConversacion();
        sinGrabacion.setConversationId(UUID.randomUUID().toString());
        Long idSinGrabacion = conversacionDAO.save(sinGrabacion).getId();
        assertThat(http.postForEntity("/report/record/" + idSinGrabacion, null, Map.class).getStatusCode().is5xxServerError()).isTrue();
    }
}
