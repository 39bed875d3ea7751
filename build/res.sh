#!/bin/sh
# Makes the R classes and the resource package (resources.ap_) from src/main/res and the res of every AAR
# (rewritten by aar-res-fixes.py so that it accepts them), with Debian's aapt. $1: the build directory.
set -e
t=$1; aar=$t/aar
own=com.beldalix.boost:com.beldalix.core:com.beldalix.basics:de.robolectric.dep.usr:com.alrovel.client:com.alipay.ams.component:com.ut.mini
libs=$(for m in $aar/*/AndroidManifest.xml; do [ -d "$(dirname $m)/res" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' $m; done | sort -u | paste -sd: -)
res=$(for d in $aar/*/res; do printf ' -S %s' $d; done)
assets=$([ -d src/main/assets ] && echo "-A src/main/assets" || true)
python3 build/aar-res-fixes.py $aar/*/res
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages $own:$libs -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
