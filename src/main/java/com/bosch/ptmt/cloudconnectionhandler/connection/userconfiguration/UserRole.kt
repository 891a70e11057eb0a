package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

import com.google.gson.annotations.SerializedName

/**
 * The user's job role as given in the account.
 */
data class UserRole(
    @SerializedName("role")
    var role: String? = null
)
