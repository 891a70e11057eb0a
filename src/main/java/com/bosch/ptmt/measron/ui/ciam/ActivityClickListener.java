package com.bosch.ptmt.measron.ui.ciam;

import android.view.View;

import com.bosch.ptmt.cloudconnectionhandler.auth.AuthClientImpl;

/** The login screen's sign-in button: starts the sign-in, reported to the screen's listener. */
public class ActivityClickListener implements View.OnClickListener {
    private final CIAMLoginActivity activity;

    public ActivityClickListener(CIAMLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((AuthClientImpl) activity.authClient).signIn(activity.authListener);
    }
}
