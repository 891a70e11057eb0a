package com.bosch.ptmt.measron.gesture.gesturehandling.wall;

import android.view.MotionEvent;

import com.bosch.ptmt.measron.gesture.gesturehandling.IDragHandler;
import com.bosch.ptmt.measron.gesture.gesturehandling.IPlanDragSelector;
import com.bosch.ptmt.measron.gesture.gesturehandling.IScrollable;
import com.bosch.ptmt.measron.model.CGPoint;

/**
 * Moves the wall view's content with a drag that began beside the wall objects: the content point
 * grabbed stays under the finger.
 */
public class WallDragHandler implements IDragHandler {

    private final IPlanDragSelector wallModel;
    private final IScrollable scrollable;
    private final boolean isDragStarted;
    private CGPoint dragStart;
    private float zoomScale;

    public WallDragHandler(IPlanDragSelector wallModel, IScrollable scrollable, boolean isDragStarted) {
        this.wallModel = wallModel;
        this.scrollable = scrollable;
        this.isDragStarted = isDragStarted;
    }

    @Override
    public boolean handleDragBegin(CGPoint point, float zoomScale, int tolerance) {
        if (!isDragStarted || wallModel == null) {
            return false;
        }
        this.dragStart = CGPoint.Make(point.x, point.y);
        this.zoomScale = zoomScale;
        return true;
    }

    @Override
    public void handleDrag(MotionEvent event, float x, float y) {
        // (x, y) is the content point now under the finger; the content moves by its distance
        // from the grabbed point. The content offset is the negated translation.
        final CGPoint contentOffset = wallModel.getContentOffset();
        scrollable.setTranslation(-contentOffset.x + (x - dragStart.x) * zoomScale,
                -contentOffset.y + (y - dragStart.y) * zoomScale);
    }

    @Override
    public void handleDragEnd() {
        dragStart = null;
    }
}
