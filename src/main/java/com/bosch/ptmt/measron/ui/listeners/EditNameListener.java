package com.bosch.ptmt.measron.ui.listeners;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;

/** Told when an item was renamed in a rename dialog. */
public interface EditNameListener {
    void updateOnEditName(DataItem model, String newName, int position);
}
