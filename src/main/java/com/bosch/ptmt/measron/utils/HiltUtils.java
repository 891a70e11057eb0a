package com.bosch.ptmt.measron.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Finds the activity of a view whose context may be wrapped (by Hilt, a theme or a fragment).
 */
public final class HiltUtils {

    private HiltUtils() {
    }

    /** The activity the view is shown in, or null when its context belongs to none. */
    public static Activity getParentActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
