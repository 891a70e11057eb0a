/*
 * Fetches the user configuration from a remote repository, stores it locally, and fills one
 * mutable UserAccountEditUiItem from that stored copy before posting it to _modelLiveData. Actions
 * from UserAccountEditInteraction either navigate through goTo or post request objects (a
 * confirmation dialog, toasts, single-key-id requests) to _userRequestLiveData for the view to
 * handle. Logout follows two paths: triggerLogout asks for confirmation and then calls logout,
 * while forceLogoutOnAccountDeletion starts clearing local project data and then calls
 * authRepository.logout directly.
 */
package com.bosch.ptmt.measron.ui.user

import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationResponse
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.functionality.logo.ProcessCompanyLogoAction
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForInternalProject
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForProjects
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForTrashBin
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToBack
import com.bosch.ptmt.measron.ui.base.ToCanvasListActivityAfterLogout
import com.bosch.ptmt.measron.ui.base.ToEditDataInWeb
import com.bosch.ptmt.measron.ui.base.ToSendEmail
import com.bosch.ptmt.measron.ui.base.model.ConfirmationUiActionModel
import com.bosch.ptmt.measron.ui.base.model.DeleteSingleKeyId
import com.bosch.ptmt.measron.ui.base.model.DialogType
import com.bosch.ptmt.measron.ui.base.model.ManageSingleKeyId
import com.bosch.ptmt.measron.ui.base.model.ShowToast
import com.github.michaelbull.result.get
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import kotlinx.coroutines.launch
import javax.inject.Inject
import com.bosch.ptmt.cloudconnectionhandler.core.user.UserRepository as RemoteUserRepository

