/*
 * Everything the A design displays: image, label, title, offer type, items, button styling and
 * target url.
 */
package com.bosch.ptmt.measron.ui.milestone

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Stable
import com.bosch.ptmt.measron.R

/**
 * Every resource default except the pressed colour is 0, the null resource ID, so callers must set
 * them.
 */
@Stable
data class DesignTypeVariantAUiData (
    @DrawableRes val imageOrAnimationRes: Int = 0,
    @StringRes val labelRes: Int = 0,
    @DrawableRes val labelBackgroundRes: Int = 0,
    @StringRes val titleRes: Int = 0,
    val dealOfferType: DealOfferType = DealOfferType.APP_UPDATE_AVAILABLE,
    val items: Set<DesignTypeVariantItemUiData> = setOf(),
    @StringRes val btnRes: Int = 0,
    val url: String = "",
    @DrawableRes val btnBackgroundRes: Int = 0,
    @ColorRes val btnPressedColorRes: Int = R.color.button_pressed_effect
)
