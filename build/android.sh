#!/usr/bin/env bash
# The Android part of the Maven build, run by exec-maven-plugin.
# Its second argument is the build directory (target/ by default).
#   main: puts the classes of the AARs that Maven copied into target/aars on the class path
#         (target/classes) and links the app's resources with the AARs' through Debian's aapt,
#         into target/resources.ap_ and the R classes under target/generated-sources/r.
#   test: the same for the test-only AARs (target/test-aars), and tells Robolectric where the
#         manifest, resources and assets are (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
target=${2:-$PWD/target}
framework=/usr/share/android-framework-res/framework-res.apk

# unzips the named entries of an AAR; exit code 11 means that it has none of them
unpack() { unzip -qqo "$@" 2>/dev/null || [ $? = 11 ]; }

if [ "$1" = test ]; then
  mkdir -p "$target/test-classes/com/android/tools"
  for aar in "$target"/test-aars/*.aar; do
    dir=${aar%.aar}
    [ ! -f "$target/aars/$(basename "$aar")" ] || continue
    unpack "$aar" classes.jar -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unpack "$dir/classes.jar" -x 'META-INF/*' -d "$target/test-classes"
  done
  cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.lordavia.logomaker
EOF
  exit 0
fi

mkdir -p "$target/classes" "$target/generated-sources/r"
resources=(-S src/main/res)
packages=com.lordavia.core:com.lordavia.ad.qq
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unpack "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unpack "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resources+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${resources[@]}" -A src/main/assets \
  -I "$framework" --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
