#!/bin/sh
# Builds target/libTrueConf.so, the engine stand-in, with gcc against the JDK's JNI headers.
# Usage: build.sh <java.home>   (Maven runs it at compile time, see pom.xml)
set -e
cd "$(dirname "$0")"
mkdir -p target
gcc -shared -fPIC -O2 -Wall -I"$1/include" -I"$1/include/linux" -o target/libTrueConf.so src/engine.c -lpthread
