package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model

/**
 * The billing period of a product's base plan.
 */
enum class PaymentDuration {
    MONTH,
    YEAR
}
