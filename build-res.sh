#!/usr/bin/env bash
# Unpacks the AARs that target/aars holds onto the class paths, makes R and the resource package
# with Debian's aapt, and writes Robolectric's test_config.properties. Run by Maven in initialize.
set -e
T=target; rm -rf $T/aar $T/gen; mkdir -p $T/aar $T/gen $T/test-manifest $T/classes $T/test-classes/com/android/tools
RES=''; PKGS=''
for f in $T/aars/*/*.aar; do
  scope=$(basename $(dirname $f)); d=$T/aar/$scope/$(basename $f .aar); mkdir -p $d; unzip -qo $f -d $d
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $dest -x META-INF/MANIFEST.MF; done
  [ $scope = test ] && continue
  if [ -d $d/res ]; then
    find $d/res -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g; /<attr name="android:lStar"\s*\/>/d' {} +
    RES="$RES -S $d/res"
  fi
  [ -s $d/R.txt ] && PKGS="$PKGS:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"
done
# The resource package serves the tests alone, so its manifest has the Activity compose tests start.
sed 's#</application>#<activity android:name="androidx.activity.ComponentActivity"/></application>#' src/main/AndroidManifest.xml > $T/test-manifest/AndroidManifest.xml
aapt package -f -m --non-constant-id --auto-add-overlay -M $T/test-manifest/AndroidManifest.xml -S src/main/res $RES -I /usr/share/android-framework-res/framework-res.apk -J $T/gen -F $T/app.ap_ --extra-packages ${PKGS#:}
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.dalretra.bettersoccergame\n' $PWD/$T/app.ap_ $PWD/$T/test-manifest/AndroidManifest.xml > $T/test-classes/com/android/tools/test_config.properties
