package com.bosch.ptmt.measron.ui.subscription.confirmation

/**
 * The kind of store offer a confirmed plan comes with.
 */
enum class OfferType {
    FREE_TRIAL,
    DISCOUNT
}
