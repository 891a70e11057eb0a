/*
 * Abstract data-binding base for the search toolbar layout that exposes the toolbar and offers
 * inflate and bind factories. Each non-deprecated factory passes DataBindingUtil's default
 * component to its deprecated twin. That twin delegates to ViewDataBinding: inflateInternal for
 * inflating, or bind with the layout id for an existing view. The data-binding runtime thus picks
 * the concrete subclass.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;

/**
 * Binding for search_toolbar: the toolbar holding the search menu.
 */
public abstract class SearchToolbarBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar searchToolbar;

  /**
   * Passes the local field count to ViewDataBinding, which sizes its observed-field tracking by
   * it. The toolbar is stored for direct access.
   */
  protected SearchToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar searchToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchToolbar = searchToolbar;
  }

  @NonNull
  public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SearchToolbarBinding>inflateInternal(inflater, R.layout.search_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return ViewDataBinding.<SearchToolbarBinding>inflateInternal(inflater, R.layout.search_toolbar, null, false, component);
  }

  @NonNull
  public static SearchToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    return (SearchToolbarBinding)bind(component, view, R.layout.search_toolbar);
  }
}
