package com.bosch.ptmt.measron.gesture.gesturehandling.wall;

import com.bosch.ptmt.measron.gesture.gesturehandling.ITapHandler;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;

/**
 * Selects the wall object under a tap; a tap beside every object clears the selection.
 */
public class WallObjectTapHandler implements ITapHandler {

    private final IObjectSelector objectSelector;
    private final WallModel wallModel;
    private final boolean isEnabled;

    public WallObjectTapHandler(IObjectSelector objectSelector, WallModel wallModel, boolean isEnabled) {
        this.objectSelector = objectSelector;
        this.wallModel = wallModel;
        this.isEnabled = isEnabled;
    }

    @Override
    public boolean handleTap(CGPoint point, float zoomScale, int tolerance) {
        if (!isEnabled || wallModel == null) {
            return false;
        }
        final WallObject tapped = WallObjectDragHandler.objectNear(wallModel, point, zoomScale, tolerance);
        if (tapped != null) {
            objectSelector.setSelectedObject(tapped);
            return true;
        }
        if (objectSelector.getSelectedObject() != null) {
            objectSelector.setSelectedObject(null);
        }
        objectSelector.deSelectWallOrObject();
        return false;
    }
}
