/*
 * Backs the home list of projects and workspaces. It reads and rewrites stored projects and
 * canvases through the local repositories, and returns results either through LiveData streams the
 * screen observes or through callbacks the caller passes in. Sync states come in through
 * checkForStatusSyncChanges, which republishes only when the set of states differs from the last
 * one. Preferences held by the base view model carry the shared state: subscription and trial
 * flags, the store-products flag that gates the pro label, and the two stored e-mails that trigger
 * the account-switch question. Project copies and the sync-status check block with runBlocking,
 * while logging, the language upload and store feeding are launched and not awaited.
 */
package com.bosch.ptmt.measron.model.canvas

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.ProductDetails
import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfiguration
import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfigurationClient
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.toUserConfigurationRequest
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.language.LocaleManager
import com.bosch.ptmt.measron.adapter.CanvasSyncStatus
import com.bosch.ptmt.measron.data.error.SyncError
import com.bosch.ptmt.measron.data.repository.app.AppRepository
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.project.CopyProjectAction
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForProjects
import com.bosch.ptmt.measron.functionality.sync.GetCloudSyncStatusAction
import com.bosch.ptmt.measron.milestone.actions.DealOfferType
import com.bosch.ptmt.measron.milestone.data.composeMilestoneScreen.MilestoneScreenViewModel
import com.bosch.ptmt.measron.milestone.data.defaultScreen.MilestoneDefaultScreenData
import com.bosch.ptmt.measron.milestone.data.defaultScreen.newFeatureScreenData
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.activity.ProjectBaseActivity
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.base.ToSubscriptionDetailsActivity
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.UIThumbnailGenerationData
import com.bosch.ptmt.measron.ui.base.model.ShowBoschAlertDialog
import com.bosch.app.lib.ext.widget.BoschAlertDialog
import com.bosch.ptmt.measron.model.ConflictItemModel
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.ProductRepository
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * The view model of the older canvas list (the home list of projects and workspaces): the stored
 * items and their sync states, copies, the conversion of read-only items, the toolbar's title and
 * pro label, the offers of the store and the interaction log.
 */
