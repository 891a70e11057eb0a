package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

import com.google.gson.annotations.SerializedName

/**
 * The company profile as it is sent to the cloud.
 */
data class CompanyProfileRequest(
    @SerializedName("companyName")
    var companyName: String? = null,

    @SerializedName("address")
    var address: Address? = null,

    @SerializedName("phone")
    var phone: String? = null,

    @SerializedName("email")
    var email: String? = null,

    @SerializedName("website")
    var website: String? = null
)
