/*
 * Defines the typed binding for activity_measurement_group_details. It has a public Compose view
 * field and a bindable item that subclasses set through setItem and that anyone can read through
 * getItem. The static inflate overloads resolve a binding component, using DataBindingUtil's
 * default when none is given, and pass this layout id to inflateInternal. bind attaches to a view
 * already inflated from the same layout.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.measurementGroup.details.MeasurementGroupDetailsUiItem;

/**
 * Binding for activity_measurement_group_details. It exposes its Compose view and the screen's item.
 */
public abstract class ActivityMeasurementGroupDetailsBinding extends ViewDataBinding {
  /**
   * Set once by the constructor and never reassigned.
   */
  @NonNull
  public final ComposeView composeView;

  /**
   * The Bindable annotation gives BR an item id, which setVariable and notifyPropertyChanged in
   * the subclass use.
   */
  @Bindable
  protected MeasurementGroupDetailsUiItem mItem;

  protected ActivityMeasurementGroupDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }

  /**
   * The subclass in this package stores the item, notifies observers and schedules a rebind.
   */
  public abstract void setItem(@Nullable MeasurementGroupDetailsUiItem item);

  @Nullable
  public MeasurementGroupDetailsUiItem getItem() {
    // Returns null until setItem has been called, since the field starts unset.
    return mItem;
  }

  @NonNull
  public static ActivityMeasurementGroupDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null; the call still proceeds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeasurementGroupDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the XML to inflate; root and attachToRoot follow LayoutInflater's rules.
    return ViewDataBinding.<ActivityMeasurementGroupDetailsBinding>inflateInternal(inflater, R.layout.activity_measurement_group_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMeasurementGroupDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation through the overload that takes a component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeasurementGroupDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the view is returned detached.
    return ViewDataBinding.<ActivityMeasurementGroupDetailsBinding>inflateInternal(inflater, R.layout.activity_measurement_group_details, null, false, component);
  }

  @NonNull
  public static ActivityMeasurementGroupDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeasurementGroupDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails if the view is bound to another layout's binding.
    return (ActivityMeasurementGroupDetailsBinding)bind(component, view, R.layout.activity_measurement_group_details);
  }
}
