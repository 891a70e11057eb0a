// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

/** A rectangle, outlined or filled. */
public class Box implements Drawable {

    private float x;
    private float y;
    private float w;
    private float h;
    private int color = Color.black;
    private float lineWidth = 0.3f;
    private boolean fillShape;

    public Box() {
    }

    public Box(double x, double y, double w, double h) {
        setPosition(x, y);
        setSize(w, h);
    }

    public void setPosition(double x, double y) {
        this.x = (float) x;
        this.y = (float) y;
    }

    public void setLocation(float x, float y) {
        setPosition(x, y);
    }

    public void setSize(double w, double h) {
        this.w = (float) w;
        this.h = (float) h;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(double width) {
        this.lineWidth = (float) width;
    }

    public void setFillShape(boolean fillShape) {
        this.fillShape = fillShape;
    }

    @Override
    public float[] drawOn(Page page) throws Exception {
        if (fillShape) {
            page.setBrushColor(color);
            page.fillRect(x, y, w, h);
        } else {
            page.setPenColor(color);
            page.setPenWidth(lineWidth);
            page.drawRect(x, y, w, h);
        }
        return new float[]{x + w, y + h};
    }
}
