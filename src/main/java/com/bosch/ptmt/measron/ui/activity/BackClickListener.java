package com.bosch.ptmt.measron.ui.activity;

import android.view.View;

import com.bosch.ptmt.measron.utils.AppPreferences;

/**
 * Back on the subscription status screen: keeps a changed status where the screen reads it from,
 * then closes the screen.
 */
public class BackClickListener implements View.OnClickListener {
    private final SubscriptionStatusActivity activity;

    public BackClickListener(SubscriptionStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.statusChanged) {
            AppPreferences.getInstance().setSubscriptionStatus(activity, activity.subscriptionStatus);
        }
        activity.finish();
    }
}
