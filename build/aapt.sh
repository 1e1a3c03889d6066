#!/usr/bin/env bash
# Links the app's resources with those of its AndroidX and Material AARs through Debian's aapt
# (packages aapt and android-framework-res), as Robolectric loads them:
#  - target/aapt/resources.ap_: the resource table (ids pinned by src/main/res/values/public.xml)
#  - target/generated-sources/r: the libraries' R classes (the app's R classes are checked in)
#  - target/classes (target/test-classes for the test-only AARs): the AARs' classes
# Maven runs it in generate-sources, after copying the AARs to target/aar/<artifactId>/.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=/usr/share/android-framework-res/framework-res.apk
test_only=" monitor espresso-idling-resource "
rm -rf target/aapt target/generated-sources/r target/aar-res
mkdir -p target/aapt/r target/generated-sources/r target/aar-res target/classes target/test-classes

resource_dirs=(-S src/main/res)
packages=()
for aar in target/aar/*/*.aar; do
    lib=$(basename "$aar" .aar)
    classes=target/classes
    [[ "$test_only" == *" $lib "* ]] && classes=target/test-classes
    unzip -qo "$aar" classes.jar -d "target/aar-res/$lib"
    unzip -qo "target/aar-res/$lib/classes.jar" -d "$classes"
    if [[ "$classes" == target/classes ]] && unzip -l "$aar" 'res/*' > /dev/null 2>&1; then
        unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "target/aar-res/$lib"
        resource_dirs+=(-S "target/aar-res/$lib/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "target/aar-res/$lib/AndroidManifest.xml" | head -1)")
    fi
done

# aapt v1 knows neither a format on an attribute of the android namespace nor <id name=...>,
# and wants an id that a layout names before declaring it (Material's) written @+id.
find target/aar-res -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<id name=#<item type="id" name=#g' {} +
find target/aar-res -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +

aapt package -f -m --auto-add-overlay -I "$framework" \
    -M src/main/AndroidManifest.xml "${resource_dirs[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/aapt/r -F target/aapt/resources.ap_
cp -r target/aapt/r/. target/generated-sources/r/
rm -rf target/generated-sources/r/zaldalio
