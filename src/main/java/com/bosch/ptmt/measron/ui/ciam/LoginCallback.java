package com.bosch.ptmt.measron.ui.ciam;

import com.bosch.ptmt.cloudconnectionhandler.auth.LoginResultCallback;
import com.bosch.ptmt.cloudconnectionhandler.auth.Tokens;
import com.bosch.ptmt.na.measrOn.R;

/**
 * Shows the signed-in state on the login screen: sign-in off, sign-out on, and the access token
 * (or the placeholder text when there is none).
 */
public class LoginCallback implements LoginResultCallback {
    private final CIAMLoginActivity activity;

    public LoginCallback(CIAMLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoggedIn(Tokens tokens) {
        activity.binding.btnSignin.setEnabled(tokens == null);
        activity.binding.btnSignout.setEnabled(tokens != null);
        if (tokens != null && tokens.getAccessToken() != null) {
            activity.binding.txtToken.setText(tokens.getAccessToken());
        } else {
            activity.binding.txtToken.setText(R.string.access_token_text);
        }
    }
}
