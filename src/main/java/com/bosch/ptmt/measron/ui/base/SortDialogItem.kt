package com.bosch.ptmt.measron.ui.base

import androidx.annotation.StringRes

/**
 * One sort order; the dialog hands textRes back when it is tapped.
 */
data class SortDialogItem(
    @StringRes val textRes: Int = 0,
    val isSelected: Boolean = false
)
