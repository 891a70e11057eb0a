/*
 * Holds the account part of a user configuration as received, with four nullable parts that
 * default to null, and turns it into the matching request shape.
 */
package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserAccountDataResponse(

    @SerializedName("userLegalAcceptance")
    var userLegalAcceptance: UserLegalAcceptance? = null,

    @SerializedName("companyProfile")
    var companyProfileResponse: CompanyProfileResponse? = null,

    @SerializedName("userRole")
    var userRole: UserRole? = null,

    @SerializedName("userProfile")
    var userProfile: UserProfile? = null
)

/**
 * Copies legal acceptance, role and profile as they are and converts only the company profile; a
 * null company profile stays null through the safe call.
 */
fun UserAccountDataResponse.toUserAccountDataRequest():UserAccountDataRequest{
    return UserAccountDataRequest(userLegalAcceptance,companyProfileResponse?.toCompanyProfileRequest(),userRole,userProfile)
}
