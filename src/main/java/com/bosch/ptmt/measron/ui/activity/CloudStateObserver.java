package com.bosch.ptmt.measron.ui.activity;

import androidx.lifecycle.Observer;

/**
 * Ends the onboarding once the cloud sign-up started from it has logged the user in.
 */
public class CloudStateObserver implements Observer<Boolean> {
    private final OnBoardingActivity activity;

    public CloudStateObserver(OnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean loggedIn) {
        if (Boolean.TRUE.equals(loggedIn)) {
            activity.finishOnboarding();
        }
    }
}
