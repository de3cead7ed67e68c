#!/usr/bin/env bash
# Builds each stubs/native/*.c (JNI stand-ins for native libraries that can't be had here)
# into target/native/lib<name>.so. Nothing to do when there is no .c file.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out="$here/../../target/native"
shopt -s nullglob
srcs=("$here"/*.c)
[ ${#srcs[@]} -eq 0 ] && exit 0
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
for c in "${srcs[@]}"; do
  so="$out/lib$(basename "$c" .c).so"
  if [ ! -f "$so" ] || [ "$c" -nt "$so" ]; then
    gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$so" "$c"
  fi
done
