package com.bosch.ptmt.measron.ui;

import androidx.lifecycle.Observer;

/**
 * Closes the sign-up prompt once the user is logged in.
 */
public class CiamLoginObserver implements Observer<Boolean> {
    private final SignupCredentialsActivity activity;

    public CiamLoginObserver(SignupCredentialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean loggedIn) {
        if (Boolean.TRUE.equals(loggedIn)) {
            activity.finish();
        }
    }
}
