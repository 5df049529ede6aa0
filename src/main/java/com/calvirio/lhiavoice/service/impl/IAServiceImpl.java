/*
 * Calls an OpenAI-style chat completions endpoint and turns the reply into a string or a DTO. Each
 * method builds a JSON body with model, max_tokens and messages, reads model, key and URL from the
 * openai properties, and posts it with a bearer header. It then reads the content of the first
 * choice. The summary and commitment methods also read token usage, and the commitment method
 * parses the reply content itself as JSON. No method throws: each catches every failure and
 * returns its own fallback value.
 */
package com.calvirio.lhiavoice.service.impl;

import com.calvirio.lhiavoice.models.dto.CompromisoPagoDTO;
import com.calvirio.lhiavoice.models.dto.InteraccionDTO;
import com.calvirio.lhiavoice.models.dto.SumaryResultadoDTO;
import com.calvirio.lhiavoice.service.IAService;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
@Slf4j
@RequiredArgsConstructor
public class IAServiceImpl  implements IAService {

    /**
     * Source of openai.modelAnswer2, openai.apiKey and openai.urlAnswer2, read again on every
     * call.
     */
    private final Environment env;

    /**
     * Built here rather than injected. As an initialized final field, Lombok leaves it out of the
     * generated constructor, which takes only env.
     */
    private final RestTemplate restTemplate = new RestTemplate();

    /**
     * Sends the caller's message list as given and returns the raw reply text.
     */
    @Override
    public String respondePreguntasV2(List<InteraccionDTO> lstConversation) {
        try {
            // org.json builds the messages array from the DTO list by turning each element into an
            // object from its getters. InteraccionDTO's getter names therefore become the keys the
            // endpoint receives.
            JSONObject requestBody = new JSONObject();
            requestBody.put("model", env.getProperty("openai.modelAnswer2"));
            // Caps the reply at 450 tokens, so longer answers come back cut short.
            requestBody.put("max_tokens", 450);

// Convertimos la lista de InteraccionDTO a JSONArray directamente
            requestBody.put("messages", new JSONArray(lstConversation));

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            headers.setBearerAuth(env.getProperty("openai.apiKey"));

            HttpEntity<String> request = new HttpEntity<>(requestBody.toString(), headers);

            // Blocking POST. A non-2xx status makes RestTemplate throw, and the catch below turns
            // that into the fallback.
            ResponseEntity<String> response = restTemplate.postForEntity(env.getProperty("openai.urlAnswer2"), request, String.class);

            JSONObject responseJson = new JSONObject(response.getBody());

            // Suponiendo que hay solo una choice
            JSONArray choices = responseJson.getJSONArray("choices");
            // Only choices[0] is read. An empty array makes getJSONObject throw, which lands in
            // the catch.
            JSONObject choiceObj = choices.getJSONObject(0);
            JSONObject messageObj = choiceObj.getJSONObject("message");
            String content = messageObj.getString("content");

            System.out.println("Respuesta GPT: " + content);
            return content;

        } catch (Exception e) {
            System.err.println("Error al invocar OpenAI: " + e.getMessage());
            // The error fallback is a JSON-shaped string returned through the same String result
            // as a real reply, so callers can only tell them apart by content.
            return "{\"error\":\"No se pudo procesar la respuesta\"}";
        }
    }

