package com.bosch.ptmt.measron.ui;

import android.widget.CompoundButton;

/**
 * Stores the 45/90 degree angle snapping switch of the settings screen in its settings.
 */
public class AngleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsActivity activity;

    public AngleCheckedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settings.setAngleChecked(isChecked);
    }
}
