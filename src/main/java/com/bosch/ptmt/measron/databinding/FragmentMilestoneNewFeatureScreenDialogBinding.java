/*
 * Typed factory for the fragment_milestone_new_feature_screen_dialog layout, built on
 * ViewDataBinding. The two-step inflate overloads and bind(View) fill in
 * DataBindingUtil.getDefaultComponent() and forward to deprecated overloads that take an explicit
 * component. Those call inflateInternal to build a new tree or bind to wrap an existing one,
 * always with this layout's resource id. The class adds no view fields, so the root is the only
 * handle it gives.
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
 * Binding for fragment_milestone_new_feature_screen_dialog. The code binds no view of it yet, so it exposes only its root.
 */
public abstract class FragmentMilestoneNewFeatureScreenDialogBinding extends ViewDataBinding {
  /**
   * The local field count is passed through unchanged; the Impl subclass passes zero.
   */
  protected FragmentMilestoneNewFeatureScreenDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentMilestoneNewFeatureScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMilestoneNewFeatureScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMilestoneNewFeatureScreenDialogBinding>inflateInternal(inflater, R.layout.fragment_milestone_new_feature_screen_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMilestoneNewFeatureScreenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation, forwarded with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMilestoneNewFeatureScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false are fixed here, so the result is always a detached root.
    return ViewDataBinding.<FragmentMilestoneNewFeatureScreenDialogBinding>inflateInternal(inflater, R.layout.fragment_milestone_new_feature_screen_dialog, null, false, component);
  }

  @NonNull
  public static FragmentMilestoneNewFeatureScreenDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMilestoneNewFeatureScreenDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from this dialog layout for the cast to hold, because the lookup is made
    // by R.layout.fragment_milestone_new_feature_screen_dialog.
    return (FragmentMilestoneNewFeatureScreenDialogBinding)bind(component, view, R.layout.fragment_milestone_new_feature_screen_dialog);
  }
}
