/*
 * Bundles the measurement, account and subscription parts of a user configuration into one body,
 * each nullable and null by default; @JvmField exposes the account part as a plain Java field.
 */
package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserConfigurationRequest(

    @SerializedName("userMeasData")
    var userMeasData: UserMeasData? = null,

    @SerializedName("userAccountData")
    @JvmField
    var userAccountDataRequest: UserAccountDataRequest? = null,

    @SerializedName("userSubscriptionData")
    var userSubscriptionData: UserSubscriptionData? = null
)
