/*
 * Holds one call's record: a numeric id, a string conversation id, a status, start and end times,
 * and a duration kept as text.
 */
package com.calvirio.lhiavoice.models.dto;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DetalleLlamadaDTO {
	private Long id;
	private String conversationId;
	private String estado;
	private LocalDateTime inicioLlamada;
	private LocalDateTime finLlamada;
	private String duracionLlamada;
}
