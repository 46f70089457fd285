#!/bin/sh
# Maven generate-sources step. For every target/aars/NAME.aar (copied by maven-dependency-plugin):
#   unzip it to target/aars/NAME/ and its classes.jar into target/classes (test-only AARs: target/test-classes);
# then compile app + AAR resources + src/main/assets with Debian's aapt v1 against the API-29 framework-res into
#   target/generated-sources/aapt/**/R.java  (app package + every AAR package that has an R.txt)
#   target/aapt/resources.ap_             (main and test assets; read by Robolectric, see src/test/resources/com/android/tools/test_config.properties)
# usage: aapt.sh <project basedir> <project build dir>
set -eu
B=$1; T=$2
TEST_AARS=" monitor "
FW=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f $FW ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

S=""; P=""
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aars/$n
  rm -rf "$d"; mkdir -p "$d"
  unzip -q "$f" -d "$d" classes.jar AndroidManifest.xml R.txt 'res/*' 2>/dev/null || [ -f "$d/AndroidManifest.xml" ]
  case "$TEST_AARS" in *" $n "*) unzip -q -o "$d/classes.jar" -d "$T/test-classes"; continue ;; esac
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$T/classes"; fi
  if [ -d "$d/res" ]; then
    # aapt v1 does not know the aapt2 shorthand <id name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"/>#<item name="\1" type="id"/>#g' {} +
    S="$S -S $d/res"
  fi
  if [ -s "$d/R.txt" ]; then P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"; fi
done

rm -rf "$T/aapt" "$T/generated-sources/aapt"; mkdir -p "$T/aapt" "$T/generated-sources/aapt"
# -A: assets go into resources.ap_ (Robolectric reads them from there; it is built for the tests alone, so
# src/test/assets joins them); -0 prof: store .prof uncompressed (openFd)
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" $S \
  -A "$B/src/main/assets" -A "$B/src/test/assets" -0 prof -I "$FW" \
  -J "$T/generated-sources/aapt" -F "$T/aapt/resources.ap_" --extra-packages "${P#:}"
