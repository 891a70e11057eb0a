/*
 * Renders all sketches of a workspace into one bitmap. Each referenced sketch is loaded through
 * the sketch provider, and missing or wall-less ones are skipped. One painter fitted to the union
 * of the remaining sketches keeps them in place relative to each other. A highlighted sketch is
 * drawn in blue with the rest faded; any other highlight that has an attachment origin gets a dot
 * there, over plain walls instead.
 */
package com.bosch.ptmt.measron.pdf.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bosch.ptmt.measron.data.persistence.provider.Providers;
import com.bosch.ptmt.measron.model.Attachable;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.pdf.base.DrawingHelpers;
import com.bosch.ptmt.measron.pdf.base.ElementFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The floor plan of a workspace: all its sketches, the highlighted sketch in blue (the others
 * faded) or, for a note or photo, a marker where it is attached.
 */
public class WorkspaceFloorPlanElement extends PdfElement {
    private CanvasModel workspace;
    private Attachable highlight;
    /**
     * Zero or less keeps the bitmap at the area's size.
     */
    private int bitmapSize;

    public WorkspaceFloorPlanElement(Context context, ElementFactory factory, DrawingHelpers helpers) {
        super(context, factory, helpers);
    }

    public void setWorkspace(CanvasModel workspace) {
        this.workspace = workspace;
    }

    public void setHighlight(Attachable highlight) {
        this.highlight = highlight;
    }

    /** The side of the square picture in points (0: the area's size). */
    public void setBitmapSize(int bitmapSize) {
        this.bitmapSize = bitmapSize;
    }

    @Override
    protected Bitmap render(int width, int height) {
        if (workspace == null)
            return null;
        List<MMSketch> sketches = new ArrayList<>();
        // Sketches are painted in the order of the workspace's references, so later ones are drawn
        // over earlier ones.
        for (String id : workspace.sketchReferences()) {
            MMSketch sketch = Providers.getSketchProvider().provide(id);
            if (sketch != null && !sketch.getAllWalls().isEmpty())
                sketches.add(sketch);
        }
        // No usable sketch means no picture.
        if (sketches.isEmpty())
            return null;
        if (bitmapSize > 0) {
            // The side is scaled by SCALE_FACTOR and can only shrink each dimension. The bitmap
            // comes out square only when both area sides are at least that large.
            int side = Math.round(bitmapSize * com.bosch.ptmt.measron.pdf.base.ExportStyles.SCALE_FACTOR);
            width = Math.min(width, side);
            height = Math.min(height, side);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        SketchPainter painter = new SketchPainter(sketches, width, height);
        // The two highlight modes exclude each other: a sketch highlight colors whole sketches,
        // and any other highlight gets a dot.
        boolean sketchHighlighted = highlight instanceof MMSketch;
        for (MMSketch sketch : sketches) {
            // Sketches are compared by UUID, so the highlight need not be the same instance as the
            // loaded sketch.
            boolean isHighlight = sketchHighlighted && sketch.getUUID().equals(((MMSketch) highlight).getUUID());
            // The highlighted sketch is drawn blue, the others faded; with no sketch highlighted,
            // every sketch uses the plain wall color.
            int color = isHighlight ? SketchPainter.HIGHLIGHT : sketchHighlighted ? SketchPainter.FADED : SketchPainter.WALL;
            painter.paintSketch(canvas, sketch, color, null, Math.max(1f, width / 80f));
        }
        // The dot radius is width/30, for example 300 px gives 10, and it is never below 2.
        if (highlight != null && !sketchHighlighted && highlight.getAttachableProperties() != null
                && highlight.getAttachableProperties().getOrigin() != null)
            painter.paintMarker(canvas, highlight.getAttachableProperties().getOrigin(), Math.max(2f, width / 30f));
        return bitmap;
    }
}
