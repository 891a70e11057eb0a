package com.bosch.ptmt.measron.gesture.gesturehandling;

/** A view whose content is zoomed and moved by drags and pinches. */
public interface IScrollable {

    float getTranslationScale();

    float getTranslationDx();

    float getTranslationDy();

    /** Shows the content at the zoom scale, moved by (dx, dy) screen pixels. */
    void setTranslation(float scale, float dx, float dy);

    /** Moves the content to (dx, dy) at the current zoom. */
    void setTranslation(float dx, float dy);

    /** The content is being zoomed or moved. */
    void delegateDoScrolling(float scaleFactor);

    /** A zoom has ended. */
    void delegateEndScrolling(float scaleFactor);
}
