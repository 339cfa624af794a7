#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied on the class path, and makes the R classes
# and the resource apk (for Robolectric) with Debian's aapt.
# Arguments: project dir, build dir, framework-res.apk
set -euo pipefail
base=$1 out=$2 fwres=$3

unpack() { # unpacks each AAR of $1 into its own folder, its jars into $2
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$out/aar-unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
    done
  done
  return 0
}
unpack "$out/aars/main" "$out/classes"
unpack "$out/aars/test" "$out/test-classes"

args=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
packages=com.just.agentweb:com.hyphenate.easeui:com.zhihu.matisse
for aar in "$out"/aars/main/*.aar; do
  dir=$out/aar-unpacked/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && args+=(-A "$dir/assets")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages=$packages:$pkg
done

gen=$out/aapt-r
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fwres" \
  -J "$gen" -F "$out/resources.ap_" --extra-packages "$packages" "${args[@]}"

# copy only the R files that changed, so that javac does not recompile everything each time
r=$out/generated-sources/r
(cd "$gen" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$gen/$f" "$r/$f"; then mkdir -p "$(dirname "$r/$f")"; cp "$gen/$f" "$r/$f"; fi
done
