/*
 * A TextInputEditText subclass that adds no behaviour of its own; its three constructors pass
 * straight to the superclass, so it can be created in code or inflated from layouts.
 */
package com.bosch.ptmt.measron.horizon.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;

/** The text input of the wall object lists' measurement fields. */
public class CustomTextInputEditText extends TextInputEditText {

    public CustomTextInputEditText(@NonNull Context context) {
        super(context);
    }

    /**
     * The constructor the layout inflater calls for a view declared in XML.
     */
    public CustomTextInputEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextInputEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
