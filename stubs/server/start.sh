#!/usr/bin/env bash
# Starts the SDK server stand-in (SdkServer.java) on 127.0.0.1:443 in the background, once.
# Makes, in .sdk-server/ at the project's root, its certificate for sdk.example, the trust store
# and the hosts file that the test JVM is given (see pom.xml), so that https://sdk.example reaches it.
set -eu
root=$(cd "$(dirname "$0")/../.." && pwd)
dir="$root/.sdk-server"
mkdir -p "$dir"
if [ ! -f "$dir/trust.p12" ]; then
  rm -f "$dir/server.p12"
  keytool -genkeypair -alias sdk -keyalg RSA -keysize 2048 -validity 3650 -dname CN=sdk.example \
    -ext SAN=dns:sdk.example -storetype PKCS12 -keystore "$dir/server.p12" -storepass changeit >/dev/null 2>&1
  keytool -exportcert -alias sdk -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -alias sdk -file "$dir/server.crt" -storetype PKCS12 \
    -keystore "$dir/trust.p12" -storepass changeit >/dev/null 2>&1
fi
printf '127.0.0.1 sdk.example\n127.0.0.1 localhost\n' > "$dir/hosts"
if [ -f "$dir/pid" ] && kill -0 "$(cat "$dir/pid")" 2>/dev/null; then
  exit 0
fi
nohup java "$root/stubs/server/SdkServer.java" "$dir/server.p12" changeit 443 > "$dir/server.log" 2>&1 &
echo $! > "$dir/pid"
for _ in $(seq 1 60); do
  if (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
    echo "SDK server stand-in started (log: .sdk-server/server.log)"
    exit 0
  fi
  sleep 0.5
done
echo "SDK server stand-in did not start:" >&2
cat "$dir/server.log" >&2
exit 1
