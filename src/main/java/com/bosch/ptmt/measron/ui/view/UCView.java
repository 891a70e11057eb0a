package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bosch.ptmt.measron.utils.Dimensions;

/**
 * A view that shows content measured in user coordinates (wall units), scaled to fit inside a
 * padding and centred vertically; horizontally centred or set to the left on request.
 */
public abstract class UCView extends View {

    /** View pixels per content unit, as fitted at the last draw. */
    public float scale;
    private float padding;
    private boolean centerHorizontally;

    public UCView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Bounds of the drawn content, in content units. */
    public abstract RectF getContentBounds();

    /** The padding around the content, in dp. */
    public void setPadding(float padding) {
        this.padding = padding;
        invalidate();
    }

    public void setCenterHorizontally(boolean centerHorizontally) {
        this.centerHorizontally = centerHorizontally;
        invalidate();
    }

    /** The content changed: it is fitted again at the next draw. */
    public void updateWall() {
        invalidate();
    }

    /** The content's bounds in view pixels, in the coordinates the content is drawn in. */
    public RectF getCgViewBounds() {
        final RectF bounds = getContentBounds();
        return new RectF(bounds.left * scale, bounds.top * scale, bounds.right * scale, bounds.bottom * scale);
    }

    /** Fits the content and moves the canvas to its origin, so subclasses draw content * scale. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final RectF bounds = getContentBounds();
        final float paddingPx = Dimensions.dpToPx(padding);
        final float width = getWidth() - 2 * paddingPx;
        final float height = getHeight() - 2 * paddingPx;
        if (bounds.width() <= 0 || bounds.height() <= 0 || width <= 0 || height <= 0) {
            scale = 0;
            return;
        }
        scale = Math.min(width / bounds.width(), height / bounds.height());
        final float left = centerHorizontally ? (getWidth() - bounds.width() * scale) / 2f : paddingPx;
        final float top = (getHeight() - bounds.height() * scale) / 2f;
        canvas.translate(left - bounds.left * scale, top - bounds.top * scale);
    }
}
