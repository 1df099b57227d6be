#!/usr/bin/env python3
"""Unpacks the AARs in <target>/aars: the classes of each classes.jar (and of any jar under libs/) go
into <target>/classes, and res/, AndroidManifest.xml and R.txt into <target>/aar/<artifactId>/."""
import os, sys, zipfile, io, shutil

target = sys.argv[1]
classes = os.path.join(target, 'classes')
aar_dir = os.path.join(target, 'aar')
stamp = os.path.join(target, 'unpacked.stamp')
aars = sorted(f for f in os.listdir(os.path.join(target, 'aars')) if f.endswith('.aar'))
if os.path.exists(stamp) and open(stamp).read() == '\n'.join(aars):
    sys.exit(0)
shutil.rmtree(aar_dir, ignore_errors=True)
os.makedirs(classes, exist_ok=True)


def merge_jar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.infolist():
            name = entry.filename
            if entry.is_dir() or name.endswith('module-info.class') or name.startswith('META-INF/versions/'):
                continue
            out = os.path.join(classes, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(jar.read(entry))


for file_name in aars:
    # artifactId-version.aar; the version starts at the last '-' followed by a digit
    base = file_name[:-4]
    cut = max(i for i in range(len(base)) if base[i] == '-' and base[i + 1:i + 2].isdigit())
    artifact = base[:cut]
    with zipfile.ZipFile(os.path.join(target, 'aars', file_name)) as aar:
        for entry in aar.infolist():
            name = entry.filename
            if entry.is_dir():
                continue
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                merge_jar(aar.read(entry))
            elif name.startswith('res/') or name in ('AndroidManifest.xml', 'R.txt'):
                out = os.path.join(aar_dir, artifact, name)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, 'wb') as f:
                    f.write(aar.read(entry))
open(stamp, 'w').write('\n'.join(aars))
