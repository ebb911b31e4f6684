#!/usr/bin/env bash
# Build steps Maven has no plugin for: puts the classes of the AARs on the class path, runs Debian's
# aapt2 over the libraries' and the app's resources (R classes and the resource apk Robolectric
# loads), and lays out the sources to compile (src/main/java and stubs/, less pom.xml's exclude list).
# Arguments: target dir, framework-res.apk, android-all jar, exclude list (one path a line), and path
# prefixes to build even where the exclude list names them (for work on files not in the build yet).
set -euo pipefail
target=$1 framework=$2 android_all=$3 excludes=${4:-} includes=${5:-}
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars classes=$target/classes work=$target/aapt
mkdir -p "$classes" "$work/flat"

# 1. Sources: a tree of links, so that the Kotlin and Java compilers see one list without the excludes.
rm -rf "$target/sources" && mkdir -p "$target/sources"
printf '%s\n' "$excludes" | sed 's/^[[:space:]]*//; s/[[:space:]]*$//' | grep -v '^$' | sort -u > "$work/excludes.txt" || true
for prefix in $includes; do grep -v "^$prefix" "$work/excludes.txt" > "$work/excludes.tmp" || true; mv "$work/excludes.tmp" "$work/excludes.txt"; done
for dir in src/main/java stubs; do
  [ -d "$root/$dir" ] || continue
  (cd "$root/$dir" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||') | sort |
    { if [ "$dir" = src/main/java ]; then comm -23 - "$work/excludes.txt"; else cat; fi; } |
    while read -r f; do mkdir -p "$target/sources/$(dirname "$f")"; ln -s "$root/$dir/$f" "$target/sources/$f"; done
done

# 2. Library classes: each AAR's classes.jar and libs/*.jar go into target/classes.
stamp=$work/unpacked.stamp
ls -l "$aars" > "$work/aars.now"
if [ ! -f "$stamp" ] || ! cmp -s "$work/aars.now" "$stamp"; then
  rm -rf "$work/aar" && mkdir -p "$work/aar"
  for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar) dir=$work/aar/$name
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
    done
  done
  rm -f "$work"/flat/lib-*.zip
  cp "$work/aars.now" "$stamp"
fi

# 3. Resources: compile each library's res/ and the app's, link them into target/resources.ap_ and
#    write R for the app and for every package whose classes read an R.
res_inputs=$(find "$root/src/main/res" "$root/src/main/assets" "$root/src/main/AndroidManifest.xml" "$root/stubs/res" "$stamp" -newer "$target/resources.ap_" 2>/dev/null | head -1 || true)
if [ ! -f "$target/resources.ap_" ] || [ -n "$res_inputs" ]; then
  libs=() packages=(com.rallevex.utils com.rallevex.ads com.rallevex.push androidx.databinding.library)
  for dir in "$work"/aar/*/; do
    name=$(basename "$dir")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      [ -f "$work/flat/lib-$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$work/flat/lib-$name.zip"
      libs+=(-R "$work/flat/lib-$name.zip")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
  app=()
  for res in "$root/stubs/res" "$root/src/main/res"; do
    [ -d "$res" ] || continue
    out=$work/flat/app-$(echo "$res" | md5sum | cut -c1-8).zip
    rm -f "$out" && aapt2 compile --dir "$res" -o "$out"
    app+=(-R "$out")
  done
  rm -rf "$work/r" && mkdir -p "$work/r"
  assets=()
  [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
  aapt2 link -I "$framework" --auto-add-overlay --manifest "$root/src/main/AndroidManifest.xml" \
    "${libs[@]}" "${app[@]}" "${assets[@]}" --java "$work/r" \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)" \
    -o "$target/resources.ap_"
  find "$work/r" -name R.java > "$work/r-sources.txt"
  javac -nowarn -encoding UTF-8 -source 8 -target 8 -cp "$android_all" -d "$classes" @"$work/r-sources.txt" 2>&1 | grep -v '^warning\|^Note\|^1 warning' || true
fi
