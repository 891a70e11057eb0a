// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

public final class Align {
    public static final int LEFT = 0x00000000;
    public static final int CENTER = 0x00100000;
    public static final int RIGHT = 0x00200000;
    public static final int JUSTIFY = 0x00300000;

    private Align() {
    }
}
