#!/bin/sh
# Makes the R classes and the resource package (resources.ap_) from src/main/res and the res of every AAR
# (rewritten by aar-res-fixes.py so that it accepts them), with Debian's aapt. $1: the build directory.
set -e
t=$1; aar=$t/aar
# the packages the code imports R from, and those whose files name R without an import
own="com.beldalix.boost com.beldalix.core com.beldalix.basics de.robolectric.dep.usr com.alrovel.client com.alipay.ams.component com.ut.mini
  app.container app.imageloader app.theme com.alipay.plus.webview.card.view
  com.alipay.plus.webview.render.page com.beldalix.fleamarket.agent
  com.beldalix.fleamarket.chat com.beldalix.fleamarket.chat.cell
  com.beldalix.fleamarket.common com.beldalix.fleamarket.common.payment
  com.beldalix.fleamarket.common.preview com.beldalix.fleamarket.common.scan
  com.beldalix.fleamarket.common.select com.beldalix.fleamarket.common.share.saveImage
  com.beldalix.fleamarket.common.share.sendShare com.beldalix.fleamarket.common.share.share
  com.beldalix.fleamarket.common.web com.beldalix.fleamarket.login
  com.beldalix.fleamarket.main com.beldalix.fleamarket.main.agent
  com.beldalix.fleamarket.main.home com.beldalix.fleamarket.main.pool
  com.beldalix.fleamarket.main.pool.detail com.beldalix.fleamarket.main.pool.modal
  com.beldalix.fleamarket.post com.beldalix.fleamarket.post.anno
  com.beldalix.fleamarket.post.common com.beldalix.fleamarket.post.common.category
  com.beldalix.fleamarket.post.main com.beldalix.fleamarket.post.pool"
own=$(echo $own | tr ' ' :)
libs=$(for m in $aar/*/AndroidManifest.xml; do [ -d "$(dirname $m)/res" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' $m; done | sort -u | paste -sd: -)
res=$(for d in $aar/*/res; do printf ' -S %s' $d; done)
assets=$([ -d src/main/assets ] && echo "-A src/main/assets" || true)
python3 build/aar-res-fixes.py $aar/*/res
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages $own:$libs -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
# Debian's aapt knows no android:lStar (API 31; aar-res-fixes.py drops it), but androidx.core reads
# R.styleable.ColorStateListItem_android_lStar: put the attribute (the SDK's id) back in the generated R.
python3 - $t/generated-sources/r <<'PY'
import pathlib, re, sys
for f in pathlib.Path(sys.argv[1]).rglob('R.java'):
    s = f.read_text(encoding='utf-8')
    m = re.search(r'int\[\] ColorStateListItem = \{\s*0x010101a5, 0x0101031f, (0x7f\w+), (0x7f\w+)', s)
    if not m: continue
    s = s.replace(m.group(0), m.group(0).replace('0x0101031f, ', '0x0101031f, 0x01010647, '))
    s = re.sub(r'ColorStateListItem_alpha = 2;', 'ColorStateListItem_alpha = 3;', s)
    s = re.sub(r'ColorStateListItem_lStar = 3;', 'ColorStateListItem_lStar = 4;\n        public static final int ColorStateListItem_android_lStar = 2;', s)
    f.write_text(s, encoding='utf-8')
PY
