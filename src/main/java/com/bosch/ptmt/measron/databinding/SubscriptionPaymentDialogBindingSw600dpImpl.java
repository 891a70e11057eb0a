package com.bosch.ptmt.measron.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds layout-sw600dp/subscription_payment_dialog, which holds the same views under the same ids.
 */
public class SubscriptionPaymentDialogBindingSw600dpImpl extends SubscriptionPaymentDialogBindingImpl  {

    public SubscriptionPaymentDialogBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
