#!/bin/bash
# Build step run by Maven (exec-maven-plugin, phase generate-sources).
#  1. explode every AAR copied by maven-dependency-plugin into target/aar/{main,test}
#  2. put each AAR's classes.jar (+ libs/*.jar) contents into target/classes (main) or
#     target/test-classes (test), so javac/kotlinc/surefire see them without any extra classpath magic
#  3. copy each main AAR's res/ dir, rewrite the few aapt2-era constructs aapt v1 rejects
#  4. run aapt v1 -> target/resources.ap_ (binary resources + manifest + assets) and R.java for the
#     app package, com.pic.doqie.edit and every library package (except androidx.cardview)
# Usage: android-res.sh <basedir> <builddir>
set -euo pipefail
BASE=$1; T=$2
AAPT=${AAPT:-aapt}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_EXTRA_PACKAGES=${APP_EXTRA_PACKAGES:-com.draletro.pqowie.lr}
# packages whose R class is hand-kept in src/main/java (must not be generated twice)
SKIP_R=${SKIP_R:-androidx.cardview}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

EX=$T/aar/exploded; RES=$T/aar/res; GEN=$T/generated-sources/r
rm -rf "$EX" "$RES" "$GEN"; mkdir -p "$EX" "$RES" "$GEN" "$T/classes" "$T/test-classes"
SARGS=(-S "$BASE/src/main/res"); AARGS=(); PKGS=$APP_EXTRA_PACKAGES
[ -d "$BASE/src/main/assets" ] && AARGS+=(-A "$BASE/src/main/assets")
# stand-ins of stubs/ with resources of their own
[ -d "$BASE/stubs/res" ] && { SARGS+=(-S "$BASE/stubs/res"); PKGS="$PKGS:com.zero.magicshow"; }
for kind in main test; do
  dest=$T/classes; [ $kind = test ] && dest=$T/test-classes
  for aar in "$T/aar/$kind"/*.aar; do
    [ -f "$aar" ] || continue
    n=$(basename "$aar" .aar); d=$EX/$n
    mkdir -p "$d"; unzip -q -o "$aar" -d "$d"; chmod -R u+rwX "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
    done
    chmod -R u+rwX "$dest"   # some AARs carry mode-000 entries (e.g. META-INF/*.version)
    [ $kind = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
      cp -r "$d/res" "$RES/$n"; SARGS+=(-S "$RES/$n")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      case ":$SKIP_R:" in *":$pkg:"*) ;; *) PKGS="$PKGS:$pkg";; esac
    fi
    [ -d "$d/assets" ] && AARGS+=(-A "$d/assets")
  done
done
# aapt v1 vs. aapt2-era AAR resources:
#  - <id name="x"/>                          -> <item type="id" name="x"/>
#  - <attr name="android:x" format="..."/>  -> format dropped (aapt1: "already been defined")
#  - "@id/x" forward references in layouts   -> "@+id/x" (aapt1: "No resource found")
find "$RES" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
  s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?\bname="android:[^"]+")}{$1$2}g;
  s{(<attr\b[^>]*?\bname="android:[^"]+"[^>]*?)\s+format="[^"]*"}{$1}g;'
find "$RES" -name '*.xml' -not -path '*/values*/*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${SARGS[@]}" "${AARGS[@]}" \
  -I "$FW" -J "$GEN" -F "$T/resources.ap_" --extra-packages "$PKGS"
