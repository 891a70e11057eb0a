#!/usr/bin/env python3
"""For each layout that DataBinderMapperImpl names and whose binding has no Impl yet, writes the
Impl (views found by the tags gen_layouts.py writes; variables stored and marked dirty) and, where
the binding class itself is missing, a binding that holds only its root. Used once by the shell
part; the outputs are then kept and edited by hand."""
import os, re, sys

ROOT = sys.argv[1]
PKG = os.path.join(ROOT, 'src/main/java/com/bosch/ptmt/measron')
BIND = os.path.join(PKG, 'databinding')
LAYOUT = os.path.join(ROOT, 'src/main/res/layout')

mapper = open(os.path.join(PKG, 'DataBinderMapperImpl.java')).read()
impls = sorted(set(re.findall(r'new (\w+BindingImpl|\w+BindingSw600dpImpl)\(component, view\)', mapper)))

def snake(cls):
    name = re.sub(r'Binding(Sw600dp)?Impl$', '', cls)
    return re.sub(r'(?<!^)(?=[A-Z])', '_', name).lower()

BINDING_TMPL = '''package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;

/**
 * Binding for {layout}. The code binds no view of it yet, so it exposes only its root.
 */
public abstract class {cls} extends ViewDataBinding {{
  protected {cls}(Object _bindingComponent, View _root, int _localFieldCount) {{
    super(_bindingComponent, _root, _localFieldCount);
  }}

  @NonNull
  public static {cls} inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {{
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }}

  @NonNull
  @Deprecated
  public static {cls} inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {{
    return ViewDataBinding.<{cls}>inflateInternal(inflater, R.layout.{layout}, root, attachToRoot, component);
  }}

  @NonNull
  public static {cls} inflate(@NonNull LayoutInflater inflater) {{
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }}

  @NonNull
  @Deprecated
  public static {cls} inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {{
    return ViewDataBinding.<{cls}>inflateInternal(inflater, R.layout.{layout}, null, false, component);
  }}

  @NonNull
  public static {cls} bind(@NonNull View view) {{
    return bind(view, DataBindingUtil.getDefaultComponent());
  }}

  @NonNull
  @Deprecated
  public static {cls} bind(@NonNull View view, @Nullable Object component) {{
    return ({cls})bind(component, view, R.layout.{layout});
  }}
}}
'''

LAYOUT_TMPL = '''<?xml version="1.0" encoding="utf-8"?>
<LinearLayout
    xmlns:android="http://schemas.android.com/apk/res/android"
    android:layout_width="match_parent"
    android:layout_height="match_parent"
    android:orientation="vertical"
    android:tag="layout/{layout}_0" />
'''

def parse_binding(src, cls):
    ctor = re.search(r'protected %s\(Object _bindingComponent, View _root,\s*int _localFieldCount(.*?)\)\s*\{' % cls, src, re.S)
    params = []
    if ctor and ctor.group(1).strip():
        for p in ctor.group(1).split(','):
            p = p.strip()
            if p:
                t, n = p.rsplit(None, 1)
                params.append((t, n))
    setters = re.findall(r'public abstract void set(\w+)\(\s*@Nullable\s+([\w.<>]+)\s+(\w+)\);', src)
    own = set(re.findall(r'protected [\w.<>]+ m(\w+);', src))
    setters = [s for s in setters if s[0] not in own] + [s for s in setters if s[0] in own]
    global OWN
    OWN = own
    imp = {full.rsplit('.', 1)[1]: full for full in re.findall(r'^import ([\w.]+);', src, re.M)}
    def full(t):
        return imp.get(t, t if '.' in t else 'com.bosch.ptmt.measron.databinding.' + t if t.endswith('Binding') else t)
    return [(full(t), n) for t, n in params], [(s, full(t), v) for s, t, v in setters]

for impl in impls:
    path = os.path.join(BIND, impl + '.java')
    if os.path.exists(path):
        continue
    base = re.sub(r'(Sw600dp)?Impl$', '', impl)
    layout = snake(impl)
    bpath = os.path.join(BIND, base + '.java')
    if not os.path.exists(bpath):
        open(bpath, 'w').write(BINDING_TMPL.format(cls=base, layout=layout))
        lpath = os.path.join(LAYOUT, layout + '.xml')
        if not os.path.exists(lpath):
            open(lpath, 'w').write(LAYOUT_TMPL.format(layout=layout))
        print('binding', base)
    params, setters = parse_binding(open(bpath).read(), base)
    n = len(params) + 1
    args = ''.join('\n            , (%s) bindings[%d]' % (t, i + 1) for i, (t, _) in enumerate(params))
    tags = ''.join('        this.%s.setTag(null);\n' % name for (t, name) in params if not t.endswith('Binding'))
    contained = ''.join('        setContainedBinding(this.%s);\n' % name for (t, name) in params if t.endswith('Binding'))
    flags = len(setters)
    all_bit = 1 << flags
    var_fields = ''.join('    @Nullable\n    private %s m%s;\n' % (t, s) for s, t, v in setters if s not in OWN)
    set_var = ''.join('        if (com.bosch.ptmt.measron.BR.%s == variableId) {\n            set%s((%s) variable);\n            return true;\n        }\n'
                      % (v, s, t) for s, t, v in setters)
    setter_methods = ''.join('''
    @Override
    public void set%s(@Nullable %s %s) {
        this.m%s = %s;
        synchronized(this) {
            mDirtyFlags |= 0x%xL;
        }
        notifyPropertyChanged(com.bosch.ptmt.measron.BR.%s);
        super.requestRebind();
    }
''' % (s, t, v, s, v, 1 << i, v) for i, (s, t, v) in enumerate(setters))
    inc_invalidate = ''.join('        %s.invalidateAll();\n' % name for (t, name) in params if t.endswith('Binding'))
    inc_pending = ''.join('        if (%s.hasPendingBindings()) {\n            return true;\n        }\n' % name for (t, name) in params if t.endswith('Binding'))
    inc_exec = ''.join('        executeBindingsOn(%s);\n' % name for (t, name) in params if t.endswith('Binding'))
    src = f'''package com.bosch.ptmt.measron.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds {layout}: slot 0 is the root, the bound views carry the tags binding_1 to binding_{n - 1}.
 * The layout's binding expressions are not known, so a variable is only stored; executeBindings
 * clears the pending state.
 */
@SuppressWarnings("unchecked")
public class {impl} extends {base}  {{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {{
        sIncludes = null;
        sViewsWithIds = null;
    }}
    // variables
{var_fields}    private long mDirtyFlags = 0xffffffffffffffffL;

    public {impl}(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {{
        this(bindingComponent, root, mapBindings(bindingComponent, root, {n}, sIncludes, sViewsWithIds));
    }}
    private {impl}(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {{
        super(bindingComponent, root, 0{args}
            );
        ((View) bindings[0]).setTag(null);
{tags}{contained}        setRootTag(root);
        invalidateAll();
    }}

    @Override
    public void invalidateAll() {{
        synchronized(this) {{
                mDirtyFlags = 0x{all_bit:x}L;
        }}
{inc_invalidate}        requestRebind();
    }}

    @Override
    public boolean hasPendingBindings() {{
        synchronized(this) {{
            if (mDirtyFlags != 0) {{
                return true;
            }}
        }}
{inc_pending}        return false;
    }}

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {{
{set_var}        return false;
    }}
{setter_methods}
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {{
        return false;
    }}

    @Override
    protected void executeBindings() {{
        synchronized(this) {{
            mDirtyFlags = 0;
        }}
{inc_exec}    }}
}}
'''
    open(path, 'w').write(src)
    print('impl', impl)
