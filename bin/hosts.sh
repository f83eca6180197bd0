#!/usr/bin/env bash
# Brings up every host the program uses, on 127.0.0.1, and loads the schema:
# MariaDB (3306), Redis (6379), Kafka (9092) with ZooKeeper (2181), Elasticsearch 6.8 (9200), the OSS stand-in (9300).
# Logs of the Java hosts go to target/hosts/. Stop them with bin/hosts.sh stop.
set -euo pipefail
cd "$(dirname "$0")/.."
logs=target/hosts
mkdir -p "$logs"

if [ "${1:-}" = stop ]; then
    for p in "$logs"/*.pid; do [ -f "$p" ] && kill "$(cat "$p")" 2>/dev/null || true; rm -f "$p"; done
    exit 0
fi

wait_port() { for _ in $(seq 1 120); do (echo > /dev/tcp/127.0.0.1/$1) 2>/dev/null && return 0; sleep 1; done; echo "port $1 did not open" >&2; return 1; }

if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null || ! command -v ffmpeg >/dev/null; then
    apt-get install -y -q mariadb-server redis-server ffmpeg
fi
(echo > /dev/tcp/127.0.0.1/3306) 2>/dev/null || { service mariadb start || (mysqld_safe >/dev/null 2>&1 &); }
(echo > /dev/tcp/127.0.0.1/6379) 2>/dev/null || redis-server --daemonize yes --bind 127.0.0.1 --save '' --dir /tmp
wait_port 3306
wait_port 6379

mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS skynet DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'skynet'@'localhost' IDENTIFIED BY 'skynet';
CREATE USER IF NOT EXISTS 'skynet'@'127.0.0.1' IDENTIFIED BY 'skynet';
GRANT ALL ON skynet.* TO 'skynet'@'localhost';
GRANT ALL ON skynet.* TO 'skynet'@'127.0.0.1';
SQL
for f in app/src/main/resources/schema/logic.sql app/src/main/resources/schema/logic_reply.sql \
         app/src/main/resources/schema/manager.sql; do
    [ -f "$f" ] && mysql -uroot skynet < "$f"
done

mvn -q -B -pl stubs/hosts -am install -DskipTests
mvn -q -B -pl stubs/hosts dependency:build-classpath -Dmdep.outputFile=../../$logs/hosts.cp
cp="stubs/hosts/target/classes:$(cat $logs/hosts.cp)"
start() {
    local name=$1 port=$2; shift 2
    (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null && return 0
    nohup java -cp "$cp" "$@" > "$logs/$name.log" 2>&1 &
    echo $! > "$logs/$name.pid"
}
start kafka 9092 com.syrizo.skynet.stubs.hosts.KafkaHost skynet_wechat_message skynet_ack_message
start elasticsearch 9200 com.syrizo.skynet.stubs.hosts.ElasticsearchHost
start oss 9300 com.syrizo.skynet.stubs.hosts.OssHost
wait_port 9092
wait_port 2181
wait_port 9200
wait_port 9300
for _ in $(seq 1 60); do curl -sf '127.0.0.1:9200/_cluster/health?wait_for_status=yellow' >/dev/null && break; sleep 1; done
# the message index (skynet.elasticsearch.wechatMessageIndex) with its mapping; kept when it exists
curl -s -o /dev/null -XPUT 127.0.0.1:9200/wechat_message -H 'Content-Type: application/json' -d @app/src/main/resources/schema/wechat_message_index.json
echo "hosts up"
