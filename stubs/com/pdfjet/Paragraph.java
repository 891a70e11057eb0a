// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

import java.util.ArrayList;
import java.util.List;

/** Text lines that a text column sets one after the other and wraps as one paragraph. */
public class Paragraph {

    protected final List<TextLine> lines = new ArrayList<>();
    private int alignment = Align.LEFT;

    public Paragraph add(TextLine line) {
        lines.add(line);
        return this;
    }

    public List<TextLine> getTextLines() {
        return lines;
    }

    public Paragraph setAlignment(int alignment) {
        this.alignment = alignment;
        return this;
    }

    public int getAlignment() {
        return alignment;
    }
}
