#!/usr/bin/env bash
# Unzips the AARs that Maven copied to target/aar, puts their classes into target/classes (so they
# are on the compile and test class paths) and links src/main/res with their resources through
# Debian's aapt: target/resources.ap_ for Robolectric and the libraries' R classes. The app's own R
# is the committed src/main/java/com/ixtavo/namaz/R.java, so the generated one is dropped.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/aapt
rm -rf $T/aar-x "$GEN"; mkdir -p $T/aar-x "$GEN" $T/classes
args=(); pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then
    # aapt rejects <id name="..."/> in values files.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
    args+=(-S "$d/res")
  fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ -J "$GEN" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -f "$GEN/com/ixtavo/namaz/R.java"
