#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into the class path, res and package
# names for aapt), then makes R with Debian's aapt and the resource package Robolectric loads.
# Usage (run by Maven in generate-sources): scripts/aapt.sh <framework-res.apk>
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools" "$t/aars"
res_args=(-S src/main/res)
packages=com.syreren:com.dorvofen.mapping.library
for aar in "$t"/aars/*.aar; do
  [ -e "$aar" ] || continue
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    # test-only AARs (androidx.test) go to the test class path, the others to the main one
    case $(basename "$aar") in androidx.test.*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    touch "$dir"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" -J "$t/generated-sources/r" --extra-packages "$packages" \
  -F "$t/resources.ap_"
top=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$t/resources.ap_
android_custom_package=com.obrarel.wrestlemania
PROPS
