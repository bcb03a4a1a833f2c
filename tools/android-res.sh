#!/usr/bin/env bash
# Build step for Maven: unpacks the AAR dependencies (classes onto the classpath, resources for
# aapt), then runs Debian's aapt on the app's and the AARs' resources to make the R classes and
# target/resources.ap_ that Robolectric loads.  Usage: android-res.sh BASEDIR BUILDDIR
set -euo pipefail
base=$1
build=$2
framework=/usr/share/android-framework-res/framework-res.apk
manifest=$base/src/main/AndroidManifest.xml

stamp_now=$( { ls "$build"/aar-files/main "$build"/aar-files/test; cat "$0";
  find "$base/src/main/res" "$base/src/main/assets" "$manifest" -type f | sort | xargs cat; } 2>/dev/null | md5sum || true)
if [ -f "$build/android-res.stamp" ] && [ "$(cat "$build/android-res.stamp")" = "$stamp_now" ] \
   && [ -f "$build/resources.ap_" ] && [ -d "$build/classes/androidx" ]; then
  echo "android-res: up to date"
  exit 0
fi

rm -rf "$build/aar" "$build/generated-sources/r"
mkdir -p "$build/aar" "$build/generated-sources/r" "$build/classes" "$build/test-classes"

unpack_jars() { # AAR_DIR DEST
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

res_args=()
packages=()
for aar in "$build"/aar-files/main/*.aar; do
  [ -f "$aar" ] || continue
  dir=$build/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unpack_jars "$dir" "$build/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 knows neither the short <id name=""/> form nor the framework's android:lStar.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    if [ "${ANDROID_RES_FIX_LSTAR:-1}" = 1 ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
    fi
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$build"/aar-files/test/*.aar; do
  [ -f "$aar" ] || continue
  dir=$build/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unpack_jars "$dir" "$build/test-classes"
done

# The update module's classes read their own R (com.example.appupdate.R) over the same resources.
packages+=(com.example.appupdate)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" -I "$framework" -J "$build/generated-sources/r" --extra-packages "$extra" \
  -F "$build/resources.ap_"
echo "$stamp_now" > "$build/android-res.stamp"
