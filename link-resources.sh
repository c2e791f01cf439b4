#!/usr/bin/env bash
# Links the app's resources with those of its AARs (Maven puts no AAR on a class path) using
# Debian's aapt, puts the AARs' classes into target/classes, R sources into target/r, and writes
# the test config that Robolectric's binary resource mode reads.
set -euo pipefail
t=target; rm -rf $t/aarx $t/r; mkdir -p $t/aarx $t/r $t/classes $t/test-classes/com/android/tools
res=(-S src/main/res); pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/aarx/$(basename "$aar" .aar); unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $t/classes; done
  if [ -d "$d/res" ]; then
    # aapt1 knows neither <id name=.../> nor android:lStar.
    find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=\("[^"]*"\)[^>]*\/>/<item type="id" name=\1\/>/g' \
      -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/; s/android:lStar/android_lStar/g' {} +
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=ru.galtavia.nightcoreradio
P
