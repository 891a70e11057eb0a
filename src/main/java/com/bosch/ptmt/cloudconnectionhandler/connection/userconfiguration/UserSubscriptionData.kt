/*
 * Gson reads the "subscription" key into a nullable field that stays null when the key is absent.
 */
package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

import com.google.gson.annotations.SerializedName

data class UserSubscriptionData(
    @SerializedName("subscription")
    var subscription: Subscription? = null
)
