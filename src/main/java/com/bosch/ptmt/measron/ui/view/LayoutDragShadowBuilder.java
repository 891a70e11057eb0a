/*
 * Builds the drag shadow for a view at the zoom of a ScalingScrollView. The constructor reads the
 * scroller's scale once, or uses 1 when no scroller is given. The metrics and the drawing then
 * apply that same factor, so the shadow's size, its anchor and its picture all match.
 */
package com.bosch.ptmt.measron.ui.view;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.bosch.ptmt.measron.model.CGPoint;
import com.moagrius.widget.ScalingScrollView;

/**
 * The shadow of a dragged layout: the view drawn at the zoom of the canvas scroller, held where
 * it was touched.
 */
public class LayoutDragShadowBuilder extends View.DragShadowBuilder {

    private final float scale;
    private final CGPoint touchPoint;

    public LayoutDragShadowBuilder(View view, ScalingScrollView scrollView, CGPoint touchPoint) {
        super(view);
        // The scale is read only here, so a zoom change during the drag does not resize the
        // shadow.
        this.scale = scrollView != null ? scrollView.getScale() : 1f;
        this.touchPoint = touchPoint;
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        View view = getView();
        // The framework rejects a shadow whose width or height is zero. For example, a 2 px wide
        // view at scale 0.4 gives (int) 0.8 = 0, which is raised to 1.
        outShadowSize.set(Math.max(1, (int) (view.getWidth() * scale)), Math.max(1, (int) (view.getHeight() * scale)));
        // touchPoint is in the view's unscaled coordinates and must not be null; for example, (40,
        // 20) at scale 1.5 becomes (60, 30).
        outShadowTouchPoint.set((int) (touchPoint.x * scale), (int) (touchPoint.y * scale));
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        // The canvas is scaled before the view draws, so the unscaled view fills the scaled size
        // given in onProvideShadowMetrics.
        canvas.scale(scale, scale);
        getView().draw(canvas);
    }
}
