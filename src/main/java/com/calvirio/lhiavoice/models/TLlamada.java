/*
 * JPA entity for lhiavoice.llamada. It holds only a database-generated id and a phone number
 * stored as text, so leading zeros and symbols are kept.
 */
package com.calvirio.lhiavoice.models;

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
@Table(name="llamada",schema = "lhiavoice")
public class TLlamada {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "numero_telefono")
    private String numeroTelefono;
}
