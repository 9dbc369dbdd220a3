#!/usr/bin/env bash
# Starts the app: builds it, starts stubs/server on a loopback port, runs the launcher activity under
# Robolectric (the Android host here) with api.server pointing at that server, and prints the screen it reached.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8089}
mvn -B -q -DskipTests test
java -cp target/test-classes server.StubServer "$port" &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -B -q surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dapi.server=http://127.0.0.1:$port
