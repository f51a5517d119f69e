#!/usr/bin/env bash
# Unpacks the support library's AARs (copied to $1/aars by maven-dependency-plugin), puts their
# classes in $1/classes and makes R for the app and each library with aapt.
set -euo pipefail
target=$1
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
for aar in "$target"/aars/*.aar; do
    unzip -qo "$aar" -d "$target/aar/$(basename "$aar" .aar)"
done
for jar in "$target"/aar/*/classes.jar "$target"/aar/*/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'; fi
done
resources=() packages=()
for lib in "$target"/aar/*; do
    if [ -d "$lib/res" ]; then resources+=(-S "$lib/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
