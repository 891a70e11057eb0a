package com.bosch.ptmt.measron.utils;

import android.content.Context;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.bosch.ptmt.measron.R;

/** Paints of the small wall drawings. */
public final class PaintFactory {

    private PaintFactory() {
    }

    /** An anti-aliased stroke in the wall colour with round joins, 1 px wide. */
    public static Paint create(Context context) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(1f);
        paint.setColor(ContextCompat.getColor(context, R.color.boschGray65));
        return paint;
    }
}
