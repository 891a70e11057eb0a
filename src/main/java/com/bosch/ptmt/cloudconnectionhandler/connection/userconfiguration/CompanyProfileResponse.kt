/*
 * Holds a company profile received from the cloud, with every field nullable and defaulting to
 * null, and converts it into the request form.
 */
package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

import com.google.gson.annotations.SerializedName

/**
 * The company profile as the cloud returns it.
 */
data class CompanyProfileResponse(
    @SerializedName("companyName")
    var companyName: String? = null,

    @SerializedName("address")
    var address: Address? = null,

    @SerializedName("phone")
    var phone: String? = null,

    @SerializedName("email")
    var email: String? = null,

    @SerializedName("website")
    var website: String? = null,

    @SerializedName("vatID")
    var vatID: String? = null
)

/**
 * vatID is dropped because the request has no such field, and both objects share the same Address
 * instance, so changing it in one changes it in the other.
 */
fun CompanyProfileResponse.toCompanyProfileRequest(): CompanyProfileRequest {
    return CompanyProfileRequest(companyName, address, phone, email, website)
}
