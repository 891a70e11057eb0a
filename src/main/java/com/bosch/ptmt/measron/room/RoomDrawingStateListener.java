package com.bosch.ptmt.measron.room;

/** Told when drawing on the plan starts and ends. */
public interface RoomDrawingStateListener {
    void setDrawingState(DrawingState state);
}
