/*
 * Carries one message with its conversation, channel and call details, checked by Bean Validation
 * annotations.
 */
package com.calvirio.lhiavoice.models.request;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class MensajeRequest {
    @NotNull
    private String conversationId;
    @NotBlank
    private String remitente;
    @NotBlank
    private String canal;
    @NotBlank
    private String mensaje;
    /**
     * Defaults to "texto" and is unconstrained, so null passes validation.
     */
    private String tipoMensaje = "texto";
    @NotBlank
    private String callerId;
    @NotBlank
    private String exten;
    @NotBlank
    private String interaction;
    @NotBlank
    private String grabacion;
    @NotBlank
    private String status;
}
