package com.bosch.ptmt.measron.pdf.util;

import com.pdfjet.Page;

/** Where a measurement section of a photo markup goes: its page, whether that page is new, its top. */
public class SectionPageOption {
    private final Page page;
    private final boolean newPage;
    private final int topMargin;

    public SectionPageOption(Page page, boolean newPage, int topMargin) {
        this.page = page;
        this.newPage = newPage;
        this.topMargin = topMargin;
    }

    public Page getPage() {
        return page;
    }

    public boolean isNewPage() {
        return newPage;
    }

    public int getTopMargin() {
        return topMargin;
    }
}
