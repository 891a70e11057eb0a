#!/usr/bin/env python3
"""Account part: adds the resources that the given source files name and that no resource folder
defines yet (here or in /work/main): strings, colors, dimens, bools, styles, ids (values/subs_*.xml),
plain placeholder drawables (a <vector> for Kotlin/Compose files, a solid <shape> otherwise) and,
for a layout a Java screen inflates, a plain layout holding the views the file looks up by id
(types taken from the file's own declarations and casts)."""
import os, re, sys, glob, zlib
root = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
res = os.path.join(root, 'src/main/res')
others = [res, '/work/main/src/main/res']
TYPES = ('string', 'color', 'drawable', 'dimen', 'style', 'id', 'bool', 'layout', 'integer', 'plurals', 'array', 'font', 'anim', 'raw', 'xml', 'mipmap')
def defined():
    d = {k: set() for k in TYPES}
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
                d.setdefault(sub, set()).add(os.path.basename(f).split('.')[0])
        for f in glob.glob(os.path.join(r, 'layout*/*.xml')) + glob.glob(os.path.join(r, 'menu*/*.xml')):
            for n in re.findall(r'@\+id/([A-Za-z0-9_]+)', open(f, encoding='utf-8').read()):
                d['id'].add(n)
    return d
WIDGETS = {'ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout', 'Toolbar': 'androidx.appcompat.widget.Toolbar',
           'SwitchCompat': 'androidx.appcompat.widget.SwitchCompat', 'RecyclerView': 'androidx.recyclerview.widget.RecyclerView',
           'ViewPager2': 'androidx.viewpager2.widget.ViewPager2', 'NestedScrollView': 'androidx.core.widget.NestedScrollView',
           'CardView': 'androidx.cardview.widget.CardView', 'WormDotsIndicator': 'com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator',
           'ComposeView': 'androidx.compose.ui.platform.ComposeView', 'WebView': 'android.webkit.WebView'}
def view_types(t):
    imp = {full.rsplit('.', 1)[1]: full for full in re.findall(r'^import ([\w.]+);', t, re.M)}
    m = {}
    fields = {}
    for typ, names in re.findall(r'^\s*(?:public|private|protected)?\s*(?:static\s+)?(?:final\s+)?([A-Z]\w*)\s+(\w+(?:\s*,\s*\w+)*)\s*;', t, re.M):
        for n in names.split(','):
            fields[n.strip()] = typ
    for var, idn in re.findall(r'\b(\w+)\s*=\s*(?:[\w.()]+\.)?findViewById\(R\.id\.(\w+)\)', t):
        if var in fields:
            m.setdefault(idn, fields[var])
    for typ, idn in re.findall(r'\b([A-Z]\w*)\s+\w+\s*=\s*(?:\(\w+\)\s*)?(?:[\w.()]+\.)?find(?:ViewById|ChildViewById)\((?:\w+,\s*)?R\.id\.(\w+)\)', t):
        m.setdefault(idn, typ)
    for typ, idn in re.findall(r'\((\w+)\)\s*(?:[\w.()]+\.)?findViewById\(R\.id\.(\w+)\)', t):
        m.setdefault(idn, typ)
    for idn, typ in re.findall(r'[iI]d = R\.id\.(\w+);\s*\n\s*([A-Z]\w*)\s+\w+\s*=\s*ViewBindings', t):
        m[idn] = typ
    for idn in re.findall(r'findViewById\(R\.id\.(\w+)\)', t):
        m.setdefault(idn, 'View')
    out = {}
    for idn, typ in m.items():
        if typ in ('View', 'ViewGroup'):
            full = 'View' if typ == 'View' else 'FrameLayout'
        elif typ in imp and not imp[typ].startswith(('android.widget.', 'android.view.')):
            full = imp[typ]
        else:
            full = WIDGETS.get(typ, typ)
        out[idn] = full
    return out
