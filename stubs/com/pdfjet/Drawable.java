// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

public interface Drawable {
    /** Draws on the page and returns the x and y where the drawing ends. */
    float[] drawOn(Page page) throws Exception;
}
