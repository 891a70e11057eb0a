package com.bosch.ptmt.measron.gesture;

import android.view.MotionEvent;

/**
 * Receives the gestures made on a drawn element: drags, taps and scaling.
 */
public interface GestureHandler {

    void onDragGesture(int action, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onTapGesture(int startIndex, MotionEvent event);

    void onScaleGesture(int menuAction, float scrollDepth);
}
