package com.bosch.ptmt.measron.model.dataobject.photomarkup;

/** How a shape of a photo markup is marked: chosen by a tap, or pointed at (e.g. by a dragged measurement). */
public enum SelectionType {
    SELECTED, HOVERED
}
