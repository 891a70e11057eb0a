package com.bosch.ptmt.measron.ui.base

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bosch.ptmt.measron.R

/**
 * The rename dialog's content: the entity being renamed, its title, and whether the name typed
 * so far is valid (the confirm button is enabled only then).
 */
data class RenameDialogData(
    var entity: UIEntity? = null,
    @StringRes var titleRes: Int = R.string.rename,
    @StringRes val descriptionRes: Int = R.string.name,
    @DrawableRes val closeBtnRes: Int = R.drawable.ic_cancel,
    @StringRes val positiveBtnRes: Int = R.string.save,
    @StringRes val negativeBtnRes: Int = R.string.cancel,
    var hasValidEntityName: Boolean = true
)
