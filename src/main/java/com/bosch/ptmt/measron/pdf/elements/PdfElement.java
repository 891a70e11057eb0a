package com.bosch.ptmt.measron.pdf.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.bosch.ptmt.measron.pdf.base.DrawingHelpers;
import com.bosch.ptmt.measron.pdf.base.ElementFactory;
import com.bosch.ptmt.measron.pdf.base.ExportStyles;
import com.bosch.ptmt.measron.pdf.base.Gravity;
import com.pdfjet.Image;

/**
 * A picture drawn into an area of the current page: subclasses paint it into a bitmap of the
 * area's size (SCALE_FACTOR pixels a point), which is centred in the area.
 */
public abstract class PdfElement {
    protected final Context context;
    protected final ElementFactory factory;
    protected final DrawingHelpers helpers;
    protected Rect contentRect = new Rect();
    private Bitmap lastBitmap;

    protected PdfElement(Context context, ElementFactory factory, DrawingHelpers helpers) {
        this.context = context;
        this.factory = factory;
        this.helpers = helpers;
    }

    /** The area by its top, left, width and height in points. */
    public void setContentRect(int top, int left, int width, int height) {
        contentRect = DrawingHelpers.rect(left, top, width, height);
    }

    public void setContentRect(Rect rect) {
        contentRect = new Rect(rect);
    }

    /** The last picture drawn, or null. */
    public Bitmap getBitmap() {
        return lastBitmap;
    }

    public void draw() throws Exception {
        int w = Math.max(1, Math.round(contentRect.width() * ExportStyles.SCALE_FACTOR));
        int h = Math.max(1, Math.round(contentRect.height() * ExportStyles.SCALE_FACTOR));
        lastBitmap = render(w, h);
        if (lastBitmap == null || factory.currentPage() == null)
            return;
        Image image = factory.createImage(lastBitmap, format());
        helpers.align(image, contentRect, gravity());
        image.drawOn(factory.currentPage());
    }

    /** How the picture is stored in the PDF. */
    protected Bitmap.CompressFormat format() {
        return Bitmap.CompressFormat.PNG;
    }

    /** Where the picture goes in the area. */
    protected java.util.EnumSet<Gravity> gravity() {
        return java.util.EnumSet.of(Gravity.CENTER);
    }

    /** The picture in width x height pixels, or null when there is nothing to show. */
    protected abstract Bitmap render(int width, int height) throws Exception;
}