open class CanvasViewModel @Inject constructor(
    val projectRepo: ProjectRepository,
    val noteRepo: NoteRepository,
    val photoMarkupRepository: PhotoMarkupRepository,
    val productRepo: ProductRepository,
    val appRepo: AppRepository,
    val remoteAppRepo: AppConfigurationClient,
    private val copyProjectAction: CopyProjectAction,
    private val remoteProjectRepository: com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository,
    private val getCloudSyncStatusAction: GetCloudSyncStatusAction,
    private val onLogoutActionForProjects: OnLogoutActionForProjects,
    private val cloudUserRepository: com.bosch.ptmt.cloudconnectionhandler.core.user.UserRepository,
    val saveLogAction: com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
) : BaseViewModel() {

    /**
     * Each stream in this class is a private MutableLiveData exposed as read-only LiveData, so
     * only this view model can emit on it. This one carries the whole new set of sync states, not
     * only the ones that changed.
     */
    private val _refreshSyncStatuses = MutableLiveData<Set<CanvasSyncStatus>>()
    val refreshSyncStatuses: LiveData<Set<CanvasSyncStatus>> get() = _refreshSyncStatuses

    /**
     * Holds the two versions of an item that clash, for the screen's conflict dialog.
     */
    private val _conflictDialogLiveData = MutableLiveData<Pair<ConflictItemModel, ConflictItemModel>>()
    val conflictDialogLiveData: LiveData<Pair<ConflictItemModel, ConflictItemModel>> get() = _conflictDialogLiveData

    /**
     * Unit events: the value carries nothing, and each emission only signals the screen to show
     * its progress bar.
     */
    private val _progressBarLiveData = MutableLiveData<Unit>()
    val progressBarLiveData: LiveData<Unit> get() = _progressBarLiveData

    /** A canvas whose thumbnail the screen makes, with what it is drawn from. */
    private val _generateThumbnailLiveData = MutableLiveData<Pair<CanvasModel, UIThumbnailGenerationData>>()
    /**
     * Read-only side of the thumbnail stream, for the screen to observe.
     */
    val generateThumbnailLiveData: LiveData<Pair<CanvasModel, UIThumbnailGenerationData>> get() = _generateThumbnailLiveData

    /**
     * Emitted when the list should redraw: after the user-switch dialog's continue action, after a
     * conflict resolution and from handleDuplicatedPictures.
     */
    private val _refreshAdapterLiveData = MutableLiveData<Unit>()
    val refreshAdapterLiveData: LiveData<Unit> get() = _refreshAdapterLiveData

    /** The sync states of the listed items, by uuid. */
    var canvasSyncStatuses: MutableSet<CanvasSyncStatus> = mutableSetOf()
        /**
         * Only checkForStatusSyncChanges replaces the set, and it does so together with emitting
         * it on refreshSyncStatuses.
         */
        private set

    var isInitializedDataInvoked = false
    private var conflictDialogShown = false

    /**
     * Expose the base view model's plain and encrypted preferences to the screen.
     */
    val appPrefs: AppSharedPreference get() = appSharedPreference
    val encryptedPrefs: EncryptedSharedPreference get() = encryptedSharedPreference

    /** The uuid of the home workspace's project, or null before it exists. */
    val internalProjectUUID: String? get() = projectRepo.getInternalProject().get()?.uuid

    /**
     * Stores the flag only; nothing in this class reads it back.
     */
    fun setConflictDialogShown(shown: Boolean) {
        conflictDialogShown = shown
    }

    /**
     * Delegates to the canvas model, which adds ".json" when missing and loads through the layer;
     * the result reaches the layer's observers, not this method.
     */
    fun getCanvasByID(uuid: String?, layer: GenericPersistenceLayer<CanvasModel>) {
        CanvasModel.getCanvasByID(uuid, layer)
    }

    /** Without the cloud's configuration the stored one stays, or else the basic one ("type0") applies. */
    fun initAppConfig() {
        // get() yields null both when nothing is stored and when loading fails, so either case
        // writes the basic configuration.
        if (appRepo.loadAppConfiguration().get() == null) appRepo.handleAppConfig(AppConfiguration("type0"))
    }

    /** A signed-in user's preferred language becomes the one the app shows, on the device and in the cloud. */
    fun updateUserConfigPreferredLanguage() {
        // Each missing step (not signed in, no stored configuration, no profile) ends the method
        // without a write.
        if (!authRepository.isUserLoggedIn()) return
        val configuration = userRepository.getLocalUserConfiguration().get() ?: return
        val profile = configuration.userAccountDataResponse?.userProfile ?: return
        val language = LocaleManager.getLocalCode(Measr.getContext())
        // When the stored language already matches, neither the device nor the cloud copy is
        // written.
        if (profile.preferableLanguage == language) return
        profile.preferableLanguage = language
        // The device copy is saved first and synchronously; the cloud update then runs on the IO
        // dispatcher, and its result is not checked.
        userRepository.saveLocalUserConfiguration(configuration)
        viewModelScope.launch(dispatcherProvider.io) {
            cloudUserRepository.updateUserConfiguration(configuration.toUserConfigurationRequest())
        }
    }

    /** The new-feature notice shows once. */
    fun shouldDisplayNewFeatureDialog(): Boolean = appSharedPreference.showNewFeatureScreen

    /**
     * Reading the data clears the flag, so shouldDisplayNewFeatureDialog returns false from then
     * on.
     */
    fun getNewFeatureScreenData(): MilestoneDefaultScreenData {
        appSharedPreference.showNewFeatureScreen = false
        return newFeatureScreenData(textResolver)
    }

    /** The sync states of [persistables] (null entries skipped) as they are stored now. */
    fun checkForStatusSyncChanges(persistables: List<Persistable?>) {
        // Only projects and canvases have a status; other items and those whose status is null are
        // dropped. Example: a project with a status, a canvas without one and a note give a set of
        // one entry.
        val statuses = persistables.filterNotNull().mapNotNull { item ->
            val status = when (item) {
                is ProjectModel -> item.syncStatus
                is CanvasModel -> item.syncStatus
                else -> null
            }
            status?.let { CanvasSyncStatus(item.uuid, it) }
        }.toMutableSet()
        // Set equality compares by content, so a refresh with unchanged states emits nothing and
        // the list is not redrawn needlessly.
        if (statuses != canvasSyncStatuses) {
            canvasSyncStatuses = statuses
            _refreshSyncStatuses.value = statuses
        }
    }

    /** The stored sort order of the list: the home list's. */
    protected open val sortOrder: String get() = appSharedPreference.sort

    /** Orders the list by the stored sort order. */
    fun sortWorkspacesAndProjects(persistables: MutableList<Persistable?>) {
        // Any stored value other than the three named ones, including an unknown one, falls back
        // to newest-modified first.
        val comparator = when (sortOrder) {
            AppSharedPreference.SortingType.NAME_ASCENDING.value -> ProjectBaseActivity.NameAscComparator()
            AppSharedPreference.SortingType.NAME_DESCENDING.value -> ProjectBaseActivity.NameDescComparator()
            AppSharedPreference.SortingType.DATE_ASCENDING.value -> ProjectBaseActivity.ModifiedDateAscComparator()
            else -> ProjectBaseActivity.ModifiedDateDescComparator()
        }
        // Sorts the caller's list in place; nothing is returned.
        persistables.sortWith { a, b -> comparator.compare(a, b) }
    }

    /** Projects left in edit mode by an earlier session are stored as no longer edited. */
    fun resetProjectsEditModeDate(projects: List<ProjectModel>) {
        // Only projects with an edit-mode date are saved, so untouched projects are not rewritten.
        projects.filter { it.editModeDate != null }.forEach {
            it.editModeDate = null
            projectRepo.saveLocalProject(it)
        }
    }

    fun resetCanvasesEditModeDate() {
        // When the active canvases cannot be loaded, get() is null and nothing is reset.
        localCanvasRepository.getAllActiveCanvases().get()?.filter { it.editModeDate != null }?.forEach {
            it.editModeDate = null
            localCanvasRepository.saveLocalCanvas(it)
        }
    }

    /**
     * Canvases whose image filename is null or empty; a failed load gives an empty list.
     */
    fun getCanvasModelsWithEmptyImageFilename(): List<CanvasModel> =
        localCanvasRepository.getAllActiveCanvases().get()?.filter { it.imageFilename.isNullOrEmpty() } ?: emptyList()

    /** Copies [uuid] into [project] (the home workspace when null); [onResult] gets the copy. */
    fun duplicateWorkspace(
        project: ProjectModel?, uuid: String, fromHomePage: Boolean, readonlyToLocal: Boolean,
        duplicateWorkspace: Boolean, onResult: (Result<CanvasModel, Exception>) -> Unit
    ) {
        // Runs synchronously and hands the repository's result straight to the callback.
        onResult(projectRepo.duplicateWorkspaceForProject(project, uuid, fromHomePage, readonlyToLocal, duplicateWorkspace))
    }

    /** Copies the project [uuid] with its canvases; with [readonlyToLocal] the copy is editable and kept on the device. */
    fun duplicateProject(uuid: String, readonlyToLocal: Boolean, onResult: (Result<ProjectModel, Exception>) -> Unit) {
        // runBlocking holds the calling thread until the copy action returns; a null copy ends
        // here with an error result naming the uuid.
        val copy = runBlocking { copyProjectAction(uuid) }
            ?: return onResult(Err(IllegalArgumentException("No project $uuid")))
        // The copy gets fresh created and modified dates rather than the source's.
        val now = DateUtils.currentDateTime
        copy.createdDate = now
        copy.modifiedDate = now
        // A read-only source becomes an editable, device-only copy; without the flag the copy
        // keeps the source's flags.
        if (readonlyToLocal) {
            copy.setReadOnly(false)
            copy.setOfflineOnly(true)
        }
        // The callback receives the save's own result, so a failed save reaches the caller as Err.
        onResult(projectRepo.saveLocalProject(copy))
    }

    fun deleteRemoteProject(uuid: String, onResult: (Result<Response<ResponseBody>, Exception>) -> Unit) {
        // Launched on the main dispatcher, so the callback runs on the main thread; the deletion
        // is stamped with the current time.
        viewModelScope.launch(dispatcherProvider.main) {
            onResult(remoteProjectRepository.deleteProjectById(uuid, DateUtils.toTimeStamp(DateUtils.currentDateTime)))
        }
    }

    /** A locked workspace becomes an editable copy on the device; the cloud original goes. */
    fun convertLockedWorkspaceToLocal(uuid: String, onResult: (Boolean) -> Unit) {
        // Copies into the home workspace (null project), as from the home page, as a
        // device-editable copy, without the workspace-copy flag.
        duplicateWorkspace(null, uuid, true, true, false) { result ->
            val copy = result.get()
            if (copy != null) {
                // Only after a successful copy is the original's reference removed from the home
                // project and the copy logged; a failed copy leaves the original in place.
                projectRepo.deleteCanvasFromProject(internalProjectUUID, uuid)
                logDuplicateWorkspaceEvent(uuid, copy.uuid)
            }
            onResult(copy != null)
        }
    }

    /** The project lists [canvasUUIDs] first, then the rest of its canvases. */
    fun updateProject(project: ProjectModel, canvasUUIDs: List<String>) {
        // distinct keeps the first occurrence, so the given uuids lead. Example: canvasUUIDs [c]
        // and stored [a, c, b] give [c, a, b].
        val references = (canvasUUIDs + project.canvasReferencesIds).distinct()
        project.canvasReferencesIds = references.toMutableList()
        // Called after the id list is replaced, then the project is marked modified now and saved.
        project.addCanvasReferences()
        project.modifiedDate = DateUtils.currentDateTime
        projectRepo.saveLocalProject(project)
    }

    /**
     * The log helpers write their details as a brace-wrapped text of name-value pairs, with the
     * values as given.
     */
    fun logDuplicateProjectEvent(oldUUID: String, newUUID: String) = log("COPY_PROJECT", "{oldUUID: $oldUUID, newUUID: $newUUID}")

    fun logDuplicateWorkspaceEvent(oldUUID: String, newUUID: String) = log("COPY_WORKSPACE", "{oldUUID: $oldUUID, newUUID: $newUUID}")

    fun logCreateProjectEvent(uuid: String, name: String) = log("CREATE_PROJECT", "{uuid: $uuid, name: $name}")

    fun logDeleteCanvasEvent(uuid: String, name: String, isCanvas: Boolean) =
        log(if (isCanvas) "DELETE_WORKSPACE" else "DELETE_PROJECT", "{uuid: $uuid, name: $name}")

    /**
     * Every log entry uses the environment "APP_ELEMENT_ACTION"; the write runs on the IO
     * dispatcher and the caller does not wait for it.
     */
    private fun log(action: String, details: String) {
        viewModelScope.launch(dispatcherProvider.io) {
            saveLogToLocalDbAction(LogData(environment = "APP_ELEMENT_ACTION", action = action, details = details))
        }
    }

    /**
     * When the signed-in user is not the one whose data is on the device: continue (the device's
     * projects go) or sign in as the other user. Either way the question is not asked again.
     */
    fun showUserSwitchDialog() {
        // Both e-mails must be stored; once the dialog's reset has cleared them, this returns
        // early.
        if (encryptedSharedPreference.remoteUserEmail.isNullOrEmpty() || encryptedSharedPreference.localUserEmail.isNullOrEmpty()) return
        // The dialog can be neither cancelled nor closed, so the user must pick one of the two
        // buttons, and both clear the stored e-mails first.
        _userRequestLiveData.value = ShowBoschAlertDialog(
            type = BoschAlertDialog.Type.Warning,
            titleRes = R.string.warning_dataMayBeLost,
            headlineRes = R.string.warning_0,
            content = textResolver.getString(
                R.string.warning_youAreAttempting,
                encryptedSharedPreference.remoteUserEmail, encryptedSharedPreference.localUserEmail
            ),
            primaryBtnRes = R.string.str_continue,
            secondaryBtnRes = R.string.button_switchAccount,
            isCancelable = false,
            isCloseable = false,
            positiveAction = {
                resetSwitchDialogPrefs()
                onLogoutActionForProjects.invoke()
                _refreshAdapterLiveData.value = Unit
            },
            negativeAction = {
                resetSwitchDialogPrefs()
                authRepository.login()
            }
        )
    }

    /**
     * Clearing both e-mails to empty strings is what keeps showUserSwitchDialog from asking again.
     */
    private fun resetSwitchDialogPrefs() {
        appSharedPreference.areEmailsDifferent = false
        encryptedSharedPreference.localUserEmail = ""
        encryptedSharedPreference.remoteUserEmail = ""
    }

    /** The stored pro cloud period follows the subscription the cloud reports. */
    fun syncPaymentPeriodWithCloud() {
        // Only the two pro cloud types set a period; any other type leaves the stored period as it
        // is.
        when (SubscriptionType.from(appSharedPreference.getSubscriptionType())) {
            SubscriptionType.PRO_CLOUD_ANNUAL -> encryptedSharedPreference.setProCloudPeriod("annual_price")
            SubscriptionType.PRO_CLOUD_MONTHLY -> encryptedSharedPreference.setProCloudPeriod("monthly_price")
            else -> Unit
        }
    }

    fun trackPromotionDisplay(targetId: String) = trackPromotion("DidShow - Banner - Top", targetId)

    fun trackPromotionSelection(targetId: String) = trackPromotion("Selected - Banner - Top", targetId)

    fun trackPromotionDismissal(targetId: String) = trackPromotion("Dismissed - Banner - Top", targetId)

    /**
     * All banner events go under "Ad - Home"; the key names the banner action and the value names
     * the promotion target.
     */
    private fun trackPromotion(key: String, targetId: String) {
        TealiumHelper.trackEvent("Ad - Home", mutableMapOf(key to targetId))
    }

    fun trackException(throwable: Throwable) {
        // The throwable object itself is passed as the event value.
        TealiumHelper.trackEvent("Exception", mutableMapOf("Exception" to throwable))
    }

    /** A pro trial that ran out leaves the account on the free plan, with the notice once. */
    fun setTrialStatus() {
        // Checked only for a pro account whose trial marker is not empty; clearing the marker
        // below stops the check from running again.
        if (encryptedSharedPreference.isProAccount && encryptedSharedPreference.isTrialPeriodForProCloud.isNotEmpty()) {
            val expiration = userRepository.getLocalUserConfiguration().get()?.userSubscriptionData?.subscription?.expirationDate
            // A day count below zero means the trial has expired; a count of zero still counts as
            // within the trial.
            if (expiration != null && DateUtils.getNumberOfTrialDaysLeft(expiration) < 0) {
                encryptedSharedPreference.isTrialPeriodForProCloud = ""
                appSharedPreference.setShowTrialExpirationDialog(true)
            }
        }
    }

    /** A deal is offered, while it runs (its first to its last day), to a user without a pro plan. */
    fun shouldShowBlackOfferScreenDialog(dealOfferType: DealOfferType): Boolean {
        val (start, end) = when (dealOfferType) {
            DealOfferType.BLACK_WEEK_DEAL -> MilestoneScreenViewModel.START_BLACK_DEAL_DATE to MilestoneScreenViewModel.END_BLACK_DEAL_DATE
            DealOfferType.DECEMBER_DEAL -> MilestoneScreenViewModel.START_DECEMBER_DEAL_DATE to MilestoneScreenViewModel.END_DECEMBER_DEAL_DATE
        }
        // Formatting today and parsing it back drops the time of day, so the comparison is by day
        // and includes both the first and the last day.
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.US)
        val today = format.format(Date()).let { format.parse(it) }
        return !encryptedSharedPreference.isProAccount && !today.before(format.parse(start)) && !today.after(format.parse(end))
    }

    /** The deal's offer is the subscription screen. */
    fun goToDealOfferScreen(dealOfferType: DealOfferType) {
        // Always opens the subscription screen, whatever the deal type.
        goTo(ToSubscriptionActivity())
    }

    fun printOfflineStatus() {
        Logger.d("Network status: ${if (appSharedPreference.networkStatus) "online" else "offline"}")
    }

    fun onProLabelTap() {
        // A pro cloud subscriber sees the details of that subscription; anyone else sees the
        // subscription offer.
        if (SubscriptionType.from(appSharedPreference.getSubscriptionType()).isProCloudVariant) goTo(ToSubscriptionDetailsActivity)
        else goTo(ToSubscriptionActivity())
    }

    fun getToolbarTitle(): String = textResolver.getString(R.string.app_name)

    /**
     * Any one of the three purchase flags or a pro cloud subscription type counts as pro.
     */
    private fun hasPro(): Boolean = encryptedSharedPreference.isProExportPurchaseSku || encryptedSharedPreference.isProCloudPurchaseSku ||
            encryptedSharedPreference.isProCloudMultiLicenseSku || SubscriptionType.from(appSharedPreference.getSubscriptionType()).isProCloudVariant

    /** Pro, or the upgrade offer; none while the store's products are unknown. */
    fun getProLabelTitle(): String = when {
        // An empty title hides the offer until checkArePlayStoreProductsAvailable has seen
        // products.
        !encryptedSharedPreference.getArePlayStoreProductsAvailable() -> ""
        hasPro() -> textResolver.getString(R.string.pro)
        else -> textResolver.getString(R.string.upgrade_0)
    }

    /**
     * Shares hasPro with the title, so the label's colour and its text always agree.
     */
    fun decideBackgroundForProLabel(): Int = if (hasPro()) R.color.fab_button_colorPressed else R.color.x_free_days_label

    /** The cloud sync's error, if its last run failed. */
    fun checkForSyncErrors(): SyncError? {
        // runBlocking waits on the calling thread; a failed status query gives null, which is
        // reported as no error.
        val status = runBlocking { getCloudSyncStatusAction.invoke().get() }
        return if (status == CloudSyncStatusType.Error) SyncError(textResolver.getString(R.string.not_synced), SyncError.Type.Error) else null
    }

    /** After a sync the list shows the canvases' pictures as stored now. */
    fun handleDuplicatedPictures(dispatcher: CoroutineDispatcher) {
        // Uses postValue because the given dispatcher may be off the main thread.
        viewModelScope.launch(dispatcher) {
            _refreshAdapterLiveData.postValue(Unit)
        }
    }

    fun onConflictResolutionResult(resolution: com.bosch.ptmt.measron.ui.widgets.CloudMergeConflictResolutionDialog.MergeConflictResolution) {
        // Both streams fire in order: the progress bar first, then the list refresh.
        _progressBarLiveData.value = Unit
        _refreshAdapterLiveData.value = Unit
    }

    fun checkForDiscountOrTrialOffers(productDetails: Map<String, ProductDetails>?) {
        // The map is passed on unchanged, null included, on the IO dispatcher.
        viewModelScope.launch(dispatcherProvider.io) {
            feedProductsFromPlaystoreAction(productDetails)
        }
    }

    fun checkArePlayStoreProductsAvailable(productDetails: Map<String, ProductDetails>?) {
        // A null or empty map marks the store's products as unavailable, which empties the pro
        // label title.
        encryptedSharedPreference.arePlayStoreProductsAvailable = !productDetails.isNullOrEmpty()
    }

    fun isThereAnnualProCloudAndExportAvailable(productDetails: Map<String, ProductDetails>) {
        // True only when every product has an offer whose base plan id ends in "1year"; all() over
        // an empty map is true.
        appSharedPreference.annualSubscriptionAvailable = productDetails.values.all { details ->
            details.subscriptionOfferDetails?.any { it.basePlanId.endsWith("1year") } == true
        }
    }
}
