package com.calvirio.lhiavoice.repository;

import com.calvirio.lhiavoice.models.TLlamada;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Adds only an exact-match lookup by phone number to the inherited CRUD operations.
 */
public interface TLlamadaDAO extends JpaRepository<TLlamada, Long> {

    // Método para buscar llamadas por número de teléfono
    List<TLlamada> findByNumeroTelefono(String numeroTelefono);
}
