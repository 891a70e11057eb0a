package com.bosch.app.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Bosch image view: an image view that layouts and view bindings name as a Bosch component.
 */
public class BoschImageView extends AppCompatImageView {

    public BoschImageView(Context context) {
        super(context);
    }

    public BoschImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoschImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
