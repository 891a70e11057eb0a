package com.bosch.ptmt.measron.ui.subscription.overview

import androidx.annotation.DrawableRes

/**
 * One line of what a plan gives, with an icon that tells whether the plan has it.
 */
data class SubscriptionPerk(
    val title: String = "",
    @DrawableRes val icon: Int = 0,
)
