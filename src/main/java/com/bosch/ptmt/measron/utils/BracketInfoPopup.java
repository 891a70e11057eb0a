package com.bosch.ptmt.measron.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.bosch.ptmt.measron.R;

/**
 * Explains that values in brackets are not drawn to scale. Shown once by itself when a sketch
 * first holds such values (not cancelable then), and again from the navigation bar's info button.
 */
public class BracketInfoPopup {
    private final Activity activity;

    public BracketInfoPopup(Activity activity) {
        this.activity = activity;
    }

    public void showPopup(boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.bracket_info_title)
                .setMessage(R.string.bracket_info_message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.bracket_info_ok, null)
                .show();
    }
}
