package com.bosch.ptmt.measron.gesture.gesturehandling.wall;

import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;

/**
 * Places the objects of a wall (doors, windows, openings, passages) and finds them under a touch.
 */
public interface IWallHandler {

    CGPoint positionFromObject(WallObject object);

    boolean validPosition(CGPoint touchPosition, WallObject object, float zoomScale);

    WallObject objectAtPosition(CGPoint currentPosition, WallModel wallModel, float zoomScale);

    /** The wall's length as measured (metres), 0 while it is not measured. */
    double getMeasuredLength();

    /** The wall's height as measured (metres), 0 while it is not measured. */
    double getMeasuredHeight();
}