    /**
     * Wraps the conversation text in one user message asking for a concise Spanish summary, and
     * returns the content with its token counts.
     */
    @Override
    public SumaryResultadoDTO GenerateSumaryDTO(String textoConversacion) {
        try {
            // Crear los mensajes
            JSONArray messages = new JSONArray();
            JSONObject userMessage = new JSONObject();
            userMessage.put("role", "user");
            userMessage.put("content", "Analiza la siguiente conversación y genera un resumen claro y conciso en español:\n\n" + textoConversacion);
            messages.put(userMessage);

            // Construir el cuerpo de la petición
            JSONObject requestBody = new JSONObject();
            requestBody.put("model", env.getProperty("openai.modelAnswer2"));
            requestBody.put("max_tokens", 450);
            requestBody.put("messages", messages);

            // Encabezados de la petición
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            headers.setBearerAuth(env.getProperty("openai.apiKey"));

            // Crear la entidad HTTP
            HttpEntity<String> request = new HttpEntity<>(requestBody.toString(), headers);

            // Realizar la llamada a la API
            ResponseEntity<String> response = restTemplate.postForEntity(env.getProperty("openai.urlAnswer2"), request, String.class);

            JSONObject responseJson = new JSONObject(response.getBody());

            // Extraer el contenido de la respuesta
            JSONArray choices = responseJson.getJSONArray("choices");
            JSONObject choiceObj = choices.getJSONObject(0);
            JSONObject messageObj = choiceObj.getJSONObject("message");
            String content = messageObj.getString("content");

            // Extraer tokens usados
            JSONObject usage = responseJson.optJSONObject("usage");
            // Usage is optional: when the object or a single field is missing, that count defaults
            // to 0.
            int promptTokens = usage != null ? usage.optInt("prompt_tokens", 0) : 0;
            int completionTokens = usage != null ? usage.optInt("completion_tokens", 0) : 0;
            int totalTokens = usage != null ? usage.optInt("total_tokens", 0) : 0;

            // Crear y retornar el DTO con el resumen y los tokens
            return new SumaryResultadoDTO(content, promptTokens, completionTokens, totalTokens);

        } catch (Exception e) {
            System.err.println("Error al invocar OpenAI: " + e.getMessage());
            // Any failure, including a non-2xx status or a reply without choices, returns null, so
            // callers must check before using the summary.
            return null;
        }
    }

    /**
     * Sends the same prompt text and request shape as the summary method, then expects the reply
     * content to be a JSON object holding the commitment fields.
     */
    @Override
    public CompromisoPagoDTO GeneratePromiseDTO(String textoConversacion) {
        try {
            // Crear los mensajes
            JSONArray messages = new JSONArray();
            JSONObject userMessage = new JSONObject();
            userMessage.put("role", "user");
            userMessage.put("content", "Analiza la siguiente conversación y genera un resumen claro y conciso en español:\n\n" + textoConversacion);
            messages.put(userMessage);

            // Construir el cuerpo de la petición
            JSONObject requestBody = new JSONObject();
            requestBody.put("model", env.getProperty("openai.modelAnswer2"));
            requestBody.put("max_tokens", 450);
            requestBody.put("messages", messages);

            // Encabezados de la petición
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            headers.setBearerAuth(env.getProperty("openai.apiKey"));

            // Crear la entidad HTTP
            HttpEntity<String> request = new HttpEntity<>(requestBody.toString(), headers);

            // Realizar la llamada a la API
            ResponseEntity<String> response = restTemplate.postForEntity(env.getProperty("openai.urlAnswer2"), request, String.class);

            JSONObject responseJson = new JSONObject(response.getBody());

            // Extraer el contenido de la respuesta
            JSONArray choices = responseJson.getJSONArray("choices");
            JSONObject choiceObj = choices.getJSONObject(0);
            JSONObject messageObj = choiceObj.getJSONObject("message");
            // If this content is not a JSON object, the parse below throws and the catch returns
            // the error DTO.
            String content = messageObj.getString("content");

            // Extraer tokens usados
            JSONObject usage = responseJson.optJSONObject("usage");
            int promptTokens = usage != null ? usage.optInt("prompt_tokens", 0) : 0;
            int completionTokens = usage != null ? usage.optInt("completion_tokens", 0) : 0;
            int totalTokens = usage != null ? usage.optInt("total_tokens", 0) : 0;

            // Crear y retornar el DTO con el compromiso que devuelve el JSON de la respuesta y los tokens
            JSONObject compromiso = new JSONObject(content);
            // The first argument is null and the raw content is passed along. Missing keys become
            // false for compromisoPago and null for monto, fecha and formaPago.
            return new CompromisoPagoDTO(null, compromiso.optBoolean("compromisoPago"), content,
                    compromiso.optString("monto", null), compromiso.optString("fecha", null),
                    compromiso.optString("formaPago", null), promptTokens, completionTokens, totalTokens);

        } catch (Exception e) {
            System.err.println("Error al invocar OpenAI: " + e.getMessage());
            // Failure returns a non-null DTO from a different constructor, with error text and
            // every token count at 0. This differs from the null the summary method returns.
            return new CompromisoPagoDTO("Error al procesar", 0, 0, 0);
        }
    }
}
