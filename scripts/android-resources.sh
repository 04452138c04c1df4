#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AAR dependencies, links the app's and the libraries'
# resources with aapt2, and writes R and Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/aar" "$target/test-classes/com/android/tools"

# Each AAR: its classes (and bundled jars) into target/classes, its res/ compiled for aapt2.
compiled="$target/res-compiled"
rm -rf "$compiled"
mkdir -p "$compiled"
overlays=()
packages=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$compiled/$name.zip"
    overlays+=(-R "$compiled/$name.zip")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

# The refresh layout's classes were built against the old support library: point them at androidx.
python3 "$base/scripts/jetify.py" "$target/classes/com/scwang"

# The code uses some resource numbers as literals: the ids of the given R.java, and the layouts,
# drawables and anims named after their number (layout_7f0b0032). aapt2 keeps those numbers.
ids="$target/res-ids/values"
mkdir -p "$ids"
stable="$target/stable-ids.txt"
sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \([0-9]*\);.*/\1 \2/p' "$base/src/main/java/com/solberel/R.java" > "$target/r-ids.txt"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  while read -r n v; do printf '  <item type="id" name="%s"/>\n' "$n"; done < "$target/r-ids.txt"
  echo '</resources>'
} > "$ids/ids.xml"
{
  while read -r n v; do printf 'com.solberel:id/%s = 0x%08x\n' "$n" "$v"; done < "$target/r-ids.txt"
  find "$base/src/main/res" -name '*_7f??????.*' | sed -n 's|.*/\([a-z]*\)_\(7f[0-9a-f]\{6\}\)\.[a-z]*$|com.solberel:\1/\1_\2 = 0x\2|p'
} > "$stable"
aapt2 compile --dir "$target/res-ids" -o "$compiled/ids.zip"
aapt2 compile --dir "$base/src/main/res" -o "$compiled/app.zip"

extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt2 link --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  --manifest "$base/src/main/AndroidManifest.xml" -I "$framework" \
  --stable-ids "$stable" \
  "$compiled/ids.zip" "${overlays[@]}" -R "$compiled/app.zip" \
  --java "$target/generated-sources/r" -o "$target/resources.ap_"

# aapt2's R classes are compiled here, before the app: the given R.java, a source file of the
# same class that is not compiled, is older than them, so javac takes these.
javac -nowarn -d "$target/classes" $(find "$target/generated-sources/r" -name R.java)
# The app's classes hold R's numbers inlined: when R changes, Maven must compile them all again.
sum=$(cat $(find "$target/generated-sources/r" -name R.java | sort) | md5sum)
if [ "$sum" != "$(cat "$target/r.md5" 2>/dev/null)" ]; then
  rm -rf "$target/maven-status/maven-compiler-plugin"
  echo "$sum" > "$target/r.md5"
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.solberel
EOF
