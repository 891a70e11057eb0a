/*
 * Wall overview map that marks the region currently shown in the main wall view. setHighlight
 * stores a rect in unscaled map units and invalidates; onDraw scales it, tints the inside, redraws
 * the wall on top, fades everything outside with translucent white and outlines the region.
 */
package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class WallMapView extends BasicWallView {

    public WallMapView(Context context) {
        this(context, null);
    }

    public WallMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);

        setCenterHorizontally(true);
        setWallStrokeWidth(2.0f);
        setWallObjectStrokeWidth(1.0f);
        setPadding(4.0f);
        // highlightPaint is ready here because field initializers run right after the super call,
        // before this constructor's body.
        highlightPaint.setStrokeWidth(1);
    }

    public final RectF highlightRect = new RectF();
    public final RectF clipRect = new RectF();
    public final Paint highlightPaint = new Paint();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF highlight = highlightRect;
        RectF scaled = new RectF();
        scaled.left = highlight.left * scale;
        scaled.right = highlight.right * scale;
        scaled.top = highlight.top * scale;
        scaled.bottom = highlight.bottom * scale;

        RectF bounds = getCgViewBounds();
        bounds.inset(1, 1);

        // Limits the region to the view bounds, which also caps an unbounded bottom; if the two do
        // not overlap, RectF.intersect leaves scaled unchanged.
        scaled.intersect(bounds);

        clipRect.set(scaled);

        //Visible content
        canvas.save();
        canvas.clipRect(clipRect);

        highlightPaint.setColor(0xff008ecf);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setAlpha(0x19);
        canvas.drawPaint(highlightPaint);
        canvas.restore();

        // The wall is drawn after the tint so its lines stay on top, and before the fade so the
        // parts outside look greyed.
        drawWall(canvas, false);

        //Grayout content
        canvas.save();
        canvas.clipOutRect(clipRect);

        highlightPaint.setColor(0xffffffff);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setAlpha(0xb2);
        canvas.drawPaint(highlightPaint);


        canvas.restore();

        highlightPaint.setColor(0xff008ecf);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setAlpha(255);
        canvas.drawRect(clipRect, highlightPaint);

    }

    public void setHighlight(float left, float top, float right, float bottom) {
        highlightRect.set(left, top, right, bottom);

        invalidate();
    }
}
