#!/usr/bin/env python3
"""Adds the resources that the given source files name (R.string.x, R.color.x, R.drawable.x,
R.dimen.x, R.style.x) and that no resource folder defines yet, to the shell's own files:
values/shell_strings.xml, shell_colors.xml, shell_dimens.xml, shell_styles.xml and a plain
solid shape drawable per name. Also checks /work/main/src/main/res so no name is defined twice."""
import os, re, sys, glob, zlib
root = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
res = os.path.join(root, 'src/main/res')
others = [res, '/work/main/src/main/res']
def defined():
    d = {k: set() for k in ('string', 'color', 'drawable', 'dimen', 'style', 'anim', 'id', 'layout', 'font', 'plurals', 'array', 'integer', 'bool', 'mipmap', 'raw', 'xml')}
    for r in others:
        for f in glob.glob(os.path.join(r, 'values*/*.xml')):
            t = open(f, encoding='utf-8').read()
            for tag, name in re.findall(r'<(string|color|dimen|style|plurals|string-array|integer-array|array|integer|bool)\s+name="([^"]+)"', t):
                tag = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                d[tag].add(name.replace('.', '_'))
            for name, typ in re.findall(r'<item\s+name="([^"]+)"\s+type="([a-z]+)"', t):
                d.setdefault(typ, set()).add(name)
            for typ, name in re.findall(r'<item\s+type="([a-z]+)"\s+name="([^"]+)"', t):
                d.setdefault(typ, set()).add(name)
        for sub in ('drawable', 'color', 'anim', 'layout', 'font', 'mipmap', 'raw', 'xml'):
            for f in glob.glob(os.path.join(r, sub + '*/*')):
                d.setdefault(sub if sub != 'color' else 'color', set()).add(os.path.basename(f).split('.')[0])
    return d
def main(files):
    d = defined()
    want = {}
    for f in files:
        t = open(f, encoding='utf-8').read()
        for typ, name in re.findall(r'\bR\.(string|color|drawable|dimen|style)\.([A-Za-z0-9_]+)', t):
            if name not in d.get(typ, ()):
                want.setdefault(typ, set()).add(name)
    vals = {'string': 'shell_strings.xml', 'color': 'shell_colors.xml', 'dimen': 'shell_dimens.xml', 'style': 'shell_styles.xml'}
    for typ, fname in vals.items():
        names = sorted(want.get(typ, ()))
        if not names: continue
        path = os.path.join(res, 'values', fname)
        body = open(path, encoding='utf-8').read() if os.path.exists(path) else '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n'
        lines = []
        for n in names:
            if typ == 'string':
                text = re.sub(r'_+', ' ', re.sub(r'([a-z])([A-Z])', r'\1 \2', n)).strip()
                text = text[:1].upper() + text[1:]
                text = text.replace("'", "\\'")
                lines.append('    <string name="%s">%s</string>' % (n, text))
            elif typ == 'color':
                c = zlib.crc32(n.encode()) & 0xFFFFFF
                lines.append('    <color name="%s">#FF%06X</color>' % (n, c))
            elif typ == 'dimen':
                lines.append('    <dimen name="%s">8dp</dimen>' % n)
            elif typ == 'style':
                lines.append('    <style name="%s" parent="Theme.AppCompat.Light.Dialog.Alert"/>' % n)
        body = body.replace('</resources>', '\n'.join(lines) + '\n</resources>')
        open(path, 'w', encoding='utf-8').write(body)
        print(typ, ' '.join(names))
    for n in sorted(want.get('drawable', ())):
        os.makedirs(os.path.join(res, 'drawable'), exist_ok=True)
        c = zlib.crc32(n.encode()) & 0xFFFFFF
        open(os.path.join(res, 'drawable', n + '.xml'), 'w').write(
            '<?xml version="1.0" encoding="utf-8"?>\n<!-- placeholder art -->\n<shape xmlns:android="http://schemas.android.com/apk/res/android" android:shape="rectangle">\n'
            '    <solid android:color="#FF%06X"/>\n    <size android:width="24dp" android:height="24dp"/>\n</shape>\n' % c)
        print('drawable', n)
if __name__ == '__main__':
    main(sys.argv[1:])
