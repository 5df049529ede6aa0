/*
 * Holds a payment-commitment record for a conversation: a Boolean flag, amount, date and payment
 * method kept as free text, a summary, and prompt, completion and total token counts. Lombok
 * generates accessors, equals, hashCode, toString and the no-arg and all-field constructors, and
 * three hand-written constructors fill partial sets of fields.
 */
package com.calvirio.lhiavoice.models.dto;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CompromisoPagoDTO {

	private Long idConversacion;
	private Boolean compromisoPago;
	private String textoResumen;
	private String monto;
	private String fecha;
	private String formaPago;
	private int promptTokens;
	private int completionTokens;
	private int totalTokens;
	private LocalDateTime fechaRegistro;

	/**
	 * Sets only the summary and the token counts; the id, flag, amount, date, payment method and
	 * fechaRegistro stay null.
	 */
	public CompromisoPagoDTO(String textoResumen, int promptTokens, int completionTokens, int totalTokens) {
		super();
		this.textoResumen = textoResumen;
		this.promptTokens = promptTokens;
		this.completionTokens = completionTokens;
		this.totalTokens = totalTokens;
	}

	/**
	 * Unlike the four-argument form, stamps fechaRegistro with the current local time.
	 */
	public CompromisoPagoDTO(Long idConversacion, Boolean compromisoPago, String textoResumen, String monto,
			String fecha, String formaPago, int promptTokens, int completionTokens, int totalTokens) {
		super();
		this.idConversacion = idConversacion;
		this.compromisoPago = compromisoPago;
		this.textoResumen = textoResumen;
		this.monto = monto;
		this.fecha = fecha;
		this.formaPago = formaPago;
		this.promptTokens = promptTokens;
		this.completionTokens = completionTokens;
		this.totalTokens = totalTokens;
		this.fechaRegistro = LocalDateTime.now();
	}

	/**
	 * Same as the nine-argument form but leaves textoResumen null; fechaRegistro is again set to
	 * now.
	 */
	public CompromisoPagoDTO(Long idConversacion, Boolean compromisoPago, String monto, String fecha, String formaPago,
			int promptTokens, int completionTokens, int totalTokens) {
		super();
		this.idConversacion = idConversacion;
		this.compromisoPago = compromisoPago;
		this.monto = monto;
		this.fecha = fecha;
		this.formaPago = formaPago;
		this.promptTokens = promptTokens;
		this.completionTokens = completionTokens;
		this.totalTokens = totalTokens;
		this.fechaRegistro = LocalDateTime.now();
	}

}
