package com.bosch.ptmt.measron.ui;

import androidx.fragment.app.FragmentManager;

/**
 * Shows the stored settings again when the last settings fragment has been popped.
 */
public class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    private final SettingsActivity activity;

    public BackStackListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            activity.refreshSettingsViews();
        }
    }
}
