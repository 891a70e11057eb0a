package com.bosch.ptmt.measron.gesture.gesturehandling;

import com.bosch.ptmt.measron.model.CGPoint;

/**
 * What a drag on the plan needs from the item under it: the zoom it is drawn at and the offset
 * of its content.
 */
public interface IPlanDragSelector {

    float getZoomScale();

    CGPoint getContentOffset();
}
