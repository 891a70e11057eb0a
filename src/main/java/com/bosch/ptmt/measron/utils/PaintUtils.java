package com.bosch.ptmt.measron.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bosch.ptmt.measron.R;

/**
 * Paints and tints shared by the wall view and the option sheets.
 */
public final class PaintUtils {

    private PaintUtils() {
    }

    /**
     * Tints an option's icon and its label with the same colour (enabled or disabled look).
     */
    public static void setColorOfDrawableAndText(ImageView imageView, TextView textView, int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        textView.setTextColor(color);
    }

    /**
     * Outline of a door handle. The caller sets the stroke width for the current zoom.
     */
    public static Paint getDoorHandlerPaint(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(context, R.color.boschGray35));
        return paint;
    }

    /**
     * Fill of a door handle, drawn over the outline.
     */
    public static Paint getDoorHandlerInnerPaint(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.boschWhite));
        return paint;
    }
}
