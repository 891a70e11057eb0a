/*
 * Draws a sketch's walls as vector lines straight onto a pdfjet page, inside a fixed area, fitting
 * the endpoint bounds with a 30 point margin and centring them. Non-diagonal walls with a positive
 * length get a length label centred just above their midpoint. The label uses the unit and decimal
 * places of the saved export settings. drawOn returns the area's bottom-right corner, or its
 * top-left corner when no wall has an endpoint.
 */
package com.bosch.ptmt.measron.pdf.sketch.drawables;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.export.ExportModel;
import com.bosch.ptmt.measron.pdf.base.DrawingHelpers;
import com.bosch.ptmt.measron.pdf.base.ElementFactory;
import com.bosch.ptmt.measron.pdf.base.ExportStyles;
import com.bosch.ptmt.measron.pdf.base.FontFactory;
import com.pdfjet.Color;
import com.pdfjet.Drawable;
import com.pdfjet.Font;
import com.pdfjet.Page;
import com.pdfjet.TextLine;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;

/**
 * The floor plan of a sketch drawn as lines on the title page, between the header and the room
 * figures, with the length of each wall written at its middle (measured, else estimated).
 */
public class SketchDrawable implements Drawable {
    /** The part of the title page the plan takes. */
    private static final Rect AREA = DrawingHelpers.rect(56, 170, ExportStyles.CONTENT_WIDTH, 470);
    private final MMSketch sketch;
    private final Context context;
    private final ElementFactory factory;
    private final DrawingHelpers helpers;

    public SketchDrawable(MMSketch sketch, Context context, ElementFactory factory, DrawingHelpers helpers) {
        this.sketch = sketch;
        this.context = context;
        this.factory = factory;
        this.helpers = helpers;
    }

    @Override
    public float[] drawOn(Page page) throws Exception {
        // Stays null until the first endpoint, so the box never takes in the point 0,0 by
        // accident.
        RectF bounds = null;
        for (WallModel wall : sketch.getAllWalls()) {
            for (float[] p : new float[][]{wall.getStartPoint(), wall.getEndPoint()}) {
                if (p == null) continue;
                if (bounds == null) bounds = new RectF(p[0], p[1], p[0], p[1]);
                else bounds.union(p[0], p[1]);
            }
        }
        // With no endpoint nothing is drawn, and the area's top-left corner is returned.
        if (bounds == null)
            return new float[]{AREA.left, AREA.top};
        float margin = 30;
        // Example: a 10 by 5 plan in a 400 by 300 area gives scale min(340/10, 240/5) = 34. The
        // 1e-3 floor keeps a flat plan from dividing by zero.
        float scale = Math.min((AREA.width() - 2 * margin) / Math.max(bounds.width(), 1e-3f),
                (AREA.height() - 2 * margin) / Math.max(bounds.height(), 1e-3f));
        // These offsets centre the plan. In that example dx = left + (400 - 340)/2 = left + 30 and
        // dy = top + (300 - 170)/2 = top + 65, for a plan whose box starts at 0,0.
        float dx = AREA.left + (AREA.width() - bounds.width() * scale) / 2f - bounds.left * scale;
        float dy = AREA.top + (AREA.height() - bounds.height() * scale) / 2f - bounds.top * scale;

        // The settings and the font are fetched once for each draw, not once per wall.
        ExportModel settings = ExportModel.load();
        Font font = new FontFactory(factory.pdf, context).small();
        for (WallModel wall : sketch.getAllWalls()) {
            float[] s = wall.getStartPoint();
            float[] e = wall.getEndPoint();
            if (s == null || e == null) continue;
            // Diagonal walls get a thin 0.5 pen in a separate color; the other walls get a black 2
            // point pen.
            page.setPenColor(wall.isDiagonal() ? 0x9DA0A4 : Color.black);
            page.setPenWidth(wall.isDiagonal() ? 0.5f : 2f);
            page.drawLine(s[0] * scale + dx, s[1] * scale + dy, e[0] * scale + dx, e[1] * scale + dy);
            // The measured length is used when positive, else the estimate. When both are zero or
            // less, no label is written.
            double length = wall.getMeasuredLength() > 0 ? wall.getMeasuredLength() : wall.getEstimatedLength();
            if (length > 0 && !wall.isDiagonal()) {
                TextLine label = new TextLine(font, UnitFormatterUtils.getConvertedUnitValue(length, true, true,
                        settings.getMeasurementUnit(), settings.getDecimalPlaces()));
                float mx = (s[0] + e[0]) / 2f * scale + dx;
                float my = (s[1] + e[1]) / 2f * scale + dy;
                // The label is centred on the midpoint horizontally, with its position 4 points
                // above the midpoint.
                label.setPosition(mx - label.getWidth() / 2f, my - 4);
                label.drawOn(page);
            }
        }
        // The full area's bottom-right corner is returned, whatever size the plan took.
        return new float[]{AREA.right, AREA.bottom};
    }
}
