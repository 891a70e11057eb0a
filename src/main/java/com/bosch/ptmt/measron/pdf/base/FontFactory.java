package com.bosch.ptmt.measron.pdf.base;

import android.content.Context;

import com.bosch.ptmt.measron.R;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.PDF;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The fonts of one PDF: the app's regular and bold fonts, embedded, in the sizes the export uses.
 * Each style is made once per document.
 */
public class FontFactory {
    private static final float SMALL = 8f;
    private static final float NORMAL = 10f;
    private static final float LARGER = 16f;

    private final PDF pdf;
    private final Context context;
    private final Map<String, Font> fonts = new HashMap<>();

    public FontFactory(PDF pdf, Context context) {
        this.pdf = pdf;
        this.context = context;
    }

    public Font normal() {
        return font("normal", R.font.bosch_sans_regular, NORMAL);
    }

    public Font small() {
        return font("small", R.font.bosch_sans_regular, SMALL);
    }

    public Font smallBold() {
        return font("smallBold", R.font.bosch_sans_bold, SMALL);
    }

    public Font largerBold() {
        return font("largerBold", R.font.bosch_sans_bold, LARGER);
    }

    public Font boschSansNormal() {
        return font("boschSansNormal", R.font.bosch_sans_regular, NORMAL);
    }

    public Font boschSansSmall() {
        return font("boschSansSmall", R.font.bosch_sans_regular, SMALL);
    }

    public Font boschSansNormalBold() {
        return font("boschSansNormalBold", R.font.bosch_sans_bold, NORMAL);
    }

    public Font boschSansSmallBold() {
        return font("boschSansSmallBold", R.font.bosch_sans_bold, SMALL);
    }

    /** The font of the numbered measurement markers of the photo markup tables. */
    public Font getCustomUnicodeFontSet() {
        return font("unicode", R.font.bosch_sans_bold, NORMAL);
    }

    private Font font(String style, int fontRes, float size) {
        Font font = fonts.get(style);
        if (font == null) {
            try (InputStream in = context.getResources().openRawResource(fontRes)) {
                font = new Font(pdf, in, false);
            } catch (Exception e) {
                // an unreadable font file falls back to the PDF's built-in Helvetica
                font = new Font(pdf, fontRes == R.font.bosch_sans_bold ? CoreFont.HELVETICA_BOLD : CoreFont.HELVETICA);
            }
            font.setSize(size);
            fonts.put(style, font);
        }
        return font;
    }
}
