/*
 * Reads the whole request body into memory once, when the wrapper is built, and then serves every
 * later getInputStream or getReader call from a new stream over that byte array. This lets more
 * than one reader, such as the audit filter and the controller, each consume the full body. The
 * constructor drains the wrapped request's own stream, so the wrapper must be built before
 * anything else reads that stream.
 */
package com.calvirio.lhiavoice.middleware;

import jakarta.servlet.ReadListener;
import jakarta.servlet.ServletInputStream;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.springframework.util.StreamUtils;

/**
 * Guarda el cuerpo de la petición para que el filtro de auditoría y el controlador lo lean completo.
 */
public class CachedBodyHttpServletRequest extends HttpServletRequestWrapper {
    /**
     * Holds the full body bytes. It is filled once in the constructor and only read after that, so
     * every stream sees the same content.
     */
    private final byte[] cuerpo;

    public CachedBodyHttpServletRequest(HttpServletRequest request) throws IOException {
        super(request);
        // After this call the original request stream is at its end. From here on, every read has
        // to go through this wrapper.
        this.cuerpo = StreamUtils.copyToByteArray(request.getInputStream());
    }

    @Override
    public ServletInputStream getInputStream() {
        // A new ByteArrayInputStream is made on each call, so each caller starts at byte zero and
        // does not share a read position with earlier callers.
        ByteArrayInputStream entrada = new ByteArrayInputStream(cuerpo);
        return new ServletInputStream() {
            @Override
            public boolean isFinished() {
                // Reports finished once every cached byte has been read. For an empty body it is
                // true straight away.
                return entrada.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener readListener) {
                // Only blocking reads are supported, so asynchronous servlet reading through a
                // ReadListener fails at once.
                throw new UnsupportedOperationException();
            }

            @Override
            public int read() {
                // Returns -1 at the end of the cached bytes, as InputStream requires.
                return entrada.read();
            }
        };
    }

    @Override
    public BufferedReader getReader() {
        // Always decodes the cached bytes as UTF-8, whatever character encoding the request
        // declares.
        return new BufferedReader(new InputStreamReader(getInputStream(), StandardCharsets.UTF_8));
    }
}
