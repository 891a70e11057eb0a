/*
 * Factory entry points for the cloud features config layout's data binding. Every inflate and bind
 * overload ends in ViewDataBinding with R.layout.activity_cloud_features_config. The overloads
 * without a component fill in DataBindingUtil's default one. The inflate pairs return a binding
 * for a newly inflated view. The bind pair wraps a view that is already inflated.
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
 * Binding for activity_cloud_features_config. The code binds no view of it yet, so it exposes only its root.
 */
public abstract class ActivityCloudFeaturesConfigBinding extends ViewDataBinding {
  /**
   * localFieldCount is the number of observed fields the subclass tracks; its implementation
   * passes 0.
   */
  protected ActivityCloudFeaturesConfigBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityCloudFeaturesConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed through: when true the new view is added to root, when false root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudFeaturesConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCloudFeaturesConfigBinding>inflateInternal(inflater, R.layout.activity_cloud_features_config, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCloudFeaturesConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudFeaturesConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned binding's
    // root itself.
    return ViewDataBinding.<ActivityCloudFeaturesConfigBinding>inflateInternal(inflater, R.layout.activity_cloud_features_config, null, false, component);
  }

  @NonNull
  public static ActivityCloudFeaturesConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudFeaturesConfigBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to come from this layout, since the lookup is keyed by its layout
    // id.
    return (ActivityCloudFeaturesConfigBinding)bind(component, view, R.layout.activity_cloud_features_config);
  }
}
