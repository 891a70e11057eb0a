/*
 * Base data binding for the home layout, holding the views with ids and a bindable item. The three
 * views arrive through the constructor from the implementation. setItem is left to the
 * implementation, while getItem only returns what mItem holds. The static inflate and bind
 * overloads all resolve to R.layout.activity_home, using DataBindingUtil's default component where
 * none is given.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.home.HomeUiItem;

/**
 * Binding for activity_home: the Compose content, the loading overlay shown while a sync conflict
 * is handled, and the home screen's item.
 */
public abstract class ActivityHomeBinding extends ViewDataBinding {
  /**
   * The root itself is exposed as main; clLoading and composeView are views with ids inside it.
   */
  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ConstraintLayout main;

  @Bindable
  protected HomeUiItem mItem;

  protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clLoading, ComposeView composeView, ConstraintLayout main) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clLoading = clLoading;
    this.composeView = composeView;
    this.main = main;
  }

  /**
   * Abstract so the implementation can store the item and do its own rebind bookkeeping; null is
   * allowed.
   */
  public abstract void setItem(@Nullable HomeUiItem item);

  @Nullable
  public HomeUiItem getItem() {
    // Returns null until the implementation assigns an item.
    return mItem;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller attaches the root itself.
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, null, false, component);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from activity_home, since the binding is looked up by that
    // layout id.
    return (ActivityHomeBinding)bind(component, view, R.layout.activity_home);
  }
}