class UserAccountEditViewModel @Inject constructor(
    private val localUserRepository: UserRepository,
    private val remoteUserRepository: RemoteUserRepository,
    private val onLogoutActionForProjects: OnLogoutActionForProjects,
    private val onLogoutActionForTrashBin: OnLogoutActionForTrashBin,
    private val onLogoutActionForInternalProject: OnLogoutActionForInternalProject,
    private val processCompanyLogoAction: ProcessCompanyLogoAction
) : BaseViewModel(), UserAccountEditInteraction {

    companion object {
        /**
         * Matched exactly, case included, against userProfile.userType to decide whether the
         * company section is shown.
         */
        private const val USER_TYPE_COMPANY = "COMPANY"
    }

    /**
     * This one instance is changed in place and posted again, so every ResultUiModel posted wraps
     * the same object.
     */
    private var uiItem = UserAccountEditUiItem()

    init {
        // When offline, nothing is posted here, so the view gets no model until initPersonalData
        // finishes.
        if (isNetworkConnected()) {
            _modelLiveData.postValue(ResultUiModel(uiItem))
        }
    }

    val encryptedPrefs: EncryptedSharedPreference
        get() = encryptedSharedPreference

    val projectRepo: ProjectRepository
        get() = projectRepository

    var isLogoutInProgress: Boolean = false

    fun initPersonalData() {
        TealiumHelper.trackView("Cloud - Personal Data", null)
        // A remote failure is ignored. Both sync steps still read the local configuration, so an
        // earlier saved copy can still fill the UI. The progress bar is cleared only after both
        // syncs.
        viewModelScope.launch {
            remoteUserRepository.getUserConfiguration()
                .onSuccess { response: UserConfigurationResponse? ->
                    response?.let {
                        // The logo is processed before the response is saved locally.
                        processCompanyLogoAction(it)
                        localUserRepository.saveLocalUserConfiguration(it)
                    }
                }.onFailure {
                }
            syncDeviceWithRemoteUserData()
            syncDeviceWithRemoteCompanyData()
            uiItem.shouldShowProgressBar = false
            _modelLiveData.postValue(ResultUiModel(uiItem))
        }
    }

    private fun syncDeviceWithRemoteCompanyData() {
        val companyData =
            localUserRepository
                .getLocalUserConfiguration()
                .get()
                ?.userAccountDataResponse
                ?.companyProfileResponse
        // Company fields are updated only when an address exists. With a null address, vatId and
        // companyName keep their old values even if the profile has them.
        companyData?.address?.let { address ->
            uiItem.fullCompanyAddress =
                constructFullAddress(address.street, address.postalCode, address.city, address.country)
            uiItem.vatId = companyData.vatID.orEmpty()
            uiItem.companyName = companyData.companyName.orEmpty()
        }
    }

    private fun syncDeviceWithRemoteUserData() {
        val userProfile =
            localUserRepository
                .getLocalUserConfiguration()
                .get()
                ?.userAccountDataResponse
                ?.userProfile
        userProfile?.let { user ->
            uiItem.shouldCompanyDataBeShown = user.userType == USER_TYPE_COMPANY
            uiItem.boschId = user.email.orEmpty()
            uiItem.fullUserName = constructFullUserName(user.firstName, user.lastName)
            // If user.address is null, run is skipped and orEmpty turns the null into "".
            uiItem.fullUserAddress =
                user.address?.run {
                    constructFullAddress(street, postalCode, city, country)
                }.orEmpty()
        }
    }

    /**
     * Null parts are dropped before joining: ("Ann", null) gives "Ann", and two nulls give "".
     */
    private fun constructFullUserName(
        name: String?,
        familyName: String?
    ): String =
        listOfNotNull(name, familyName)
            .joinToString(separator = " ")
            .trim()

    /**
     * The inner join is never null, so it always stays in the list. ("Main St 1", null, null,
     * "DE") gives "Main St 1\n\nDE", with a blank middle line. trim only strips the outer ends.
     */
    private fun constructFullAddress(
        streetAndNumber: String?,
        postalCode: String?,
        city: String?,
        country: String?
    ): String =
        listOfNotNull(streetAndNumber, listOfNotNull(postalCode, city).joinToString(separator = " "), country)
            .joinToString(separator = "\n")
            .trim()

    override fun done() {
        goTo(ToBack)
    }

    override fun triggerLogout() {
        _userRequestLiveData.value =
            ConfirmationUiActionModel(
                dialogType = if (isTablet()) DialogType.DIALOG_WITH_TWO_BUTTONS else DialogType.LOGOUT_DIALOG,
                positiveAction = {
                    isLogoutInProgress = true
                    logout()
                }
            )
    }

    private fun logout() {
        // Without a network connection, a toast is shown and authRepository.logout is not called.
        if (isNetworkConnected()) {
            viewModelScope.launch {
                authRepository.logout()
            }
        } else {
            _userRequestLiveData.value = ShowToast(R.string.no_internet_connection)
        }
    }

    private fun deleteLocalProjectsOnLogout() {
        // This first step runs on the calling thread. The trash-bin and internal-project steps
        // then run one after the other on the io dispatcher, and nothing waits for them.
        onLogoutActionForProjects()
        viewModelScope.launch(dispatcherProvider.io) {
            onLogoutActionForTrashBin()
            onLogoutActionForInternalProject()
        }
    }

    fun forceLogoutOnAccountDeletion() {
        deleteLocalProjectsOnLogout()
        // This runs with no network check and no confirmation. It is called right after the io
        // coroutine is launched, so that cleanup may still be running.
        authRepository.logout()
    }

    override fun contactUs() {
        // The encrypted preferences go along with the navigation target.
        goTo(ToSendEmail(encryptedPrefs = encryptedPrefs))
    }

    override fun deleteSingleKeyId() {
        _userRequestLiveData.value = DeleteSingleKeyId
    }

    override fun manageSingleKeyId() {
        _userRequestLiveData.value = ManageSingleKeyId
    }

    override fun toEditUserAndCompanyData() {
        // Tracking and web navigation happen only when connected; otherwise the same no-connection
        // toast as logout is shown.
        if (isNetworkConnected()) {
            TealiumHelper.trackView("Webapp - MeasureOn")
            goTo(ToEditDataInWeb)
        } else {
            _userRequestLiveData.value = ShowToast(R.string.no_internet_connection)
        }
    }

    fun toCanvasActivity() {
        goTo(ToCanvasListActivityAfterLogout)
    }
}
