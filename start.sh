#!/usr/bin/env bash
# Starts the program: PostgreSQL and Redis (when not running), the stand-in server, then IDPRuleStart.
# Build first with: mvn -B install
set -euo pipefail
cd "$(dirname "$0")"
./scripts/services.sh
mkdir -p data/tmp
export STUB_PORT=${STUB_PORT:-18080}
java -jar stubs/target/stubs.jar "$STUB_PORT" > stubs.log 2>&1 &
echo "stand-in server on 127.0.0.1:$STUB_PORT (pid $!, log stubs.log)"
# The program runs from its unpacked jar with Spring Boot's launcher, so that classpath: is a folder: the document
# contrast keeps its pictures under it (008 ImageManagerImpl, PictureManagerImpl, ImgShowServiceImpl).
app=040_start/target/app
if [ ! -d "$app" ] || [ 040_start/target/040_start.jar -nt "$app" ]; then
    rm -rf "$app" && mkdir -p "$app" && (cd "$app" && jar -xf ../040_start.jar)
fi
exec java --add-opens java.base/java.time=ALL-UNNAMED --add-opens java.base/java.lang=ALL-UNNAMED \
    -cp "$app" org.springframework.boot.loader.JarLauncher
