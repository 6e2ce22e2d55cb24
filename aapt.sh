#!/bin/bash
# Run by Maven (generate-sources) after maven-dependency-plugin copied the AARs to target/aar/<scope>/*.aar.
# 1. unzips each AAR; its classes.jar goes into target/classes (test-scope AARs: target/test-classes)
# 2. Debian's aapt makes R.java for the app, every library package and the stubs that look up ids, and target/app.ap_
# 3. writes com/android/tools/test_config.properties, which tells Robolectric where app.ap_ is
set -eu
cd "$(dirname "$0")"
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.elrevo.adam.drawerlauncher
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f $FW ] ||
  { echo "aapt.sh: needs apt-get install aapt android-framework-res unzip" >&2; exit 1; }

RES=(-S src/main/res)   # first -S wins: the app's own resources override the libraries'
PKGS=""
for f in $T/aar/*/*.aar; do
  d=${f%.aar}; rm -rf $d; unzip -qo $f -d $d
  out=$T/classes; case $f in $T/aar/test/*) out=$T/test-classes;; esac
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $out; fi
  [ $out = $T/classes ] && [ -d $d/res ] || continue
  RES+=(-S $d/res)
  PKGS="$PKGS:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"
done

rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -I $FW \
  --extra-packages "${PKGS#:}:com.hololo.tutorial.library" -J $T/generated-sources/r -F $T/app.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
EOF
