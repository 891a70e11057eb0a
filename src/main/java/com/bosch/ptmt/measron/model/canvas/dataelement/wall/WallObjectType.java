package com.bosch.ptmt.measron.model.canvas.dataelement.wall;

/**
 * Which way a door opens: to the inside or the outside, hinged on the left or the right.
 */
public enum WallObjectType {
    InsideLeftShadow,
    OutsideLeftShadow,
    OutsideRightShadow,
    InsideRightShadow
}
