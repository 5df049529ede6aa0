/*
 * Reports total minutes for a date range; totalMinutos is a boxed Double, so it may be null.
 */
package com.calvirio.lhiavoice.models.dto;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TotalMinutosDTO {
    private LocalDate fechaDesde;
    private LocalDate fechaHasta;
    private Double totalMinutos;
}
