#!/usr/bin/env bash
# Starts the game for a person at a terminal: MyActivity under Robolectric, one action a line.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/classpath.txt)" \
    org.junit.runner.JUnitCore com.fensarix.tom.ten.Play
