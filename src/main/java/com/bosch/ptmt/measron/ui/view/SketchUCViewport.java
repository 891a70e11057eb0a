package com.bosch.ptmt.measron.ui.view;

import android.graphics.PointF;
import android.graphics.RectF;

import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;

/**
 * The area of a sketch in unit coordinates: its raw size, centred on the unit origin.
 */
public class SketchUCViewport {

    private MMSketch sketch;

    public void setSketch(MMSketch sketch) {
        this.sketch = sketch;
    }

    public float getWidth() {
        return sketch.getRawSize().x;
    }

    public float getHeight() {
        return sketch.getRawSize().y;
    }

    public RectF getViewportRectF() {
        PointF size = sketch.getRawSize();
        return new RectF(-size.x / 2, -size.y / 2, size.x / 2, size.y / 2);
    }
}
