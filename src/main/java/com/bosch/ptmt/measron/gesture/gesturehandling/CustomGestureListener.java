package com.bosch.ptmt.measron.gesture.gesturehandling;

import android.view.MotionEvent;

/**
 * Receives the gestures that CustomGestureDetector finds in the touches of a view: a drag (begin,
 * moves, end) or a tap, and the touch going down and up.
 */
public interface CustomGestureListener {

    void onDown(MotionEvent mDownEvent);

    void onUp(MotionEvent mUpEvent);

    /** The touch moved past the touch slop: a drag begins. */
    void onDragBegin(MotionEvent mDownEvent, MotionEvent mCurrentEvent);

    void onDrag(MotionEvent mDownEvent, MotionEvent mCurrentEvent);

    void onDragEnd(MotionEvent mUpEvent);

    /** The touch went up without moving past the touch slop. */
    void onTap(MotionEvent motionEvent);

    /** A tap that was not followed by a second one. */
    void onSingleTapConfirmed(MotionEvent motionEvent);

    void onLongTap(MotionEvent motionEvent);

    void onDoubleTap(MotionEvent motionEvent);
}
