package com.bosch.ptmt.cloudconnectionhandler.auth

import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LoginFailureEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LoginSuccessEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LogoutSuccessEvent
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AuthPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * [AuthClient] on the app's [AuthRepository]: [signIn] and [signOut] start the OAuth flows, and
 * the repository's login and logout events are handed to the listener; [login] reads the tokens
 * of the signed-in user.
 */
class AuthClientImpl(
    private val authRepository: AuthRepository,
    private val globalEventTracker: GlobalEventTracker,
    private val authPreferences: AuthPreferences
) : AuthClient() {

    /** The client settings the screen chose. */
    class Options {
        @JvmField
        var clientConfig: String = ClientConfigs.PRODUCTION
    }

    @JvmField
    val options = Options()

    @JvmField
    var provider: String = ClientConfigs.DEFAULT_PROVIDER

    private var job: Job? = null

    override fun isLoggedIn(): Boolean = authRepository.isUserLoggedIn()

    fun signIn(listener: AuthListener) {
        listen(listener)
        authRepository.login()
    }

    fun signOut(listener: AuthListener) {
        listen(listener)
        authRepository.logout()
    }

    /** Hands the tokens of the signed-in user to [callback]. */
    fun login(callback: LoginResultCallback) {
        val state = authPreferences.authState
        if (state.isAuthorized) {
            callback.onLoggedIn(Tokens(state.accessToken, state.refreshToken, state.idToken))
        } else {
            callback.onLoggedIn(null)
        }
    }

    private fun listen(listener: AuthListener) {
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            globalEventTracker.events.collect { event ->
                when (event) {
                    LoginSuccessEvent -> listener.onLoginResult(true, null)
                    LoginFailureEvent -> listener.onLoginError(AuthException("Sign-in failed"))
                    LogoutSuccessEvent -> listener.onLogout()
                    else -> return@collect
                }
                this@launch.cancel()
            }
        }
    }
}

/** Receives the tokens once [AuthClientImpl.login] has read them (null when nobody is signed in). */
fun interface LoginResultCallback {
    fun onLoggedIn(tokens: Tokens?)
}
