/*
 * Plain CRUD repository for audit records keyed by Long, with no custom queries.
 */
package com.calvirio.lhiavoice.repository;

import com.calvirio.lhiavoice.models.audit.Auditoria;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TAuditoriaDAO extends JpaRepository<Auditoria, Long> {
}
