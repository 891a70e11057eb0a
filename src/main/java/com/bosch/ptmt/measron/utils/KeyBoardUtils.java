package com.bosch.ptmt.measron.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard. */
public final class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    private static InputMethodManager inputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard that edits {@code view}. */
    public static void hideKeyboard(View view) {
        if (view != null) {
            inputMethodManager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Focuses {@code view} and shows the keyboard for it. */
    public static void showSoftKeyboard(Context context, View view) {
        if (view != null) {
            view.requestFocus();
            inputMethodManager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void closeSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            inputMethodManager(activity).hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
