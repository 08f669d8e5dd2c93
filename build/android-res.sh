#!/usr/bin/env bash
# Joins the AAR dependencies to the build: unzips their classes into target/classes (test-only AARs into
# target/test-classes), makes their res/ readable by Debian's aapt v1, runs aapt once over the app's and the
# libraries' resources (one R class per package, one .ap_ with the assets) and writes Robolectric's config.
# Usage: android-res.sh <basedir> <target dir>; APP_EXTRA_PACKAGES = ':'-list of the app's own packages.
set -euo pipefail
base=$1; target=$2
android=$target/android; aars=$android/aars
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unz() { # unzip that accepts "excluded filename not matched" (11)
  local rc=0; unzip -qo "$@" 2>&1 | grep -v 'caution: excluded filename not matched' || true
  rc=${PIPESTATUS[0]}; [ "$rc" = 0 ] || [ "$rc" = 11 ] || [ "$rc" = 1 ] || return "$rc"
}

main_list=$(tr ':' '\n' < "$android/aars-main.txt" | grep -v '^$' || true)
test_list=$(tr ':' '\n' < "$android/aars-test.txt" | grep -v '^$' || true)
res_dirs=(); packages=(); asset_dirs=()
for aar in $test_list; do
  name=$(basename "$aar" .aar); dir=$aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unz "$aar" -d "$dir"
    # aapt v1 fixes
    if [ -d "$dir/res" ]; then
      find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
      find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -pi -e '
        s#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
        s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="$1"#g;
        s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="$1"#g;
        s#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="$1" type="dimen">$2</item>#g;'
      find "$dir/res" -name '*.xml' \( -path '*/layout*' -o -path '*/menu*' -o -path '*/xml*' \) -print0 |
        xargs -0 -r perl -pi -e 's#"\@id/#"\@+id/#g'
    fi
  fi
  if grep -qxF "$aar" <<< "$main_list"; then dest=$target/classes; else dest=$target/test-classes; fi
  [ -f "$dir/classes.jar" ] && unz "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unz "$j" -d "$dest" -x 'META-INF/*'; done
  if grep -qxF "$aar" <<< "$main_list"; then
    [ -d "$dir/assets" ] && asset_dirs+=("$dir/assets")
    if [ -d "$dir/res" ] && { [ -s "$dir/R.txt" ] || [ -n "$(ls -A "$dir/res")" ]; }; then
      res_dirs+=(-S "$dir/res")
      pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  fi
done

# one assets folder: libraries first, the app last so that it wins
rm -rf "$android/assets"; mkdir -p "$android/assets"
for a in "${asset_dirs[@]+"${asset_dirs[@]}"}"; do cp -r "$a/." "$android/assets/"; done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$android/assets/"
# aapt v1 refuses asset names outside ASCII (常用.txt): they are set aside and added to the .ap_ after it
rm -rf "$android/assets-utf8"; mkdir -p "$android/assets-utf8"
(cd "$android/assets" && find . -type f | perl -ne 'print if /[^\x20-\x7e\n]/' | while IFS= read -r f; do
  mkdir -p "$android/assets-utf8/assets/$(dirname "$f")"; mv "$f" "$android/assets-utf8/assets/$f"; done)

# the face and eye cascades from Debian's opencv-data, as R.raw.haarcascade_frontalface_alt and R.raw.haarcascade_eye
debian_res=$android/res-debian
rm -rf "$debian_res"; mkdir -p "$debian_res/raw"
cp /usr/share/opencv4/haarcascades/haarcascade_frontalface_alt.xml "$debian_res/raw/"
cp /usr/share/opencv4/haarcascades/haarcascade_eye.xml "$debian_res/raw/"

extra=$(IFS=:; echo "${APP_EXTRA_PACKAGES:-}:${packages[*]}" | sed 's/^://')
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S "$debian_res" "${res_dirs[@]+"${res_dirs[@]}"}" \
  -A "$android/assets" -I "$framework" \
  -J "$target/generated-sources/r" -F "$android/resources.ap_" \
  --extra-packages "$extra"
(cd "$android/assets-utf8" && find . -type f -print0 | sed -z 's#^\./##' | xargs -0 -r jar ufM "$android/resources.ap_")
find "$target/generated-sources/r" -name R.java -print0 | xargs -0 perl -0pi -e 's#/\*.*?\*/##gs'

conf=$target/test-classes/com/android/tools
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$android/resources.ap_
android_custom_package=com.smile.zjz
PROPS
