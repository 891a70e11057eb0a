package com.bosch.ptmt.measron.ui;

import android.app.Dialog;
import android.view.View;

import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository;
import com.bosch.ptmt.measron.Measr;

/**
 * Confirms the logout of the account edit screen: closes the sheet, signs the user out through the
 * app's AuthRepository and closes the screen.
 */
public class LogoutConfirmListener implements View.OnClickListener {
    private final UserAccountEditActivity activity;
    private final Dialog sheet;

    public LogoutConfirmListener(UserAccountEditActivity activity, Dialog sheet) {
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View view) {
        sheet.dismiss();
        ((Measr) activity.getApplicationContext()).getComponent().get(AuthRepository.class).logout();
        activity.finish();
    }
}
