#!/usr/bin/env bash
# Links the app's resources with every AAR's res/ through Debian's aapt: R classes for the
# app's two packages and each library package, the resources .ap_, and Robolectric's
# test_config.properties.  Usage: resources.sh ROOT TARGET
set -euo pipefail
root=$1; out=$2
aars=$root/libs/target/aars
gen=$out/generated-sources/r
mkdir -p "$root/src/main/assets" "$out/aar-res" "$gen" "$out/test-classes/com/android/tools"
pkgs=com.bosch.ptmt.measron:com.bosch.app.lib:com.bosch.app.lib.ext
res=()
for d in "$aars"/*/; do
  name=$(basename "$d")
  [ -d "$d/res" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs=$pkgs:$pkg
  if [ ! -d "$out/aar-res/$name" ]; then
    python3 "$root/build/rewrite_res.py" "$d/res" "$out/aar-res/$name"
  fi
  res+=(-S "$out/aar-res/$name")
done
manifest=$root/src/main/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$root/src/main/res" "${res[@]}" \
  -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$out/app.ap_" \
  --extra-packages "$pkgs"
# rewrite_res.py drops android:lStar (newer than Debian's framework), but androidx.core's colour
# state list inflater still reads R.styleable.ColorStateListItem_android_lStar: give that name the
# index of the app-namespace lStar, which the inflater reads next anyway.
{ grep -rL --include=R.java 'ColorStateListItem_android_lStar =' "$gen" || true; } | xargs -r sed -i -E \
  's/^( *)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/'
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/app.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.bosch.ptmt.na.measrOn
PROPS
