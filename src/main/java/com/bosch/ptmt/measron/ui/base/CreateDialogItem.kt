package com.bosch.ptmt.measron.ui.base

/**
 * Represents an item that can be added to the creation dialog.
 **/
data class CreateDialogItem(
    val iconRes: Int = 0,
    val textRes: Int = 0
)
