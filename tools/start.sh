#!/usr/bin/env bash
# The start: builds the app, then runs it in Robolectric from its launcher activity, with the
# backend stand-in, reading commands from standard input (see the README).
set -eu
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
    -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" com.gartatro.winlangread.AppHost
