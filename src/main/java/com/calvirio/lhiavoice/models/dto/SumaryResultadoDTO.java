/*
 * Carries a summary text with its token counts, an optional conversation id and two timestamps;
 * Lombok supplies accessors and constructors.
 */
package com.calvirio.lhiavoice.models.dto;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SumaryResultadoDTO {
    private String resumen;
    private int promptTokens;
    private int completionTokens;
    private int totalTokens;
    private Long idConversacion;
    private LocalDateTime fechaRegistro;
    private LocalDateTime fechaActualizacion;

    /**
     * Leaves the id and both timestamps null; totalTokens is stored as given, not summed from the
     * other counts.
     */
    public SumaryResultadoDTO(String resumen, int promptTokens, int completionTokens, int totalTokens) {
        this.resumen = resumen;
        this.promptTokens = promptTokens;
        this.completionTokens = completionTokens;
        this.totalTokens = totalTokens;
    }
}
