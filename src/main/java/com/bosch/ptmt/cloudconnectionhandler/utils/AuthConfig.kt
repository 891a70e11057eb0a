package com.bosch.ptmt.cloudconnectionhandler.utils

import android.content.Context
import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment

/**
 * The production sign-in settings. The endpoints lie below the OAuth server's root kept in
 * CloudEnvironment.
 */
@Suppress("PropertyName")
open class AuthConfig(private val context: Context) : AuthConfigInterface {
    override val AUTH_URL: String get() = CloudEnvironment.getAuthUrl(context) + "authorize"
    override val TOKEN_URL: String get() = CloudEnvironment.getAuthUrl(context) + "token"
    override val LOGOUT_URL: String get() = CloudEnvironment.getAuthUrl(context) + "logout"
    override val CLIENT_ID: String = "measron-app"
    /** A setting, the system property `cloud.clientSecret`: the app holds no secret of its own. */
    override val CLIENT_SECRET: String = System.getProperty("cloud.clientSecret").orEmpty()
    override val REDIRECT_URL_LOGIN: String = "com.bosch.ptmt.na.measron:/oauth2redirect/login"
    override val REDIRECT_URL_LOGOUT: String = "com.bosch.ptmt.na.measron:/oauth2redirect/logout"
    override val FORCE_IDP: String = "singlekey-id"
    override val SCOPE: String = "openid offline_access"
}
