package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

import com.google.gson.annotations.SerializedName

/**
 * A store purchase reported to the cloud.
 */
data class SubscriptionDataRequest(
    @SerializedName("subscriptionType")
    var subscriptionType: String? = null,

    @SerializedName("lastPurchaseDate")
    var lastPurchaseDate: String? = null,

    @SerializedName("billingId")
    var billingId: String? = null,

    @SerializedName("purchaseToken")
    var purchaseToken: String? = null
)
