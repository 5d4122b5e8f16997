#!/usr/bin/env bash
# Unpacks each AAR's classes into target/classes, makes R and the resource apk with Debian's aapt,
# and writes Robolectric's test_config.properties.  Called by maven-antrun-plugin (generate-sources).
set -euo pipefail
base=$1 target=$2
aars=$target/aars; out=$target/aar-unpacked; r=$target/generated-sources/r
mkdir -p "$out" "$target/classes" "$r" "$target/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$out/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    # androidx.core declares again three enum attributes of support-compat, which aapt refuses
    [ "${name#androidx.core.core-}" != "$name" ] && perl -0pi -e \
      's{\s*<attr (?:format="integer" )?name="(fontStyle|fontProviderFetchStrategy|fontProviderFetchTimeout)">.*?</attr>}{}gs' \
      "$dir/res/values/values.xml"
    touch "$dir"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m -J "$r" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.evtazo.evtazo
PROPS
