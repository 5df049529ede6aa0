#!/usr/bin/env python3
"""Sustituto local de la API de chat compatible con OpenAI (POST chat/completions) para LhiaVoice.

No es el servicio real, que no se alcanza aquí: responde a las dos peticiones que hace IAServiceImpl
con lo que calcula del texto recibido.
- Petición de compromiso de pago (PROMPT_COMPROMISO_PAGO): el objeto JSON
  {"compromisoPago", "monto", "fecha", "formaPago"} sacado de las líneas del cliente.
- Cualquier otra (PROMPT_RESUMEN_CONVERSACION): un resumen corto en texto plano.
Los tokens se cuentan como palabras de la petición y de la respuesta.
Uso: python3 stubs/chat_api.py [puerto]   (8081 por defecto, el de openai.urlAnswer2)
"""
import json
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PALABRAS_PAGO = re.compile(r"\b(pag\w*|abon\w*|dep[oó]sit\w*|cancel\w*|transfer\w*)\b", re.I)
NEGACION = re.compile(r"\bno\b", re.I)
MONTO = re.compile(r"\$\s?\d+(?:[.,]\d+)?|\d+(?:[.,]\d+)?\s*(?:d[oó]lares|usd)\b", re.I)
FECHA = re.compile(r"\b(?:\d{1,2}/\d{1,2}(?:/\d{2,4})?|\d{1,2} de \w+|pasado mañana|mañana|hoy"
                   r"|(?:el )?(?:lunes|martes|miércoles|miercoles|jueves|viernes|sábado|sabado|domingo))\b", re.I)
FORMA_PAGO = re.compile(r"\b(transferencia|dep[oó]sito|efectivo|tarjeta|cheque)\b", re.I)


def lineas_conversacion(prompt, marca):
    texto = prompt.split(marca, 1)[1] if marca in prompt else prompt
    return [linea.strip() for linea in texto.splitlines() if linea.strip()]


def del_cliente(lineas):
    return [l for l in lineas if not l.lower().startswith("assistant:")]


def compromiso(prompt):
    cliente = del_cliente(lineas_conversacion(prompt, "Texto a analizar:"))
    promesas = [l for l in cliente if PALABRAS_PAGO.search(l) and not NEGACION.search(l)]
    texto = "\n".join(promesas)

    def buscar(patron):
        hallado = patron.search(texto)
        return hallado.group(0) if hallado else None

    return json.dumps({"compromisoPago": bool(promesas), "monto": buscar(MONTO),
                       "fecha": buscar(FECHA), "formaPago": buscar(FORMA_PAGO)}, ensure_ascii=False)


def resumen(prompt):
    lineas = lineas_conversacion(prompt, "Texto de la conversación:")
    cliente = [l.split(":", 1)[-1].strip() for l in del_cliente(lineas)]
    return (f"Conversación de {len(lineas)} mensajes, {len(cliente)} del cliente. "
            f"El cliente indicó: {'; '.join(cliente) or 'nada'}.")


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        peticion = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or "{}")
        prompt = "\n".join(m.get("content", "") for m in peticion.get("messages", []))
        contenido = compromiso(prompt) if '"compromisoPago"' in prompt else resumen(prompt)
        entrada, salida = len(prompt.split()), len(contenido.split())
        cuerpo = json.dumps({
            "object": "chat.completion",
            "model": peticion.get("model"),
            "choices": [{"index": 0, "message": {"role": "assistant", "content": contenido},
                         "finish_reason": "stop"}],
            "usage": {"prompt_tokens": entrada, "completion_tokens": salida, "total_tokens": entrada + salida},
        }, ensure_ascii=False).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(cuerpo)))
        self.end_headers()
        self.wfile.write(cuerpo)


if __name__ == "__main__":
    puerto = int(sys.argv[1]) if len(sys.argv) > 1 else 8081
    ThreadingHTTPServer(("127.0.0.1", puerto), Handler).serve_forever()
