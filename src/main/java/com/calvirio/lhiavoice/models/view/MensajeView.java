/*
 * Projection of one message plus its conversation id and call fields, filled by matching query
 * alias names.
 */
package com.calvirio.lhiavoice.models.view;

import java.time.LocalDateTime;

public interface MensajeView {

    Long getIdConversacion();
    String getRemitente();
    String getMensaje();
    LocalDateTime getFechaRegistro();

    String getCallerId();
    String getExten();
    String getInteraction();
}
