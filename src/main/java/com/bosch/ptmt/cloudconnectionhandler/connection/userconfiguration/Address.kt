package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

import com.google.gson.annotations.SerializedName

/**
 * A postal address of the user's or the company's profile.
 */
data class Address(
    @SerializedName("street")
    var street: String? = null,

    @SerializedName("postalCode")
    var postalCode: String? = null,

    @SerializedName("city")
    var city: String? = null,

    @SerializedName("country")
    var country: String? = null
)
