/*
 * Paints a translucent background grid: each draw builds a square tile bitmap with ten
 * subdivisions, centre lines and a top and left border, then repeats it over the gridWidth by
 * gridHeight area. Tile size follows gridWidth and gridScale, so the setters must be called before
 * drawing. init sets up the paints and, when the context leads to an Activity, sets gridScale and
 * posts a GridRunnable on the UI thread.
 */
package com.bosch.ptmt.measron.ui.view;

import com.bosch.ptmt.measron.utils.GeometryUtil;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.bosch.ptmt.measron.utils.tasks.GridRunnable;

public class WallGridView extends View {
    public Paint fillPaint;
    public float gridWidth;
    public float gridHeight;
    public float gridScale;
    public Paint linePaint;

    public WallGridView(Context context) {
        super(context);
        init(context);
    }

    public WallGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WallGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        linePaint = new Paint(1);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        fillPaint = new Paint(1);
        fillPaint.setStyle(Paint.Style.FILL);
        Activity activity = findActivity(context);
        if (activity != null) {
            // gridScale is set only for a context that is or wraps an Activity. Otherwise it
            // stays 0, and so would the tile size.
            gridScale = 1.0f;
            activity.runOnUiThread(new GridRunnable(this));
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; the result is null when the chain
     * ends without one.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Side length of one tile in pixels; createBitmap rejects a size below 1, so gridWidth and
        // gridScale must yield at least that. For example, if toPixels(10) returned 20, gridWidth
        // 1000 would give 50.
        float units = gridWidth / GeometryUtil.toPixels(10.0f) * gridScale;

        Bitmap gridBitmap = Bitmap.createBitmap((int) units, (int) units, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(gridBitmap);
        float size = (int) units;
        int divisions = 10;
        float delta = size / divisions;
        bitmapCanvas.drawColor(-1057556746);

        linePaint.setStrokeWidth(0.5f);
        linePaint.setColor(-3092272);
        // Subdivision lines start one step in and stop before the far edge: size 50 gives delta 5
        // and nine lines each way, at 5.25 through 45.25.
        for (float p = delta + 0.25f; p < size; p += delta) {
            bitmapCanvas.drawLine(0.25f, p, size, p, linePaint);
            bitmapCanvas.drawLine(p, 0.25f, p, size, linePaint);
        }

        linePaint.setColor(-4144960);
        bitmapCanvas.drawLine(0, size / 2 + 0.25f, size, size / 2 + 0.25f, linePaint);
        bitmapCanvas.drawLine(size / 2 + 0.25f, 0, size / 2 + 0.25f, size, linePaint);
        linePaint.setColor(-6250336);
        bitmapCanvas.drawLine(0, 0.25f, size, 0.25f, linePaint);
        bitmapCanvas.drawLine(0.25f, 0, 0.25f, size, linePaint);

        fillPaint.setAlpha(128);
        // Tile the grid bitmap backwards from the bottom right corner.
        for (float x = gridWidth - units; x > -units; x -= units) {
            for (float y = gridHeight - units; y > -units; y -= units) {
                canvas.drawBitmap(gridBitmap, x, y, fillPaint);
            }
        }
    }

    public void setGridWidth(float gridWidth) {
        this.gridWidth = gridWidth;
    }

    public void setGridHeight(float gridHeight) {
        this.gridHeight = gridHeight;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }
}
