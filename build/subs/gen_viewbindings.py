#!/usr/bin/env python3
"""Account part: writes the plain view-binding classes (databinding/XBinding.java: root, one final
field per bound view, getRoot()) that older screens build by hand with `new XBinding(root, ...)`.
Field names come from the ids the screen looked the views up by, as view binding names them."""
import os, re, sys
root = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
OUT = os.path.join(root, 'src/main/java/com/bosch/ptmt/measron/databinding')
def camel(s):
    p = s.split('_')
    return p[0] + ''.join(x[:1].upper() + x[1:] for x in p[1:])
def gen(path, only):
    t = open(path, encoding='utf-8').read()
    imp = {full.rsplit('.', 1)[1]: full for full in re.findall(r'^import ([\w.]+);', t, re.M)}
    # var -> (type, id)
    decl = {}
    for m in re.finditer(r'(\w+)\s*=\s*R\.id\.(\w+);\s*\n\s*(?:final\s+)?([A-Z][\w.]*)\s+(\w+)\s*=\s*(?:\(\w+\)\s*)?ViewBindings\.findChildViewById', t):
        decl[m.group(4)] = (m.group(3), m.group(2))
    for m in re.finditer(r'([A-Z]\w*Binding)\s+(\w+)\s*=\s*new\s+\1\(', t):
        decl[m.group(2)] = (m.group(1), None)
    for m in re.finditer(r'new\s+(\w+Binding)\(([^;]*?)\);', t, re.S):
        cls = m.group(1)
        if only and cls not in only: continue
        args = [a.strip() for a in m.group(2).split(',')]
        fields = []
        for i, a in enumerate(args):
            cm = re.match(r'\((\w+)\)\s*(\w+)', a)
            if cm:
                typ, var = cm.group(1), cm.group(2)
            else:
                var = a
                typ = decl.get(var, ('View', None))[0]
            idn = decl.get(var, (None, None))[1]
            name = 'rootView' if i == 0 else (camel(idn) if idn else var)
            fields.append((typ, name))
        if os.path.exists(os.path.join(OUT, cls + '.java')):
            print('exists', cls); continue
        imports = sorted({imp.get(ty, 'android.widget.' + ty if ty not in ('View',) else 'android.view.View') for ty, _ in fields if not ty.endswith('Binding')})
        L = ['package com.bosch.ptmt.measron.databinding;', '']
        L += ['import %s;' % i for i in imports] + ['import androidx.annotation.NonNull;', 'import androidx.viewbinding.ViewBinding;', '']
        L += ['/** View binding of an older screen\'s layout: the root and the views the screen binds by id. */',
              'public final class %s implements ViewBinding {' % cls, '    @NonNull', '    private final %s rootView;' % fields[0][0], '']
        seen = set()
        params = []
        for j, (ty, n) in enumerate(fields):
            pn = n if j == 0 or n not in seen else n + str(j)
            params.append((ty, pn))
            if j == 0: continue
            if n in seen: continue
            seen.add(n)
            L += ['    @NonNull', '    public final %s %s;' % (ty, n), '']
        L.append('    public %s(%s) {' % (cls, ', '.join('@NonNull %s %s' % p for p in params)))
        seen = set()
        for j, (ty, n) in enumerate(params):
            if j == 0:
                L.append('        this.rootView = rootView;'); continue
            if n in seen or not re.match(r'^[a-zA-Z]\w*$', n) or n[-1].isdigit() and n[:-1] in seen: continue
            seen.add(n)
            L.append('        this.%s = %s;' % (n, n))
        L += ['    }', '', '    @Override', '    @NonNull', '    public %s getRoot() {' % fields[0][0], '        return rootView;', '    }', '}', '']
        open(os.path.join(OUT, cls + '.java'), 'w').write('\n'.join(L))
        print('wrote', cls, [n for _, n in fields])
if __name__ == '__main__':
    gen(sys.argv[1], set(sys.argv[2:]))
