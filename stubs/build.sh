#!/bin/bash
# Builds the stand-ins' native libraries into target/stubs/lib (run by Maven in generate-resources).
set -e
cd "$(dirname "$0")/.."
out=target/stubs
mkdir -p $out/lib
gcc -shared -fPIC -O2 -Wall -pthread -o $out/lib/libQTPlayerLib.so stubs/QTPlayerLib.c
gcc -shared -fPIC -O2 -Wall -o $out/lib/libMacLibPatcher.so stubs/MacLibPatcher.c
