/*
 * Pairs a perk's text with a drawable resource id, which defaults to zero.
 */
package com.bosch.ptmt.measron.ui.iap.overview

data class SubscriptionPerk(
    val text: String = "",
    val drawableRes: Int = 0,
)
