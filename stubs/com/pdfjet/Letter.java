// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

public final class Letter {
    public static final float[] PORTRAIT = {612.0f, 792.0f};
    public static final float[] LANDSCAPE = {792.0f, 612.0f};

    private Letter() {
    }
}
