#!/usr/bin/env python3
"""Prepares the app module's build: copies src/main/java and stubs/ into target/sources, less the files
that build/excluded.txt lists; runs Debian's aapt over the app's res and every AAR's res, making R for the
app and each library package and the resources APK; writes Robolectric's test_config.properties."""
import os
import re
import shutil
import subprocess
import sys
import zipfile

root, target, framework = sys.argv[1:4]
root = os.path.abspath(root)
sources = os.path.join(target, 'sources')
generated = os.path.join(target, 'generated-sources', 'r')
aars = os.path.join(root, 'build', 'libs', 'target', 'aar')

# 1. Sources, less the excluded ones (a line is a file or, ending in '/', a folder under src/main/java).
excluded = []
with open(os.path.join(root, 'build', 'excluded.txt')) as f:
    for line in f:
        line = line.split('#', 1)[0].strip()
        if line:
            excluded.append(line)
excluded_files = {e for e in excluded if not e.endswith('/')}
excluded_dirs = tuple(e for e in excluded if e.endswith('/'))
shutil.rmtree(sources, ignore_errors=True)
for top in (os.path.join(root, 'src', 'main', 'java'), os.path.join(root, 'stubs', 'src')):
    for d, _, files in os.walk(top):
        for name in files:
            path = os.path.join(d, name)
            rel = os.path.relpath(path, top)
            if top.endswith('java') and (rel in excluded_files or rel.startswith(excluded_dirs)):
                continue
            out = os.path.join(sources, rel)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            shutil.copy2(path, out)

# 2. R and the resources APK.
res_dirs, packages = [], []
for name in sorted(os.listdir(aars)):
    d = os.path.join(aars, name)
    if os.path.isdir(os.path.join(d, 'res')):
        res_dirs += ['-S', os.path.join(d, 'res')]
    rtxt = os.path.join(d, 'R.txt')
    manifest = os.path.join(d, 'AndroidManifest.xml')
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0 and os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest).read())
        if m and m.group(1) not in packages:
            packages.append(m.group(1))
shutil.rmtree(generated, ignore_errors=True)
os.makedirs(generated)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', os.path.join(root, 'src', 'main', 'AndroidManifest.xml'),
       '-S', os.path.join(root, 'src', 'main', 'res')] + res_dirs + [
       '-I', framework, '-J', generated, '--extra-packages', ':'.join(packages),
       '-F', os.path.join(target, 'resources.ap_')]
# The app's assets and each AAR's assets/ (libphonenumber's metadata) merged into one folder, as the
# Android build merges them into the APK; aapt takes one -A.
assets = os.path.join(target, 'assets')
shutil.rmtree(assets, ignore_errors=True)
if os.path.isdir(os.path.join(root, 'src', 'main', 'assets')):
    shutil.copytree(os.path.join(root, 'src', 'main', 'assets'), assets)
aar_files = os.path.join(root, 'build', 'libs', 'target', 'aars')
for name in sorted(os.listdir(aar_files)) if os.path.isdir(aar_files) else []:
    with zipfile.ZipFile(os.path.join(aar_files, name)) as z:
        for entry in z.namelist():
            out = os.path.join(target, entry)
            if entry.startswith('assets/') and not entry.endswith('/') and not os.path.exists(out):
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with z.open(entry) as src, open(out, 'wb') as dst:
                    shutil.copyfileobj(src, dst)
if os.path.isdir(assets):
    cmd += ['-A', assets]
subprocess.run(cmd, check=True)

# aapt 10 lacks android:lStar (0x01010647): put it back into ColorStateListItem, sorted, and renumber.
LSTAR = '0x01010647'
for d, _, files in os.walk(generated):
    for name in files:
        path = os.path.join(d, name)
        text = open(path).read()
        m = re.search(r'(public static final int\[\] ColorStateListItem = \{)([^}]*)\}', text)
        if not m or LSTAR in m.group(2):
            continue
        ids = [s.strip() for s in m.group(2).split(',') if s.strip()]
        ids = sorted(ids + [LSTAR], key=lambda s: int(s, 16))
        at = ids.index(LSTAR)
        text = text.replace(m.group(0), m.group(1) + '\n            ' + ', '.join(ids) + '\n        }')

        def shift(f):
            n = int(f.group(2))
            return f'{f.group(1)}{n + 1 if n >= at else n};'
        text = re.sub(r'(public static (?:final )?int ColorStateListItem_\w+ ?= ?)(\d+);', shift, text)
        text = text.replace('public static final int[] ColorStateListItem',
                            f'public static int ColorStateListItem_android_lStar={at};\n        public static final int[] ColorStateListItem', 1)
        open(path, 'w').write(text)

# 3. Where Robolectric finds the app's manifest and resources.
config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write(f"android_merged_manifest={os.path.join(root, 'src', 'main', 'AndroidManifest.xml')}\n")
    f.write(f"android_resource_apk={os.path.join(target, 'resources.ap_')}\n")
    f.write('android_custom_package=com.dorvodex.android\n')
