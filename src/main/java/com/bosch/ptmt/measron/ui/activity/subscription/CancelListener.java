package com.bosch.ptmt.measron.ui.activity.subscription;

import android.content.DialogInterface;

/**
 * The negative button of a subscription details dialog: closes the dialog.
 */
public enum CancelListener implements DialogInterface.OnClickListener {
    INSTANCE;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
