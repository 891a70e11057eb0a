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
 * Binding for subscription_payment_dialog. The code binds no view of it yet, so it exposes only its root.
 */
public abstract class SubscriptionPaymentDialogBinding extends ViewDataBinding {
  protected SubscriptionPaymentDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static SubscriptionPaymentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubscriptionPaymentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubscriptionPaymentDialogBinding>inflateInternal(inflater, R.layout.subscription_payment_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static SubscriptionPaymentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubscriptionPaymentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SubscriptionPaymentDialogBinding>inflateInternal(inflater, R.layout.subscription_payment_dialog, null, false, component);
  }

  @NonNull
  public static SubscriptionPaymentDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubscriptionPaymentDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (SubscriptionPaymentDialogBinding)bind(component, view, R.layout.subscription_payment_dialog);
  }
}
