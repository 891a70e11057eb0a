/*
 * Gives typed access to activity_cadoptions, which exposes no named views, only the root that
 * ViewDataBinding holds. The inflate and bind overloads without a component fill in
 * DataBindingUtil's default component and delegate to the overloads that take one. Those pass
 * R.layout.activity_cadoptions to ViewDataBinding's inflateInternal or bind.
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
 * Binding for activity_cadoptions. The code binds no view of it yet, so it exposes only its root.
 */
public abstract class ActivityCadoptionsBinding extends ViewDataBinding {
  /**
   * There are no view fields to set, so construction only forwards to ViewDataBinding.
   */
  protected ActivityCadoptionsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityCadoptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCadoptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root at most lends layout parameters and the tree stays detached.
    return ViewDataBinding.<ActivityCadoptionsBinding>inflateInternal(inflater, R.layout.activity_cadoptions, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCadoptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCadoptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the caller must attach the returned root itself.
    return ViewDataBinding.<ActivityCadoptionsBinding>inflateInternal(inflater, R.layout.activity_cadoptions, null, false, component);
  }

  @NonNull
  public static ActivityCadoptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCadoptionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup uses the activity_cadoptions id, so the view is expected to be that layout's
    // root.
    return (ActivityCadoptionsBinding)bind(component, view, R.layout.activity_cadoptions);
  }
}
