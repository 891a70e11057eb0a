/*
 * Builds and shows an alert whose two buttons report KEEP_APP and KEEP_CLOUD to the listener held
 * at the moment of the tap. The listener passed to show replaces any that was set before. The
 * created dialog is kept so that hide can dismiss it later.
 */
package com.bosch.ptmt.measron.ui.widgets;

import android.app.AlertDialog;
import android.content.Context;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.model.ConflictItemModel;

/**
 * Asks which side of a sync conflict to keep: the app's copy or the cloud's. The choice goes to
 * the listener (NOT_SET is what callers hold before a choice is made).
 */
public class CloudMergeConflictResolutionDialog {

    public enum MergeConflictResolution {
        NOT_SET,
        KEEP_APP,
        KEEP_CLOUD
    }

    public interface OnConflictResolutionSelectedListener {
        void onConflictResolutionResult(MergeConflictResolution resolution);
    }

    private final Context context;
    private final ConflictItemModel localModel;
    private final ConflictItemModel cloudModel;
    private OnConflictResolutionSelectedListener conflictResolutionSelectedListener;
    private AlertDialog dialog;

    public CloudMergeConflictResolutionDialog(Context context, ConflictItemModel localModel, ConflictItemModel cloudModel) {
        this.context = context;
        this.localModel = localModel;
        this.cloudModel = cloudModel;
    }

    public OnConflictResolutionSelectedListener getConflictResolutionSelectedListener() {
        return conflictResolutionSelectedListener;
    }

    public void setConflictResolutionSelectedListener(OnConflictResolutionSelectedListener listener) {
        this.conflictResolutionSelectedListener = listener;
    }

    public void show(OnConflictResolutionSelectedListener listener) {
        conflictResolutionSelectedListener = listener;
        // The local name wins; the cloud name is used only when the local one is null, and it may
        // itself be null.
        String name = localModel.getName() != null ? localModel.getName() : cloudModel.getName();
        // Being non-cancelable, the dialog can't be dismissed by back or an outside tap, so it
        // closes only through a choice or hide. The message gets the name, the local date and the
        // cloud date, in that order.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.conflict_dialog_title)
                .setMessage(context.getString(R.string.conflict_dialog_message, name,
                        localModel.getModifiedDate(), cloudModel.getModifiedDate()))
                .setCancelable(false)
                .setPositiveButton(R.string.conflict_dialog_keep_app, (d, which) -> report(MergeConflictResolution.KEEP_APP))
                .setNegativeButton(R.string.conflict_dialog_keep_cloud, (d, which) -> report(MergeConflictResolution.KEEP_CLOUD))
                .create();
        // Each call creates a new dialog and overwrites the field, so hide reaches only the most
        // recent one.
        dialog.show();
    }

    public void hide() {
        // The isShowing check makes hide a no-op before show, and also after a button tap has
        // already closed the dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void report(MergeConflictResolution resolution) {
        // With no listener set, the choice is dropped without notice.
        if (conflictResolutionSelectedListener != null) {
            conflictResolutionSelectedListener.onConflictResolutionResult(resolution);
        }
    }
}
