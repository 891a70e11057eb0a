package com.bosch.ptmt.measron.ui.ciam;

import android.view.View;

import com.bosch.ptmt.cloudconnectionhandler.auth.AuthClientImpl;

/** The login screen's sign-out button: starts the sign-out, reported to the screen's listener. */
public class LogoutClickListener implements View.OnClickListener {
    private final CIAMLoginActivity activity;

    public LogoutClickListener(CIAMLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((AuthClientImpl) activity.authClient).signOut(activity.authListener);
    }
}
