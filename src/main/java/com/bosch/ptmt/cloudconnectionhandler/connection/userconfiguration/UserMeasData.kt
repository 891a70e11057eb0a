package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

import com.google.gson.annotations.SerializedName

/**
 * The app's own part of the user configuration.
 */
data class UserMeasData(
    @SerializedName("companyLogo")
    var companyLogo: CompanyLogo? = null
)
