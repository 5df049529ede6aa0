/*
 * Converts string date bounds to LocalDateTime, runs the report queries and maps their raw rows
 * and scalars into DTOs. Every range method parses desde as the start and hasta as the end through
 * parseDateTime before calling ReportDAO. The recording lookup goes through TConversacionDAO
 * instead and builds a URL from the url-asterisk property.
 */
package com.calvirio.lhiavoice.service.impl;

import com.calvirio.lhiavoice.models.dto.DetalleLlamadaDTO;
import com.calvirio.lhiavoice.models.dto.GrabacionDTO;
import com.calvirio.lhiavoice.models.dto.InteraccionesDiaDTO;
import com.calvirio.lhiavoice.models.dto.TotalMinutosDTO;
import com.calvirio.lhiavoice.repository.ReportDAO;
import com.calvirio.lhiavoice.repository.TConversacionDAO;
import com.calvirio.lhiavoice.service.ReportService;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class ReportServiceImpl  implements ReportService {

    private final ReportDAO reportDAO;
    private final TConversacionDAO conversacionDAO;
    private final Environment env;

    @Override
    public Long totalConversaciones(String desde, String hasta) {
        LocalDateTime start = parseDateTime(desde, false);
        LocalDateTime end = parseDateTime(hasta, true);
        return reportDAO.totalConversaciones(start, end);
    }

    @Override
    public List<DetalleLlamadaDTO> detalleLlamadas(String desde, String hasta) {
        LocalDateTime start = parseDateTime(desde, false);
        LocalDateTime end = parseDateTime(hasta, true);

        // Casts follow the SELECT column order. The id is read through Number so any numeric type
        // from the driver works. Timestamps become LocalDateTime, and the AGE interval is kept as
        // its toString text.
        return reportDAO.detalleLlamadas(start, end).stream()
                .map(obj -> new DetalleLlamadaDTO(
                        ((Number) obj[0]).longValue(),
                        (String) obj[1],        // conversation_id
                        (String) obj[2],        // estado
                        obj[3] != null ? ((Timestamp) obj[3]).toLocalDateTime() : null, // inicio
                        obj[4] != null ? ((Timestamp) obj[4]).toLocalDateTime() : null, // fin
                        obj[5] != null ? obj[5].toString() : null // duración como String
                ))
                .toList();
    }

    @Override
    public TotalMinutosDTO totalMinutos(String desde, String hasta) {
        LocalDateTime start = parseDateTime(desde, false);
        LocalDateTime end = parseDateTime(hasta, true);
        // SUM over no rows is null in SQL, so an empty range reports 0.0 minutes. The DTO keeps
        // only the date part of each bound.
        Double total = reportDAO.totalMinutos(start, end);
        return new TotalMinutosDTO(
                start != null ? start.toLocalDate() : null,
                end != null ? end.toLocalDate() : null,
                total != null ? total : 0.0
        );
    }

    @Override
    public List<InteraccionesDiaDTO> interaccionesPorDia(String desde, String hasta) {
        LocalDateTime start = parseDateTime(desde, false);
        LocalDateTime end = parseDateTime(hasta, true);
        return reportDAO.interaccionesPorDia(start, end).stream()
                .map(obj -> {
                    // The DATE column arrives as java.sql.Date and COUNT as some Number, and both
                    // are converted here.
                    LocalDate fecha = ((Date) obj[0]).toLocalDate();
                    Long total = ((Number) obj[1]).longValue();
                    return new InteraccionesDiaDTO(fecha, total);
                })
                .toList();
    }

    /**
     * Picks the format by the string's shape: exactly 10 characters is a date, any other text
     * containing T is ISO, and anything else must be yyyy-MM-dd HH:mm:ss.
     */
    private LocalDateTime parseDateTime(String dateStr, boolean endOfDay) {
        // Null or empty means no bound, and the null is passed on to the query as is.
        if (dateStr == null || dateStr.isEmpty()) {
            return null;
        }
        if (dateStr.length() == 10) {
            // yyyy-MM-dd
            LocalDate date = LocalDate.parse(dateStr, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            // A bare date expands to a whole day: as desde it becomes 00:00:00 and as hasta
            // 23:59:59. Equal desde and hasta therefore cover that one day.
            return endOfDay ? date.atTime(23, 59, 59) : date.atStartOfDay();
        }
        // Text that fits none of the patterns throws DateTimeParseException up to the caller.
        if (dateStr.contains("T")) {
            // ISO_LOCAL_DATE_TIME
            return LocalDateTime.parse(dateStr, DateTimeFormatter.ISO_LOCAL_DATE_TIME);
        }
        // yyyy-MM-dd HH:mm:ss
        return LocalDateTime.parse(dateStr, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public GrabacionDTO obtenerGrabacion(Long idConversacion) {
        String archivo = conversacionDAO.findArchivoByConversacion(idConversacion);
        // A missing conversation and one without a recording both give null here and raise the
        // same exception.
        if (archivo == null) {
            throw new RuntimeException("No se encontró grabación para la conversación " + idConversacion);
        }
        // The URL is the url-asterisk property, a slash, then the stored file name.
        return new GrabacionDTO(
                idConversacion,
                archivo,
                env.getProperty("url-asterisk") + "/" + archivo
        );
    }
}
