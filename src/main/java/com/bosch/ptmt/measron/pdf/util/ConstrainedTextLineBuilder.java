package com.bosch.ptmt.measron.pdf.util;

import com.bosch.ptmt.measron.pdf.base.i18n.I18nTextLine;
import com.pdfjet.Font;
import com.pdfjet.TextLine;

/**
 * Builds a text line that fits a number of lines of a width: a longer text is cut at a word (or
 * inside a word that is longer than one line) and ends with an ellipsis.
 */
public class ConstrainedTextLineBuilder {
    private static final String ELLIPSIS = "…";
    private final Font font;
    private final String text;

    public ConstrainedTextLineBuilder(Font font, String text) {
        this.font = font;
        this.text = text == null ? "" : text;
    }

    public TextLine buildWithMaxLines(int maxLines, double width) {
        TextLine line = new I18nTextLine(font, text);
        String fitted = line.getText();
        if (fits(fitted, maxLines, width))
            return line;
        int end = fitted.length();
        while (end > 0 && !fits(fitted.substring(0, end).trim() + ELLIPSIS, maxLines, width))
            end--;
        line.setText(fitted.substring(0, end).trim() + ELLIPSIS);
        return line;
    }

    /** Whether the words, wrapped at the width, take no more than maxLines lines. */
    private boolean fits(String candidate, int maxLines, double width) {
        int lines = 1;
        double lineWidth = 0;
        for (String word : candidate.split(" ")) {
            double w = font.stringWidth(lineWidth == 0 ? word : " " + word);
            if (lineWidth > 0 && lineWidth + w > width) {
                lines++;
                lineWidth = font.stringWidth(word);
            } else {
                lineWidth += w;
            }
            if (lineWidth > width && (maxLines == 1 || lines >= maxLines))
                return false;
            if (lines > maxLines)
                return false;
        }
        return true;
    }
}
