/*
 * Thin service over the call repository that wraps each result in an ApiResponse.
 */
package com.calvirio.lhiavoice.service.impl;

import com.calvirio.lhiavoice.models.TLlamada;
import com.calvirio.lhiavoice.repository.TLlamadaDAO;
import com.calvirio.lhiavoice.service.TllamadaService;
import com.calvirio.lhiavoice.utils.ApiResponse;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class TLlamadaServiceImpl implements TllamadaService {

    private final TLlamadaDAO llamadaRepository;

    @Override
    public ApiResponse<TLlamada> registrarLlamada(TLlamada llamada) {
        // The call is saved as received, with no checks, and the stored instance is returned.
        TLlamada llamadaGuardada = llamadaRepository.save(llamada);
        return ApiResponse.success("Llamada registrada exitosamente", llamadaGuardada);
    }

    @Override
    public ApiResponse<List<TLlamada>> obtenerPorNumero(String numero) {
        List<TLlamada> llamadas = llamadaRepository.findByNumeroTelefono(numero);
        // An empty result is reported as a 404 error naming the number, not as a successful empty
        // list.
        if (llamadas.isEmpty()) {
            return ApiResponse.error(404, "No se encontraron llamadas para el número: " + numero);
        }
        return ApiResponse.success("Llamadas encontradas", llamadas);
    }
}
