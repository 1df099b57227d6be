#!/usr/bin/env python3
"""Prepares the app module's build: usage prepare.py <root> <target> <aar-dir>

1. Copies src/main/java to <target>/src, less the files that build/leave-out.txt names.
2. Links src/main/res with the libraries' resources (unpacked by build/android-libs) with Debian's aapt
   against framework-res.apk into <target>/resources.ap_, and writes the R classes to
   <target>/generated-sources/r: the app's R in each package the code imports it from, and one R per
   library package with the names of its R.txt.
   Each resource that src/main/res defines and that a holder in src/main/java/unnamed names (UiResourceIds,
   StringResources, LayoutResources, DrawableIds, ViewTags) is pinned to the holder's number, in a
   public.xml made beside the one in src/main/res (which holds the pins no holder gives).
3. Writes <target>/test-config/com/android/tools/test_config.properties, which tells Robolectric where
   the resources and the manifest are.
"""
import os, re, shutil, subprocess, sys

root, target, aar_dir = sys.argv[1:4]
APP_PACKAGE = 'ir.ba24.key'
# Packages the code imports the app's R from.
APP_R_PACKAGES = ['ir.dradevo.kilid', 'ir.dradevo.kilid.cheque', 'ir.dradevo.kilid.common',
                  'ir.dradevo.kilid.sharedfeatures', 'com.vc.videochat', 'unnamed', 'butterknife']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# android.R.attr.lStar on SDK 35; aapt v1 (API 29) can't resolve it, see fix_library_res and put_back_lstar.
LSTAR = 0x01010647


def read_leave_out():
    paths = set()
    for line in open(os.path.join(root, 'build', 'leave-out.txt'), encoding='utf-8'):
        line = line.strip()
        if line and not line.startswith('#'):
            paths.add(line.split()[0])
    return paths


def copy_sources():
    src = os.path.join(root, 'src', 'main', 'java')
    out = os.path.join(target, 'src')
    shutil.rmtree(out, ignore_errors=True)
    left_out = read_leave_out()
    for dirpath, _, files in os.walk(src):
        for name in files:
            path = os.path.join(dirpath, name)
            rel = os.path.relpath(path, src)
            if rel in left_out:
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(path, dest)


def manifest_package(manifest):
    m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
    return m.group(1) if m else None


