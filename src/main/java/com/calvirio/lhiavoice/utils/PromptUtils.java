/*
 * Builds Spanish prompt strings for a language model from text supplied by the caller. One prompt
 * asks for a strict JSON verdict on a payment commitment, and the other asks for a plain-text
 * conversation summary.
 */
package com.calvirio.lhiavoice.utils;

public class PromptUtils {
    /**
     * The key names written into this prompt (compromisoPago, monto, fecha, formaPago) set the
     * JSON shape the model is asked to return. The input is appended right after the colon with no
     * space, and a null argument becomes the text "null".
     */
    public static final String PROMPT_COMPROMISO_PAGO(String texto_a_analizar){
        return "Analiza el siguiente texto y devuelve ESTRICTAMENTE un objeto JSON válido. No incluyas explicaciones, texto adicional ni comentarios fuera del JSON. Un compromiso de pago ocurre cuando el hablante expresa la intención, promesa, obligación o acuerdo de pagar dinero en una fecha, plazo o bajo una condición específica. Ejemplos de frases clave: 'me comprometo a pagar', 'cancelaré la deuda el día...', 'voy a pagar', 'realizaré el abono', 'haré el depósito'. \n\nLa respuesta debe tener SIEMPRE la siguiente estructura exacta:\n{\n  \"compromisoPago\": true/false,\n  \"monto\": \"texto o null\",\n  \"fecha\": \"texto o null\",\n  \"formaPago\": \"texto o null\"\n}\n\n- Usa \"true\" si detectas compromiso de pago, \"false\" si no lo hay.\n- Si un campo no aparece en el texto, devuelve null.\n- La salida debe ser un único objeto JSON válido.\n\nTexto a analizar:" + texto_a_analizar;
    }

    /**
     * Asks for plain text rather than JSON, so the reply is not structured. The input is appended
     * directly after the final colon.
     */
    public static final String PROMPT_RESUMEN_CONVERSACION(String texto_a_analizar){
        return "Analiza la siguiente conversación y genera un resumen claro y conciso en español. " +
                "El resumen debe incluir los puntos principales, acuerdos, decisiones y compromisos mencionados. " +
                "No devuelvas explicaciones del proceso, solo el resumen en texto plano. " +
                "Escribe el resumen en un solo bloque de texto, en un estilo formal y fácil de leer. Texto de la conversación:"  + texto_a_analizar;
    }

}
