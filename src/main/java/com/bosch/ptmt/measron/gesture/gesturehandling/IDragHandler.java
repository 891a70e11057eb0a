package com.bosch.ptmt.measron.gesture.gesturehandling;

import android.view.MotionEvent;

import com.bosch.ptmt.measron.model.CGPoint;

/**
 * One kind of drag on a view (moving the content, moving an item). State hands a drag to the
 * first handler that takes it.
 */
public interface IDragHandler {

    /**
     * @param point     where the drag began, in content coordinates
     * @param zoomScale the zoom the content is shown at
     * @param tolerance how far (screen pixels) a touch may lie beside an item and still grab it
     * @return true when this handler takes the drag
     */
    boolean handleDragBegin(CGPoint point, float zoomScale, int tolerance);

    /** The touch moved; (x, y) is where the dragged thing goes, in content coordinates. */
    void handleDrag(MotionEvent event, float x, float y);

    void handleDragEnd();
}
