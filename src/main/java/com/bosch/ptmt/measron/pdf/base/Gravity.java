package com.bosch.ptmt.measron.pdf.base;

/** Where DrawingHelpers.align puts a drawable inside an area. */
public enum Gravity {
    LEFT, RIGHT, TOP, BOTTOM, CENTER_HORIZONTALLY, CENTER_VERTICALLY, CENTER, TOP_LEFT
}
