/*
 * Static factories for the feature onboarding layout's data binding. Every inflate and bind
 * overload ends in ViewDataBinding with R.layout.activity_feature_onboarding. The overloads
 * without a component take DataBindingUtil's default one. inflate builds new views from the
 * layout. bind wraps views that already exist.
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
 * Binding for activity_feature_onboarding. The code binds no view of it yet, so it exposes only its root.
 */
public abstract class ActivityFeatureOnboardingBinding extends ViewDataBinding {
  /**
   * The observed-field count comes from the implementation, which passes 0.
   */
  protected ActivityFeatureOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityFeatureOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the result is added to root; when false, root only provides layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeatureOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFeatureOnboardingBinding>inflateInternal(inflater, R.layout.activity_feature_onboarding, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFeatureOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeatureOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root stays detached until the caller adds it.
    return ViewDataBinding.<ActivityFeatureOnboardingBinding>inflateInternal(inflater, R.layout.activity_feature_onboarding, null, false, component);
  }

  @NonNull
  public static ActivityFeatureOnboardingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeatureOnboardingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view having been inflated from this layout, because the binding is
    // found through its layout id.
    return (ActivityFeatureOnboardingBinding)bind(component, view, R.layout.activity_feature_onboarding);
  }
}
