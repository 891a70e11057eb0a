/*
 * Gives callers a data-binding handle on the bottom_sheet_camera_roll_layout layout. The static
 * inflate overloads create the hierarchy, and the bind overloads attach to one that already
 * exists. Both return whatever concrete binding the data-binding runtime produces for that layout
 * id.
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
 * Binding for bottom_sheet_camera_roll_layout. The code binds no view of it yet, so it exposes only its root.
 */
public abstract class BottomSheetCameraRollLayoutBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * BottomSheetCameraRollLayoutBindingImpl passes 0.
   */
  protected BottomSheetCameraRollLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static BottomSheetCameraRollLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component fill in DataBindingUtil.getDefaultComponent(), so every path
    // ends in a deprecated overload that takes one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetCameraRollLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and returns its generated binding; root and
    // attachToRoot keep their usual LayoutInflater meaning.
    return ViewDataBinding.<BottomSheetCameraRollLayoutBinding>inflateInternal(inflater, R.layout.bottom_sheet_camera_roll_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetCameraRollLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetCameraRollLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, as in the one-argument overload.
    return ViewDataBinding.<BottomSheetCameraRollLayoutBinding>inflateInternal(inflater, R.layout.bottom_sheet_camera_roll_layout, null, false, component);
  }

  @NonNull
  public static BottomSheetCameraRollLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetCameraRollLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id to the data-binding runtime, which picks the generated binding for it;
    // the cast relies on BottomSheetCameraRollLayoutBindingImpl extending this class.
    return (BottomSheetCameraRollLayoutBinding)bind(component, view, R.layout.bottom_sheet_camera_roll_layout);
  }
}
