#!/bin/sh
# Compiles the app's and the libraries' resources: R classes and the resource package that Robolectric loads.
# aapt2 (Debian's aapt package), since the ids that the code hard-codes put anim at type 0x01, which the older aapt refuses.
set -e
cd "$(dirname "$0")/.."
out=vitd/target
rm -rf $out/aapt2 $out/resources.ap_; mkdir -p $out/generated-sources/r $out/aapt2
libs=""; pkgs=""
for d in android-libs/target/aars/*/; do d=${d%/}
  if [ -d "$d/res" ]; then aapt2 compile --dir "$d/res" -o $out/aapt2/$(basename "$d").zip; libs="$libs -R $out/aapt2/$(basename "$d").zip"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
# the app's own packages whose files use R (imported, or unqualified from their own package)
app=de.gallalor.base:de.gallalor.analysis:de.gallalor.shared:com.ralrirex.smartest:com.gallalor.portal:com.gallalor.appsshared:\
com.gallalor.android.renvozo:com.gallalor.android.renvozo.activities:com.gallalor.portal.mfa:com.gallalor.portal.settings:\
com.gallalor.portal.setup:com.gallalor.portal.share:mfa.listeners:app.cardview:app.expandable:app.listeners2:app.settings2:\
de.gallalor.analysis.activity.scan:de.gallalor.analysis.hints:de.gallalor.base.views:de.gallalor.base.views.guidance:\
de.gallalor.base.views.history:de.gallalor.base.views.onboard:de.gallalor.base.views.result:de.gallalor.base.views.settings:\
de.gallalor.multitimer
aapt2 compile --dir src/main/res -o $out/aapt2/app.zip
# the app's resources come last: they take precedence
aapt2 link --auto-add-overlay --no-version-vectors --manifest src/main/AndroidManifest.xml $libs -R $out/aapt2/app.zip \
  -I /usr/share/android-framework-res/framework-res.apk --java $out/generated-sources/r \
  --extra-packages "${pkgs#:}:$app" -o $out/resources.ap_ 2>&1 | grep -v 'warn: generated id' >&2 || true
test -s $out/resources.ap_
