/*
 * Drives the screen shown when a login session has expired: it publishes one UI item holding text,
 * image and button resources, starts a login, and reacts to the login result callbacks. The uiItem
 * field is shared state, so init must run before any other call, and every handler changes
 * shouldShowProgressBar on that same item and posts it again. A successful login either moves on
 * to the canvas list or, like an error, wipes the previous user's local data before asking for a
 * new activity result. A failure hides progress, shows a toast and writes a log entry, while
 * logout asks for confirmation first.
 */
package com.bosch.ptmt.measron.ui.login.invalid

import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LogoutSuccessEvent
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForInternalProject
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForProjects
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForTrashBin
import com.bosch.ptmt.measron.functionality.user.OnLoginSuccessAction
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToCanvasListActivityAfterLogin
import com.bosch.ptmt.measron.ui.base.model.ConfirmationUiActionModel
import com.bosch.ptmt.measron.ui.base.model.DialogType
import com.bosch.ptmt.measron.ui.base.model.ShowToast
import com.bosch.ptmt.measron.ui.base.model.StartActivityForResult
import com.bosch.ptmt.measron.utils.Session
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.get
import kotlinx.coroutines.launch
import javax.inject.Inject

class InternalLoginViewModel @Inject constructor(
    private val onLoginSuccessAction: OnLoginSuccessAction,
    private val saveLogToDB: SaveLogToLocalDbAction,
    private val onLogoutActionForProjects: OnLogoutActionForProjects,
    private val onLogoutActionForInternalProject: OnLogoutActionForInternalProject,
    private val onLogoutActionForTrashBin: OnLogoutActionForTrashBin,
    private val localUserRepository: UserRepository
) : BaseViewModel(), InternalLoginInteraction {

    /**
     * Set only in init, so calling any handler before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uiItem: InternalLoginUiItem

    fun init() {
        uiItem = InternalLoginUiItem(
            headerResId = R.string.tokenExpired_loginRequired,
            descriptionResId = R.string.tokenExpired_yourSessionHasExpired,
            imageResId = R.drawable.ic_login_required,
            loginButtonTextRes = R.string.SingleKeyID_ContinueWithSingleKeyID,
            logoutButtonTextResId = R.string.logout
        )
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun continueWithSKID() {
        authRepository.login()
        // The progress bar stays visible until onLoginSuccess or onLoginFailure clears it.
        uiItem.shouldShowProgressBar = true
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onLoginSuccess() {
        super.onLoginSuccess()
        viewModelScope.launch {
            // run makes the Ok or Err the receiver, so value below is the payload of Ok.
            onLoginSuccessAction().run {
                when (this) {
                    is Ok -> {
                        uiItem.shouldShowProgressBar = false
                        _modelLiveData.postValue(ResultUiModel(uiItem))
                        // Only accepted legal terms lead to navigation; otherwise the same cleanup
                        // as an error follows.
                        if (value.hasAcceptedLegalTerms) {
                            goTo(ToCanvasListActivityAfterLogin())
                        } else {
                            cleanUpFromOldUser()
                        }
                    }
                    is Err ->  {
                        uiItem.shouldShowProgressBar = false
                        _modelLiveData.postValue(ResultUiModel(uiItem))
                        cleanUpFromOldUser()
                    }

                }
            }
        }
    }

    // Removes the previous user's local data before asking for a new login
    suspend fun cleanUpFromOldUser() {
        appSharedPreference.setAreEmailsDifferent(true)
        // The email is read before deleteLocalUserConfiguration below removes it; if the result is
        // an Err or any part of the chain is null, an empty string is stored instead.
        encryptedSharedPreference.localUserEmail= localUserRepository.getLocalUserConfiguration().get()?.userAccountDataResponse?.userProfile?.email ?: ""
        cloudDatabase.pictureDao().deleteAll()
        cloudDatabase.projectDeleteDao().deleteAll()
        localUserRepository.deleteLocalUserConfiguration()
        MMPreference.getInstance().cloudlastSyncDate = DateUtils.resetDate
        Session.getSession().resetSession(Measr.getContext())
        onLogoutActionForProjects.invoke()
        onLogoutActionForInternalProject.invoke()
        onLogoutActionForTrashBin.invoke()
        featureManager.updateConditions()
        // Posted last, after the stored data, session, project handling and feature conditions
        // have all been reset.
        _userRequestLiveData.postValue(StartActivityForResult())
    }


    override fun onLoginFailure() {
        uiItem.shouldShowProgressBar = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
        // Uses setValue rather than postValue, so this must run on the main thread.
        _userRequestLiveData.value = ShowToast(R.string.login_failed)
        viewModelScope.launch {
            saveLogToDB.save(textResolver.getString(R.string.login_failed))
        }
    }

    override fun logout() {
        // Tablets get the two-button dialog and other devices the logout dialog; triggerLogout
        // runs only if the user confirms.
        val dialogType = if (isTablet()) DialogType.DIALOG_WITH_TWO_BUTTONS else DialogType.LOGOUT_DIALOG
        _userRequestLiveData.value = ConfirmationUiActionModel(
            dialogType = dialogType,
            positiveAction = { triggerLogout() }
        )
    }

    override fun showBoschDialog() {
        super.showBoschDialog()
        // After the parent shows its dialog, the screen is handled as a failed login, which hides
        // progress and shows a toast.
        onLoginFailure()
    }

    private fun triggerLogout() {
        if(isNetworkConnected()) {
            // With no stored id token, the logout success event is sent directly instead of
            // calling the repository.
            if(authPrefs.idToken.isEmpty()) {
                globalEventTracker.sendEvent(LogoutSuccessEvent)
            } else {
                authRepository.logout()
            }
        } else {
            // When offline, nothing is logged out and only a toast is shown.
            _userRequestLiveData.value = ShowToast(R.string.no_internet_connection)
        }
    }
}
