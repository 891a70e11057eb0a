package com.bosch.ptmt.cloudconnectionhandler.auth

import android.content.Intent

/**
 * Sign-in and sign-out with the cloud's OAuth server.
 */
interface AuthRepository {
    fun login()
    fun getAuthorizationRequestIntent(): Intent
    fun handleAuthorizationResponseIntent(data: Intent?)
    suspend fun refreshToken(): Boolean
    fun logout()
    /**
     * Without an argument the configuration built from the active settings is used.
     */
    fun getEndSessionRequestIntent(shouldSkipAuthServiceConfig: Boolean = true): Intent?
    fun handleEndSessionResponseIntent(data: Intent?)
    fun isUserLoggedIn(): Boolean
}
