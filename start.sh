#!/usr/bin/env bash
# Starts the program: PostgreSQL and Redis (when not running), the stand-in server, then IDPRuleStart.
# Build first with: mvn -B install
set -euo pipefail
cd "$(dirname "$0")"
./scripts/services.sh
export STUB_PORT=${STUB_PORT:-18080}
java -jar stubs/target/stubs.jar "$STUB_PORT" > stubs.log 2>&1 &
echo "stand-in server on 127.0.0.1:$STUB_PORT (pid $!, log stubs.log)"
exec java -jar 040_start/target/040_start.jar
