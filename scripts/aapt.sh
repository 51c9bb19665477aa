#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied to target/aar (target/test-aar for tests) on the
# class path, and links the app's resources with theirs through aapt: R.java for the app and each
# library, and the resource apk that Robolectric reads. Usage: scripts/aapt.sh FRAMEWORK_RES_APK
set -e
out=target/aar-unpacked
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/test-classes target/generated-sources/r
res=() packages=()
unpack() {
    for aar in "$1"/*.aar; do
        [ -f "$aar" ] || continue
        dir="$out/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
        [ -d "$dir/res" ] || continue
        # aapt v1 reads no resource folder newer than API 29 and is stricter than the newer tools
        rm -rf "$dir"/res/*-v3[0-9]*
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
            -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
            -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item type="dimen" format="fraction" name="\1">\2</item>|g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
        res+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
}
unpack target/aar target/classes
unpack target/test-aar target/test-classes
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" -S src/main/res "${res[@]}" \
    -J target/generated-sources/r --extra-packages "$extra" -F target/resources.ap_
