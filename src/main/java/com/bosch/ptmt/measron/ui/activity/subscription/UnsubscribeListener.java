package com.bosch.ptmt.measron.ui.activity.subscription;

import android.app.Activity;

/**
 * Unsubscribe confirmed: Play subscriptions are cancelled in the store, so this opens the same
 * store subscription page as managing them.
 */
public class UnsubscribeListener extends ManageSubscriptionListener {

    public UnsubscribeListener(Activity activity) {
        super(activity);
    }
}
