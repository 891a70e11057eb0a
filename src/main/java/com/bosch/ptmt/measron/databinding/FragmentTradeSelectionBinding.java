/*
 * Typed data binding entry points for fragment_trade_selection. The public overloads without a
 * component add DataBindingUtil.getDefaultComponent() and call the deprecated ones. Those use
 * ViewDataBinding.inflateInternal for a new tree or ViewDataBinding.bind for an existing view,
 * both with this layout's id. No view fields are declared, so callers work from the root.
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
 * Binding for fragment_trade_selection. The code binds no view of it yet, so it exposes only its root.
 */
public abstract class FragmentTradeSelectionBinding extends ViewDataBinding {
  /**
   * Forwards component, root and local field count to ViewDataBinding.
   */
  protected FragmentTradeSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentTradeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new tree to root; false uses root only for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTradeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTradeSelectionBinding>inflateInternal(inflater, R.layout.fragment_trade_selection, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTradeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form, forwarded with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTradeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixed null parent and false, so the root is returned detached.
    return ViewDataBinding.<FragmentTradeSelectionBinding>inflateInternal(inflater, R.layout.fragment_trade_selection, null, false, component);
  }

  @NonNull
  public static FragmentTradeSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTradeSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_trade_selection.
    return (FragmentTradeSelectionBinding)bind(component, view, R.layout.fragment_trade_selection);
  }
}
