/*
 * Drives the manual cloud sync screen by turning the current sync status into a ManualSyncUiItem
 * that the screen observes through uiItem. init must run first: on the io dispatcher it reads the
 * status, publishes the matching item, starts a once-per-second ticker that refreshes a "time ago"
 * label, and starts a collector that copies that label into uiItem. Sync start, sync completion
 * and conflict resolution each rebuild the status fields and restart the ticker, so tickerJob,
 * _uiItem and the label flow are shared by all of them. Conflicts reach the screen as one-shot
 * events, and cloud sync resumes only once CloudConflictProjects reports no conflict left.
 */
package com.bosch.ptmt.measron.ui.manual_sync

import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.app.GlobalAppEvents
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.CloudConflictProjects
import com.bosch.ptmt.measron.data.CloudSyncScheduler
import com.bosch.ptmt.measron.functionality.project.extenstions.isCanvasInEditMode
import com.bosch.ptmt.measron.functionality.sync.GetAllFailedEntityNamesAction
import com.bosch.ptmt.measron.functionality.sync.GetCloudLastSyncTimeAgoLabelAction
import com.bosch.ptmt.measron.functionality.sync.GetCloudSyncStatusAction
import com.bosch.ptmt.measron.functionality.sync.GetConflictModelItems
import com.bosch.ptmt.measron.functionality.sync.ResolveConflictDeletedWorkspaceAction
import com.bosch.ptmt.measron.functionality.sync.ResolveConflictProjectAction
import com.bosch.ptmt.measron.functionality.sync.ResolveConflictWorkspaceAction
import com.bosch.ptmt.measron.model.ConflictItemModel
import com.bosch.ptmt.measron.model.LocalSettings
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.base.ToFinish
import com.bosch.ptmt.measron.ui.base.ToManageMultiLicenseInWeb
import com.bosch.ptmt.measron.ui.base.ToSendEmail
import com.bosch.ptmt.measron.ui.base.ToServiceDescriptionScreen
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarEndItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarStartItemInteraction
import com.bosch.ptmt.measron.ui.widgets.CloudMergeConflictResolutionDialog
import com.bosch.ptmt.measron.utils.getOrNull
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.DispatcherProvider
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Action
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Environment
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ManualSyncViewModel @Inject constructor(
    private val getCloudSyncStatusAction: GetCloudSyncStatusAction,
    private val getCloudLastSyncTimeAgoLabelAction: GetCloudLastSyncTimeAgoLabelAction,
    private val getAllFailedEntityNamesAction: GetAllFailedEntityNamesAction,
    private val cloudSyncScheduler: CloudSyncScheduler,
    private val dispatcher: DispatcherProvider,
    private val resolveConflictProjectAction: ResolveConflictProjectAction,
    private val resolveConflictWorkspaceAction: ResolveConflictWorkspaceAction,
    private val resolveConflictDeletedWorkspaceAction: ResolveConflictDeletedWorkspaceAction,
    private val getConflictModelItems: GetConflictModelItems,
) : BaseViewModel(),
    ManualSyncInteraction,
    MeonToolbarStartItemInteraction,
    MeonToolbarEndItemInteraction {

    /**
     * The ticker currently writing the label; startSyncTicker cancels and replaces it, so at most
     * one ticker started through it is running.
     */
    private var tickerJob: Job? = null

    private val _uiItem = MutableStateFlow(ManualSyncUiItem())
    val uiItem = _uiItem.asStateFlow()

    /**
     * Stays empty until the ticker's first write. Because a StateFlow skips equal values, the
     * collector only touches uiItem when the label text actually changes.
     */
    private val _cloudLastSyncTimeAgoLabel = MutableStateFlow("")
    private val cloudLastSyncTimeAgoLabel = _cloudLastSyncTimeAgoLabel.asStateFlow()

    /**
     * With replay 0, an event emitted while nobody collects is dropped. The single extra buffer
     * slot lets tryEmit succeed without suspending while a collector is slow, but a second event
     * arriving while that slot is full is rejected.
     */
    private val _conflictDialogEvent = MutableSharedFlow<Pair<ConflictItemModel, ConflictItemModel>>(
        replay = 0,
        extraBufferCapacity = 1,
    )
    val conflictDialogEvent: SharedFlow<Pair<ConflictItemModel, ConflictItemModel>> = _conflictDialogEvent

    /**
     * Buffered the same way as the conflict event, so a loader show or hide sent with no active
     * collector is lost.
     */
    private val _showCanvasLoader = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1,
    )
    val showCanvasLoader: SharedFlow<Boolean> = _showCanvasLoader

    /**
     * Set only when a manual sync is attempted offline; cleared by dismissInfoBanner or when the
     * network comes back.
     */
    private val _shouldShowInfoBanner = MutableStateFlow(false)
    val shouldShowInfoBanner: StateFlow<Boolean> = _shouldShowInfoBanner

    fun showCanvasLoader() {
        _showCanvasLoader.tryEmit(true)
    }

    private fun hideCanvasLoader() {
        _showCanvasLoader.tryEmit(false)
    }

    private fun showInfoBanner() {
        _shouldShowInfoBanner.value = true
    }

    fun dismissInfoBanner() {
        _shouldShowInfoBanner.value = false
    }

    fun init() {
        viewModelScope.launch(dispatcher.io) {
            // Debug/QA builds can simulate a sync failure
            val cloudSyncStatusType = if (buildConfigWrapper.isDebugOrQA() && LocalSettings.getInstance().isSyncFailureSimulationEnabled()) CloudSyncStatusType.Error else getCloudSyncStatusAction().getOrNull()
            // Only Syncing disables the button, so a null status from a failed read leaves it
            // enabled.
            val isSyncNowButtonEnabled = cloudSyncStatusType != CloudSyncStatusType.Syncing
            _uiItem.value = getUiItemPerStatus(cloudSyncStatusType, isSyncNowButtonEnabled)
            startSyncTicker(cloudSyncStatusType)
            observeCloudLastSyncTimeAgoLabel()
        }
    }

    /**
     * The else branch covers Error, null and any other status, and it is the only branch that
     * loads the names of failed entities. Every branch rebuilds the toolbar data.
     */
    private suspend fun getUiItemPerStatus(status: CloudSyncStatusType?, isSyncNowButtonEnabled: Boolean) = when (status) {
        CloudSyncStatusType.Pending -> ManualSyncUiItem(
            cloudStatusIconResId = R.drawable.ic_cloud_pending,
            cloudStatusLabelResId = R.string.pending,
            isSyncNowButtonEnabled = isSyncNowButtonEnabled,
            meonToolbarData = getMEONToolbarData(),
        )
        CloudSyncStatusType.Synced -> ManualSyncUiItem(
            cloudStatusIconResId = R.drawable.ic_cloud_synced,
            cloudStatusLabelResId = R.string.cloud_workspacesAndProjectsAreUploaded,
            isSyncNowButtonEnabled = isSyncNowButtonEnabled,
            meonToolbarData = getMEONToolbarData(),
        )
        CloudSyncStatusType.Syncing -> ManualSyncUiItem(
            cloudStatusIconResId = R.drawable.ic_cloud_syncing,
            cloudStatusLabelResId = R.string.syncing_now,
            isSyncNowButtonEnabled = isSyncNowButtonEnabled,
            meonToolbarData = getMEONToolbarData(),
        )
        else -> {
            val projectNamesWithCloudSyncFailure = getAllFailedEntityNamesAction()
            ManualSyncUiItem(
                cloudStatusIconResId = R.drawable.ic_cloud_not_synced,
                cloudStatusLabelResId = R.string.not_synced,
                projectNamesWithCloudSyncFailure = projectNamesWithCloudSyncFailure,
                isSyncNowButtonEnabled = isSyncNowButtonEnabled,
                meonToolbarData = getMEONToolbarData(),
            )
        }
    }

    /**
     * Runs on viewModelScope's default dispatcher and lives until the scope is cleared; each call
     * adds another collector.
     */
    private fun observeCloudLastSyncTimeAgoLabel() {
        viewModelScope.launch {
            cloudLastSyncTimeAgoLabel.collect { label ->
                _uiItem.update { it.copy(lastSyncDateTimeLabel = label) }
            }
        }
    }

    /**
     * The status given here is fixed for this ticker's lifetime, so a status change needs a
     * restart. The lock serialises callers on the io and main dispatchers, and the cancel comes
     * before the launch so two tickers never write alternating labels. Writes happen at roughly 0,
     * 1000 and 2000 ms and so on until cancelled.
     */
    private fun startSyncTicker(currentCloudSyncStatus: CloudSyncStatusType? = null) {
        synchronized(this) {
            tickerJob?.cancel()
            tickerJob = viewModelScope.launch {
                while (isActive) {
                    _cloudLastSyncTimeAgoLabel.value = getCloudLastSyncTimeAgoLabelAction(currentCloudSyncStatus)
                    delay(SYNC_MILLISECONDS_DELAY)
                }
            }
        }
    }

    /**
     * Shows "now" straight away; the restarted ticker's first write then replaces it with the
     * label computed for the new status.
     */
    private fun resetCloudSyncStatus() {
        _cloudLastSyncTimeAgoLabel.value = textResolver.getString(R.string.now)
    }

    /**
     * Mirrors the Syncing branch of getUiItemPerStatus but keeps the existing toolbar data, failed
     * names and label. It then restarts the ticker with Syncing.
     */
    fun updateCloudStatusOnSyncStared() {
        _uiItem.update {
            it.copy(
                cloudStatusIconResId = R.drawable.ic_cloud_syncing,
                cloudStatusLabelResId = R.string.syncing_now,
                isSyncNowButtonEnabled = false,
            )
        }
        resetCloudSyncStatus()
        startSyncTicker(CloudSyncStatusType.Syncing)
    }

    /**
     * Re-reads the status after a sync and always re-enables the button, even if the fresh status
     * is Syncing.
     */
    fun updateCloudStatusOnSyncComplete() {
        viewModelScope.launch(dispatcher.io) {
            val currentCloudSyncStatus = getCloudSyncStatusAction().getOrNull()
            // update may rerun its lambda if another writer changed the item in between, which
            // would call getUiItemPerStatus again. copy keeps lastSyncDateTimeLabel and the
            // toolbar data from the current item.
            _uiItem.update {
                val updatedStatusType = if (buildConfigWrapper.isDebugOrQA() && LocalSettings.getInstance().isSyncFailureSimulationEnabled()) CloudSyncStatusType.Error else currentCloudSyncStatus
                val uiItem = getUiItemPerStatus(updatedStatusType, true)
                it.copy(
                    cloudStatusIconResId = uiItem.cloudStatusIconResId,
                    cloudStatusLabelResId = uiItem.cloudStatusLabelResId,
                    projectNamesWithCloudSyncFailure = uiItem.projectNamesWithCloudSyncFailure,
                    isSyncNowButtonEnabled = uiItem.isSyncNowButtonEnabled,
                )
            }
            resetCloudSyncStatus()
            // The ticker receives the status read here, not the simulated Error.
            startSyncTicker(currentCloudSyncStatus)
        }
    }

    private fun getMEONToolbarData(): MeonToolbarData {
        return MeonToolbarData(
            title = textResolver.getString(R.string.subscription_cloudSync),
            startIconRes = R.drawable.ic_menu,
            endIconRes = R.drawable.toolbar_back_button,
        )
    }

    /**
     * Suspends the caller's coroutine for AUTO_DIALOG_DISMISS_TIME (5000 ms) between raising and
     * clearing the flag, so the dialog closes on its own.
     */
    private suspend fun showSyncCurrentProjectInfoDialog() {
        _uiItem.update { it.copy(showSyncCurrentProjectInfoDialog = true) }
        delay(AUTO_DIALOG_DISMISS_TIME)
        _uiItem.update { it.copy(showSyncCurrentProjectInfoDialog = false) }
    }

    private fun isProjectInEditModeAvailable(): Boolean {
        // A project counts as being edited when its editModeDate is neither null nor empty.
        return projectRepository.getAllActiveProjects(false, true).any { !it.editModeDate.isNullOrEmpty() }
    }

    private fun isHomeWorkspaceInEditModeAvailable(): Boolean {
        // Falls back to false when the internal project cannot be read.
        return projectRepository.getInternalProject().getOrNull()?.isCanvasInEditMode(localCanvasRepository) ?: false
    }

    /**
     * When offline, only the banner is shown and nothing is enqueued. When online, the edit-mode
     * check runs in its own io coroutine while enqueueWork is called right away, so the info
     * dialog never delays the sync.
     */
    override fun onManualSyncClick() {
        if (!isNetworkConnected()) {
            showInfoBanner()
            return
        }
        viewModelScope.launch(dispatcher.io) {
            if (isProjectInEditModeAvailable() || isHomeWorkspaceInEditModeAvailable()) {
                showSyncCurrentProjectInfoDialog()
            }
        }
        cloudSyncScheduler.enqueueWork(SYNC_TIME)
    }

    override fun onManageInWebClick() {
        goTo(ToManageMultiLicenseInWeb)
    }

    override fun onReportIssueClick() {
        goTo(
            ToSendEmail(
                encryptedPrefs = encryptedSharedPreference,
                isLoopDeskEmail = false,
            ),
        )
    }

    override fun onTextLinkClick(url: String) {
        goTo(ToServiceDescriptionScreen(url))
    }

    /**
     * When a merge conflict exists, the dialog is shown instead of enqueuing work, so sync waits
     * for the user's choice.
     */
    override fun handleProjectSyncConflict() {
        val isConflict = CloudConflictProjects.doCloudMergeConflictExists()

        when (isConflict) {
            true -> {
                showCloudConflictDialog()
            }
            false -> {
                cloudSyncScheduler.enqueueWork(SYNC_TIME)
            }
        }
    }

    /**
     * Each call resolves a single category, checked in this order: projects, then workspaces, then
     * deleted home workspaces. The loader is hidden only when that resolve action returns true.
     * Sync continues only once doCloudMergeConflictExists returns false after the resolution.
     */
    fun onConflictResolutionResult(
        result: CloudMergeConflictResolutionDialog.MergeConflictResolution,
    ) {
        viewModelScope.launch {
            val shouldContinue = when {
                CloudConflictProjects.conflictProjectList.isNotEmpty() -> {
                    resolveConflictProjectAction(result)
                }
                CloudConflictProjects.conflictWorkspaceList.isNotEmpty() -> {
                    resolveConflictWorkspaceAction(result)
                }
                CloudConflictProjects.deletedCloudHomeWorkspaces.isNotEmpty() -> {
                    resolveConflictDeletedWorkspaceAction(result)
                }
                else -> false
            }
            if (shouldContinue) {
                hideCanvasLoader()
            }
            if (CloudConflictProjects.doCloudMergeConflictExists().not()) {
                continueCloudSync()
            }
        }
    }

    /**
     * The event is emitted only when both items exist, but the CONFLICT_PRESENTED log is written
     * either way. Missing fields appear as "null" in the log text.
     */
    fun showCloudConflictDialog() {
        viewModelScope.launch(dispatcher.io) {
            val (currentProject, cloudProject) = getConflictModelItems()
            if (currentProject != null && cloudProject != null) {
                _conflictDialogEvent.tryEmit(
                    Pair(currentProject, cloudProject),
                )
            }
            GlobalAppEvents.logEventsWrapper(
                saveLogToLocalDbAction,
                Dispatchers.IO,
                Environment.CLOUD_DATA_SYNC.environment,
                Action.CONFLICT_PRESENTED.action,
                "{ uuid: ${cloudProject?.uuid}, cloudTimestamp: ${cloudProject?.modifiedDate}, appTimestamp: ${currentProject?.modifiedDate}," +
                    " lastSync: ${MMPreference.getInstance().cloudlastSyncDate} }",
            )
        }
    }

    /**
     * Stamps the last-sync date with the current time before enqueuing, then shows the same
     * syncing state as updateCloudStatusOnSyncStared and restarts the ticker with Syncing.
     */
    private fun continueCloudSync() {
        MMPreference.getInstance().cloudlastSyncDate = DateUtils.currentDateTime
        cloudSyncScheduler.enqueueWork(SYNC_TIME)
        _uiItem.update {
            it.copy(
                cloudStatusIconResId = R.drawable.ic_cloud_syncing,
                cloudStatusLabelResId = R.string.syncing_now,
                isSyncNowButtonEnabled = false,
            )
        }
        resetCloudSyncStatus()
        startSyncTicker(CloudSyncStatusType.Syncing)
    }

    /**
     * Only a reconnect changes the banner; losing the connection does not show it, since that
     * happens only on a sync click.
     */
    fun onNetworkConnectionStateChanged(isConnected: Boolean) {
        if (isConnected) {
            dismissInfoBanner()
        }
    }

    override fun onStartItemTap() {
        goTo(ToFinish)
    }

    override fun onEndItemTap() {
        goTo(ToFinish)
    }

    /**
     * SYNC_TIME of 0 is the value handed to enqueueWork. The ticker refreshes every 1000 ms, and
     * the edit-mode dialog stays up for 5000 ms.
     */
    companion object {
        const val SYNC_TIME = 0L
        const val SYNC_MILLISECONDS_DELAY = 1000L
        const val AUTO_DIALOG_DISMISS_TIME = 5000L
    }
}
