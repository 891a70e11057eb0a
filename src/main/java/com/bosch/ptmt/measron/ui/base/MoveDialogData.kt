/*
 * Carries the entity name and UUIDs for a move dialog, with cancel and move-here string resources
 * as the default button labels.
 */
package com.bosch.ptmt.measron.ui.base

import androidx.annotation.StringRes
import com.bosch.ptmt.measron.R

data class MoveDialogData(
    var entityName: String = "",
    var entityUUID: String = "",
    var projectEntityUUID: String? = null,
    @StringRes val negativeBtnRes: Int = R.string.cancel,
    @StringRes val positiveBtnRes: Int = R.string.move_here
)
