package com.bosch.ptmt.cloudconnectionhandler.utils

/**
 * The settings of the OAuth sign-in: the server's endpoints and the app's client registration.
 */
@Suppress("PropertyName")
interface AuthConfigInterface {
    val AUTH_URL: String
    val TOKEN_URL: String
    val LOGOUT_URL: String
    val CLIENT_ID: String
    val CLIENT_SECRET: String
    val REDIRECT_URL_LOGIN: String
    val REDIRECT_URL_LOGOUT: String
    val FORCE_IDP: String
    val SCOPE: String
}
