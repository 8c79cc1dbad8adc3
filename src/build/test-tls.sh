#!/usr/bin/env bash
# Self-signed cert for the local HTTPS test server (api.example, recycling-service.example, feed.example, downloads.example, localhost) and a truststore
# holding it, for -Djavax.net.ssl.trustStore.  Usage: test-tls.sh <target-dir>
set -euo pipefail
T=$1/tls
KT=${JAVA_HOME:+$JAVA_HOME/bin/}keytool
[ -f "$T/truststore.p12" ] && exit 0
rm -rf "$T"; mkdir -p "$T"
"$KT" -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
  -ext SAN=dns:api.example,dns:recycling-service.example,dns:feed.example,dns:downloads.example,dns:localhost,ip:127.0.0.1 \
  -keystore "$T/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
"$KT" -exportcert -rfc -alias server -keystore "$T/server.p12" -storepass changeit -file "$T/server.crt"
"$KT" -importcert -noprompt -alias server -file "$T/server.crt" -keystore "$T/truststore.p12" -storetype PKCS12 -storepass changeit
