#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, makes R and the resource APK with aapt,
# puts the AARs' classes where javac and surefire see them, and writes Robolectric's config.
set -e
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
RES=() PKGS=()
for f in $(find $T/aars -name '*.aar' | sort); do
  d=$T/aar/$(basename "$f" .aar)
  mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  # Robolectric's own AARs go on the test class path alone.
  case "$f" in *androidx/test/*|*monitor-*|*espresso-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $out; done
  [ "$out" = $T/test-classes ] && continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
  if [ -d "$d/res" ]; then
    # aapt 1 rejects some aapt2 output: rewrite it first.
    rm -rf "$d"/res/*-v3?
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    RES+=(-S "$d/res")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$EXTRA" \
  -S src/main/res "${RES[@]}" -A src/main/assets
A=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$A/$T/resources.ap_
android_merged_manifest=$A/src/main/AndroidManifest.xml
android_merged_assets=$A/src/main/assets
android_custom_package=com.selralin.mobilenumberlocatorandtracker
P
