package com.bosch.ptmt.measron.utils;

/** Told the visible part of a zoomable view, in the view's content coordinates. */
public interface OnViewportChangedListener {
    void onViewportChanged(float left, float top, float right, float bottom);
}
