/*
 * Runs timed jobs in Guayaquil time: a log heartbeat every ten seconds, and twice a day a batch
 * that hands pending conversations and then pending payment commitments to the summary service.
 */
package com.calvirio.lhiavoice.components;

import com.calvirio.lhiavoice.service.SumaryConversacionService;

import java.time.LocalDateTime;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.scheduling.annotation.Schedules;
import org.springframework.stereotype.Component;

@Component
@Slf4j
@RequiredArgsConstructor
public class SummaryScheduler {

    private final SumaryConversacionService resumenService;

    // Registra un latido cada 10 segundos
    @Scheduled(cron = "*/10 * * * * *", zone = "America/Guayaquil")
    public void ping() {
        log.info("PING scheduler {}", LocalDateTime.now());
    }

    /***
     * Encadenado mediante anotaciones:
     * --Corre a las 00:00 y a las 08:00 (Guayaquil).
     * --Si quieres que SOLO tarde, borra el @Scheduled 00:00.
     */
    @Schedules({
            @Scheduled(cron = "0 0 0 * * *",  zone = "America/Guayaquil"), // 00:00
            @Scheduled(cron = "0 0 8 * * *",  zone = "America/Guayaquil")  // 08:00
    })
    public void procesar() {
        log.info("Ejecutando resumen programado…");
        // This runs on the scheduler thread, so commitments start only after it returns, and an
        // exception here skips the commitments and the final log for that run.
        resumenService.procesarConversacionesPendientes();
        resumenService.procesarCompromisosPendientes();
        log.info("Resumen programado finalizado.");
    }


}
