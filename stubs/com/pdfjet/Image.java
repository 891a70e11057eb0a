// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** A JPEG, PNG or BMP picture placed on a page at a scale. */
public class Image implements Drawable {

    private final PDImageXObject image;
    private float x;
    private float y;
    private float w;
    private float h;

    public Image(PDF pdf, InputStream inputStream, int imageType) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = inputStream.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        inputStream.close();
        image = PDImageXObject.createFromByteArray(pdf.document, bytes.toByteArray(), "image");
        w = image.getWidth();
        h = image.getHeight();
    }

    public void setPosition(double x, double y) {
        this.x = (float) x;
        this.y = (float) y;
    }

    public void setLocation(float x, float y) {
        setPosition(x, y);
    }

    public void scaleBy(double factor) {
        scaleBy(factor, factor);
    }

    public void scaleBy(double widthFactor, double heightFactor) {
        w = (float) (image.getWidth() * widthFactor);
        h = (float) (image.getHeight() * heightFactor);
    }

    public float getWidth() {
        return w;
    }

    public float getHeight() {
        return h;
    }

    @Override
    public float[] drawOn(Page page) throws Exception {
        page.drawImage(image, x, y, w, h);
        return new float[]{x + w, y + h};
    }
}
