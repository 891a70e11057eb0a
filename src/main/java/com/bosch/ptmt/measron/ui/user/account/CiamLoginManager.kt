package com.bosch.ptmt.measron.ui.user.account

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.InitiateLogin
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LoginSuccessEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LogoutSuccessEvent
import com.bosch.ptmt.measron.Measr
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The sign-in state of the older screens (true once the user is logged in), kept by the app's
 * AuthRepository: startLogin asks it to sign in, and the sign-in request opens in the browser
 * when it answers with InitiateLogin. The state follows the login and logout events while observed.
 */
class CiamLoginManager(context: Context) : LiveData<Boolean>() {

    private val appContext = context.applicationContext
    private val component = (appContext as Measr).component
    private val authRepository: AuthRepository = component.get(AuthRepository::class.java)
    private val globalEventTracker: GlobalEventTracker = component.get(GlobalEventTracker::class.java)
    private var job: Job? = null

    init {
        value = authRepository.isUserLoggedIn()
    }

    fun isLoggedIn(): Boolean = authRepository.isUserLoggedIn()

    fun startLogin(context: Context) {
        authRepository.login()
    }

    override fun onActive() {
        job = CoroutineScope(Dispatchers.Main).launch {
            globalEventTracker.events.collect { event ->
                when (event) {
                    InitiateLogin -> appContext.startActivity(
                        authRepository.getAuthorizationRequestIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    LoginSuccessEvent -> value = true
                    LogoutSuccessEvent -> value = false
                    else -> Unit
                }
            }
        }
    }

    override fun onInactive() {
        job?.cancel()
        job = null
    }
}
