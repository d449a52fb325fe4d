#!/usr/bin/env bash
# Run by Maven (generate-sources): unzips the aars onto the class paths, makes R for the app and for each
# aar's package with Debian's aapt, and hands the resource apk and manifest to Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-aar-classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(-S src/main/res)
packages=()
for scope in compile test; do
  for a in $T/aars/$scope/*.aar; do
    [ -e "$a" ] || continue
    d=$T/aar/$(basename "$a" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -q -o "$a" -d "$d"
      into=$T/classes; [ $scope = test ] && into=$T/test-aar-classes
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$j" ] && unzip -q -o "$j" -d "$into"
      done
    fi
    [ $scope = compile ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I $FRAMEWORK \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.calnoza.magic.musicplayer
PROPS
