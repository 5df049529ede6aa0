/*
 * Carries a user id and origin channel, with no validation constraints.
 */
package com.calvirio.lhiavoice.models.request;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class ConversacionRequest {
    private String usuarioId;
    private String canalOrigen;
}
