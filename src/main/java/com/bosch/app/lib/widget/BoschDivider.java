/*
 * Draws a plain view as a divider line, giving it a default gray fill at construction unless it
 * already has a background.
 */
package com.bosch.app.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bosch.app.lib.R;

/**
 * Bosch divider: a thin line in the divider gray unless the layout gives it another background.
 */
public class BoschDivider extends View {

    public BoschDivider(Context context) {
        super(context);
        init(context, null);
    }

    public BoschDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BoschDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The super constructor has already applied any background from the attributes, so a
        // layout's own background is kept and only a view without one gets the gray.
        if (getBackground() == null) {
            setBackgroundColor(context.getColor(R.color.boschGray70));
        }
    }
}
