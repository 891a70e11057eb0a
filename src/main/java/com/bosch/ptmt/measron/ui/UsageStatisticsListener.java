package com.bosch.ptmt.measron.ui;

import android.widget.CompoundButton;

import com.bosch.ptmt.measron.tealium.Analytics;
import com.bosch.ptmt.measron.utils.AppPreferences;

/**
 * Stores the usage statistics consent of the settings screen and hands it to the analytics
 * consent, as the screen's reset to defaults does for the consented case.
 */
public enum UsageStatisticsListener implements CompoundButton.OnCheckedChangeListener {
    INSTANCE;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.getInstance().setUsageStatisticsConsent(buttonView.getContext(), isChecked);
        if (isChecked) {
            Analytics.getConsentManager().setUserConsentStatusWithCategories("consented", new String[]{"analytics"});
        } else {
            Analytics.getConsentManager().setUserConsentStatusWithCategories("notConsented", new String[0]);
        }
    }
}
