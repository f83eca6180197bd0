#!/usr/bin/env bash
# Starts the program with stubs/ on its classpath (the link, wework stand-ins); the hosts must be up (bin/hosts.sh).
# Extra arguments go to Spring, e.g. --debugEntrance.enabled=true.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
mvn -q -B -pl stubs/server -am install -DskipTests
mvn -q -B -pl stubs/server dependency:build-classpath -Dmdep.outputFile=../../target/program.cp
exec java -cp "stubs/server/target/classes:$(cat target/program.cp)" com.syrizo.skynet.logic.SkynetLogicApplication "$@"
