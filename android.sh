#!/usr/bin/env bash
# Run by Maven before compiling. Maven can't resolve AndroidX's AARs by itself, so this fetches the
# pinned list in android-deps.txt, unpacks their classes into target/classes, builds the app's and
# the libraries' resources with aapt, and points Robolectric at them (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD T=$PWD/target
D=$T/deps A=$T/aar
rm -rf "$D" "$A" "$T/gen"
mkdir -p "$D" "$A" "$T/gen" "$T/classes" "$T/test-classes/com/android/tools"
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>deps</artifactId><version>1</version><dependencies>'
  while IFS=: read -r g a v t; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-jar}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done < android-deps.txt
  echo '</dependencies></project>'
} > "$T/deps.xml"
mvn -B -q -f "$T/deps.xml" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory="$D" -Dmdep.prependGroupId=true
res=() pkgs=()
for f in "$D"/*; do
  case $f in
    *.jar) unzip -qo "$f" -d "$T/classes" ;;
    *.aar)
      n=$A/$(basename "$f" .aar)
      unzip -qo "$f" -d "$n"
      for j in "$n"/classes.jar "$n"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$T/classes"; done
      if [ -d "$n/res" ]; then
        res+=(-S "$n/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml")")
      fi ;;
  esac
done
rm -rf "$T/classes/module-info.class" "$T/classes/META-INF/versions"
# aapt v1 reads neither the <id name=".."/> shorthand nor android:lStar (API 31).
find "$A" -path '*/res/values*/*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' -e '/<attr name="android:lStar"/d' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F "$T/app.apk" -J "$T/gen"
# The checked-in R.java is the app's R.
rm "$T/gen/com/selbero/intentional/R.java"
sed -i 's/ int ColorStateListItem_lStar = \(.*\);/&\n        public static final int ColorStateListItem_android_lStar = \1;/' "$T/gen/androidx/core/R.java"
javac -nowarn -d "$T/classes" $(find "$T/gen" -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.selbero.intentional\n' \
  "$B/src/main/AndroidManifest.xml" "$T/app.apk" > "$T/test-classes/com/android/tools/test_config.properties"
