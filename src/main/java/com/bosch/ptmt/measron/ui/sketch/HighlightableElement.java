package com.bosch.ptmt.measron.ui.sketch;

/** An element of the canvas that can mark one of the items it holds. */
public interface HighlightableElement {
    void highlightElement(String elementId);
}
