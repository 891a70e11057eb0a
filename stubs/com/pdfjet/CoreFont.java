// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

import org.apache.pdfbox.pdmodel.font.PDType1Font;

public enum CoreFont {
    HELVETICA(PDType1Font.HELVETICA),
    HELVETICA_BOLD(PDType1Font.HELVETICA_BOLD),
    HELVETICA_OBLIQUE(PDType1Font.HELVETICA_OBLIQUE),
    TIMES_ROMAN(PDType1Font.TIMES_ROMAN),
    TIMES_BOLD(PDType1Font.TIMES_BOLD),
    COURIER(PDType1Font.COURIER);

    final PDType1Font font;

    CoreFont(PDType1Font font) {
        this.font = font;
    }
}
