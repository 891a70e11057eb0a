package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

import com.google.gson.annotations.SerializedName

/**
 * Which legal texts the user accepted, and when.
 */
data class UserLegalAcceptance(
    @SerializedName("termsAccepted")
    var termsAccepted: Boolean? = null,

    @SerializedName("privacyPolicyAccepted")
    var privacyPolicyAccepted: Boolean? = null,

    @SerializedName("acceptanceDate")
    var acceptanceDate: String? = null
)
