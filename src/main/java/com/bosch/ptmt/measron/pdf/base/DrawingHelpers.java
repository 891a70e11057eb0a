package com.bosch.ptmt.measron.pdf.base;

import android.graphics.Rect;

import com.pdfjet.Image;
import com.pdfjet.Page;
import com.pdfjet.Table;
import com.pdfjet.TextLine;

import java.util.EnumSet;

/**
 * Places drawables inside areas and draws the grey dividers of the export pages (on the current
 * page of the factory unless a page is given).
 */
public class DrawingHelpers {
    /** The default separator: a horizontal line at this y and a vertical one at this x. */
    private static final int DIVIDER_Y = 440;
    private static final int DIVIDER_X = 297;
    private static final int CONTENT_TOP = 129;
    private static final int CONTENT_BOTTOM = 750;
    private static final int LEFT = 56;

    private final ElementFactory factory;

    public DrawingHelpers(ElementFactory factory) {
        this.factory = factory;
    }

    /** A rect from its left, top, width and height. */
    public static Rect rect(int left, int top, int width, int height) {
        return new Rect(left, top, left + width, top + height);
    }

    public void align(Object drawable, Rect area, Gravity gravity) {
        align(drawable, area, EnumSet.of(gravity));
    }

    /**
     * Positions a text line (by its baseline), a picture or a table (by its top left) inside the
     * area. Without a horizontal or vertical gravity it goes to the left or the top.
     */
    public void align(Object drawable, Rect area, EnumSet<Gravity> gravity) {
        float w;
        float h;
        float ascent = 0;
        if (drawable instanceof TextLine) {
            TextLine line = (TextLine) drawable;
            w = line.getWidth();
            h = line.getFont().getBodyHeight();
            ascent = line.getFont().getAscent();
        } else if (drawable instanceof Image) {
            w = ((Image) drawable).getWidth();
            h = ((Image) drawable).getHeight();
        } else if (drawable instanceof Table) {
            w = ((Table) drawable).getWidth();
            h = ((Table) drawable).getHeight();
        } else {
            throw new IllegalArgumentException("cannot align " + drawable);
        }
        boolean center = gravity.contains(Gravity.CENTER);
        float x = area.left;
        if (gravity.contains(Gravity.RIGHT))
            x = area.right - w;
        else if (center || gravity.contains(Gravity.CENTER_HORIZONTALLY))
            x = area.left + (area.width() - w) / 2f;
        float y = area.top;
        if (gravity.contains(Gravity.BOTTOM))
            y = area.bottom - h;
        else if (center || gravity.contains(Gravity.CENTER_VERTICALLY))
            y = area.top + (area.height() - h) / 2f;
        if (drawable instanceof TextLine)
            ((TextLine) drawable).setPosition(x, y + ascent);
        else if (drawable instanceof Image)
            ((Image) drawable).setPosition(x, y);
        else
            ((Table) drawable).setPosition(x, y);
    }

    /** The default horizontal separator across the content of the current page. */
    public void drawHorizontalDivider() {
        drawHorizontalDivider(LEFT, DIVIDER_Y, ExportStyles.CONTENT_WIDTH, factory.currentPage());
    }

    /** The default vertical separator between the two columns of the current page. */
    public void drawVerticalDivider() {
        drawVerticalDivider(DIVIDER_X, CONTENT_TOP, CONTENT_BOTTOM, factory.currentPage());
    }

    /** The line that closes a measurement section of a photo markup page at y. */
    public void drawHorizontalDividerPhotoMarkupMeasurements(int y) {
        drawHorizontalDivider(LEFT, y, ExportStyles.CONTENT_WIDTH, factory.currentPage());
    }

    public void drawHorizontalDivider(int x, int y, int width, Page page) {
        line(page, x, y, x + width, y);
    }

    public void drawVerticalDivider(int x, int top, int bottom, Page page) {
        line(page, x, top, x, bottom);
    }

    private static void line(Page page, float x1, float y1, float x2, float y2) {
        try {
            page.setPenColor(ExportStyles.DIVIDER_GRAY);
            page.setPenWidth(0.5f);
            page.drawLine(x1, y1, x2, y2);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
