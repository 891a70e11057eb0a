package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

import com.google.gson.annotations.SerializedName

/**
 * The account part of the user configuration as it is sent to the cloud.
 */
data class UserAccountDataRequest(
    @SerializedName("userLegalAcceptance")
    var userLegalAcceptance: UserLegalAcceptance? = null,

    @SerializedName("companyProfile")
    var companyProfile: CompanyProfileRequest? = null,

    @SerializedName("userRole")
    var userRole: UserRole? = null,

    @SerializedName("userProfile")
    var userProfile: UserProfile? = null
)
