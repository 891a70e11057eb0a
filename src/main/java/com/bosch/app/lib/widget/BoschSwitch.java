package com.bosch.app.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Bosch switch: a toggle switch that layouts and view bindings name as a Bosch component.
 */
public class BoschSwitch extends SwitchCompat {

    public BoschSwitch(Context context) {
        super(context);
    }

    public BoschSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoschSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
