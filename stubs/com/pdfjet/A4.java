// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

public final class A4 {
    public static final float[] PORTRAIT = {595.0f, 842.0f};
    public static final float[] LANDSCAPE = {842.0f, 595.0f};

    private A4() {
    }
}
