package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model

/**
 * The recorded store subscription in the form the cloud takes it.
 */
data class SubscriptionData(
    val subscriptionNewType: String,
    val timeOfStatusChanged: String,
    val billingId: String,
    val uniqueSubscriptionStoreId: String,
)
