package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

import com.google.gson.annotations.SerializedName

/**
 * The user configuration as the cloud returns it.
 */
data class UserConfigurationResponse(
    @SerializedName("userMeasData")
    var userMeasData: UserMeasData? = null,

    @SerializedName("userAccountData")
    var userAccountDataResponse: UserAccountDataResponse? = null,

    @SerializedName("userSubscriptionData")
    var userSubscriptionData: UserSubscriptionData? = null
)

/**
 * The same configuration in the form the cloud takes it back; only the account part changes form.
 */
fun UserConfigurationResponse.toUserConfigurationRequest(): UserConfigurationRequest {
    return UserConfigurationRequest(userMeasData, userAccountDataResponse?.toUserAccountDataRequest(), userSubscriptionData)
}
