/*
 * Base binding type for fragment_eu_data_act with one ComposeView field. Each of its static
 * inflate and bind methods passes the layout id to the library, which builds the concrete binding
 * for that id.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;

/**
 * Binding for fragment_eu_data_act. The code binds no view of it yet, so it exposes only its root.
 */
public abstract class FragmentEuDataActBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  protected FragmentEuDataActBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView) {
    // _localFieldCount is the number of observable fields the subclass watches; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }

  @NonNull
  public static FragmentEuDataActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEuDataActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEuDataActBinding>inflateInternal(inflater, R.layout.fragment_eu_data_act, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEuDataActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEuDataActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root gets no layout params from a
    // parent.
    return ViewDataBinding.<FragmentEuDataActBinding>inflateInternal(inflater, R.layout.fragment_eu_data_act, null, false, component);
  }

  @NonNull
  public static FragmentEuDataActBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEuDataActBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the cast relies on the library returning the binding
    // registered for fragment_eu_data_act.
    return (FragmentEuDataActBinding)bind(component, view, R.layout.fragment_eu_data_act);
  }
}
