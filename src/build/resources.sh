#!/bin/sh
# Run by Maven in generate-sources, after maven-dependency-plugin has copied the libraries' .aar
# files to $1/aars. Puts each library's classes into $1/classes, so that they are on the compile
# and test path, and calls Debian's aapt once over the app's and the libraries' resources: it makes
# R.java for the app and every library ($1/generated-sources/r) and the resource package that
# Robolectric loads ($1/resources.ap_), with matching ids.
set -e
target=$1
rm -rf "$target/aar"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
res=""
packages=""
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    unzip -q "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res="$res -S $dir/res"
    # This aapt reads an id resource only in its older form, <item type="id" .../>.
    find "$dir" -path '*/res/values*/*.xml' -exec sed -i 's#<id #<item type="id" #g; s#</id>#</item>#g' {} +
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
