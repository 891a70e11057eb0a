package com.bosch.app.lib.widget;

import com.bosch.app.lib.R;

/**
 * Maps the values of the boschIcon attribute (see BoschButton's styleable) to drawables.
 */
public final class BoschResources {

    private static final int[] ICONS = {
            R.drawable.bosch_alert_info,
            R.drawable.bosch_alert_warning,
            R.drawable.bosch_alert_error,
            R.drawable.bosch_alert_success
    };

    private BoschResources() {
    }

    /**
     * @return the drawable of the given boschIcon value, or -1 for a value without one.
     */
    public static int getDrawableId(int iconValue) {
        return (iconValue >= 0 && iconValue < ICONS.length) ? ICONS[iconValue] : -1;
    }
}
