package com.bosch.ptmt.measron.pdf.util;

import com.pdfjet.Dimension;
import com.pdfjet.Page;
import com.pdfjet.TextColumn;
import com.pdfjet.TextLine;

/**
 * A text column that never takes more than its maximum size: text beyond it is left out and the
 * ellipsis line is drawn at the end of the last line shown.
 */
public class SizeBoundedTextColumn extends TextColumn {
    private final TextLine ellipsisLine;
    private final float maxWidth;
    private final float maxHeight;

    public SizeBoundedTextColumn(TextLine ellipsisLine, int maxWidth, int maxHeight) {
        this.ellipsisLine = ellipsisLine;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Dimension getSize() throws Exception {
        Dimension size = natural();
        return new Dimension(Math.min(size.getWidth(), maxWidth), Math.min(size.getHeight(), maxHeight));
    }

    @Override
    public float[] drawOn(Page page) throws Exception {
        boolean overflows = natural().getHeight() > maxHeight;
        float savedHeight = height;
        height = Math.min(height, maxHeight);
        float[] end = super.drawOn(page);
        height = savedHeight;
        if (overflows) {
            ellipsisLine.setPosition(x + Math.min(width, maxWidth) - ellipsisLine.getWidth(), end[1]);
            ellipsisLine.drawOn(page);
        }
        return end;
    }

    /** The size the whole text would take in the column's width. */
    private Dimension natural() throws Exception {
        float savedHeight = height;
        height = Float.MAX_VALUE;
        Dimension size = super.getSize();
        height = savedHeight;
        return size;
    }
}
