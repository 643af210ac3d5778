#!/bin/sh
# Lays out the sources that the build compiles: every file under src/main/java except those that
# excluded-sources.txt names (a path relative to src/main/java, a folder or a file, one a line; # starts a comment).
set -e
cd "$(dirname "$0")/.."
out=vitd/target/src
rm -rf "$out"; mkdir -p "$out"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' excluded-sources.txt | grep -v '^$' > vitd/target/excluded.lst || true
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
  skip=
  while read -r e; do case "$f" in "$e"|"$e"/*) skip=1; break;; esac; done < vitd/target/excluded.lst
  if [ -z "$skip" ]; then mkdir -p "$out/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$out/$f"; fi
done
# Stand-ins of libraries that no registry serves (stubs/android/<name>/) are compiled with the app.
if [ -d stubs/android ]; then
  for f in $(cd stubs/android && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||'); do
    rel=${f#*/}; mkdir -p "$out/$(dirname "$rel")"; ln -s "$PWD/stubs/android/$f" "$out/$rel"
  done
fi
echo "sources: $(find "$out" -type l | wc -l) compiled, $(wc -l < vitd/target/excluded.lst) exclusions"
