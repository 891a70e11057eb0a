/*
 * Wraps one Material Snackbar that make creates with empty text; each setter styles it and returns
 * the same wrapper so calls chain, and show, dismiss and isShown pass straight to it. Styling
 * should come before show. Text size and line count are set on the snackbar's own text view, found
 * by the library's id; addCallback reports this wrapper instead of the inner Snackbar.
 */
package com.bosch.ptmt.measron.utils;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/** A snackbar styled by chained calls: colours, text size, line count and one action. */
public class CustomSnackBar {

    /**
     * Equals the library's short duration, so callers need not import the Material class.
     */
    public static final int LENGTH_SHORT = BaseTransientBottomBar.LENGTH_SHORT;

    private final Snackbar snackbar;

    private CustomSnackBar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    /** A snackbar on {@code view}'s coordinator, shown for {@code duration} (milliseconds or a LENGTH_ value). */
    public static CustomSnackBar make(View view, int duration) {
        // The text starts empty and setText fills it in later, so a snackbar shown without setText
        // has no message.
        return new CustomSnackBar(Snackbar.make(view, "", duration));
    }

    /**
     * Looked up on every call; the result is the label inside the snackbar's view, so changes made
     * here show directly.
     */
    private TextView textView() {
        return snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
    }

    public CustomSnackBar setText(CharSequence text) {
        snackbar.setText(text);
        return this;
    }

    public CustomSnackBar setTextColor(int color) {
        snackbar.setTextColor(color);
        return this;
    }

    public CustomSnackBar setTextSize(float sizeSp) {
        textView().setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }

    public CustomSnackBar setMaxLines(int maxLines) {
        textView().setMaxLines(maxLines);
        return this;
    }

    public CustomSnackBar setBackgroundColor(int color) {
        snackbar.getView().setBackgroundColor(color);
        return this;
    }

    public CustomSnackBar setAction(CharSequence text, int color, View.OnClickListener listener) {
        snackbar.setAction(text, listener);
        snackbar.setActionTextColor(color);
        return this;
    }

    /** Tells {@code callback} when this snackbar is shown or dismissed (with the dismiss event). */
    public CustomSnackBar addCallback(BaseTransientBottomBar.BaseCallback<CustomSnackBar> callback) {
        // An adapter is needed because the library calls back with its Snackbar, while the
        // caller's callback is typed to this wrapper; the dismiss event code passes through
        // unchanged.
        snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onShown(Snackbar bar) {
                callback.onShown(CustomSnackBar.this);
            }

            @Override
            public void onDismissed(Snackbar bar, int event) {
                callback.onDismissed(CustomSnackBar.this, event);
            }
        });
        return this;
    }

    public void show() {
        snackbar.show();
    }

    public void dismiss() {
        snackbar.dismiss();
    }

    public boolean isShown() {
        return snackbar.isShown();
    }
}
