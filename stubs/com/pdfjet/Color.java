// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

/** Colours as 0xRRGGBB. */
public final class Color {
    public static final int black = 0x000000;
    public static final int white = 0xffffff;
    public static final int red = 0xff0000;
    public static final int green = 0x00ff00;
    public static final int blue = 0x0000ff;
    public static final int gray = 0x808080;
    public static final int lightgray = 0xd3d3d3;
    public static final int darkgray = 0xa9a9a9;
    public static final int transparent = -1;

    private Color() {
    }
}
