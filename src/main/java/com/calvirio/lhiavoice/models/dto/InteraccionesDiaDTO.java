/*
 * Pairs a calendar date with a count of interactions, boxed as Long so it can be null.
 */
package com.calvirio.lhiavoice.models.dto;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class InteraccionesDiaDTO {
	private LocalDate fecha;
	private Long totalInteracciones;

}
