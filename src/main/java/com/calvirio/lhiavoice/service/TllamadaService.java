/*
 * Contract for storing a call and listing calls by phone number, both wrapped in ApiResponse.
 */
package com.calvirio.lhiavoice.service;

import com.calvirio.lhiavoice.models.TLlamada;
import com.calvirio.lhiavoice.utils.ApiResponse;

import java.util.List;

public interface TllamadaService {

    ApiResponse<TLlamada> registrarLlamada(TLlamada llamada);
    ApiResponse<List<TLlamada>> obtenerPorNumero(String numeroTelefono);
}
