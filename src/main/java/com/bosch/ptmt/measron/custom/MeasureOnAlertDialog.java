/*
 * Wraps an AlertDialog.Builder in chained setters that each return this, so the title, the text
 * and one closing button can be set in any order before show builds and displays the dialog.
 */
package com.bosch.ptmt.measron.custom;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A plain information dialog: a title, a text and one button that closes it.
 */
public class MeasureOnAlertDialog {

    private final AlertDialog.Builder builder;

    public MeasureOnAlertDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public MeasureOnAlertDialog title(String title) {
        builder.setTitle(title);
        return this;
    }

    public MeasureOnAlertDialog content(String content) {
        builder.setMessage(content);
        return this;
    }

    public MeasureOnAlertDialog positiveButtonTitle(String title) {
        // A second call replaces the earlier positive button, and the button only dismisses the
        // dialog.
        builder.setPositiveButton(title, (dialog, which) -> dialog.dismiss());
        return this;
    }

    public AlertDialog show() {
        return builder.show();
    }
}
