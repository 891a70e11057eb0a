package com.bosch.ptmt.measron.milestone.data.composeMilestoneScreen

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * Texts and picture of a deal offer: the discount shows as a badge on the picture, which sits at
 * the bottom of a coloured panel.
 */
data class MilestoneScreenData(
    val title: String = "",
    val discount: String? = null,
    @ColorRes val discountFontColor: Int = 0,
    val unlockContentTextContext: String = "",
    val dealExpirationMsg: String = "",
    @DrawableRes val backgroundImage: Int = 0,
    @ColorRes val backgroundColor: Int = 0,
    val topPadding: Int = 0
)
