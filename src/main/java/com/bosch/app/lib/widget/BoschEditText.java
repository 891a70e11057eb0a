package com.bosch.app.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Bosch edit text: an edit text that carries the label of its text field.
 */
public class BoschEditText extends AppCompatEditText {

    private String mLabel;

    public BoschEditText(Context context) {
        super(context);
    }

    public BoschEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoschEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The label also becomes the hint while the field has no hint of its own.
     */
    public void setLabel(String label) {
        mLabel = label;
        if (getHint() == null) {
            setHint(label);
        }
    }

    public String getLabel() {
        return mLabel;
    }
}
