package com.bosch.ptmt.measron.utils;

import android.widget.EditText;

import androidx.annotation.DrawableRes;

/** Small looks of text fields. */
public final class EditTextUtils {

    private EditTextUtils() {
    }

    /** The text cursor of {@code editText} drawn with {@code drawableRes}. */
    public static void setCursorDrawable(EditText editText, @DrawableRes int drawableRes) {
        editText.setTextCursorDrawable(drawableRes);
    }
}
