/*
 * Dismisses the dialog, then opens the store's subscriptions page with this app's package name as
 * a query parameter. If no installed app can view the link, the error is only logged.
 */
package com.bosch.ptmt.measron.ui.activity.subscription;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Manage subscription confirmed: Play subscriptions are managed and cancelled in the
 * store, so this opens the store's subscription page.
 */
public class ManageSubscriptionListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public ManageSubscriptionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed before the launch, so the dialog closes even when the launch fails.
        dialog.dismiss();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            Log.e(ManageSubscriptionListener.class.getSimpleName(), "ActivityNotFoundException ", e);
        }
    }
}
