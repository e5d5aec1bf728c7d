#!/usr/bin/env bash
# Unpacks the support-library AARs that Maven copied into target/aars (their classes.jar into
# target/classes or target/test-classes) and links the app's resources with aapt: R.java for the
# app and every AAR with resources, and the binary resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
target=${1:-target}
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar-unpacked"

unpack() { # $1 aar folder, $2 classes dir
    for aar in "$target/aars/$1"/*.aar; do
        [ -e "$aar" ] || continue
        # The test copy holds the main AARs too: their classes are in target/classes already.
        [ "$1" = test ] && [ -e "$target/aars/main/$(basename "$aar")" ] && continue
        dir="$target/aar-unpacked/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
        fi
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$2"
        fi
    done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

res_args=(-S src/main/res)
packages=()
for aar in "$target/aars/main"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar-unpacked/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    "${res_args[@]}" \
    -I "$framework" \
    ${extra:+--extra-packages "$extra"} \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
