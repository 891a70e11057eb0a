package com.bosch.ptmt.measron.gesture.gesturehandling.picture;

import android.view.ScaleGestureDetector;

import com.bosch.ptmt.measron.gesture.gesturehandling.IScrollable;

/**
 * Zooms an IScrollable with a pinch, keeping the content point between the fingers in place.
 */
public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    /** The smallest zoom: half of the fitted size. */
    private static final float MIN_SCALE = 0.5f;

    private final IScrollable scrollable;

    public ScaleListener(IScrollable scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        final float oldScale = scrollable.getTranslationScale();
        final float newScale = Math.max(MIN_SCALE, oldScale * detector.getScaleFactor());
        final float ratio = newScale / oldScale;
        // The focus point stays where it is on screen: focus - (focus - d) * ratio.
        final float dx = detector.getFocusX() - (detector.getFocusX() - scrollable.getTranslationDx()) * ratio;
        final float dy = detector.getFocusY() - (detector.getFocusY() - scrollable.getTranslationDy()) * ratio;
        scrollable.setTranslation(newScale, dx, dy);
        scrollable.delegateDoScrolling(detector.getScaleFactor());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        scrollable.delegateEndScrolling(detector.getScaleFactor());
    }
}
