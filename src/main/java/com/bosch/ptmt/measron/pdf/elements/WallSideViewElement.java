package com.bosch.ptmt.measron.pdf.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.model.export.ExportModel;
import com.bosch.ptmt.measron.pdf.base.DrawingHelpers;
import com.bosch.ptmt.measron.pdf.base.ElementFactory;
import com.bosch.ptmt.measron.pdf.base.ExportStyles;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;

/**
 * The front view of a wall: its length by its height, with its doors, windows and openings where
 * the wall view puts them, and the length and height written along it. A wall without a height
 * has no view.
 */
public class WallSideViewElement extends PdfElement {
    private final ExportModel settings;
    private WallModel wall;
    private int width;
    private int bitmapWidth;

    public WallSideViewElement(Context context, ElementFactory factory, DrawingHelpers helpers, ExportModel settings) {
        super(context, factory, helpers);
        this.settings = settings;
    }

    public void setWall(WallModel wall) {
        this.wall = wall;
    }

    public int getWidth() {
        return width;
    }

    /** The width of the view in points. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** The width of the view's picture in points. */
    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    @Override
    protected Bitmap render(int areaWidth, int areaHeight) {
        if (wall == null)
            return null;
        double length = wall.getMeasuredLength() > 0 ? wall.getMeasuredLength() : wall.getEstimatedLength();
        double height = wall.getTotalHeight();
        if (length <= 0 || height <= 0)
            return null;
        int w = bitmapWidth > 0 ? Math.min(areaWidth, Math.round(bitmapWidth * ExportStyles.SCALE_FACTOR)) : areaWidth;
        int h = areaHeight;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float text = Math.max(10f, h / 14f);
        float margin = text * 2f;
        float scale = (float) Math.min((w - 2 * margin) / length, (h - 2 * margin) / height);
        float left = (float) ((w - length * scale) / 2f);
        float bottom = (float) ((h + height * scale) / 2f);

        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(Math.max(1f, h / 120f));
        stroke.setColor(SketchPainter.WALL);
        canvas.drawRect(left, (float) (bottom - height * scale), (float) (left + length * scale), bottom, stroke);

        stroke.setColor(SketchPainter.HIGHLIGHT);
        // As the wall view draws them: from the stored start point (along the wall from its start,
        // up from the floor) at the stored size; the measures left and bottom are not stored.
        for (WallObject object : wall.getWallObjects()) {
            float ol = left + object.getStartPoint()[0] * scale;
            float ob = bottom - object.getStartPoint()[1] * scale;
            canvas.drawRect(ol, ob - object.getSize()[1] * scale, ol + object.getSize()[0] * scale, ob, stroke);
        }

        Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        label.setColor(Color.BLACK);
        label.setTextSize(text);
        label.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(format(length), w / 2f, bottom + text * 1.3f, label);
        canvas.save();
        canvas.rotate(-90, left - text * 0.5f, (float) (bottom - height * scale / 2));
        canvas.drawText(format(height), left - text * 0.5f, (float) (bottom - height * scale / 2), label);
        canvas.restore();
        return bitmap;
    }

    private String format(double meters) {
        return UnitFormatterUtils.getConvertedUnitValue(meters, true, true,
                settings.getMeasurementUnit(), settings.getDecimalPlaces());
    }
}
