package com.bosch.ptmt.measron.ui.listeners;

/** Told when the name of the element shown in a bottom sheet was changed there. */
public interface BottomSheetCallback {
    void updateAttachableItemName(String newName);
}
