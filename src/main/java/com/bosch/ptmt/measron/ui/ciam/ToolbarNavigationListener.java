/*
 * Click listener that only finishes the CIAMLoginActivity it was built with; it holds that
 * activity for as long as the listener itself is kept.
 */
package com.bosch.ptmt.measron.ui.ciam;

import android.view.View;

/** The login screen's toolbar: closes the screen. */
public class ToolbarNavigationListener implements View.OnClickListener {
    private final CIAMLoginActivity activity;

    public ToolbarNavigationListener(CIAMLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
