/*
 * Holds Android resource IDs for a dialog's colour, title and cancel text; items starts empty and
 * can be reassigned.
 */
package com.bosch.ptmt.measron.ui.base

import com.bosch.ptmt.measron.R

data class CreateDialogData(
    val dragColorRes: Int = R.color.bottom_sheet_tile,
    val titleRes: Int = R.string.create_new,
    val cancelRes: Int = R.string.cancel,
    var items: Set<CreateDialogItem> = setOf()      // default empty set
)
