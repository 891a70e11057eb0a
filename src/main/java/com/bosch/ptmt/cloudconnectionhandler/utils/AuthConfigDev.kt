package com.bosch.ptmt.cloudconnectionhandler.utils

import android.content.Context

/**
 * The sign-in settings outside production: the same server root, the development client.
 */
@Suppress("PropertyName")
class AuthConfigDev(context: Context) : AuthConfig(context) {
    override val CLIENT_ID: String = "measron-app-dev"
}
