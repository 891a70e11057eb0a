/*
 * Each overload funnels into dpToPx(float, Context), which multiplies by the display density and
 * rounds to whole pixels. The overloads without a context read it from Measr.getContext(). The
 * font-scale variant enlarges the dp value before converting.
 */
package com.bosch.ptmt.measron.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.bosch.ptmt.measron.Measr;

/**
 * Converts density-independent lengths to pixels of the current display.
 */
public final class Dimensions {

    private Dimensions() {
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPx(float dp) {
        return dpToPx(dp, Measr.getContext());
    }

    public static int dpToPx(int dp, Context context) {
        return dpToPx((float) dp, context);
    }

    public static int dpToPx(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25 px, giving 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /** Like dpToPx, also scaled by the user's font size setting. */
    public static int dpToPxByFontScale(int dp) {
        return dpToPxByFontScale((float) dp);
    }

    public static int dpToPxByFontScale(float dp) {
        Context context = Measr.getContext();
        float fontScale = context.getResources().getConfiguration().fontScale;
        // The font scale applies in dp first: 10 dp with fontScale 1.3 becomes 13 dp, then pixels.
        return dpToPx(dp * fontScale, context);
    }
}
