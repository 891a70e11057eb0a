/*
 * Renders one sketch into a bitmap with all walls faded, and with the wall passed to
 * setSelectedWall drawn in the highlight color at double stroke. The painter is fitted to this
 * sketch's walls only.
 */
package com.bosch.ptmt.measron.pdf.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.pdf.base.DrawingHelpers;
import com.bosch.ptmt.measron.pdf.base.ElementFactory;

import java.util.Collections;

/** The sketch with one wall, the selected one, in blue. */
public class SketchWallIndicatorElement extends PdfElement {
    private final MMSketch sketch;
    /**
     * Null draws every wall faded.
     */
    private WallModel selectedWall;

    public SketchWallIndicatorElement(Context context, ElementFactory factory, DrawingHelpers helpers, MMSketch sketch) {
        super(context, factory, helpers);
        this.sketch = sketch;
    }

    public void setSelectedWall(WallModel wall) {
        this.selectedWall = wall;
    }

    @Override
    protected Bitmap render(int width, int height) {
        // A missing or wall-less sketch gives no picture.
        if (sketch == null || sketch.getAllWalls().isEmpty())
            return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new SketchPainter(Collections.singletonList(sketch), width, height)
                .paintSketch(new Canvas(bitmap), sketch, SketchPainter.FADED, selectedWall, Math.max(1f, height / 40f));
        return bitmap;
    }
}
