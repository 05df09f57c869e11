#!/usr/bin/env bash
# Starts flaw on http://localhost:8080 with what it needs on this machine: MariaDB (started, and
# installed when missing), GreenMail for its mail (SMTP 3025, mailboxes over HTTP on 8025) and the
# stand-in servers of stubs/ (auth, version control, Telegram on 8090). Ctrl-C stops flaw, GreenMail
# and the stand-ins; MariaDB keeps running.
set -euo pipefail
cd "$(dirname "$0")"
bash .ci/mariadb
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt \
    dependency:copy -Dartifact=com.icegreen:greenmail-standalone:2.1.8 -DoutputDirectory=target
classpath="target/classes:$(cat target/classpath.txt)"
trap 'kill $(jobs -p) 2>/dev/null' EXIT
java -Dgreenmail.setup.test.smtp -Dgreenmail.hostname=127.0.0.1 -Dgreenmail.api.hostname=127.0.0.1 \
    -Dgreenmail.api.port=8025 -jar target/greenmail-standalone-2.1.8.jar > target/greenmail.log 2>&1 &
java -cp "$classpath" systems.solririx.standin.StandInServers 8090 > target/standin.log 2>&1 &
java -cp "$classpath" systems.solririx.flaw.FlawApplication
