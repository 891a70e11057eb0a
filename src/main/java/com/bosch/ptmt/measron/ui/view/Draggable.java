package com.bosch.ptmt.measron.ui.view;

import com.bosch.ptmt.measron.model.CGPoint;

/** A view that can be dragged; it knows where inside itself the finger took it. */
public interface Draggable {
    CGPoint getLocalTouchPoint();
}
