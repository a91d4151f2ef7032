#!/usr/bin/env bash
# Android steps that Maven cannot do by itself; run by exec-maven-plugin at generate-sources (see pom.xml),
# after maven-dependency-plugin has written the paths of all AAR dependencies, ':'-separated, to $TARGET/aars.txt.
#  1. classes.jar (and libs/*.jar) of each AAR -> $CLASSES, which is on kotlinc's, javac's and the tests' class path
#  2. aapt (aapt1) on src/main/res + each AAR's res/values/values.xml -> R.java for the app package and for every
#     library package (their classes read R fields at run time) in $TARGET/generated-sources/r, and $TARGET/resources.ap_
#  3. $TEST_CLASSES/com/android/tools/test_config.properties: Robolectric's binary-resources configuration
set -euo pipefail

: "${BASEDIR:?}" "${TARGET:?}" "${CLASSES:?}" "${TEST_CLASSES:?}" "${APP_PACKAGE:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] ||
  { echo "android-prep: needs aapt and $FRAMEWORK_RES: apt-get install -y aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-prep: needs unzip: apt-get install -y unzip" >&2; exit 1; }

manifest=$BASEDIR/src/main/AndroidManifest.xml
assets=$BASEDIR/src/main/assets
unpacked=$TARGET/aars-unpacked
gen=$TARGET/generated-sources/r
apk=$TARGET/resources.ap_
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" "$CLASSES" "$TEST_CLASSES/com/android/tools"

unzip_to() { unzip -qo "$1" -d "$2" || [ $? -eq 1 ]; }   # 1: only warnings, e.g. an empty classes.jar

shopt -s nullglob
aars=()
if [ -s "$TARGET/aars.txt" ]; then IFS=: read -r -a aars < "$TARGET/aars.txt" || true; fi
res_args=(-S "$BASEDIR/src/main/res")   # first -S wins over the later ones
if [ -d "$BASEDIR/stubs/res" ]; then res_args+=(-S "$BASEDIR/stubs/res"); fi
# the ExoPlayer stand-in reads its drawables through com.google.android.exoplayer2.R
packages=(com.google.android.exoplayer2)
n=0
for aar in "${aars[@]}"; do
  n=$((n + 1))
  dir=$unpacked/$n-$(basename "$aar" .aar)
  unzip_to "$aar" "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip_to "$jar" "$CLASSES"; fi
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then packages+=("$pkg"); fi
  values=$dir/res/values/values.xml
  if [ -f "$values" ]; then
    # aapt1 wants <item type="id"/> for <id/>; the API 29 framework has no android:lStar
    mkdir -p "$dir/aapt-res/values"
    sed -e '/android:lStar/d' -e 's/<id \(name="[^"]*"\) *\/>/<item type="id" \1\/>/g' \
      "$values" > "$dir/aapt-res/values/values.xml"
    res_args+=(-S "$dir/aapt-res")
  fi
done

args=(package -f -m --auto-add-overlay -M "$manifest" "${res_args[@]}" -I "$FRAMEWORK_RES" -J "$gen" -F "$apk")
if [ -d "$assets" ]; then args+=(-A "$assets"); fi
if [ ${#packages[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)")
fi
aapt "${args[@]}"

{
  echo "android_merged_manifest=$manifest"
  echo "android_resource_apk=$apk"
  echo "android_custom_package=$APP_PACKAGE"
  if [ -d "$assets" ]; then echo "android_merged_assets=$assets"; fi
} > "$TEST_CLASSES/com/android/tools/test_config.properties"
echo "android-prep: $n AARs into $CLASSES; R.java for $APP_PACKAGE and ${#packages[@]} library packages; $apk"
