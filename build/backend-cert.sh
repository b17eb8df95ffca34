#!/bin/bash
# Makes the backend replacement's self-signed certificate (target/backend.p12, also the JVM's
# truststore) and a hosts file (target/hosts) that points the app's host names at 127.0.0.1.
set -e
cd "$(dirname "$0")/.."
mkdir -p target
echo "127.0.0.1 lookup.example api.example visitors.example localhost" > target/hosts
[ -f target/backend.p12 ] || keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 \
  -validity 3650 -dname CN=lookup.example -storetype PKCS12 -keystore target/backend.p12 \
  -storepass changeit -keypass changeit \
  -ext SAN=dns:lookup.example,dns:api.example,dns:visitors.example,dns:localhost >/dev/null
