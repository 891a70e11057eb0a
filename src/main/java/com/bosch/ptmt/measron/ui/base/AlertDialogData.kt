package com.bosch.ptmt.measron.ui.base

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bosch.app.lib.ext.widget.BoschAlertDialog
import com.bosch.ptmt.measron.R

/**
 * The compose alert dialog's content. The primary button hands [entity] back to the screen; a
 * closeImageRes of 0 shows no close icon, a null tint keeps the theme's button colour.
 */
data class AlertDialogData(
    val entity: UIEntity? = null,
    val type: BoschAlertDialog.Type = BoschAlertDialog.Type.Neutral,
    @StringRes val headlineRes: Int = R.string.warning_0,
    @StringRes val titleRes: Int = R.string.warning,
    val content: String = "",
    @StringRes val primaryBtnRes: Int = R.string.ok,
    @StringRes val secondaryBtnRes: Int = R.string.cancel,
    @ColorRes val primaryBtnBackgroundTint: Int? = null,
    @DrawableRes val closeImageRes: Int = 0
)
