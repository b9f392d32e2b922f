#!/usr/bin/env bash
# Android resource step for a plain-Maven build (run by exec-maven-plugin in generate-sources).
#   $1 = project basedir   $2 = org.robolectric:android-all jar (only its android.R ids are read)
# In:  target/aars.txt (':'-separated paths of every AAR in the closure; maven-dependency-plugin build-classpath)
# Out: AAR classes.jar + libs/*.jar unpacked into target/classes (so kotlinc, javac and surefire see them)
#      target/generated-sources/r/**/R.java for the app and every library package that has resources,
#      R2.java (copy of the app's R, for ButterKnife), target/resources.ap_ (compiled res for Robolectric)
# Needs Debian packages: aapt android-framework-res (framework-res.apk of API 29).
set -euo pipefail
base=$1; android_all=$2
t=$base/target; aars=$t/aars; gen=$t/generated-sources/r; apk=$t/resources.ap_
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for f in "$(command -v aapt || true)" "$fw" "$android_all"; do
  [ -n "$f" ] && [ -e "$f" ] || { echo "android-res: missing ${f:-aapt}; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
done
manifest=$base/src/main/AndroidManifest.xml
pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
mkdir -p "$t/classes" "$gen"

# Up to date? (same AAR list, nothing under res/ or the manifest newer than the last resources.ap_)
if [ -f "$apk" ] && cmp -s "$t/aars.txt" "$aars/list.txt" &&
   [ -z "$(find "$base/src/main/res" "$manifest" -newer "$apk" -print -quit)" ]; then
  exit 0
fi
rm -rf "$aars"; mkdir -p "$aars"
tr ':' '\n' < "$t/aars.txt" | while read -r a; do
  [ -n "$a" ] && unzip -qo "$a" -d "$aars/$(basename "$a" .aar)"
done
# AAR res is written for aapt2; make it readable by aapt v1:
#   <id name="x"/> -> <item type="id" .../>;  <attr name="android:x" format=".."/> -> no format;  <dimen>30%</dimen> -> fraction item
find "$aars" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e '/<attr[^>]*name="android:/s/[[:space:]]format="[^"]*"//' \
  -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
#   forward references "@id/x" (x made by a later "@+id/x" in the same file) -> "@+id/x"
find "$aars" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
#   aapt2's <macro name="m">v</macro> (material): inline every @macro/m as v, drop the definitions
grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$aars"/*/res/values* 2>/dev/null |
  sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#\1\t\2#' > "$aars/macros.tsv" || true
if [ -s "$aars/macros.tsv" ]; then
  grep -rlE '@macro/|<macro ' "$aars"/*/res | while read -r f; do
    awk -F'\t' 'NR == FNR { m[$1] = $2; next }  /<macro / { next }
      { out = ""; while (match($0, /@macro\/[A-Za-z0-9_.]+/)) { k = substr($0, RSTART + 7, RLENGTH - 7)
          out = out substr($0, 1, RSTART - 1) ((k in m) ? m[k] : "@macro/" k); $0 = substr($0, RSTART + RLENGTH) }
        print out $0 }' "$aars/macros.tsv" "$f" > "$f.tmp" && mv "$f.tmp" "$f"
  done
fi

# 1. AAR classes onto the class path; collect res dirs, asset dirs and library packages with resources.
res=(-S "$base/src/main/res"); assets=(); libpkgs=()
[ -d "$base/src/main/assets" ] && assets+=(-A "$base/src/main/assets")
for d in "$aars"/*/; do
  d=${d%/}
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then   # the library has (or sees) resources: its code reads <its package>.R
    libpkgs+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${libpkgs[@]}" | grep -vx -e "$pkg" -e '' | sort -u | paste -sd: -)

# 2. framework-res.apk is API 29: AARs name newer public framework resources (core's android:lStar, ...).
#    Build once a stub 'android' package (-x => package id 0x01) holding the missing public symbols,
#    with the ids of android-all's android.R, and pass it as a second -I.
stub=$t/android-stub
if [ ! -f "$stub/stub.apk" ]; then
  rm -rf "$stub"; mkdir -p "$stub/cls" "$stub/res/values"
  aapt dump resources "$fw" | sed -n 's/.*spec resource 0x[0-9a-f]* android:\([a-z]*\/[^:]*\):.*/\1/p' | sort -u > "$stub/have.txt"
  types="attr color dimen string integer bool id drawable"
  unzip -qo "$android_all" $(for ty in $types; do printf 'android/R$%s.class ' "$ty"; done) -d "$stub/cls"
  javap -constants -cp "$stub/cls" $(for ty in $types; do printf 'android.R$%s ' "$ty"; done) |
  awk -v q='"' 'NR == FNR { have[$0] = 1; next }
    /^public final class android\.R\$/ { ty = $4; sub(/.*\$/, "", ty); sub(/[^a-z].*/, "", ty); next }
    / static final int [A-Za-z0-9_]+ = -?[0-9]+;/ {
      name = $5; id = $7; sub(/;/, "", id)
      if ((ty "/" name) in have) next
      n = q name q
      if (ty == "attr") print "<attr name=" n "/>"
      else if (ty == "color" || ty == "drawable") print "<" ty " name=" n ">#00000000</" ty ">"
      else if (ty == "dimen") print "<dimen name=" n ">0dp</dimen>"
      else if (ty == "string") print "<string name=" n ">" name "</string>"
      else if (ty == "integer") print "<integer name=" n ">0</integer>"
      else if (ty == "bool") print "<bool name=" n ">false</bool>"
      else if (ty == "id") print "<item type=\"id\" name=" n "/>"
      printf "<public type=%s%s%s name=%s id=%s0x%08x%s/>\n", q, ty, q, n, q, id, q
    }
    BEGIN { print "<resources>" } END { print "</resources>" }' "$stub/have.txt" - > "$stub/res/values/public.xml"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$stub/AndroidManifest.xml"
  aapt package -f -x -M "$stub/AndroidManifest.xml" -S "$stub/res" -F "$stub/stub.apk"
fi

# 3. Compile all resources in one go: app res first (wins), then every library as an overlay.
rm -rf "$gen"; mkdir -p "$gen"
if ! aapt package -f -m --auto-add-overlay \
    -M "$manifest" -I "$fw" -I "$stub/stub.apk" "${res[@]}" "${assets[@]}" \
    ${extra:+--extra-packages "$extra"} -J "$gen" -F "$apk.tmp" 2>&1 |
    { grep -vE 'ResourceType W .*(entry count inconsistent|beyond type entryCount|is larger than entry count)|Package not found for resource #01|^$' || true; }; then
  echo "android-res: aapt failed" >&2; exit 1
fi
mv "$apk.tmp" "$apk"; cp "$t/aars.txt" "$aars/list.txt"

# 4. ButterKnife's R2: same names and values as the app's R.
rdir=$gen/${pkg//.//}
sed 's/^public final class R {/public final class R2 {/' "$rdir/R.java" > "$rdir/R2.java"
