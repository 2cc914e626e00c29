#!/usr/bin/env bash
# The start command: starts the server program of stubs/ on 127.0.0.1 (port 8765, or $PORT), then runs
# the app under Robolectric from the manifest's launcher activity with its Application. Steps are the
# arguments, or lines typed on standard input: wait S | tap TEXT | touch | scroll | type TEXT | type FIELD: TEXT |
# enter | back | push MESSAGE: JSON | say TEXT | wifi [BSSID LEVEL, ...] | location LAT, LNG | start | show | quit
# (see README.md, Start). A spinner's item is chosen as on a device: its listener hears of it after the next layout.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8765}
mkdir -p target
python3 stubs/server/server.py --port "$port" > target/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
mvn -q -B -DskipTests test-compile < /dev/null
mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start.cp < /dev/null > /dev/null
url="http://127.0.0.1:$port"
java -Djava.awt.headless=true -Dstart.url="$url/content/" -Dalerts.serverUrl="$url/alerts" -Dpositioning.serverUrl="$url/positioning" \
  -Dmse.serverUrl="$url/mse" -Dcom.dorvofen.mapping.baseMappingUrl="$url/mapping" -Dcom.dorvofen.mapping.baseMarsUrl="$url/mapping/mars" \
  -Dcom.dorvofen.mapping.baseLocationUrl="$url/mapping/location" -Dcom.dorvofen.mapping.baseIconUrl="$url/mapping/icons/" \
  -Drobolectric.usePreinstrumentedJars=false -Drobolectric.bindRealServices=true -Drobolectric.useRealSpinnerSelection=true -Drobolectric.logging=stderr \
  -cp "target/test-classes:target/classes:$(cat target/start.cp)" com.obrarel.wrestlemania.start.Start "$@" 2> target/start.log
