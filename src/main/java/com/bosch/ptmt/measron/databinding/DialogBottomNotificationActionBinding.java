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
 * Binding for dialog_bottom_notification_action. The code binds no view of it yet, so it exposes only its root.
 */
public abstract class DialogBottomNotificationActionBinding extends ViewDataBinding {
  protected DialogBottomNotificationActionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogBottomNotificationActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomNotificationActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBottomNotificationActionBinding>inflateInternal(inflater, R.layout.dialog_bottom_notification_action, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBottomNotificationActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomNotificationActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBottomNotificationActionBinding>inflateInternal(inflater, R.layout.dialog_bottom_notification_action, null, false, component);
  }

  @NonNull
  public static DialogBottomNotificationActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomNotificationActionBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogBottomNotificationActionBinding)bind(component, view, R.layout.dialog_bottom_notification_action);
  }
}
