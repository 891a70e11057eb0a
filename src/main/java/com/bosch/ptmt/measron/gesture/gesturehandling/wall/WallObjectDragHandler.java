package com.bosch.ptmt.measron.gesture.gesturehandling.wall;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.bosch.ptmt.measron.gesture.gesturehandling.IDragHandler;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;

/**
 * Moves the wall object under the touch with the drag. The move is one undo step, recorded when
 * the drag ends.
 */
public class WallObjectDragHandler implements IDragHandler {

    private final IObjectSelector objectSelector;
    private final WallModel wallModel;
    private final boolean isObjectDragStarted;
    private WallObject draggedObject;
    private CGPoint startPosition;

    public WallObjectDragHandler(IObjectSelector objectSelector, WallModel wallModel, boolean isObjectDragStarted) {
        this.objectSelector = objectSelector;
        this.wallModel = wallModel;
        this.isObjectDragStarted = isObjectDragStarted;
    }

    @Override
    public boolean handleDragBegin(CGPoint point, float zoomScale, int tolerance) {
        if (!isObjectDragStarted || wallModel == null) {
            return false;
        }
        draggedObject = objectNear(wallModel, point, zoomScale, tolerance);
        if (draggedObject == null) {
            return false;
        }
        startPosition = draggedObject.getStartCGPoint().copy();
        // The drag offset is taken from the object's corner, so the object does not jump to the
        // finger.
        objectSelector.setTranslatedDragStart(startPosition.copy());
        objectSelector.setSelectedObjectWhileDragging(draggedObject);
        return true;
    }

    @Override
    public void handleDrag(MotionEvent event, float x, float y) {
        if (draggedObject != null) {
            objectSelector.setWallObjectPosition(CGPoint.Make(x, y), draggedObject);
        }
    }

    /** Also called once more by the view after State ended the drag: the second call does nothing. */
    @Override
    public void handleDragEnd() {
        if (draggedObject == null) {
            return;
        }
        final CGPoint endPosition = draggedObject.getStartCGPoint();
        // Back to the start without undo, then to the end through the setter that records the
        // start for undo.
        draggedObject.setStartPosition(startPosition);
        draggedObject.setStartCGPoint(endPosition);
        // Stores the distance along the wall for the new position.
        wallModel.positionFromObject(draggedObject);
        objectSelector.setSelectedObjectWhileChanging(draggedObject);
        draggedObject = null;
    }

    /**
     * The object under the point, else the first one whose outline lies within the tolerance
     * (screen pixels, so it shrinks in content units as the zoom grows).
     */
    static WallObject objectNear(WallModel wallModel, CGPoint point, float zoomScale, int tolerance) {
        final WallObject hit = wallModel.objectAtPosition(point, wallModel, zoomScale);
        if (hit != null || zoomScale <= 0) {
            return hit;
        }
        final float slop = tolerance / zoomScale;
        for (WallObject wallObject : wallModel.getWallObjects()) {
            final RectF rect = wallModel.rectFromObject(wallObject);
            rect.inset(-slop, -slop);
            if (rect.contains(point.x, point.y)) {
                return wallObject;
            }
        }
        return null;
    }
}
