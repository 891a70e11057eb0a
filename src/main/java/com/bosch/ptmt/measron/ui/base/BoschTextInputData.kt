package com.bosch.ptmt.measron.ui.base

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bosch.ptmt.measron.R

/**
 * A text input row: the entity whose name it edits, its label and placeholder, the clear and
 * confirm icons (0 hides them) and whether the current text is a valid name.
 */
data class BoschTextInputData(
    var entity: UIEntity? = null,
    var labelText: String = "",
    @StringRes val placeholderTextRes: Int = 0,
    @DrawableRes val clearImgRes: Int = R.drawable.ic_cancel,
    @DrawableRes val confirmBtnImgRes: Int = R.drawable.ic_check,
    var hasValidEntityName: Boolean = true
)
