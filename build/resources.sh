#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar and puts their classes into
# target/classes (the tests' own AARs into target/test-aar-classes); links src/main/res with
# every AAR's res/ through Debian's aapt (R.java into target/generated-sources/r, resources into
# target/resources.ap_) and tells Robolectric where they are
# (target/test-classes/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$t"/aar/*.aar; do
  d="${aar%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$t/classes"; fi
    done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
# AARs that only the tests use (Robolectric's androidx.test): classes only
for aar in "$t"/aar-test/*.aar; do
  if [ ! -f "$t/aar/$(basename "$aar")" ] && [ ! -d "${aar%.aar}" ]; then
    mkdir -p "${aar%.aar}" && unzip -qo "$aar" classes.jar -d "${aar%.aar}"
    unzip -qo "${aar%.aar}/classes.jar" -d "$t/test-aar-classes"
  fi
done
rm -rf "$t/classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.galbeno.schoolmanagement_demo
PROPS
