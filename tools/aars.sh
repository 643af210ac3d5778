#!/bin/sh
# Unpacks each Android library (AAR) that Maven copied: its classes join this module's classes, its resources
# stay beside it for aapt. Debian's aapt is the older tool, so the few newer forms in the libraries' resource
# files are rewritten into the older ones, and folders for API 31 and later, which its framework lacks, and navigation graphs, which it does not know, are left out.
set -e
cd "$(dirname "$0")/../android-libs/target"
for aar in aars/*.aar; do
  d="${aar%.aar}"
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d" classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true
  if [ -d "$d/res" ]; then
    rm -rf "$d"/res/*-v3[1-9]* "$d"/res/navigation*
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  fi
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d classes -x 'META-INF/*' 2>/dev/null || true
  # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module.
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d classes 2>/dev/null || true
done
