// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;

import java.io.IOException;
import java.io.InputStream;

public class Font {

    public static final boolean STREAM = true;

    final PDFont pdFont;
    private float size = 12f;

    public Font(PDF pdf, CoreFont coreFont) {
        this.pdFont = coreFont.font;
    }

    /** A TrueType or OpenType font read from the stream and embedded in the document. */
    public Font(PDF pdf, InputStream inputStream, boolean stream) throws IOException {
        this.pdFont = PDType0Font.load(pdf.document, inputStream);
    }

    public Font setSize(float size) {
        this.size = size;
        return this;
    }

    public float getSize() {
        return size;
    }

    public float stringWidth(String text) {
        if (text == null) {
            return 0f;
        }
        try {
            return pdFont.getStringWidth(printable(text)) / 1000f * size;
        } catch (IOException | IllegalArgumentException e) {
            return text.length() * size * 0.5f;
        }
    }

    /**
     * The text as this font can show it: a character it has no glyph for is replaced by its
     * compatibility form (a circled 1 by 1) when the font has that, else left out.
     */
    String printable(String text) {
        try {
            pdFont.encode(text);
            return text;
        } catch (IOException | IllegalArgumentException e) {
            StringBuilder shown = new StringBuilder();
            text.codePoints().forEach(cp -> {
                String c = new String(Character.toChars(cp));
                if (canEncode(c)) {
                    shown.append(c);
                } else {
                    String compatible = java.text.Normalizer.normalize(c, java.text.Normalizer.Form.NFKC);
                    if (!compatible.equals(c) && canEncode(compatible)) {
                        shown.append(compatible);
                    }
                }
            });
            return shown.toString();
        }
    }

    private boolean canEncode(String text) {
        try {
            pdFont.encode(text);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    public float getAscent() {
        return pdFont.getFontDescriptor().getAscent() / 1000f * size;
    }

    public float getDescent() {
        return -pdFont.getFontDescriptor().getDescent() / 1000f * size;
    }

    /** Ascent plus descent. */
    public float getBodyHeight() {
        return getAscent() + getDescent();
    }

    public float getHeight() {
        return getBodyHeight();
    }
}
