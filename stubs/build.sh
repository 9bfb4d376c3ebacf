#!/bin/bash
# Builds the stand-ins' native libraries into target/stubs/lib (run by Maven in generate-resources).
set -e
cd "$(dirname "$0")/.."
out=target/stubs
mkdir -p $out/lib
gcc -shared -fPIC -O2 -Wall -pthread -o $out/lib/libQTPlayerLib.so stubs/QTPlayerLib.c
gcc -shared -fPIC -O2 -Wall -o $out/lib/libMacLibPatcher.so stubs/MacLibPatcher.c

# the video server stand-in's certificate, and its library download folder
if [ ! -f $out/server.p12 ]; then
	keytool -genkeypair -keystore $out/server.p12 -storetype PKCS12 -storepass changeit -alias server \
		-keyalg RSA -keysize 2048 -validity 3650 -dname CN=127.0.0.1 -ext SAN=ip:127.0.0.1 2>/dev/null
fi
mkdir -p $out/www/lib
cat $out/lib/*.so | md5sum | cut -d' ' -f1 > $out/www/lib/VERSION.txt
rm -f $out/www/lib/library.zip
jar --create --no-manifest --file $out/www/lib/library.zip -C $out/lib libQTPlayerLib.so -C $out/lib libMacLibPatcher.so
