package com.bosch.ptmt.measron.gesture.gesturehandling;

/** A view that tells whether the user is touching it (true while a drag runs). */
public interface IUserTouchEnabled {

    void delegateOnTouchStarted(boolean isTouched);
}
