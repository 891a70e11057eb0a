package com.bosch.ptmt.measron.ui.activity;

import android.content.Context;
import android.view.View;

/**
 * Back on the storage selection screen: keeps a changed capacity where the screen reads it from,
 * then closes the screen.
 */
public class ActivityClickListener implements View.OnClickListener {
    private final StorageSelectionActivity activity;

    public ActivityClickListener(StorageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectionChanged) {
            activity.getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).edit()
                    .putInt("Storage_Capacity", activity.selectedCapacity).apply();
        }
        activity.finish();
    }
}
