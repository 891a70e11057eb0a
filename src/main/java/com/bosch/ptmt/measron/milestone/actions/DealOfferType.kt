package com.bosch.ptmt.measron.milestone.actions

/**
 * Seasonal deals that open the deal offer screen.
 */
enum class DealOfferType {
    BLACK_WEEK_DEAL,
    DECEMBER_DEAL
}
