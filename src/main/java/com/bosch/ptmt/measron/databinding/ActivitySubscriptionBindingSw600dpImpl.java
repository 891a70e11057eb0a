package com.bosch.ptmt.measron.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds layout-sw600dp/activity_subscription, which holds the same views under the same ids.
 */
public class ActivitySubscriptionBindingSw600dpImpl extends ActivitySubscriptionBindingImpl  {

    public ActivitySubscriptionBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
