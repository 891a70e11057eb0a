package com.bosch.ptmt.measron.gesture.gesturehandling;

import com.bosch.ptmt.measron.model.CGPoint;

/** One kind of tap on a view. State hands a tap to its handlers in turn until one takes it. */
public interface ITapHandler {

    /**
     * @param point     the tap, in content coordinates
     * @param zoomScale the zoom the content is shown at
     * @param tolerance how far (screen pixels) a tap may lie beside an item and still hit it
     * @return true when this handler took the tap
     */
    boolean handleTap(CGPoint point, float zoomScale, int tolerance);
}