def fix_library_res(src, dest):
    """Copies a library's res with the mends aapt v1 needs: android:lStar dropped, no format on
    android: attributes inside styleables, <id> written as <item type="id">."""
    for dirpath, _, files in os.walk(src):
        for name in files:
            path = os.path.join(dirpath, name)
            out = os.path.join(dest, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if name.endswith('.xml'):
                text = open(path, encoding='utf-8').read()
                text = re.sub(r'<attr name="android:lStar"\s*/>', '', text)
                text = re.sub(r'\s(?:android|app):lStar="[^"]*"', '', text)
                text = re.sub(r'(<attr name="android:[A-Za-z]+")\s+format="[^"]*"', r'\1', text)
                text = re.sub(r'<attr format="[^"]*" (name="android:[A-Za-z]+")', r'<attr \1', text)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                open(out, 'w', encoding='utf-8').write(text)
            else:
                shutil.copy2(path, out)


def libraries():
    libs = []
    if not os.path.isdir(aar_dir):
        return libs
    for name in sorted(os.listdir(aar_dir)):
        lib = os.path.join(aar_dir, name)
        manifest = os.path.join(lib, 'AndroidManifest.xml')
        package = manifest_package(manifest) if os.path.exists(manifest) else None
        libs.append((name, lib, package))
    return libs


def declared_ids(res_dirs):
    """Ids that a file names as @id/x, which aapt v1 wants declared before use (a @+id/x in a file that
    aapt reads later does not count), less those that a values file declares."""
    used, declared = set(), set()
    for res in res_dirs:
        for dirpath, _, files in os.walk(res):
            for name in files:
                if not name.endswith('.xml'):
                    continue
                text = open(os.path.join(dirpath, name), encoding='utf-8').read()
                used.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', text))
                declared.update(re.findall(r'<item[^>]*type="id"[^>]*name="([A-Za-z0-9_]+)"', text))
                declared.update(re.findall(r'<item[^>]*name="([A-Za-z0-9_]+)"[^>]*type="id"', text))
    return sorted(used - declared)


# Holders of resource ids in unnamed/, and the type each one's numbers carry in the original build.
HOLDERS = {'UiResourceIds': 'id', 'ViewTags': 'id', 'StringResources': 'string',
           'LayoutResources': 'layout', 'DrawableIds': 'drawable'}


def defined_resources(res):
    """(type, name) of every resource that a res directory defines."""
    found = set()
    for dirpath, _, files in os.walk(res):
        folder = os.path.basename(dirpath).split('-')[0]
        for name in files:
            path = os.path.join(dirpath, name)
            if folder == 'values':
                text = open(path, encoding='utf-8').read()
                for tag, rname in re.findall(r'<(string|color|dimen|integer|bool|style|array|'
                                             r'string-array|integer-array|plurals|attr)\s+name="([\w.]+)"', text):
                    rtype = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                    found.add((rtype, rname.replace('.', '_')))
                for attrs in re.findall(r'<item\s([^>]*)>', text):
                    t, n = re.search(r'type="(\w+)"', attrs), re.search(r'name="([\w.]+)"', attrs)
                    if t and n:
                        found.add((t.group(1), n.group(1)))
            elif folder != 'xml' or name.endswith('.xml'):
                found.add((folder, name.split('.')[0]))
            if name.endswith('.xml'):
                found.update(('id', i) for i in re.findall(r'"@\+id/(\w+)"',
                                                           open(path, encoding='utf-8').read()))
    return found


def pin_holder_ids(app_res, lib_res, out):
    """Writes <out>/values/public.xml pinning each resource that the app or a library defines and a
    holder names, and declares the pinned ids, which aapt v1 wants declared in values."""
    pinned = set(re.findall(r'<public\s+type="(\w+)"\s+name="(\w+)"',
                            open(os.path.join(app_res, 'values', 'public.xml'), encoding='utf-8').read()))
    defined = set()
    for res in [app_res] + lib_res:
        defined |= defined_resources(res)
    lines = []
    for holder, rtype in sorted(HOLDERS.items()):
        path = os.path.join(root, 'src', 'main', 'java', 'unnamed', holder + '.java')
        for name, value in re.findall(r'public static int (\w+) = (0x[0-9a-fA-F]+|\d+);', open(path).read()):
            if (rtype, name) in defined and (rtype, name) not in pinned:
                pinned.add((rtype, name))
                lines.append('    <public type="%s" name="%s" id="0x%08x" />\n' % (rtype, name, int(value, 0)))
    os.makedirs(os.path.join(out, 'values'), exist_ok=True)
    with open(os.path.join(out, 'values', 'public.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join(lines) + '</resources>\n')
    with open(os.path.join(out, 'values', 'ids.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join('    <item type="id" name="%s" />\n' % n
                                           for t, n in sorted(pinned) if t == 'id') + '</resources>\n')


def link_resources():
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    work = os.path.join(target, 'res-libs')
    shutil.rmtree(work, ignore_errors=True)
    res_dirs, packages, r_txt = [], [], {}
    for name, lib, package in libraries():
        if os.path.isdir(os.path.join(lib, 'res')):
            dest = os.path.join(work, name)
            fix_library_res(os.path.join(lib, 'res'), dest)
            res_dirs.append(dest)
        if package and os.path.exists(os.path.join(lib, 'R.txt')):
            r_txt.setdefault(package, []).append(os.path.join(lib, 'R.txt'))
            packages.append(package)
    app_res = os.path.join(root, 'src', 'main', 'res')
    pins = os.path.join(work, 'holder-pins')
    pin_holder_ids(app_res, res_dirs, pins)
    res_dirs.insert(0, pins)
    missing = declared_ids([app_res] + res_dirs)
    if missing:
        extra = os.path.join(work, 'declared-ids', 'values')
        os.makedirs(extra)
        with open(os.path.join(extra, 'ids.xml'), 'w') as f:
            f.write('<resources>\n' + ''.join('    <item type="id" name="%s"/>\n' % i for i in missing)
                    + '</resources>\n')
        res_dirs.append(os.path.dirname(extra))
    apk = os.path.join(target, 'resources.ap_')
    manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-I', FRAMEWORK, '-F', apk, '-J', gen, '-S', app_res]
    for res in res_dirs:
        cmd += ['-S', res]
    assets = os.path.join(root, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('aapt failed')
    # Debian's aapt writes R.java at the top of -J; its javadoc is most of its size.
    app_r_file = os.path.join(gen, 'R.java')
    app_r = re.sub(r'\s*/\*\*.*?\*/', '', open(app_r_file, encoding='utf-8').read(), flags=re.S)
    app_r = put_back_lstar(app_r)
    os.remove(app_r_file)
    for package in [APP_PACKAGE] + APP_R_PACKAGES:
        write_r(gen, package, re.sub(r'^package [\w.]+;', 'package %s;' % package, app_r, count=1, flags=re.M))
    values = parse_r(app_r)
    for package, files in r_txt.items():
        if package in APP_R_PACKAGES or package == APP_PACKAGE:
            continue
        write_r(gen, package, library_r(package, files, values))
    return apk, manifest


def put_back_lstar(text):
    """Adds android:lStar to the ColorStateListItem styleable, which lost it before aapt."""
    m = re.search(r'public static final int\[\] ColorStateListItem = \{([^}]*)\};', text)
    if not m:
        return text
    attrs = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
    attrs.append(LSTAR)
    attrs.sort()
    new_index = attrs.index(LSTAR)
    text = text.replace(m.group(0), 'public static final int[] ColorStateListItem = {\n            %s\n        };'
                        % ', '.join('0x%08x' % a for a in attrs))

    def shift(match):
        index = int(match.group(2))
        return '%s%d;' % (match.group(1), index + 1 if index >= new_index else index)
    text = re.sub(r'(public static final int ColorStateListItem_\w+\s*=\s*)(\d+);', shift, text)
    return text.replace('public static final int ColorStateListItem_alpha',
                        'public static final int ColorStateListItem_android_lStar = %d;\n'
                        '        public static final int ColorStateListItem_alpha' % new_index, 1)


def parse_r(text):
    """{(type, name): java initializer} from an aapt R.java."""
    values = {}
    for cls in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', text, re.S):
        for field in re.finditer(r'public static final (int(?:\[\])?) (\w+)\s*=\s*(\{[^}]*\}|[^;]+);', cls.group(2)):
            values[(cls.group(1), field.group(2))] = (field.group(1), field.group(3).strip())
    return values


def library_r(package, files, values):
    names = {}
    for path in files:
        for line in open(path, encoding='utf-8'):
            parts = line.split()
            if len(parts) >= 3:
                names.setdefault(parts[1], set()).add(parts[2])
    out = ['/* Made by build/prepare.py from the library\'s R.txt and the app\'s resource ids. */',
           'package %s;' % package, '', 'public final class R {']
    for rtype in sorted(names):
        fields = [(n, values[(rtype, n)]) for n in sorted(names[rtype]) if (rtype, n) in values]
        if not fields:
            continue
        out.append('    public static final class %s {' % rtype)
        for name, (jtype, init) in fields:
            out.append('        public static %s %s = %s;' % (jtype, name, init))
        out.append('    }')
    out.append('}')
    return '\n'.join(out) + '\n'


def write_r(gen, package, text):
    path = os.path.join(gen, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w', encoding='utf-8').write(text)


def write_test_config(apk, manifest):
    path = os.path.join(target, 'test-config', 'com', 'android', 'tools')
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n'
                % (apk, manifest, APP_PACKAGE))


copy_sources()
apk, manifest = link_resources()
write_test_config(apk, manifest)
