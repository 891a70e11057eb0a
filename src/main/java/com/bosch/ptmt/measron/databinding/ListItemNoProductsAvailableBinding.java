/*
 * Abstract binding for the list_item_no_products_available layout, holding one nullable Boolean
 * variable, isVisible. The inflate overloads build the view from that layout resource and return
 * its binding, and the bind overloads wrap a view already inflated from it. Overloads without a
 * component argument forward to the deprecated ones, passing
 * DataBindingUtil.getDefaultComponent(). setIsVisible is abstract, and the implementing class
 * stores the value here and schedules a rebind.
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
 * Binding for list_item_no_products_available: the notice that the store offers no plans, shown
 * while its one variable says so.
 */
public abstract class ListItemNoProductsAvailableBinding extends ViewDataBinding {
  /**
   * Holds the last value given to setIsVisible and is what getIsVisible returns; it is null until
   * the first call.
   */
  @Nullable
  protected Boolean mIsVisible;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and it is handed
   * unchanged to ViewDataBinding.
   */
  protected ListItemNoProductsAvailableBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setIsVisible(@Nullable Boolean isVisible);

  @Nullable
  public Boolean getIsVisible() {
    return mIsVisible;
  }

  @NonNull
  public static ListItemNoProductsAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemNoProductsAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; otherwise root only supplies
    // layout parameters and may be null.
    return ViewDataBinding.<ListItemNoProductsAvailableBinding>inflateInternal(inflater, R.layout.list_item_no_products_available, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemNoProductsAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemNoProductsAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root gets no layout parameters from
    // any container.
    return ViewDataBinding.<ListItemNoProductsAvailableBinding>inflateInternal(inflater, R.layout.list_item_no_products_available, null, false, component);
  }

  @NonNull
  public static ListItemNoProductsAvailableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemNoProductsAvailableBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up by this layout id, so the view must have been inflated from
    // list_item_no_products_available.
    return (ListItemNoProductsAvailableBinding)bind(component, view, R.layout.list_item_no_products_available);
  }
}
