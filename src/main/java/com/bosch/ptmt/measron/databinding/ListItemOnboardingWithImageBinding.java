/*
 * Abstract binding for list_item_onboarding_with_image that declares no variables and no view
 * fields. Its inflate overloads create the view from the layout resource, and its bind overloads
 * wrap a view already inflated from it. Overloads without a component argument forward to the
 * deprecated ones with DataBindingUtil.getDefaultComponent(), where the component is typed as
 * Object.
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
 * Binding for list_item_onboarding_with_image. The code binds no view of it yet, so it exposes only its root.
 */
public abstract class ListItemOnboardingWithImageBinding extends ViewDataBinding {
  /**
   * _localFieldCount goes unchanged to ViewDataBinding as the number of observable fields tracked.
   */
  protected ListItemOnboardingWithImageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ListItemOnboardingWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemOnboardingWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true the new view is added to root; if false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ListItemOnboardingWithImageBinding>inflateInternal(inflater, R.layout.list_item_onboarding_with_image, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemOnboardingWithImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemOnboardingWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the returned view carries no layout parameters from any container.
    return ViewDataBinding.<ListItemOnboardingWithImageBinding>inflateInternal(inflater, R.layout.list_item_onboarding_with_image, null, false, component);
  }

  @NonNull
  public static ListItemOnboardingWithImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemOnboardingWithImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup uses this layout id, so the view passed in must come from
    // list_item_onboarding_with_image.
    return (ListItemOnboardingWithImageBinding)bind(component, view, R.layout.list_item_onboarding_with_image);
  }
}
