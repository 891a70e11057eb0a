package com.bosch.ptmt.measron.ui.listeners;

/** Told which option of the sort sheet was picked (the sort direction the preference keeps). */
public interface BottomSheetDialogListener {
    void onBottomSheetDialogOptionsSelected(String sortingDirection);
}
