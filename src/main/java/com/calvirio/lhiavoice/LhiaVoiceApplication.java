/*
 * Starts the Spring application context, which brings up the web endpoints and the scheduled jobs.
 */
package com.calvirio.lhiavoice;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

@EnableScheduling
@SpringBootApplication
public class LhiaVoiceApplication{
    public static void main(String[] args) {
        SpringApplication.run(LhiaVoiceApplication.class, args);
    }
}
