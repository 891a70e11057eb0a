package com.bosch.ptmt.measron.ui;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

/**
 * Stores the hints switch of the settings screen under the key the screen reads it from.
 */
public class HintsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsActivity activity;

    public HintsCheckedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("SHOW_LRF_WARNING", isChecked).apply();
    }
}
