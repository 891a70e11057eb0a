package com.bosch.ptmt.measron.model.canvas.dataelement.wall;

/**
 * Told when a wall object has moved along its wall.
 */
public interface WallObjectPositionChangeListener {
    void onWallObjectPositionChanged(WallObject wallObject);
}
