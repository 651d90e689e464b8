#!/bin/sh
# Run by Maven in the initialize phase, after the AARs are copied to target/aar:
# unpacks each AAR's classes into target/classes, has Debian's aapt make R and the resource
# table target/resources.ap_, and writes the test config through which Robolectric reads them.
set -e
package="$1"
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
res="-S src/main/res"
for aar in target/aar/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "../$(basename "$aar")")
  if [ -f "$dir/classes.jar" ]; then (cd target/classes && jar xf "../../$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $res -A src/main/assets \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat \
  -J target/generated-sources/r -F target/resources.ap_
base=$(pwd)
cat > target/test-classes/com/android/tools/test_config.properties <<CONFIG
android_resource_apk=$base/target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=$package
CONFIG
