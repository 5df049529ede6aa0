/*
 * Returns a conversation's newest payment commitment as a DTO, copying the conversation id,
 * commitment fields and token counts from the stored entity.
 */
package com.calvirio.lhiavoice.service.impl;

import com.calvirio.lhiavoice.models.TCompromisoPago;
import com.calvirio.lhiavoice.models.dto.CompromisoPagoDTO;
import com.calvirio.lhiavoice.repository.TCompromisoPagoDAO;
import com.calvirio.lhiavoice.service.CompromisoPagoService;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class CompromisoPagoServiceImpl implements CompromisoPagoService {

    private final TCompromisoPagoDAO compromisoPagoDAO;

    @Override
    public CompromisoPagoDTO obtenerUltimoCompromiso(Long idConversacion) {
        // The repository sorts by fechaRegistro descending and takes the first row, so ties are
        // settled by the database.
        TCompromisoPago compromiso = compromisoPagoDAO
                .findTopByConversacionIdOrderByFechaRegistroDesc(idConversacion);

        // A conversation with no commitment yields null rather than an exception, so callers must
        // check for it.
        if (compromiso == null) {
            return null;
        }

        return new CompromisoPagoDTO(
                compromiso.getConversacion().getId(),
                compromiso.getCompromisoPago(),
                compromiso.getMonto(),
                compromiso.getFecha(),
                compromiso.getFormaPago(),
                compromiso.getPromptTokens(),
                compromiso.getCompletionTokens(),
                compromiso.getTotalTokens()
        );
    }
}
