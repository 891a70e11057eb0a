package com.bosch.ptmt.measron.ui.user.account

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.InitiateLogin
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LoginSuccessEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LogoutSuccessEvent
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.CloudSyncScheduler
import com.bosch.ptmt.measron.functionality.user.OnLoginSuccessAction
import com.bosch.ptmt.measron.ui.login.invalid.InternalLoginViewModel
import com.github.michaelbull.result.get
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The sign-in state of the older screens (true once the user is logged in), kept by the app's
 * AuthRepository: startLogin asks it to sign in, and the sign-in request opens in the browser
 * when it answers with InitiateLogin, for a result that the observing screen hands back to the
 * repository. The state follows the login and logout events while observed; a sign-in first runs
 * the app's steps after it (the user's configuration fetched and kept; with the terms accepted the
 * first sync is queued, else the local data is cleared and a new sign-in asked).
 */
class CiamLoginManager(context: Context) : LiveData<Boolean>() {

    private val appContext = context.applicationContext
    private val component = (appContext as Measr).component
    private val authRepository: AuthRepository = component.get(AuthRepository::class.java)
    private val globalEventTracker: GlobalEventTracker = component.get(GlobalEventTracker::class.java)
    private var job: Job? = null
    private var signInPage: ActivityResultLauncher<Intent>? = null

    init {
        value = authRepository.isUserLoggedIn()
    }

    fun isLoggedIn(): Boolean = authRepository.isUserLoggedIn()

    fun startLogin(context: Context) {
        authRepository.login()
    }

    /** A screen observing the state also opens the sign-in page and receives its result. */
    override fun observe(owner: LifecycleOwner, observer: Observer<in Boolean>) {
        super.observe(owner, observer)
        if (owner is ComponentActivity) {
            signInPage = owner.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                authRepository.handleAuthorizationResponseIntent(it.data)
            }
        }
    }

    override fun onActive() {
        job = CoroutineScope(Dispatchers.Main).launch {
            globalEventTracker.events.collect { event ->
                when (event) {
                    InitiateLogin -> signInPage?.launch(authRepository.getAuthorizationRequestIntent())
                    LoginSuccessEvent -> onLoginSuccess()
                    LogoutSuccessEvent -> value = false
                    else -> Unit
                }
            }
        }
    }

    private suspend fun onLoginSuccess() {
        if (component.get(OnLoginSuccessAction::class.java)().get()?.hasAcceptedLegalTerms == true) {
            component.get(CloudSyncScheduler::class.java).enqueueWork(CloudSyncScheduler.firstSyncDelay.toMillis())
            value = true
        } else {
            (component.construct(InternalLoginViewModel::class.java) as InternalLoginViewModel).cleanUpFromOldUser()
            authRepository.login()
        }
    }

    override fun onInactive() {
        job?.cancel()
        job = null
    }
}
