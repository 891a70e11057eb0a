// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

public class Dimension {
    private final float width;
    private final float height;

    public Dimension(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
