#!/usr/bin/env bash
# Publishes a WechatMessage JSON file to the program's message topic: bin/publish.sh FILE [TOPIC]
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/hosts/hosts.cp ] || { echo "run bin/hosts.sh first" >&2; exit 1; }
exec java -Dorg.slf4j.simpleLogger.defaultLogLevel=warn -cp "stubs/hosts/target/classes:$(cat target/hosts/hosts.cp)" com.syrizo.skynet.stubs.hosts.Publish "$@"
