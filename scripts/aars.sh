#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars onto the classpath (target/classes) and makes R
# for the app and each library with Debian's aapt. Run by maven-antrun-plugin in generate-sources.
set -e
target="$1"
base="$(pwd)"
classes="$target/classes"
mkdir -p "$classes" "$target/generated-sources/r" "$target/aar"
packages=()
resdirs=()
for aar in "$target"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects <id name="x"/>, a format on android: attributes, and ids used before their @+id
      grep -rl '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
      grep -rl 'name="android:' "$dir/res" | xargs -r sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
      find "$dir/res" -path '*/layout*' -name '*.xml' | xargs -r sed -i -E 's#"@id/#"@+id/#g'
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
  fi
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resdirs+=(-S "$dir/res")
done
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${resdirs[@]}" \
  -J "$target/generated-sources/r" \
  -F "$target/app.ap_" \
  --extra-packages "$extra"
