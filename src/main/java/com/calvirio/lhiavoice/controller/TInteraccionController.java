package com.calvirio.lhiavoice.controller;

import com.calvirio.lhiavoice.models.TLlamada;
import com.calvirio.lhiavoice.models.request.MensajeRequest;
import com.calvirio.lhiavoice.service.TConversacionService;
import com.calvirio.lhiavoice.service.TllamadaService;
import com.calvirio.lhiavoice.utils.ApiResponse;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/interaccion")
@RequiredArgsConstructor
@Slf4j
public class TInteraccionController {

    private final TllamadaService llamadaService;
    private final TConversacionService conversacionService;

    /**
     * Endpoint para registrar una nueva llamada.
     * Utiliza el servicio TllamadaService para registrar la llamada.
     *
     * @param llamada entidad TLlamada recibida desde el cliente.
     * @return respuesta con la llamada registrada.
     */
    @PostMapping
    public ResponseEntity<ApiResponse<TLlamada>> crear(@RequestBody TLlamada llamada) {
        // Always answers 200, whatever status code the returned ApiResponse carries.
        return ResponseEntity.ok(llamadaService.registrarLlamada(llamada));
    }

    /**
     * Endpoint para obtener un historial de llamadas relacionadas con un número específico.
     *
     * @param numero número a consultar.
     * @return lista de llamadas encontradas con ese número.
     */
    @GetMapping("/{numero}")
    public ApiResponse<List<TLlamada>> obtenerPorNumero(@PathVariable String numero) {
        // Returns the ApiResponse without a ResponseEntity, so the HTTP status is 200 even when
        // the body holds an error code.
        return llamadaService.obtenerPorNumero(numero);
    }

    /**
     * Endpoint principal que recibe una conversación completa.
     *
     * @param mensajes lista de mensajes de la conversación.
     * @return respuesta general con código HTTP y mensaje.
     */
    @PostMapping("/mensaje-ia")
    public ResponseEntity<ApiResponse<String>> guardarInteracciones(@RequestBody List<MensajeRequest> mensajes) {



            log.info("llega 1 {} = {}",mensajes);

        // Messages are saved one by one in list order. An empty list skips the loop and still
        // reports success.
        for (MensajeRequest mensaje : mensajes) {

            log.info("llega en for 1 {} = {}",mensaje);
            ApiResponse<?> resultado = conversacionService.agregarMensaje(mensaje);
            log.info("llega en for 1");
            // The first message whose result is not 200 stops the loop. Messages already saved
            // earlier in the list are not undone here.
            if (resultado.getStatus() != 200) {
                log.info("llega en if {} = {}", resultado.getMessage());
                // The service's status code becomes the HTTP status of the error response.
                return ResponseEntity
                        .status(resultado.getStatus())
                        .body(ApiResponse.error(resultado.getStatus(), resultado.getMessage()));
            }
        }

        return ResponseEntity.ok(ApiResponse.success("Interacción registrada correctamente"));
    }

}
