#!/usr/bin/env python3
"""Writes, for each binding class in databinding/, a layout with just the views it binds under the
ids it uses (data-bound layouts also get the data-binding compiler's tags). Used once by the shell
part; the layouts are then kept and edited by hand."""
import os, re, sys

ROOT = sys.argv[1]
BIND = os.path.join(ROOT, 'src/main/java/com/bosch/ptmt/measron/databinding')
OUT = os.path.join(ROOT, 'src/main/res/layout')
ONLY = set(sys.argv[2:])

SCROLLS = ('ScrollView', 'NestedScrollView', 'HorizontalScrollView')

def imports(src):
    m = {}
    for full in re.findall(r'^import ([\w.]+);', src, re.M):
        m[full.rsplit('.', 1)[1]] = full
    return m

def full_type(t, imp):
    t = t.strip()
    if '.' in t:
        return t
    return imp.get(t, t)

def tag_name(t):
    for p in ('android.widget.', 'android.view.', 'android.webkit.'):
        if t.startswith(p) and t.count('.') == 2:
            return t[len(p):]
    return t

def layout_of(cls):
    p = os.path.join(BIND, cls + '.java')
    if not os.path.exists(p):
        return None
    m = re.search(r'R\.layout\.(\w+)', open(p).read())
    return m.group(1) if m else None

def camel_to_id(name):
    return name

def view_xml(t, vid, tag, indent, children=(), root=False):
    name = tag_name(t)
    attrs = []
    if root:
        attrs.append('xmlns:android="http://schemas.android.com/apk/res/android"')
    if vid:
        attrs.append('android:id="@+id/%s"' % vid)
    w = 'match_parent' if root else 'wrap_content'
    attrs.append('android:layout_width="%s"' % w)
    attrs.append('android:layout_height="%s"' % w)
    if tag:
        attrs.append('android:tag="%s"' % tag)
    if name.endswith('LinearLayout') and name != 'LinearLayout' or name == 'LinearLayout':
        attrs.append('android:orientation="vertical"')
    pad = '    ' * indent
    sep = '\n' + pad + '    '
    head = pad + '<' + name + sep + sep.join(attrs)
    if not children:
        return head + ' />\n'
    body = ''.join(children)
    if name.split('.')[-1] in SCROLLS:
        body = (pad + '    <LinearLayout\n' + pad + '        android:layout_width="match_parent"\n'
                + pad + '        android:layout_height="wrap_content"\n' + pad
                + '        android:orientation="vertical">\n'
                + ''.join('    ' + l + '\n' for l in body.rstrip('\n').split('\n'))
                + pad + '    </LinearLayout>\n')
    return head + '>\n' + body + pad + '</' + name + '>\n'

def include_xml(layout, vid, indent):
    pad = '    ' * indent
    return (pad + '<include\n' + pad + '    android:id="@+id/%s"\n' % vid + pad
            + '    layout="@layout/%s"\n' % layout + pad + '    android:layout_width="wrap_content"\n'
            + pad + '    android:layout_height="wrap_content" />\n')

def write(layout, xml):
    path = os.path.join(OUT, layout + '.xml')
    if os.path.exists(path):
        print('keep', path)
        return
    with open(path, 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n' + xml)
    print('wrote', path)

def view_binding(cls, src):
    imp = imports(src)
    layout = re.search(r'R\.layout\.(\w+)', src).group(1)
    root_t = full_type(re.search(r'private final (\S+) rootView;', src).group(1), imp)
    bind = src[src.find('bind(@'):] if 'bind(@' in src else src
    children = []
    for m in re.finditer(r'id = R\.id\.(\w+);\s*(?://[^\n]*\n\s*)*(\S+) (\w+) = (?:ViewBindings\.findChildViewById\(rootView, id\)|\(\S+\) ?rootView\.findViewById\(id\)|rootView\.findViewById\(id\))', bind):
        vid, t, var = m.group(1), m.group(2), m.group(3)
        inc = re.search(r'(\w+Binding) \w+ = \1\.bind\(%s\)' % var, bind)
        if inc:
            il = layout_of(inc.group(1))
            children.append(include_xml(il, vid, 1))
        else:
            children.append(view_xml(full_type(t, imp), vid, None, 1))
    return layout, view_xml(root_t, None, None, 0, children, root=True)

def data_binding(cls, src):
    imp = imports(src)
    layout = re.search(r'R\.layout\.(\w+)', src).group(1)
    ctor = re.search(r'protected %s\(Object _bindingComponent, View _root,\s*int _localFieldCount(.*?)\)\s*\{' % cls, src, re.S)
    params = []
    if ctor and ctor.group(1).strip():
        for p in ctor.group(1).split(','):
            p = p.strip()
            if not p:
                continue
            t, n = p.rsplit(None, 1)
            params.append((full_type(t, imp), n))
    impl_p = os.path.join(BIND, cls + 'Impl.java')
    idx = {}
    ids = {}
    includes = {}
    if os.path.exists(impl_p):
        isrc = open(impl_p).read()
        sup = re.search(r'super\(bindingComponent, root, \d+(.*?)\);', isrc, re.S).group(1)
        ks = re.findall(r'bindings\[(\d+)\]', sup)
        for (t, n), k in zip(params, ks):
            idx[n] = int(k)
        for vid, k in re.findall(r'sViewsWithIds\.put\(R\.id\.(\w+), (\d+)\)', isrc):
            ids[int(k)] = vid
        for slot, names, ks2 in re.findall(r'setIncludes\((\d+),\s*new String\[\] \{(.*?)\},\s*new int\[\] \{(.*?)\}', isrc, re.S):
            for nm, k in zip(re.findall(r'"(\w+)"', names), ks2.split(',')):
                includes[int(k.strip())] = nm
    else:
        for i, (t, n) in enumerate(params):
            idx[n] = i + 1
    root_field = None
    kids = []
    for t, n in params:
        k = idx.get(n)
        if k == 0:
            root_field = (t, n)
            continue
        if k in includes:
            kids.append(include_xml(includes[k], n, 1))
        elif t.endswith('Binding'):
            kids.append(include_xml(layout_of(t.rsplit('.', 1)[-1]), n, 1))
        elif k in ids:
            kids.append(view_xml(t, ids[k], None, 1))
        else:
            kids.append(view_xml(t, n, 'binding_%d' % k, 1))
    root_t = root_field[0] if root_field else 'android.widget.LinearLayout'
    root_id = root_field[1] if root_field else None
    # the root view type from the Impl's rootLayout field when the binding has no root field
    if not root_field and os.path.exists(impl_p):
        m = re.search(r'private final ([\w.]+) mboundView0;|this\.\w+ = \(([\w.]+)\) bindings\[0\];', open(impl_p).read())
        if m:
            root_t = m.group(1) or m.group(2)
    xml = view_xml(root_t, root_id, 'layout/%s_0' % layout, 0, kids, root=True)
    return layout, xml

for f in sorted(os.listdir(BIND)):
    if not f.endswith('Binding.java'):
        continue
    cls = f[:-5]
    if ONLY and cls not in ONLY:
        continue
    src = open(os.path.join(BIND, f)).read()
    if 'implements ViewBinding' in src:
        layout, xml = view_binding(cls, src)
    elif 'extends ViewDataBinding' in src:
        layout, xml = data_binding(cls, src)
    else:
        continue
    write(layout, xml)
