package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

import com.google.gson.annotations.SerializedName

/**
 * The account's person: cloud user id, e-mail, name and preferred language.
 */
data class UserProfile(
    @SerializedName("userID")
    var userID: String? = null,

    @SerializedName("email")
    var email: String? = null,

    @SerializedName("firstName")
    var firstName: String? = null,

    @SerializedName("lastName")
    var lastName: String? = null,

    @SerializedName("country")
    var country: String? = null,

    @SerializedName("preferableLanguage")
    var preferableLanguage: String? = null,

    @SerializedName("userType")
    var userType: String? = null,

    @SerializedName("address")
    var address: Address? = null
)
