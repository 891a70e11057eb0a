/*
 * An icon and text pair; equal pairs collapse to one in DesignTypeVariantAUiData's item Set.
 */
package com.bosch.ptmt.measron.ui.milestone

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Stable

@Stable
data class DesignTypeVariantItemUiData (
    @DrawableRes val iconRes: Int = 0,
    @StringRes val textRes: Int = 0
)
