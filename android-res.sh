#!/bin/bash
# Run by the pom: puts the classes of the AARs in target/aar on the class path, and packages the
# resources with aapt into target/resources.ap_ for Robolectric.
set -e
root=$PWD
cd target
mkdir -p classes test-classes/com/android/tools r
res=()
for aar in aar/*/*.aar; do
  dir=${aar%.aar} out=classes
  unzip -qo "$aar" -d "$dir"
  case $aar in aar/test/*) out=test-classes ;; *) [ -d "$dir/res" ] && res+=(-S "$dir/res") ;; esac
  unzip -qo "$dir/classes.jar" -d $out
done
aapt package -f -m --auto-add-overlay --extra-packages androidx.core:androidx.swiperefreshlayout \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_
javac -nowarn -d classes r/androidx/*/R.java
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/resources.ap_" \
  "$root/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
