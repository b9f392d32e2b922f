#!/usr/bin/env bash
# Source step (run by exec-maven-plugin in generate-sources): target/src mirrors src/main/java and stubs/ as
# symbolic links, less the files the pom's sources.excluded property names; kotlinc and javac compile target/src.
#   $1 = project basedir   $2 = the excluded paths (relative to src/main/java), separated by white space
set -euo pipefail
base=$1; out=$base/target/src
rm -rf "$out"; mkdir -p "$out"
for root in "$base/src/main/java" "$base/stubs"; do
  [ -d "$root" ] && cp -rs "$root/." "$out/"
done
for f in ${2:-}; do
  rm -f "$out/$f"
done
