package com.bosch.ptmt.measron.ui.home

import androidx.lifecycle.viewModelScope
import com.bosch.app.lib.ext.widget.BoschAlertDialog
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForProjects
import com.bosch.ptmt.measron.functionality.sync.GetCloudSyncStatusAction
import com.bosch.ptmt.measron.model.LocalSettings
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.InfoBannerData
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToMilestoneScreen
import com.bosch.ptmt.measron.ui.base.ToTrashActivity
import com.bosch.ptmt.measron.ui.base.model.ShowBoschAlertDialog
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.ConvertDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.CreateCanvasInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.CreateDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.CreateProjectInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.MoveDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.RenameDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.SortDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.canvas.interfaces.CanvasEntityInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarContextInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarEndItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarProInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarSearchInteraction
import com.bosch.ptmt.measron.ui.milestone.DealOfferType
import com.bosch.ptmt.promotionkit.main.PromotionKitExcludeFilterManager
import com.github.michaelbull.result.get
import kotlinx.coroutines.launch

class HomeViewModel(
    private val localProjectRepository: ProjectRepository,
    private val onLogoutActionForProjects: OnLogoutActionForProjects,
    private val getCloudSyncStatusAction: GetCloudSyncStatusAction,
    private val promotionKitExcludeFilterManager: PromotionKitExcludeFilterManager
) : BaseViewModel(), HomeInteraction, RenameDialogInteraction,
    MeonToolbarContextInteraction, MeonToolbarEndItemInteraction, MeonToolbarSearchInteraction,
    MeonToolbarProInteraction, CreateDialogInteraction, CreateProjectInteraction,
    CreateCanvasInteraction, BottomSheetDialogInteraction, ConvertDialogInteraction,
    MoveDialogInteraction, SortDialogInteraction, CanvasEntityInteraction {
    /**
     * Must be assigned before the banner methods run, or accessing it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var uiItem: HomeUiItem

    //region Authentication Methods
    fun showUserSwitchDialog() {

        // Kept outside the lambda so repeated taps on this dialog's negative button share one
        // timestamp. Starting at 0 means the first tap always passes the one-second check.
        var lastClickTime: Long = 0

        // The message shows both addresses, so the dialog is shown only when both are non-empty.
        // Once resetSwitchDialogPrefs clears them, later calls return here.
        if (encryptedSharedPreference.remoteUserEmail.isNullOrEmpty() || encryptedSharedPreference.localUserEmail.isNullOrEmpty()) {
            return
        }

        _userRequestLiveData.value = ShowBoschAlertDialog(
            dialogType = BoschAlertDialog.Type.Warning,
            title = R.string.warning_dataMayBeLost,
            subTitle = R.string.warning_0,
            message =
            textResolver.getString(
                R.string.warning_youAreAttempting,
                encryptedSharedPreference.remoteUserEmail, encryptedSharedPreference.localUserEmail
            ),
            positiveBtnTxt = R.string.str_continue,
            negativeBtnTxt = R.string.button_switchAccount,
            false,
            false,
            onPositiveAction = {
                // Remove flag that there are different emails
                resetSwitchDialogPrefs()
                onLogoutActionForProjects.invoke()
                viewModelScope.launch(dispatcherProvider.io) {
                    // loadEntities below does not wait for this reload to finish.
                    reloadUserData()
                }
                loadEntities()

            }, onNegativeAction = {
                // Remove flag that there are different emails
                resetSwitchDialogPrefs()

                // Ignore clicks that follow the previous one within a second
                val currentClickTime = System.currentTimeMillis()
                if (currentClickTime - lastClickTime >= 1000L
                ) {
                    lastClickTime = currentClickTime
                    //authenticate the remote user by logging in the remote user
                    authRepository.login()
                }

            }
        )
    }

    /**
     * Clearing both emails makes showUserSwitchDialog return early until they are set again.
     */
    private fun resetSwitchDialogPrefs() {
        appSharedPreference.areEmailsDifferent = false
        encryptedSharedPreference.localUserEmail = ""
        encryptedSharedPreference.remoteUserEmail = ""
    }

    //endregion
    //region Trash
    override fun toTrash() {
        goTo(ToTrashActivity)
    }

    private fun determineTrashModifiedDate(): String? {
        val mostRecentSoftDeletedCanvasDate =
            localCanvasRepository.mostRecentSoftDeletedCanvasDate
        val mostRecentSoftDeletedProjectDate =
            localProjectRepository.mostRecentSoftDeletedProjectDate
        // Returns the later of the two dates. When they are equal, or the canvas date is not after
        // the project date, the project date is returned.
        return if (DateUtils.after(
                mostRecentSoftDeletedCanvasDate,
                mostRecentSoftDeletedProjectDate
            )
        ) mostRecentSoftDeletedCanvasDate else mostRecentSoftDeletedProjectDate
    }

    /**
     * The trash count covers both soft-deleted canvases and soft-deleted projects.
     */
    private fun determineTrashCount(): Int =
        localCanvasRepository.softDeletedCanvasesCount +
                localProjectRepository.softDeletedProjectsCount
    //endregion

    //region InfoBanner Methods

    fun displaySyncFailedStatusBannerIfNeeded() {
        viewModelScope.launch(dispatcherProvider.io) {
            // get() gives null when the action returns an error result. That is not Error, so a
            // failed lookup dismisses the banner instead of showing it.
            val status = getCloudSyncStatusAction.invoke().get()
            if (status == CloudSyncStatusType.Error) {
                uiItem.shouldShowInfoBanner = true
                uiItem.infoBannerData = InfoBannerData(
                    color = R.color.home_info_error_backgroud,
                    text = R.string.not_synced,
                    textColor = R.color.black,
                    icon = R.drawable.ic_error
                )
                // postValue is required here because this runs on the io dispatcher, not the main
                // thread.
                _modelLiveData.postValue(ResultUiModel(uiItem))
            } else {
                dismissInfoBanner()
            }
        }
    }

    private suspend fun getSyncFailedBannerData(): InfoBannerData? {
        val isDebugOrQa =
            buildConfigWrapper.isDebugOrQA && LocalSettings.getInstance().isSyncFailureSimulationEnabled
        // In debug or QA builds with simulation enabled, Error is forced and the real status is
        // never queried.
        val status = if (isDebugOrQa) {
            CloudSyncStatusType.Error
        } else {
            getCloudSyncStatusAction.invoke().get()
        }
        return if (status == CloudSyncStatusType.Error) {
            InfoBannerData(
                color = R.color.home_info_error_backgroud,
                text = R.string.not_synced,
                textColor = R.color.black,
                icon = R.drawable.ic_error
            )
        } else null
    }

    /**
     * It will reset Projects in Edit mode to syncing, by updating the modifiedDate
     * It will reset Projects edit mode state
     */
    private fun resetProjectsEditModeDate() {
        viewModelScope.launch(dispatcherProvider.io) {
            projectRepository.getAllActiveProjects(returnDemo = false, includeTransient = true)
                .forEach { project ->
                    val editModelDate = project.editModeDate?.ifEmpty { null }
                    // An empty string counts as no edit-mode date, the same as null.
                    if (editModelDate != null) {
                        // update modified date and syncstatus if needed
                        // compare dates to see whether it is newer
                        val updated = DateUtils.after(project.modifiedDate, editModelDate)
                        if (updated) {
                            project.modifiedDate = DateUtils.currentDateTime
                            project.syncStatus = CanvasSyncStatusType.SYNCING
                        }
                        // Runs as a separate coroutine, so the loop neither waits for nor fails
                        // with the sync. It is called for every project that had an edit-mode
                        // date, not only for updated ones.
                        viewModelScope.launch { syncEditedProject(project, updated) }

                        // reset edit mode
                        project.editModeDate = ""
                        projectRepository.saveLocalProject(project)
                    }
                }
        }
    }

    /**
     * It will update the modifiedDate of Canvases edited in Edit mode
     * It will reset edit mode state
     */
    private fun resetCanvasesEditModeDate() {
        viewModelScope.launch(dispatcherProvider.io) {
            // If the repository returns an error, get() is null and no canvas is processed.
            localCanvasRepository.getAllActiveCanvases()
                .get()?.forEach { canvas ->
                    val editModelDate = canvas.editModeDate?.ifEmpty { null }
                    if (editModelDate != null) {
                        // update modified date if needed
                        // compare dates to see whether it is newer
                        val updated = DateUtils.after(canvas.modifiedDate, editModelDate)
                        // Unlike projects, canvases keep their sync status and only get a new
                        // modified date.
                        if (updated) {
                            canvas.modifiedDate = DateUtils.currentDateTime
                        }
                        viewModelScope.launch { syncEditedCanvas(canvas, updated) }

                        // reset edit mode
                        canvas.editModeDate = ""
                        localCanvasRepository.saveLocalCanvas(canvas)
                    }
                }
        }
    }
    //endregion

    fun showOfficeOnPromotion(promoTargetId: String, excludeFilter: List<String>) {
        if (shouldShowOfficeOnPromotion(excludeFilter)) {
            // Any other target id maps to null, and then no navigation happens.
            val dealOfferType: DealOfferType? = when (promoTargetId) {
                "bosch-officeon.de/v3/fullscreen/corporate-style" -> DealOfferType.OFFICE_ON_BUSINESS
                "bosch-officeon.de/v3/fullscreen/vacation-style" -> DealOfferType.OFFICE_ON_VACATION
                else -> null
            }
            dealOfferType?.let {
                goTo(ToMilestoneScreen(dealOfferType))
            }
        }
    }

    private fun shouldShowOfficeOnPromotion(excludeFilter: List<String>): Boolean {
        val userLoggedIn = authRepository.isUserLoggedIn
        val isDIY = appSharedPreference.tradeSelectedId == "DIY"
        val allFiltersExcluded = promotionKitExcludeFilterManager.areAllFiltersExcluded(excludeFilter)
        // Requires a logged-in user, all given filters excluded, and a selected trade other than
        // "DIY".
        return userLoggedIn && allFiltersExcluded && isDIY.not()
    }

    fun showRandomOfficeOnOffer() {
        // Each call picks one of the two offers with equal chance.
        val randomOffer = listOf(
            DealOfferType.OFFICE_ON_VACATION,
            DealOfferType.OFFICE_ON_BUSINESS
        ).random()
        goTo(ToMilestoneScreen(randomOffer))
    }
}
