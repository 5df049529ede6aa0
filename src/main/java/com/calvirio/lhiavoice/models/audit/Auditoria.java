/*
 * JPA entity for one audited HTTP request in lhiavoice.auditoria. It stores the method, URL,
 * headers and body as text, with an identity-generated id. Every column but the method is TEXT, so
 * long values are not limited in size.
 */
package com.calvirio.lhiavoice.models.audit;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Entity
@NoArgsConstructor
@AllArgsConstructor
@Table(name="auditoria",schema = "lhiavoice")
public class Auditoria {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String metodo;

    @Column(columnDefinition = "TEXT")
    private String url;

    /**
     * All headers are kept together as a single text value, not as separate columns.
     */
    @Column(columnDefinition = "TEXT")
    private String headers;

    @Column(columnDefinition = "TEXT")
    private String cuerpo;
}
