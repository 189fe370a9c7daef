#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by the pom in generate-sources:
# unpacks the AARs that the dependency plugin copied to target/deps (main) and target/deps-test,
# puts their classes on the class path (target/aar-classes, which kotlinc reads since it leaves its
# own output folder off its class path, and target/classes; test-only ones in target/test-classes),
# has aapt make R for the app and each library package and the resource APK, and writes the
# config by which Robolectric finds the manifest, the resource APK and the assets.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target="$root/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-classes" "$target/test-classes/com/android/tools" "$target/assets" "$target/generated-sources/r"

unpack() { # aar, folder the classes go to
  local dir="$target/aar/$(basename "$1" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$1")
  fi
  if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar"); fi
}

res_args=(-S "$root/src/main/res")
packages=()
for aar in "$target"/deps/*.aar; do
  unpack "$aar" "$target/aar-classes"
  dir="$target/aar/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$target"/deps-test/*.aar; do
  if [ ! -f "$target/deps/$(basename "$aar")" ]; then unpack "$aar" "$target/test-classes"; fi
done

cp -r "$target/aar-classes/." "$target/classes"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=com.ixtafen.harmony
CONFIG
