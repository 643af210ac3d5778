#!/bin/sh
# Compiles the app's and the libraries' resources: R classes and the resource package that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
out=vitd/target
mkdir -p $out/generated-sources/r
libs=""; pkgs=""
for d in android-libs/target/aars/*/; do d=${d%/}
  [ -d "$d/res" ] && libs="$libs -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $libs \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
  --extra-packages "${pkgs#:}:com.gallalor.appsshared" -F $out/resources.ap_
