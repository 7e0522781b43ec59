#!/usr/bin/env bash
# Stand-in backend: makes, in the current folder, one self-signed certificate for every host name
# in the given list (server.p12 for the server, trust.p12 for the app's JVM) and a hosts file that
# points those names at this machine (127.0.0.1, or the loopback address given). Run at build
# time; no key is committed.
set -eu
pass=$1; names=$2; ip=${3:-127.0.0.1}
sed '/^$/d; s/^/'"$ip"' /' "$names" > hosts
[ -f server.p12 ] && [ -f trust.p12 ] && [ server.p12 -nt "$names" ] && exit 0
rm -f server.p12 trust.p12 server.cer
san=$(sed '/^$/d; s/^/dns:/' "$names" | paste -sd, -),ip:127.0.0.1
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
  -ext "san=$san" -keystore server.p12 -storetype PKCS12 -storepass "$pass" -keypass "$pass"
keytool -exportcert -alias server -keystore server.p12 -storepass "$pass" -file server.cer
keytool -importcert -noprompt -alias server -file server.cer -keystore trust.p12 -storetype PKCS12 -storepass "$pass"
