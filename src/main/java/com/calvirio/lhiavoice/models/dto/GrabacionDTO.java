/*
 * Pairs a conversation id with a file name and a URL, all plain fields with Lombok-generated
 * accessors.
 */
package com.calvirio.lhiavoice.models.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GrabacionDTO {
	private Long idConversacion;
	private String archivo;
	private String url;
}
