/*
 * Contract for adding one message from a request, wrapped in an ApiResponse.
 */
package com.calvirio.lhiavoice.service;

import com.calvirio.lhiavoice.models.TMensaje;
import com.calvirio.lhiavoice.models.request.MensajeRequest;
import com.calvirio.lhiavoice.utils.ApiResponse;

public interface TConversacionService {

     ApiResponse<TMensaje> agregarMensaje(MensajeRequest mensajeRequest);
}
