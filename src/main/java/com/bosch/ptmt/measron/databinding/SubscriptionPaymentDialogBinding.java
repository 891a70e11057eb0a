/*
 * Abstract data-binding base for the subscription payment dialog layout, holding a radio group and
 * two buttons that the concrete subclass passes up from its mapped slots. The static factories
 * either inflate the layout or bind an existing view. The public non-deprecated overloads supply
 * DataBindingUtil's default component to their deprecated counterparts, which call into
 * ViewDataBinding with the layout id.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.RadioGroup;

import com.bosch.app.lib.widget.BoschButton;
import com.bosch.ptmt.measron.R;

/**
 * Binding for subscription_payment_dialog: the payment periods to choose from, continue and cancel.
 */
public abstract class SubscriptionPaymentDialogBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup rgOptions;

  @NonNull
  public final BoschButton btnContinue;

  @NonNull
  public final BoschButton btnCancel;

  /**
   * The fields are final and set once here from the subclass's mapped views. _localFieldCount goes
   * to ViewDataBinding for its observed-field bookkeeping.
   */
  protected SubscriptionPaymentDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup rgOptions, BoschButton btnContinue, BoschButton btnCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rgOptions = rgOptions;
    this.btnContinue = btnContinue;
    this.btnCancel = btnCancel;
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
    // inflateInternal inflates the layout and returns the binding created for it. attachToRoot
    // decides whether the root is added to the given parent.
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
    // Binds an already inflated view by its layout id. The cast relies on the runtime mapping this
    // layout to a subclass of this type.
    return (SubscriptionPaymentDialogBinding)bind(component, view, R.layout.subscription_payment_dialog);
  }
}
