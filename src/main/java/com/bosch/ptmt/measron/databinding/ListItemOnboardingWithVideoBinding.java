/*
 * Abstract binding for list_item_onboarding_with_video with no variables and no view fields. The
 * inflate overloads create the view from the layout resource, and the bind overloads attach to a
 * view already inflated from it. Overloads without a component argument forward to the deprecated
 * ones, supplying DataBindingUtil.getDefaultComponent() as the component.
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
 * Binding for list_item_onboarding_with_video. The code binds no view of it yet, so it exposes only its root.
 */
public abstract class ListItemOnboardingWithVideoBinding extends ViewDataBinding {
  /**
   * _localFieldCount is passed unchanged to ViewDataBinding as the number of observable fields
   * tracked.
   */
  protected ListItemOnboardingWithVideoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ListItemOnboardingWithVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemOnboardingWithVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view joins root; otherwise root only lends layout
    // parameters and may be null.
    return ViewDataBinding.<ListItemOnboardingWithVideoBinding>inflateInternal(inflater, R.layout.list_item_onboarding_with_video, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemOnboardingWithVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemOnboardingWithVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no layout parameters from any container.
    return ViewDataBinding.<ListItemOnboardingWithVideoBinding>inflateInternal(inflater, R.layout.list_item_onboarding_with_video, null, false, component);
  }

  @NonNull
  public static ListItemOnboardingWithVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemOnboardingWithVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is found by this layout id, so the view must be inflated from
    // list_item_onboarding_with_video.
    return (ListItemOnboardingWithVideoBinding)bind(component, view, R.layout.list_item_onboarding_with_video);
  }
}
