package com.bosch.app.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Bosch text label: a text view that layouts and view bindings name as a Bosch component.
 */
public class BoschLabel extends AppCompatTextView {

    public BoschLabel(Context context) {
        super(context);
    }

    public BoschLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoschLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
