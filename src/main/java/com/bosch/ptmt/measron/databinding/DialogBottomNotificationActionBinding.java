/*
 * Declares the binding type for a dialog layout with an item name, a warning text, a delete label
 * and a cancel text view. A concrete subclass fills these fields through the protected
 * constructor. Every static inflate and bind method routes through ViewDataBinding with this
 * layout's id. The overloads without a component pass DataBindingUtil.getDefaultComponent to the
 * deprecated ones.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.TextView;

import com.bosch.app.lib.widget.BoschLabel;

import com.bosch.ptmt.measron.R;

/**
 * Binding for dialog_bottom_notification_action: the name of the item to delete, the warning, and
 * the delete and cancel buttons.
 */
public abstract class DialogBottomNotificationActionBinding extends ViewDataBinding {
  @NonNull
  public final TextView bottomCancel;

  @NonNull
  public final BoschLabel bottomDelete;

  @NonNull
  public final TextView deleteItemName;

  @NonNull
  public final TextView deleteItemWarningMeassage;

  /**
   * Parameter order is cancel, delete, item name, warning. The subclass passes its mapped slots 4,
   * 3, 1 and 2 in that order.
   */
  protected DialogBottomNotificationActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bottomCancel, BoschLabel bottomDelete, TextView deleteItemName, TextView deleteItemWarningMeassage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomCancel = bottomCancel;
    this.bottomDelete = bottomDelete;
    this.deleteItemName = deleteItemName;
    this.deleteItemWarningMeassage = deleteItemWarningMeassage;
  }

  @NonNull
  public static DialogBottomNotificationActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and keeps the usual LayoutInflater meaning of root and
    // attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomNotificationActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns the binding created for it.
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
    // With no root and no attach, the caller must add the returned binding's root to a hierarchy.
    return ViewDataBinding.<DialogBottomNotificationActionBinding>inflateInternal(inflater, R.layout.dialog_bottom_notification_action, null, false, component);
  }

  @NonNull
  public static DialogBottomNotificationActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomNotificationActionBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding's lookup for this layout id to this type.
    return (DialogBottomNotificationActionBinding)bind(component, view, R.layout.dialog_bottom_notification_action);
  }
}
