/*
 * Inputs for the B design; the title is plain text, while the image, description and both buttons
 * use resource IDs.
 */
package com.bosch.ptmt.measron.ui.milestone

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Stable

@Stable
data class DesignTypeVariantBUiData (
    @DrawableRes val imageRes: Int = 0,
    val title: String = "",
    @StringRes val descriptionRes: Int = 0,
    @StringRes val primaryBtnRes: Int = 0,
    @StringRes val secondaryBtnRes: Int = 0
)
