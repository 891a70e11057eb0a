package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

import com.google.gson.annotations.SerializedName

/**
 * The subscription the cloud knows for the user; type is a SubscriptionType name.
 */
data class Subscription(
    @SerializedName("type")
    var type: String? = null,

    @SerializedName("expirationDate")
    var expirationDate: String? = null,

    @SerializedName("billingId")
    var billingId: String? = null,

    @SerializedName("billing")
    var billing: String? = null
)
