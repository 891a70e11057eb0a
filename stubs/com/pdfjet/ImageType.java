// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

public final class ImageType {
    public static final int JPG = 0;
    public static final int PNG = 1;
    public static final int BMP = 2;

    private ImageType() {
    }
}
