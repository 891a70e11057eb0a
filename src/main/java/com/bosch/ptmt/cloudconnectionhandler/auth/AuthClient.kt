package com.bosch.ptmt.cloudconnectionhandler.auth

import android.content.Context
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AuthPreferences

/**
 * The sign-in client of the older login screen. One instance for the app, working through the
 * app's [AuthRepository] (the OAuth sign-in) and reporting to an [AuthListener].
 */
abstract class AuthClient {

    abstract fun isLoggedIn(): Boolean

    companion object {
        private var instance: AuthClient? = null

        @JvmStatic
        fun getInstance(context: Context): AuthClient {
            return instance ?: run {
                val component = (context.applicationContext as com.bosch.ptmt.measron.Measr).component
                AuthClientImpl(
                    component.get(AuthRepository::class.java),
                    component.get(GlobalEventTracker::class.java),
                    AuthPreferences(context.applicationContext)
                ).also { instance = it }
            }
        }
    }
}
