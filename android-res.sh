#!/bin/bash
# Called by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin
# copied every AAR dependency to target/aar-files and every plain jar to target/jar-files.
#  - puts each AAR's classes.jar (and libs/*.jar) into target/classes,
#  - compiles the app's res/ and every AAR's res/ with aapt into target/resources.ap_
#    and writes R.java for the app package, each module package the code imports and each AAR package,
#  - writes butterknife's R2 (R under another name) for the modules whose code imports it,
#  - writes the test_config.properties that Robolectric reads for binary resources.
set -euo pipefail
BASE=$(cd "$(dirname "$0")" && pwd)
T=$(cd "${1:-$BASE/target}" && pwd)
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# the R packages the code imports (it was several Gradle modules)
MODULES="architecture commonres module_common module_home module_me module_pay sdk_code_gold sdk_code_self sdk_gaodemap sdk_pay"
R2_MODULES="module_common module_home module_me module_pay"

# unzip is faster; the JDK's jar tool is always there
unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() pkgs=() assets=()
for m in $MODULES; do pkgs+=("$APP_PACKAGE.$m"); done
pkgs+=(com.mpaas.nebula.adapter com.bigkoo.pickerview)
for aar in "$T"/aar-files/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  mkdir -p "$d" && unz "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unz "$j" "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF"
if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi
# AAR assets/ and assets/ inside plain jars
for d in "$T"/aars/*; do if [ -d "$d/assets" ]; then assets+=(-A "$d/assets"); fi; done
rm -rf "$T/jar-assets"
for jar in "$T"/jar-files/*.jar; do
  [ -f "$jar" ] || continue
  # (no grep -q: with pipefail, the early exit would SIGPIPE unzip)
  if unzip -Z1 "$jar" 2>/dev/null | grep '^assets/.' >/dev/null; then
    d=$T/jar-assets/$(basename "$jar" .jar)
    mkdir -p "$d" && unzip -qo "$jar" 'assets/*' -d "$d" && assets+=(-A "$d/assets")
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  -S "$BASE/src/main/res" "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

# mPaaS: com.mpaas.opensdk's resources as their own package with id 0x28 (the ids of the checked-in com.mpaas.opensdk.R
# and com.mpaas.open.R), merged into the resource apk; the tools are JDK single-file programs
aapt package -f -M "$BASE/src/main/opensdk/AndroidManifest.xml" -I "$FRAMEWORK_RES" -S "$BASE/src/main/opensdk/res" -F "$T/opensdk.ap_"
java "$BASE/tools/ResPkgId.java" "$T/opensdk.ap_" "$T/opensdk-28.apk" 0x28 >/dev/null
java "$BASE/tools/ResMerge.java" "$T/resources.ap_" "$T/opensdk-28.apk" "$T/resources-merged.ap_" >/dev/null
mv "$T/resources-merged.ap_" "$T/resources.ap_"

for m in $R2_MODULES; do
  d=$T/generated-sources/r/$(echo "$APP_PACKAGE.$m" | tr . /)
  sed 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