def main(files):
    d = defined()
    want = {}
    layouts = {}
    for f in files:
        t = open(f, encoding='utf-8').read()
        kt = f.endswith('.kt')
        for typ, name in re.findall(r'\bR\.(string|color|drawable|dimen|style|id|bool|layout|integer|plurals|array)\.([A-Za-z0-9_]+)', t):
            if name not in d.get(typ, ()):
                if typ == 'drawable':
                    want.setdefault('drawable', {})[name] = kt or want.get('drawable', {}).get(name, False)
                else:
                    want.setdefault(typ, set()).add(name)
        for name in re.findall(r'(?:setContentView|inflate)\(R\.layout\.(\w+)', t):
            if name not in d['layout']:
                layouts[name] = view_types(t)
                rm = re.search(r'\((RelativeLayout|ConstraintLayout|LinearLayout)\)\s*root', t)
                if rm: layouts[name]['__root__'] = WIDGETS.get(rm.group(1), rm.group(1))
    vals = {'string': 'subs_strings.xml', 'color': 'subs_colors.xml', 'dimen': 'subs_dimens.xml', 'style': 'subs_styles.xml', 'id': 'subs_ids.xml', 'bool': 'subs_bools.xml', 'integer': 'subs_integers.xml', 'plurals': 'subs_strings.xml', 'array': 'subs_arrays.xml'}
    for typ, fname in vals.items():
        names = sorted(want.get(typ, ()))
        if typ == 'id':
            names = [n for n in names if not any(n in v for v in layouts.values())]
        if not names: continue
        path = os.path.join(res, 'values', fname)
        body = open(path, encoding='utf-8').read() if os.path.exists(path) else '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n'
        lines = []
        for n in names:
            if typ == 'string':
                text = re.sub(r'_+', ' ', re.sub(r'([a-z])([A-Z])', r'\1 \2', n)).strip()
                text = text[:1].upper() + text[1:]
                lines.append('    <string name="%s">%s</string>' % (n, text.replace("'", "\\'")))
            elif typ == 'plurals':
                lines.append('    <plurals name="%s"><item quantity="one">%%d %s</item><item quantity="other">%%d %s</item></plurals>' % (n, n.replace('_', ' '), n.replace('_', ' ')))
            elif typ == 'color':
                lines.append('    <color name="%s">#FF%06X</color>' % (n, zlib.crc32(n.encode()) & 0xFFFFFF))
            elif typ == 'dimen':
                lines.append('    <dimen name="%s">8dp</dimen>' % n)
            elif typ == 'style':
                lines.append('    <style name="%s" parent="Theme.AppCompat.Light.Dialog.Alert"/>' % n)
            elif typ == 'id':
                lines.append('    <item name="%s" type="id"/>' % n)
            elif typ == 'bool':
                lines.append('    <bool name="%s">false</bool>' % n)
            elif typ == 'integer':
                lines.append('    <integer name="%s">0</integer>' % n)
            elif typ == 'array':
                lines.append('    <string-array name="%s"/>' % n)
        body = body.replace('</resources>', '\n'.join(lines) + '\n</resources>')
        open(path, 'w', encoding='utf-8').write(body)
        print(typ, ' '.join(names))
    for n, vec in sorted(want.get('drawable', {}).items()):
        c = zlib.crc32(n.encode()) & 0xFFFFFF
        if vec:
            body = ('<?xml version="1.0" encoding="utf-8"?>\n<!-- placeholder art -->\n<vector xmlns:android="http://schemas.android.com/apk/res/android"\n'
                    '    android:width="24dp" android:height="24dp" android:viewportWidth="24" android:viewportHeight="24">\n'
                    '    <path android:fillColor="#FF%06X" android:pathData="M0,0h24v24h-24z"/>\n</vector>\n' % c)
        else:
            body = ('<?xml version="1.0" encoding="utf-8"?>\n<!-- placeholder art -->\n<shape xmlns:android="http://schemas.android.com/apk/res/android" android:shape="rectangle">\n'
                    '    <solid android:color="#FF%06X"/>\n    <size android:width="24dp" android:height="24dp"/>\n</shape>\n' % c)
        open(os.path.join(res, 'drawable', n + '.xml'), 'w').write(body)
        print('drawable', n)
    for n, views in sorted(layouts.items()):
        rootTag = views.pop('__root__', None)
        lines = ['<?xml version="1.0" encoding="utf-8"?>']
        if rootTag:
            lines += ['<%s xmlns:android="http://schemas.android.com/apk/res/android"' % rootTag,
                      '    android:layout_width="match_parent"', '    android:layout_height="match_parent">',
                      '<ScrollView', '    android:layout_width="match_parent"', '    android:layout_height="match_parent">']
        else:
            lines += ['<ScrollView xmlns:android="http://schemas.android.com/apk/res/android"',
                      '    android:layout_width="match_parent"', '    android:layout_height="match_parent">']
        lines += ['    <LinearLayout', '        android:layout_width="match_parent"', '        android:layout_height="wrap_content"',
                 '        android:orientation="vertical">']
        for idn, typ in sorted(views.items()):
            text = '\n            android:text="%s"' % re.sub(r'_+', ' ', idn) if typ in ('TextView', 'Button', 'EditText', 'CheckBox', 'RadioButton', 'Switch', 'androidx.appcompat.widget.SwitchCompat') else ''
            lines.append('        <%s\n            android:id="@+id/%s"\n            android:layout_width="match_parent"\n            android:layout_height="wrap_content"%s />' % (typ, idn, text))
        lines += ['    </LinearLayout>', '</ScrollView>'] + (['</%s>' % rootTag] if rootTag else []) + ['']
        open(os.path.join(res, 'layout', n + '.xml'), 'w').write('\n'.join(lines))
        print('layout', n, len(views))
if __name__ == '__main__':
    main(sys.argv[1:])
