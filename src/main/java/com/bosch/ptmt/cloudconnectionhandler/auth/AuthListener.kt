package com.bosch.ptmt.cloudconnectionhandler.auth

/** What the sign-in client reports to the older login screen. */
interface AuthListener {
    fun onLoginResult(success: Boolean, tokens: Tokens?)
    fun onLoginError(error: AuthException?)
    fun onLogout()
    fun onCancel()
}

/** The tokens of a signed-in user. */
data class Tokens(val accessToken: String?, val refreshToken: String?, val idToken: String?)

/** A failed sign-in. */
class AuthException(message: String) : Exception(message)

/** The client settings and identity provider names the login screen chooses from. */
object ClientConfigs {
    const val PRODUCTION = "production"
    const val DEFAULT_PROVIDER = "default"
}
