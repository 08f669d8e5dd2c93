#!/usr/bin/env bash
# Installs the machine's needs from Debian: aapt, the framework resources it links against, unzip
# (used by android-res.sh) and opencv-data (the face and eye cascades).
set -euo pipefail
need=""
for p in aapt android-framework-res unzip opencv-data; do
  dpkg -s "$p" >/dev/null 2>&1 || need="$need $p"
done
if [ -n "$need" ]; then
  SUDO=""; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -q
  $SUDO apt-get install -y -q $need
fi
