#!/usr/bin/env bash
# Starts the program: PostgreSQL and Redis (when not running), the stand-in server, then IDPRuleStart.
# Build first with: mvn -B install
set -euo pipefail
cd "$(dirname "$0")"
./scripts/services.sh
mkdir -p data/tmp data/static/img
export STUB_PORT=${STUB_PORT:-18080}
java -jar stubs/target/stubs.jar "$STUB_PORT" > stubs.log 2>&1 &
echo "stand-in server on 127.0.0.1:$STUB_PORT (pid $!, log stubs.log)"
# The program runs with Spring Boot's launcher taken from its jar and data/ in front of the jar on the class path, so
# that classpath: is that folder: the document contrast keeps its pictures under data/static/img (008 ImageManagerImpl,
# PictureManagerImpl, ImgShowServiceImpl).
exec java --add-opens java.base/java.time=ALL-UNNAMED --add-opens java.base/java.lang=ALL-UNNAMED \
    -cp data:040_start/target/040_start.jar org.springframework.boot.loader.JarLauncher
