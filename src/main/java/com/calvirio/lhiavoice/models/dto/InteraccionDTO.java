/*
 * Holds one exchange: an interaction label plus one MensajeView for the user side and one for the
 * assistant side. It has no Lombok @Data, so its accessors are hand-written and it has no
 * generated equals, hashCode or toString.
 */
package com.calvirio.lhiavoice.models.dto;

import com.calvirio.lhiavoice.models.view.MensajeView;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
public class InteraccionDTO {

  private String interaction;
  private MensajeView usuario;
  private MensajeView assistant;

  /**
   * Leaves usuario and assistant null until their setters are called.
   */
  public InteraccionDTO(String interaction) {
    this.interaction = interaction;
  }

  public void setUsuario(MensajeView usuario) {
    this.usuario = usuario;
  }

  public void setAssistant(MensajeView assistant) {
    this.assistant = assistant;
  }

  public String getInteraction() {
    return interaction;
  }

  public MensajeView getUsuario() {
    return usuario;
  }

  public MensajeView getAssistant() {
    return assistant;
  }
}
