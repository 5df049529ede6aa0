/*
 * Intercepts each request once and writes an audit row with its method, URI, all headers and, for
 * POST and PUT, the body, and only then continues the chain. The request is wrapped first. That
 * same wrapper is read for the audit and then handed to downstream handlers. Credential headers
 * are masked before storage.
 */
package com.calvirio.lhiavoice.middleware;

import com.calvirio.lhiavoice.models.audit.Auditoria;
import com.calvirio.lhiavoice.repository.TAuditoriaDAO;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
@RequiredArgsConstructor
public class RequestLoggingFilter extends OncePerRequestFilter {
    /**
     * Matched against the lower-cased header name, so Authorization, COOKIE and cookie are all
     * masked. A null name skips the check and keeps the value.
     */
    private static final Set<String> HEADERS_CREDENCIALES = Set.of("authorization", "proxy-authorization", "cookie");

    private final TAuditoriaDAO auditoriaDAO;

    private static String valorHeader(String header, String valor) {
        if (header != null && HEADERS_CREDENCIALES.contains(header.toLowerCase(Locale.ROOT))) {
            return "[REDACTED]";
        }
        return valor;
    }

    @Override
    protected  void doFilterInternal(HttpServletRequest request, HttpServletResponse response,FilterChain filterChain) throws ServletException, IOException {
        // The wrapper is read below and also passed to the chain, so controllers that bind the
        // body rely on it allowing a second read.
        CachedBodyHttpServletRequest cachedRequest = new CachedBodyHttpServletRequest(request);

        String method = cachedRequest.getMethod();
        String uri = cachedRequest.getRequestURI();
        StringBuilder headers = new StringBuilder();

        cachedRequest.getHeaderNames().asIterator().forEachRemaining(header ->
                headers.append(header).append(": ").append(valorHeader(header, cachedRequest.getHeader(header))).append("\n"));

        String body = null;
        // Other methods, PATCH among them, store a null body. A multi-line body is joined with the
        // platform line separator.
        if ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method)) {
            body = cachedRequest.getReader().lines().collect(Collectors.joining(System.lineSeparator()));
        }

        Auditoria audit = new Auditoria();
        audit.setMetodo(method);
        audit.setUrl(uri);
        audit.setHeaders(headers.toString());
        audit.setCuerpo(body);
        // The row is saved before the chain runs, so it exists even if the handler later fails. If
        // the save itself fails, the request never reaches a controller.
        auditoriaDAO.save(audit);

        filterChain.doFilter(cachedRequest, response);
    }
}
