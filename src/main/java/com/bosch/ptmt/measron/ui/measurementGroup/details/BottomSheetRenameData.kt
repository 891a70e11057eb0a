/*
 * Holds what a rename bottom sheet shows: a close label, a title resource that can be reassigned,
 * and text input data.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.details

import androidx.annotation.StringRes
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BoschTextInputData

data class BottomSheetRenameData(
    val closeBtnRes: Int = R.string.cancel,
    @StringRes var titleRes: Int = R.string.rename_group,
    val inputData: BoschTextInputData = BoschTextInputData(),
)
