/*
 * Abstract data binding type for a layout with no declared variables. Every inflate and bind
 * overload funnels into ViewDataBinding, filling in DataBindingUtil's default component when none
 * is passed, and casts the result to this type.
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
 * Binding for layout_export_measurement. The code binds no view of it yet, so it exposes only its root.
 */
public abstract class LayoutExportMeasurementBinding extends ViewDataBinding {
  /**
   * Protected, so instances come from subclasses; the static methods are the entry points.
   */
  protected LayoutExportMeasurementBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutExportMeasurementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the default component makes this overload behave like the deprecated one called with
    // that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutExportMeasurementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutExportMeasurementBinding>inflateInternal(inflater, R.layout.layout_export_measurement, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutExportMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutExportMeasurementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the root stands alone until the caller adds it.
    return ViewDataBinding.<LayoutExportMeasurementBinding>inflateInternal(inflater, R.layout.layout_export_measurement, null, false, component);
  }

  @NonNull
  public static LayoutExportMeasurementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutExportMeasurementBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID tells the runtime which binding to build for the view; the result is cast to
    // this type.
    return (LayoutExportMeasurementBinding)bind(component, view, R.layout.layout_export_measurement);
  }
}
