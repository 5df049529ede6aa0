/*
 * Contract for model calls: a chat reply from a message list, and a summary or payment commitment
 * with token counts from conversation text.
 */
package com.calvirio.lhiavoice.service;

import com.calvirio.lhiavoice.models.dto.CompromisoPagoDTO;
import com.calvirio.lhiavoice.models.dto.InteraccionDTO;
import com.calvirio.lhiavoice.models.dto.SumaryResultadoDTO;

import java.util.List;

public interface IAService {

   String respondePreguntasV2(List<InteraccionDTO> lstConversation);

   SumaryResultadoDTO GenerateSumaryDTO(String  textoConversacion);

   CompromisoPagoDTO GeneratePromiseDTO(String  textoConversacion);

}
