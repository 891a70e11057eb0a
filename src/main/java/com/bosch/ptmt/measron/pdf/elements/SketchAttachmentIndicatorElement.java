/*
 * Renders one sketch into a bitmap for the PDF, with its walls in the plain wall color. When an
 * attachable item with an attachment origin has been set through setHighlightedItem, a filled dot
 * is drawn at that origin. The painter is fitted to this sketch alone, so the dot lands where the
 * origin sits among this sketch's walls.
 */
package com.bosch.ptmt.measron.pdf.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bosch.ptmt.measron.model.Attachable;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.pdf.base.DrawingHelpers;
import com.bosch.ptmt.measron.pdf.base.ElementFactory;

import java.util.Collections;

/** The sketch with a marker where a note or photo is attached to it. */
public class SketchAttachmentIndicatorElement extends PdfElement {
    private final MMSketch sketch;
    /**
     * Optional. It must be set before render for the dot to appear; null leaves the plain sketch.
     */
    private Attachable highlightedItem;

    public SketchAttachmentIndicatorElement(Context context, ElementFactory factory, DrawingHelpers helpers, MMSketch sketch) {
        super(context, factory, helpers);
        this.sketch = sketch;
    }

    public void setHighlightedItem(Attachable item) {
        this.highlightedItem = item;
    }

    @Override
    protected Bitmap render(int width, int height) {
        // A missing or wall-less sketch gives no picture at all, and no blank bitmap is created.
        if (sketch == null || sketch.getAllWalls().isEmpty())
            return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        SketchPainter painter = new SketchPainter(Collections.singletonList(sketch), width, height);
        // The stroke is a fixed fraction of the width, for example 400 px gives 400/80 = 5, and it
        // is never thinner than 1. No wall is highlighted here.
        painter.paintSketch(canvas, sketch, SketchPainter.WALL, null, Math.max(1f, width / 80f));
        // Each link of the chain is checked because the properties or the origin may be null. The
        // dot radius is width/25, for example 400 px gives 16, and it is at least 2.
        if (highlightedItem != null && highlightedItem.getAttachableProperties() != null
                && highlightedItem.getAttachableProperties().getOrigin() != null)
            painter.paintMarker(canvas, highlightedItem.getAttachableProperties().getOrigin(), Math.max(2f, width / 25f));
        return bitmap;
    }
}
