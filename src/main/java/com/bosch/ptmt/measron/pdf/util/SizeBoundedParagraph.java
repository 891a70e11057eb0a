package com.bosch.ptmt.measron.pdf.util;

import com.pdfjet.Paragraph;
import com.pdfjet.TextLine;

/**
 * A paragraph of a bounded text column: an empty line keeps the height of one line, so blank
 * lines of a note stay in the PDF.
 */
public class SizeBoundedParagraph extends Paragraph {

    @Override
    public Paragraph add(TextLine line) {
        if (line.getText() == null || line.getText().isEmpty())
            line.setText(" ");
        return super.add(line);
    }
}
