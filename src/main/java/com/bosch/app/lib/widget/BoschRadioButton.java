package com.bosch.app.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Bosch radio button: a radio button that layouts and view bindings name as a Bosch component.
 */
public class BoschRadioButton extends AppCompatRadioButton {

    public BoschRadioButton(Context context) {
        super(context);
    }

    public BoschRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoschRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
