#!/bin/sh
# Builds the stand-ins of the native analysis libraries (stubs/native/<name>.c) with gcc for the
# machine the build runs on, into vitd/target/native/lib<name>.so; the tests find them through
# -Djava.library.path. The JNI headers come from the JDK: $1, else $JAVA_HOME, else javac's home.
set -e
cd "$(dirname "$0")/.."
jdk=${1:-${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}}
out=vitd/target/native
mkdir -p "$out"
for c in stubs/native/*.c; do
  name=$(basename "$c" .c)
  gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$name.so" "$c" -lm
done
echo "native stand-ins: $(ls "$out" | tr '\n' ' ')"
