#!/usr/bin/env bash
# Android resources without the Android SDK, for the Maven build (maven-antrun-plugin,
# generate-sources). Expects the AARs copied to $BUILD/aar-files/<groupId>.<artifactId>.aar
# (maven-dependency-plugin copy-dependencies, prependGroupId, stripVersion).
#  1. unpacks each AAR to $BUILD/aar/<groupId>.<artifactId>/ (classes.jar is put on the class
#     path by the gmavenplus step of the pom), patching what aapt v1 cannot read;
#  2. runs Debian's aapt (v1) against Debian's API 29 framework-res.apk: R.java for the app and
#     for every AAR package with resources (--extra-packages), and the binary resource apk;
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources).
# usage: android-res.sh <basedir> <build dir> <test-classes dir>
set -euo pipefail
BASE=$1
BUILD=$2
TESTCLASSES=$3
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }

MANIFEST=$BASE/src/main/AndroidManifest.xml
RDIR=$BUILD/generated-sources/r
APK=$BUILD/android/resources.ap_
mkdir -p "$RDIR" "$BUILD/android"

# unpack each AAR (copied by maven-dependency-plugin copy-dependencies) once
JAR=$(command -v jar || echo "$JAVA_HOME/bin/jar")
UNZIP=$(command -v unzip || true)   # much faster than one `jar` JVM per AAR
for f in "$BUILD"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d=$BUILD/aar/$(basename "$f" .aar)
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    if [ -n "$UNZIP" ]; then "$UNZIP" -q -o "$f" -d "$d"; else (cd "$d" && "$JAR" xf "$f"); fi
    [ -f "$d/classes.jar" ] || (cd "$d" && mkdir -p .empty && "$JAR" cf classes.jar -C .empty .)
    # jars bundled in the AAR (libs/*.jar): merge them into classes.jar, the one file per AAR
    # that the build puts on the class path
    if compgen -G "$d/libs/*.jar" >/dev/null; then
      rm -rf "$d/.libs" && mkdir -p "$d/.libs"
      for j in "$d"/libs/*.jar; do (cd "$d/.libs" && "$JAR" xf "$j"); done
      rm -rf "$d/.libs/META-INF/MANIFEST.MF"
      "$JAR" uf "$d/classes.jar" -C "$d/.libs" .
    fi
    # aapt v1 rejects a format on a framework attr re-declared in a
    # declare-styleable (<attr format="float" name="android:alpha"/>, constraintlayout 2.x);
    # aapt2 ignores it. Drop the format.
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<attr format="[^"]*" name="android:([^"]*)"/<attr name="android:\1"/g' \
        -e 's/<attr name="android:([^"]*)" format="[^"]*"/<attr name="android:\1"/g' {} +
    fi
  fi
done

res_args=(-S "$BASE/src/main/res")
extra=()
# sorted for a reproducible overlay order; the app's res/ comes first and wins
for d in $(ls -d "$BUILD"/aar/*/ | sort); do
  d=${d%/}
  [ -d "$d/res" ] || continue
  [ -n "$(ls -A "$d/res")" ] || continue
  res_args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && extra+=("$pkg")
done
extra_csv=$(IFS=:; echo "${extra[*]}")

# aapt v1 cannot resolve @id/x when x is declared (@+id/x) later in the same file or only in
# another file (aapt2 can; material >= 1.3 layouts rely on it): pre-declare every @+id of the
# app and of every AAR as a value resource.
GEN_RES=$BUILD/generated-res
mkdir -p "$GEN_RES/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for ((i = 1; i < ${#res_args[@]}; i += 2)); do
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${res_args[$i]}" || true
  done | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$GEN_RES/values/gen_ids.xml.tmp"
mv "$GEN_RES/values/gen_ids.xml.tmp" "$GEN_RES/values/gen_ids.xml"
res_args=("${res_args[@]:0:2}" -S "$GEN_RES" "${res_args[@]:2}")

assets_args=()
[ -d "$BASE/src/main/assets" ] && assets_args=(-A "$BASE/src/main/assets")

rm -rf "$RDIR"; mkdir -p "$RDIR"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FW" "${res_args[@]}" ${assets_args[@]+"${assets_args[@]}"} \
  -J "$RDIR" ${extra_csv:+--extra-packages "$extra_csv"} \
  -F "$APK"

# aapt writes Manifest.java for the declared XGPUSH_RECEIVE permission; the project keeps its own
rm -f "$RDIR/$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1 | tr . /)/Manifest.java"

mkdir -p "$TESTCLASSES/com/android/tools"
cat > "$TESTCLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_merged_assets=$BASE/src/main/assets
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
PROPS
