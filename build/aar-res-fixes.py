# Rewrites copies of AAR res folders (given as arguments) so that Debian's aapt (Android 10) accepts them.
# Run by res.sh on the build's copies (target/aar/*/res).
import re, sys, pathlib
for res in sys.argv[1:]:
    files = list(pathlib.Path(res).rglob('*.xml'))
    macros = {}
    for f in files:
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', f.read_text(encoding='utf-8')):
            macros[m.group(1)] = m.group(2).strip()
    for f in files:
        s = f.read_text(encoding='utf-8'); t = s
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
        t = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], t)
        t = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', t)
        if t != s: f.write_text(t, encoding='utf-8')
import shutil
for res in sys.argv[1:]:
    for d in list(pathlib.Path(res).iterdir()):
        m = re.search(r'-v(\d+)$', d.name)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(d)
    for f in pathlib.Path(res).rglob('*.xml'):
        if f.parent.name.startswith('layout'):
            s = f.read_text(encoding='utf-8'); t = s.replace('"@id/', '"@+id/')
            if t != s: f.write_text(t, encoding='utf-8')
for res in sys.argv[1:]:
    for f in pathlib.Path(res).rglob('values*/*.xml'):
        s = f.read_text(encoding='utf-8')
        t = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
        if t != s: f.write_text(t, encoding='utf-8')
for res in sys.argv[1:]:
    for f in pathlib.Path(res).rglob('*.xml'):
        s = f.read_text(encoding='utf-8')
        t = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', s)
        t = re.sub(r'\s+android:lStar="[^"]*"', '', t)
        t = t.replace('<id name=', '<item type="id" name=')
        if t != s: f.write_text(t, encoding='utf-8')
