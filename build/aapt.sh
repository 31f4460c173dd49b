#!/usr/bin/env bash
# Unpacks each AAR that Maven resolved (its list in target/aars.txt), puts its classes into
# target/classes and runs Debian's aapt once, making R.java for the app and every library that
# has resources, and target/resources.ap_ for Robolectric.
set -eu
target=$1 framework=$2
base=$(dirname "$target")
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar"
res=() packages=()
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
  dir="$target/aar/$(basename "$aar" .aar)"
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 wants ids declared as items
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" -S "$base/src/main/res" "${res[@]}" \
  --extra-packages "$extra"
