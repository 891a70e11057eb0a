package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration
import org.json.JSONException

/**
 * The sign-in state of AppAuth, kept on the device as its JSON.
 */
@Singleton
class AuthPreferences @Inject constructor(@ApplicationContext context: Context) {

    companion object {
        private const val PREFERENCES = "auth_preferences"
        private const val KEY_AUTH_STATE = "auth_state"
        private const val KEY_TOKEN_REFRESH_IN_PROGRESS = "token_refresh_in_progress"
    }

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * The stored state; an empty one when none was stored or it can't be read.
     */
    var authState: AuthState
        get() {
            val json = preferences.getString(KEY_AUTH_STATE, null) ?: return AuthState()
            return try {
                AuthState.jsonDeserialize(json)
            } catch (e: JSONException) {
                AuthState()
            }
        }
        set(value) {
            preferences.edit().putString(KEY_AUTH_STATE, value.jsonSerializeString()).apply()
        }

    val isAuthorized: Boolean
        get() = authState.isAuthorized

    /**
     * The ID token of the signed-in user, empty when signed out.
     */
    val idToken: String
        get() = authState.idToken.orEmpty()

    /**
     * The server configuration the stored state was made with, null when signed out.
     */
    val authorizationServiceConfiguration: AuthorizationServiceConfiguration?
        get() = authState.authorizationServiceConfiguration

    var tokenRefreshInProgress: Boolean
        get() = preferences.getBoolean(KEY_TOKEN_REFRESH_IN_PROGRESS, false)
        set(value) {
            preferences.edit().putBoolean(KEY_TOKEN_REFRESH_IN_PROGRESS, value).apply()
        }
}
