#!/usr/bin/env python3
"""Unpacks every AAR in <target>/aars: classes (classes.jar, libs/*.jar) into <target>/classes, and
res/, R.txt and the manifest into <target>/aar/<name>/. Debian's aapt 10 can't read some aapt2-only forms
in newer AARs, so the copies are rewritten: <id name="x"/> becomes <item type="id" name="x"/>,
android:lStar (API 31) is dropped (build/app/prepare.py puts its id back into R), a format on an
android: attribute inside a declare-styleable is dropped, a fraction dimen is written as an item, @id/ in layouts becomes @+id/, and <macro> values are put in place of @macro/ references."""
import glob
import os
import re
import shutil
import sys
import zipfile

target = sys.argv[1]
classes = os.path.join(target, 'classes')
out_root = os.path.join(target, 'aar')
shutil.rmtree(out_root, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
SKIP = re.compile(r'^META-INF/.*\.(SF|RSA|DSA)$|^module-info\.class$|(^|/)$')


def unpack_jar(data_or_path):
    with zipfile.ZipFile(data_or_path) as jar:
        for entry in jar.namelist():
            if not SKIP.search(entry):
                path = os.path.join(classes, entry)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(jar.read(entry))


for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(out_root, name)
    os.makedirs(out)
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                import io
                unpack_jar(io.BytesIO(z.read(entry)))
            elif entry.startswith('res/') and not entry.endswith('/') or entry in ('R.txt', 'AndroidManifest.xml'):
                path = os.path.join(out, entry)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(z.read(entry))
    for d in glob.glob(os.path.join(out, 'res', '*')):
        v = re.search(r'-v(\d+)$', d)
        if v and int(v.group(1)) > 29:
            shutil.rmtree(d)  # newer than Debian's framework-res (API 29)
    xmls = glob.glob(os.path.join(out, 'res', '**', '*.xml'), recursive=True)
    macros = {}
    for path in xmls:
        text = open(path, encoding='utf-8').read()
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[m.group(1)] = m.group(2).strip()
    for path in xmls:
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<id name="([^"]*)"></id>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'\s*<attr name="android:lStar"[^>]*/>', '', new)
        new = re.sub(r'\s+android:lStar="[^"]*"', '', new)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', new)
        new = re.sub(r'<attr name="(android:[^"]*)" format="[^"]*"', r'<attr name="\1"', new)
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
        new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        if '/values' not in path:
            new = new.replace('"@id/', '"@+id/')  # aapt 10 wants an id declared before it is referenced
        for _ in range(3):
            new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)
