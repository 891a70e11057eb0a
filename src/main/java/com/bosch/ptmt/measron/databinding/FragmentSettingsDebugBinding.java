/*
 * Typed data binding entry points for fragment_settings_debug. Every overload reaches
 * ViewDataBinding either through inflateInternal, which makes a new tree, or through bind, which
 * wraps an existing view, always with R.layout.fragment_settings_debug. The component-free forms
 * use DataBindingUtil.getDefaultComponent(). There are no view fields, only the root.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;

/**
 * Binding for fragment_settings_debug. The code binds no view of it yet, so it exposes only its root.
 */
public abstract class FragmentSettingsDebugBinding extends ViewDataBinding {
  /**
   * Hands its arguments unchanged to ViewDataBinding.
   */
  protected FragmentSettingsDebugBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentSettingsDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // One layout id for all overloads ties the binding to fragment_settings_debug.
    return ViewDataBinding.<FragmentSettingsDebugBinding>inflateInternal(inflater, R.layout.fragment_settings_debug, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingsDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component for parentless inflation.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the root is detached and gets no container layout params.
    return ViewDataBinding.<FragmentSettingsDebugBinding>inflateInternal(inflater, R.layout.fragment_settings_debug, null, false, component);
  }

  @NonNull
  public static FragmentSettingsDebugBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsDebugBinding bind(@NonNull View view, @Nullable Object component) {
    // Holds only for a view inflated from fragment_settings_debug.
    return (FragmentSettingsDebugBinding)bind(component, view, R.layout.fragment_settings_debug);
  }
}
