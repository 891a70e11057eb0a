package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model

/**
 * The store subscription as the app recorded it on the device when it was bought, kept until the
 * cloud has it.
 */
data class SubscriptionOfflineModel(
    val sku: String,
    val hasSubscription: String,
    val purchaseDate: String,
    val billingId: String,
    val Signature: String,
)
