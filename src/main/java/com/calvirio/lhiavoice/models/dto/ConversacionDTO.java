/*
 * Groups one conversation's interactions under its id, keeping them in the order
 * agregarInteraccion is called.
 */
package com.calvirio.lhiavoice.models.dto;

import java.util.ArrayList;
import java.util.List;

public class ConversacionDTO {
  private Long idConversacion; 
  private List<InteraccionDTO> interacciones;

  public ConversacionDTO(Long idConversacion) {
    this.idConversacion = idConversacion;
    this.interacciones = new ArrayList<>();
  }

  public void agregarInteraccion(InteraccionDTO dto) {
    interacciones.add(dto);
  }

  public Long getIdConversacion() {
    return idConversacion;
  }

  /**
   * Returns the internal list itself, so callers' changes affect this object.
   */
  public List<InteraccionDTO> getInteracciones() {
    return interacciones;
  }
}
