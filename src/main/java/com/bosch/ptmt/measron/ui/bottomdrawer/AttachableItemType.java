package com.bosch.ptmt.measron.ui.bottomdrawer;

/** What an element on the canvas stands for. */
public enum AttachableItemType {
    NOTE, PHOTO, SKETCH
}
