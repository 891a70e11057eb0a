package com.bosch.ptmt.measron.pdf.base;

import android.graphics.Rect;

/**
 * Page geometry and colours of the PDF export, in points on an A4 portrait page (origin at the
 * top left).
 */
public final class ExportStyles {
    public static final int PAGE_WIDTH = 595;
    public static final int PAGE_HEIGHT = 842;
    /** The width of the content, from the 56 point left margin. */
    public static final int CONTENT_WIDTH = 467;
    /** Bitmap pixels per point of the pictures drawn into the PDF. */
    public static final float SCALE_FACTOR = 2f;
    /** The floor plan thumbnail at the top right of a page, beside the header text. */
    public static final Rect HEADER_IMAGE_AREA = DrawingHelpers.rect(443, 48, 80, 80);
    public static final int LIGHT_GRAY = 0xEFF1F2;
    public static final int DIVIDER_GRAY = 0xBFC0C2;
    public static final int HIGHLIGHT_BLUE = 0x007BC0;

    private ExportStyles() {
    }
}
