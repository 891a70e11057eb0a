package com.bosch.ptmt.measron.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes a dialog when its cancel view is clicked. The flag tells the caller's dialogs apart.
 */
public class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    private final int flag;

    public DialogDismissListener(Dialog dialog, int flag) {
        this.dialog = dialog;
        this.flag = flag;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
