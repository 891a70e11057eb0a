package com.bosch.ptmt.measron.pdf.base.i18n;

import com.pdfjet.Font;
import com.pdfjet.TextLine;

/**
 * A text line for translated texts: line breaks and tabs, which a PDF line cannot show, are set as
 * spaces.
 */
public class I18nTextLine extends TextLine {

    public I18nTextLine(Font font) {
        super(font);
    }

    public I18nTextLine(Font font, String text) {
        super(font, clean(text));
    }

    @Override
    public TextLine setText(String text) {
        return super.setText(clean(text));
    }

    private static String clean(String text) {
        return text == null ? "" : text.replaceAll("[\\r\\n\\t]+", " ");
    }
}
