package com.bosch.ptmt.measron.gesture.gesturehandling;

import android.view.MotionEvent;

import com.bosch.ptmt.measron.model.CGPoint;

import java.util.List;

/**
 * The gesture handlers of one touch. A tap goes to the tap handlers in list order until one takes
 * it; a drag goes to the first drag handler in list order that takes its begin, and its moves and
 * end go to that handler only.
 */
public class State {

    private final List<ITapHandler> tapHandlers;
    private final List<IDragHandler> dragHandlers;
    private IDragHandler activeDragHandler;

    public State(List<ITapHandler> tapHandlers, List<IDragHandler> dragHandlers) {
        this.tapHandlers = tapHandlers;
        this.dragHandlers = dragHandlers;
    }

    public boolean handleTap(CGPoint point, float zoomScale, int tolerance) {
        for (ITapHandler tapHandler : tapHandlers) {
            if (tapHandler.handleTap(point, zoomScale, tolerance)) {
                return true;
            }
        }
        return false;
    }

    public void handleDragBegin(CGPoint point, float zoomScale, int tolerance) {
        activeDragHandler = null;
        for (IDragHandler dragHandler : dragHandlers) {
            if (dragHandler.handleDragBegin(point, zoomScale, tolerance)) {
                activeDragHandler = dragHandler;
                return;
            }
        }
    }

    public void handleDrag(MotionEvent event, float x, float y) {
        if (activeDragHandler != null) {
            activeDragHandler.handleDrag(event, x, y);
        }
    }

    public void handleDragEnd() {
        if (activeDragHandler != null) {
            activeDragHandler.handleDragEnd();
            activeDragHandler = null;
        }
    }

    public List<IDragHandler> getDragHandlers() {
        return dragHandlers;
    }
}
