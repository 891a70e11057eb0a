/*
 * Draws a photo markup picture for PdfElement. render loads the photo file, scales it to fit the
 * pixel size that PdfElement.draw passes in, and then strokes the referenced lines, rectangles and
 * angles on top of it. Shape coordinates are multiplied by the same scale as the photo. The
 * setters must be called before draw, and setDrawFullSizeImage also decides where gravity places
 * the picture.
 */
package com.bosch.ptmt.measron.pdf.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.measron.data.persistence.PersistenceKt;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.dataobject.MMAngle;
import com.bosch.ptmt.measron.model.dataobject.MMLine;
import com.bosch.ptmt.measron.model.dataobject.MMRectangle;
import com.bosch.ptmt.measron.pdf.base.DrawingHelpers;
import com.bosch.ptmt.measron.pdf.base.ElementFactory;
import com.bosch.ptmt.measron.pdf.base.ExportStyles;
import com.bosch.ptmt.measron.pdf.base.Gravity;
import com.bosch.ptmt.measron.utils.FileUtils;

import java.io.File;
import java.util.EnumSet;

/**
 * A photo with its markup: the lines, rectangles and angles drawn on it (only those of the object
 * type when one is set). In full size the photo fills the area; otherwise it is fitted to the
 * area's height at its right, beside the measurement tables.
 */
public class PhotoMarkupElement extends PdfElement {
    /**
     * With no markup set, render returns null and nothing is drawn.
     */
    private MMPhotoMarkup photoMarkup;
    /**
     * Full size is the default until a caller turns it off.
     */
    private boolean drawFullSizeImage = true;
    /**
     * Null draws every kind of shape; otherwise only shapes of this type are drawn.
     */
    private MMModelType objectType;

    public PhotoMarkupElement(Context context, ElementFactory factory, DrawingHelpers helpers) {
        super(context, factory, helpers);
    }

    public void setPhotoMarkup(MMPhotoMarkup photoMarkup) {
        this.photoMarkup = photoMarkup;
    }

    public void setDrawFullSizeImage(boolean drawFullSizeImage) {
        this.drawFullSizeImage = drawFullSizeImage;
    }

    public void setObjectType(MMModelType objectType) {
        this.objectType = objectType;
    }

    /**
     * The width is cut so the area ends 72 points before the page's right edge, at x 523. For
     * example, left 300 and width 300 give min(300, 595 - 72 - 300) = 223.
     */
    @Override
    public void setContentRect(int top, int left, int width, int height) {
        // an area that runs past the right margin ends there
        super.setContentRect(top, left, Math.min(width, ExportStyles.PAGE_WIDTH - 72 - left), height);
    }

    @Override
    protected Bitmap.CompressFormat format() {
        // Photos are stored as JPEG at the export quality chosen in the settings, rather than the
        // PNG of other elements.
        return Bitmap.CompressFormat.JPEG;
    }

    @Override
    protected EnumSet<Gravity> gravity() {
        return drawFullSizeImage ? EnumSet.of(Gravity.CENTER) : EnumSet.of(Gravity.RIGHT, Gravity.CENTER_VERTICALLY);
    }

    @Override
    protected Bitmap render(int width, int height) {
        // A missing image name, like an unreadable file below, leaves the area empty.
        if (photoMarkup == null || photoMarkup.getImageFilename() == null)
            return null;
        File file = new File(FileUtils.getProjectFolder(MMPhotoMarkup.IMAGE_FOLDER), photoMarkup.getImageFilename());
        Bitmap photo = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (photo == null)
            return null;
        // The photo fits inside the bitmap without cropping. A 200 x 100 point area gives 400 x
        // 200 pixels, and a 4000 x 3000 photo then scales by min(0.1, 0.0667), to 267 x 200.
        float scale = Math.min((float) width / photo.getWidth(), (float) height / photo.getHeight());
        int w = Math.max(1, Math.round(photo.getWidth() * scale));
        int h = Math.max(1, Math.round(photo.getHeight() * scale));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(photo, null, new Rect(0, 0, w, h), null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke grows with the bitmap width but is never thinner than 2 pixels. A 600 pixel
        // wide picture gets 4.
        paint.setStrokeWidth(Math.max(2f, w / 150f));
        paint.setColor(SketchPainter.HIGHLIGHT);
        if (objectType == null || objectType == MMModelType.LINE) {
            for (String id : photoMarkup.getReferences(MMModelType.LINE)) {
                MMLine line = PersistenceKt.getLinePersistence().provide(id);
                // Shapes that are not found or that lack a point are skipped, and the rest are
                // still drawn.
                if (line != null && line.getStartPoint() != null && line.getEndPoint() != null)
                    canvas.drawLine(line.getStartPoint()[0] * scale, line.getStartPoint()[1] * scale,
                            line.getEndPoint()[0] * scale, line.getEndPoint()[1] * scale, paint);
            }
        }
        if (objectType == null || objectType == MMModelType.RECTANGLE) {
            for (String id : photoMarkup.getReferences(MMModelType.RECTANGLE)) {
                MMRectangle r = PersistenceKt.getRectanglePersistence().provide(id);
                // Point A is repeated at the end, so the polyline closes the rectangle with its
                // fourth side, D to A.
                if (r != null && r.getPointA() != null && r.getPointB() != null && r.getPointC() != null && r.getPointD() != null)
                    polyline(canvas, paint, scale, r.getPointA(), r.getPointB(), r.getPointC(), r.getPointD(), r.getPointA());
            }
        }
        if (objectType == null || objectType == MMModelType.ANGLE) {
            for (String id : photoMarkup.getReferences(MMModelType.ANGLE)) {
                MMAngle a = PersistenceKt.getAnglePersistence().provide(id);
                // An angle is drawn as two segments that meet at the middle point, its vertex.
                if (a != null && a.getStartPoint() != null && a.getMiddlePoint() != null && a.getEndPoint() != null)
                    polyline(canvas, paint, scale, a.getStartPoint(), a.getMiddlePoint(), a.getEndPoint());
            }
        }
        return bitmap;
    }

    /**
     * Each point is joined to the next, so n points give n - 1 segments, and fewer than two points
     * draw nothing.
     */
    private static void polyline(Canvas canvas, Paint paint, float scale, float[]... points) {
        for (int i = 1; i < points.length; i++)
            canvas.drawLine(points[i - 1][0] * scale, points[i - 1][1] * scale, points[i][0] * scale, points[i][1] * scale, paint);
    }
}
