/*
 * Shows a continue/cancel dialog warning that pictures are still downloading, and passes a
 * go-ahead to a listener. The caller builds it with an activity, registers the listener through
 * createListener, then calls showPopup. Each call to showPopup builds and shows a new dialog.
 */
package com.bosch.ptmt.measron.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.fragment.PdfExportSettingFragment;

/**
 * Warns that pictures are still being downloaded from the cloud. Going on calls the listener;
 * cancelling only closes the popup.
 */
public class WarningPopup {
    private final Activity activity;
    private PdfExportSettingFragment.WarningDialogListener listener;

    public WarningPopup(Activity activity) {
        this.activity = activity;
    }

    public void createListener(PdfExportSettingFragment.WarningDialogListener listener) {
        this.listener = listener;
    }

    public void showPopup() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.warning_images_download_pending)
                .setPositiveButton(R.string.warning_continue, (dialog, which) -> {
                    // The listener is read at tap time, so one set after showPopup but before the
                    // tap still fires. With none set, continuing only closes the dialog.
                    if (listener != null) listener.warningListener();
                })
                .setNegativeButton(R.string.warning_cancel, null)
                .show();
    }
}
