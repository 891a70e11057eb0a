package com.bosch.ptmt.measron.ui.activity;

import android.view.View;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable;

/**
 * Undo on the delete snackbar of the list screens: the item waiting for deletion stays, and the
 * list shows it again.
 */
public class UndoClickListener implements View.OnClickListener {
    private final ProjectBaseActivity activity;
    private final Persistable item;

    public UndoClickListener(ProjectBaseActivity activity, Persistable item, int position) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (activity.pendingDeletion == item) {
            activity.pendingDeletion = null;
        }
        activity.refreshAdapter();
    }
}
