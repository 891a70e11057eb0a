package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

import com.google.gson.annotations.SerializedName

/**
 * The company logo kept with the user's configuration: the picture's file name and when it was
 * last changed.
 */
data class CompanyLogo(
    @SerializedName("imageFilename")
    var imageFilename: String? = null,

    @SerializedName("modifiedDate")
    var modifiedDate: String? = null
)
