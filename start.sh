#!/usr/bin/env bash
# Prepara lo que LhiaVoice necesita (PostgreSQL con su rol y base, el sustituto de la API de chat)
# y arranca el servicio; con "test" corre las pruebas en su lugar.
set -eu
cd "$(dirname "$0")"

if [ "$(id -u)" = 0 ]; then
    [ -x /usr/lib/postgresql/15/bin/postgres ] || { apt-get update && apt-get install -y postgresql; }
    pg_ctlcluster 15 main start 2>/dev/null || true
    runuser -u postgres -- psql -tAc "SELECT 1 FROM pg_roles WHERE rolname='lhiavoice'" | grep -q 1 ||
        runuser -u postgres -- psql -c "CREATE ROLE lhiavoice LOGIN PASSWORD 'lhiavoice'"
    runuser -u postgres -- psql -tAc "SELECT 1 FROM pg_database WHERE datname='lhiavoice'" | grep -q 1 ||
        runuser -u postgres -- createdb -O lhiavoice lhiavoice
fi

# Sustituto de la API de chat compatible con OpenAI, en el puerto de openai.urlAnswer2
if ! python3 -c "import socket; socket.create_connection(('localhost', 8081), 1)" 2>/dev/null; then
    python3 stubs/chat_api.py 8081 > /tmp/lhiavoice-chat-api.log 2>&1 &
fi

if [ "${1:-}" = test ]; then
    exec mvn -B test
fi
exec mvn -B spring-boot:run
