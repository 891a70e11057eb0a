package com.bosch.ptmt.measron.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Density-independent pixels to pixels, for the screen or a given context. */
public final class Dimensions {

    private Dimensions() {
    }

    private static DisplayMetrics screen() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * screen().density);
    }

    public static float dpToPx(float dp) {
        return dp * screen().density;
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Like {@link #dpToPx(int)}, but also scaled by the user's font size setting. */
    public static int dpToPxByFontScale(int dp) {
        Resources system = Resources.getSystem();
        return Math.round(dp * screen().density * system.getConfiguration().fontScale);
    }
}
