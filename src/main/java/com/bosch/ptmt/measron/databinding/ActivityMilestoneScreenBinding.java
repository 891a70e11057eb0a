/*
 * Exposes the milestone screen layout through its compose view and static factories. The inflate
 * overloads without a component argument add the library's default component and call the
 * deprecated ones. Those pass R.layout.activity_milestone_screen to inflateInternal, which
 * inflates the layout and returns its binding. The two bind overloads work the same way for a view
 * that already exists, so every path ends in a ViewDataBinding helper keyed by this one layout id.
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
 * Binding for activity_milestone_screen. The code binds no view of it yet, so it exposes only its root.
 */
public abstract class ActivityMilestoneScreenBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  protected ActivityMilestoneScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }

  @NonNull
  public static ActivityMilestoneScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMilestoneScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The caller's parent and attach flag are passed through as given, so a null parent is only
    // valid when attachToRoot is false.
    return ViewDataBinding.<ActivityMilestoneScreenBinding>inflateInternal(inflater, R.layout.activity_milestone_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMilestoneScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMilestoneScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and never attaches; adding the root to the screen is left to the caller.
    return ViewDataBinding.<ActivityMilestoneScreenBinding>inflateInternal(inflater, R.layout.activity_milestone_screen, null, false, component);
  }

  @NonNull
  public static ActivityMilestoneScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMilestoneScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from activity_milestone_screen, whose id selects this
    // binding type in the library.
    return (ActivityMilestoneScreenBinding)bind(component, view, R.layout.activity_milestone_screen);
  }
}
