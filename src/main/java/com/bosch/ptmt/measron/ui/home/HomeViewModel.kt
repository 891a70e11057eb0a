/*
 * Backs the home screen, which lists the internal project's canvases together with the user's
 * projects. loadEntities loads both kinds in parallel on the IO dispatcher, sorts them by the
 * stored preference and publishes them through `entities`. Toolbar, dialog, banner and trash-card
 * state all live in one mutable HomeUiItem, which is changed in place and reposted through
 * _modelLiveData after every change. allEntities is the sorted master list, filteredEntities is
 * the last search result, and _entities is whichever of the two is on screen. Each change to an
 * entity (copy, rename, convert, move, trash) is written to the local repositories on IO and then
 * reflected in those lists on the main dispatcher. Deletions queue a ProjectDeleteData row for
 * logged-in users and then either show the sync-conflict dialog or start a sync, and the user's
 * choice returns through onConflictResolutionResult.
 */
package com.bosch.ptmt.measron.ui.home

import android.os.Build
import android.util.Log
import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.ProductDetails
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.SyncStatusEvent
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.syncstatus.SyncItemStatus
import com.bosch.ptmt.measron.ui.base.SingleLiveEvent
import com.android.billingclient.api.Purchase
import com.bosch.app.lib.ext.widget.BoschAlertDialog
import com.bosch.ptmt.cloudconnectionhandler.CloudConnectionHandler
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference.SortingType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.ProjectDeleteDao
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.ProjectDeleteData
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.app.GlobalAppEvents
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.bluetooth.model.DevicePageModel
import com.bosch.ptmt.measron.data.CloudConflictProjects
import com.bosch.ptmt.measron.data.CloudSyncScheduler
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.canvas.CopyCanvasAction
import com.bosch.ptmt.measron.functionality.canvas.local.AddCanvasToProjectAction
import com.bosch.ptmt.measron.functionality.home.canvas.LoadLocalCanvasEntitiesAction
import com.bosch.ptmt.measron.functionality.home.canvas.UpdateLocalCanvasNameAction
import com.bosch.ptmt.measron.functionality.home.project.LoadLocalProjectEntitiesAction
import com.bosch.ptmt.measron.functionality.home.project.UpdateLocalProjectNameAction
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.functionality.project.CopyProjectAction
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForInternalProject
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForProjects
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForTrashBin
import com.bosch.ptmt.measron.functionality.sync.GetCloudSyncStatusAction
import com.bosch.ptmt.measron.functionality.sync.GetConflictModelItems
import com.bosch.ptmt.measron.functionality.sync.ResolveConflictDeletedWorkspaceAction
import com.bosch.ptmt.measron.functionality.sync.ResolveConflictProjectAction
import com.bosch.ptmt.measron.functionality.sync.ResolveConflictWorkspaceAction
import com.bosch.ptmt.measron.functionality.thumbnail.GenerateThumbnailForEntityAction
import com.bosch.ptmt.measron.functionality.thumbnail.UpdateMissingThumbnailAction
import com.bosch.ptmt.measron.model.ConflictItemModel
import com.bosch.ptmt.measron.model.DeleteReason
import com.bosch.ptmt.measron.model.LocalSettings
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.ConvertDialogData
import com.bosch.ptmt.measron.ui.base.CreateDialogItem
import com.bosch.ptmt.measron.ui.base.InfoBannerData
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.base.RenameActionInput
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToAppIntroductionActivity
import com.bosch.ptmt.measron.ui.base.ToAppUpdateScreen
import com.bosch.ptmt.measron.ui.base.ToCADOptionScreenScreen
import com.bosch.ptmt.measron.ui.base.ToFeatureOnBoardingActivity
import com.bosch.ptmt.measron.ui.base.ToInformationDialogScreen
import com.bosch.ptmt.measron.ui.base.ToMilestoneScreen
import com.bosch.ptmt.measron.ui.base.ToShareCanvas
import com.bosch.ptmt.measron.ui.base.ToShareProject
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.base.ToSubscriptionDetailsActivity
import com.bosch.ptmt.measron.ui.base.ToTrashActivity
import com.bosch.ptmt.measron.ui.base.ToUserAccountActivityFromHome
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.base.UIEntityData
import com.bosch.ptmt.measron.ui.base.UIProjectEntity
import com.bosch.ptmt.measron.ui.base.model.ShowBoschAlertDialog
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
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
import com.bosch.ptmt.measron.ui.home.helpers.BottomSheetItemProvider
import com.bosch.ptmt.measron.ui.milestone.DealOfferType
import com.bosch.ptmt.measron.ui.widgets.CloudMergeConflictResolutionDialog
import com.bosch.ptmt.measron.utils.JsonUtils
import com.bosch.ptmt.measron.utils.TextValidationUtils
import com.bosch.ptmt.measron.utils.UntitledModelUtils
import com.bosch.ptmt.measron.utils.decideContactEmail
import com.bosch.ptmt.measron.utils.getOrNull
import com.bosch.ptmt.measron.utils.isRunningTest
import com.bosch.ptmt.measron.utils.sort.initSortDialogItems
import com.bosch.ptmt.measron.utils.sort.sortEntities
import com.bosch.ptmt.measron.utils.sync.StatusUtils
import com.bosch.ptmt.promotionkit.main.PromotionKitExcludeFilterManager
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Action
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Environment
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.get
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.orhanobut.logger.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlin.Pair
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bosch.ptmt.measron.functionality.home.canvas.LoadLocalCanvasEntitiesActionInput

// View model of the home screen: holds the listed entities and the state of the toolbar,
// the info banner and the trash card.
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val copyCanvasAction: CopyCanvasAction,
    private val copyProjectAction: CopyProjectAction,
    private val localProjectRepository: ProjectRepository,
    private val updateLocalCanvasNameAction: UpdateLocalCanvasNameAction,
    private val updateLocalProjectNameAction: UpdateLocalProjectNameAction,
    private val loadLocalCanvasEntitiesAction: LoadLocalCanvasEntitiesAction,
    private val loadLocalProjectEntitiesAction: LoadLocalProjectEntitiesAction,
    private val resolveConflictProjectAction: ResolveConflictProjectAction,
    private val resolveConflictWorkspaceAction: ResolveConflictWorkspaceAction,
    private val resolveConflictDeletedWorkspaceAction: ResolveConflictDeletedWorkspaceAction,
    private val getConflictModelItems: GetConflictModelItems,
    private val cloudSyncScheduler: CloudSyncScheduler,
    private val onLogoutActionForProjects: OnLogoutActionForProjects,
    private val onLogoutActionForTrashBin: OnLogoutActionForTrashBin,
    private val onLogoutActionForInternalProject: OnLogoutActionForInternalProject,
    private val projectDeleteDao: ProjectDeleteDao,
    private val remoteCanvasRepository: ICanvasRepository,
    private val remoteProjectRepository: com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository,
    private val savedStateHandle: SavedStateHandle,
    private val saveLogToDB: SaveLogToLocalDbAction,
    private val getCloudSyncStatusAction: GetCloudSyncStatusAction,
    val generateThumbnailForEntityAction: GenerateThumbnailForEntityAction,
    val updateMissingThumbnailAction: UpdateMissingThumbnailAction,
    val promotionKitExcludeFilterManager: PromotionKitExcludeFilterManager,
    private val addCanvasToProjectAction: AddCanvasToProjectAction,
    val statusUtils: StatusUtils
) : BaseViewModel(), HomeInteraction, RenameDialogInteraction, MeonToolbarContextInteraction,
    MeonToolbarEndItemInteraction, MeonToolbarSearchInteraction, MeonToolbarProInteraction,
    CreateDialogInteraction, CreateProjectInteraction, CreateCanvasInteraction,
    BottomSheetDialogInteraction, ConvertDialogInteraction, MoveDialogInteraction,
    SortDialogInteraction, CanvasEntityInteraction {

    // The internal project whose canvas references decide which canvases appear on the home list.
    // It is refreshed at the start of every loadEntities run and is null until the first run
    // finishes or when the repository lookup fails. While it is null, createCanvas, makeCanvasCopy
    // and convertCloudToLocalCanvas do nothing, moveConfirmed only closes the dialog and reloads,
    // and sharing or deleting a canvas sends an empty project id.
    private var internalProjectModel: ProjectModel? = null

    // After a local delete the change goes to the cloud with the next sync, a pending conflict
    // being shown first.
    private val manualSyncHandler = object {
        // Both deletion paths end in the same call: handleProjectSyncConflict either shows the
        // pending merge conflict or queues a sync job with zero delay.
        fun onDeleteCanvasFromProject(viewModel: BaseViewModel) = viewModel.handleProjectSyncConflict()
        fun onDeleteProject(viewModel: BaseViewModel) = viewModel.handleProjectSyncConflict()
    }

    // Created lazily from the application context, so the Play update manager exists only once
    // checkAndDisplayUpdateScreen actually needs it.
    private val appUpdateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(CloudConnectionHandler.applicationContext) }

    // The single state object for toolbar, dialogs, banner and trash card. Every UI method mutates
    // it in place and posts a fresh ResultUiModel wrapping this same instance, so observers always
    // receive all fields together. It is written both from IO coroutines and from the main thread.
    private var uiItem: HomeUiItem = HomeUiItem()

    // Sorted list of every canvas and project entity. It is replaced by loads, re-sorts, copies,
    // renames, conversions and trash moves, and it is the source that searches filter.
    private var allEntities: List<UIEntity> = emptyList()
    // Result of the last search. loadEntitiesUiUpdate shows it instead of allEntities whenever it
    // is non-empty.
    private var filteredEntities: List<UIEntity> = emptyList()
    // Remembered so that loadEntities can re-apply the same search to freshly loaded entities. An
    // empty value means no filter is re-applied.
    private var lastSearchText = ""

    // The list the screen renders. It holds either allEntities or filteredEntities, depending on
    // which method last wrote it.
    private val _entities = MutableStateFlow<List<UIEntity>>(emptyList())

    // Index in the displayed list to scroll to after a copy or rename. It is null when no scroll
    // is pending, and the screen clears it through onScrollHandled.
    private val _scrollToItem = MutableStateFlow<Int?>(null)
    val scrollToItem: StateFlow<Int?> = _scrollToItem.asStateFlow()

    // With replay 0 and one extra buffer slot, tryEmit never suspends. When no collector is
    // subscribed the pair is dropped. A slow collector can have one pair waiting, and a further
    // tryEmit then returns false.
    private val _conflictDialogEvent = MutableSharedFlow<Pair<ConflictItemModel, ConflictItemModel>>(
        replay = 0, extraBufferCapacity = 1
    )
    val conflictDialogEvent: SharedFlow<Pair<ConflictItemModel, ConflictItemModel>> = _conflictDialogEvent

    // Uses the same buffering as the conflict event, so true/false loader signals emitted while
    // nobody collects are lost rather than replayed.
    private val _showCanvasLoader = MutableSharedFlow<Boolean>(
        replay = 0, extraBufferCapacity = 1
    )
    val showCanvasLoader: SharedFlow<Boolean> = _showCanvasLoader

    // Read from saved state on every access. dismissMoveDialog removes the key, so once the move
    // dialog is closed this turns null.
    private val sourceCanvasUUID: String?
        get() = savedStateHandle.getLiveData<String>("canvas_uuid").value

    // Gate for handleMoveData. A missing "view" key counts as false, so the move dialog is
    // reopened only while the saved flag is explicitly true.
    private fun isCanvasMoveViewOpen(): Boolean {
        return savedStateHandle.getLiveData<Boolean>("view").value ?: false
    }

    // Passed to openMoveDialog as the dialog's project uuid when the move dialog is restored from
    // saved state.
    private val sourceProjectUUID: String?
        get() = savedStateHandle.getLiveData<String>("projectId").value

    // Read-only view of _entities. A new wrapper is created on each access, but it always observes
    // the same underlying flow.
    val entities: StateFlow<List<UIEntity>>
        get() = _entities.asStateFlow()


    // Built for the device page with empty canvas and sketch ids. The project id comes from the
    // internal project and is null before the first load completes. launchScreen records this
    // class's name.
    fun getDevicePageModel(): DevicePageModel {
        return DevicePageModel().apply {
            displayType = "connected_device_display_large"
            canvasId = ""
            projectId = internalProjectModel?.uuid
            sketchId = ""
            launchScreen = HomeViewModel::class.java.name
        }
    }


    // The banner is visible only while disconnected, but its data is replaced on every call.
    // Because the same shouldShowInfoBanner flag drives every banner, a reconnect also hides a
    // measurement-error or sync-failed banner that was showing.
    fun onNetworkConnectionStateChanged(isConnected: Boolean) {
        uiItem.shouldShowInfoBanner = !isConnected
        uiItem.infoBannerData = InfoBannerData(
            false, 0L, R.color.home_info_warning_backgroud, R.string.notification_dataConnectionLost,
            R.color.home_info_warning_text, R.drawable.ic_warning
        )
        // postValue may be called from any thread. If several posts happen before the main thread
        // runs, observers receive only the last one.
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    private val _refreshProjectSyncStatuses = SingleLiveEvent<SyncItemStatus>()

    /** A project the running sync reports on (its uuid in itemUuid): the screen adds it if new. */
    val refreshProjectSyncStatuses: LiveData<SyncItemStatus> get() = _refreshProjectSyncStatuses

    private val _refreshCanvasSyncStatuses = SingleLiveEvent<SyncItemStatus>()

    /** A canvas the running sync reports on (its uuid in canvasUUID): the screen adds it if new. */
    val refreshCanvasSyncStatuses: LiveData<SyncItemStatus> get() = _refreshCanvasSyncStatuses

    private val _slmError = SingleLiveEvent<Unit>()

    /** The laser tool reported a failed single measurement. */
    val slmError: LiveData<Unit> get() = _slmError

    // Keeps onCreate from starting a second collector when a new lifecycle owner attaches, because
    // the view model can outlive the owner that first created it.
    private var syncStatusJob: Job? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // One listener per view model; values are set on the main thread so none is dropped.
        if (syncStatusJob == null) {
            syncStatusJob = viewModelScope.launch(dispatcherProvider.main) {
                // filterIsInstance passes only SyncStatusEvent through. The collector runs until
                // viewModelScope is cancelled when the view model is cleared.
                globalEventTracker.events.filterIsInstance<SyncStatusEvent>().collect { event ->
                    if (event.isProject) {
                        _refreshProjectSyncStatuses.value = SyncItemStatus(event.id, null, event.status)
                    } else {
                        _refreshCanvasSyncStatuses.value = SyncItemStatus(null, event.id, event.status)
                    }
                }
            }
        }
    }

    override fun onBluetoothStateChanged(state: String) {
        super.onBluetoothStateChanged(state)
        // The message BaseActivity.checkSLMError sends, space included.
        if (state == "Show slm error ") {
            _slmError.value = Unit
        }
    }

    /**
     * Stores the store's offers (base plans, discount and trial offers) for the subscription
     * screens; a null or empty map clears them.
     */
    fun checkForDiscountOrTrialOffers(productDetailsHashMap: Map<String, ProductDetails>?) {
        // feedProductsFromPlaystoreAction runs off the main thread as fire-and-forget. The caller
        // receives no result and cannot tell when the offers have been stored.
        viewModelScope.launch(dispatcherProvider.io) {
            feedProductsFromPlaystoreAction(productDetailsHashMap)
        }
    }

    // Replaces whatever banner is showing with the measurement-failed error banner. It shares the
    // visibility flag with the network banner, so a later network callback can hide it again.
    fun onSLMError() {
        uiItem.shouldShowInfoBanner = true
        uiItem.infoBannerData = InfoBannerData(
            true, 0L, R.color.home_info_error_backgroud, R.string.popup_measurementFailed,
            R.color.black, R.drawable.ic_error
        )
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    // Resets the banner data to its defaults as well as hiding it, so a later banner never reuses
    // stale content.
    fun dismissInfoBanner() {
        uiItem.shouldShowInfoBanner = false
        uiItem.infoBannerData = InfoBannerData()
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    // Steps run in this order: possible navigation to intro, onboarding or update screens,
    // clean-up of expired trial dates, a one-time trial advert, and the payment-period sync. The
    // two edit-mode resets are launched but not awaited, so they run concurrently with the load
    // started at the end.
    override fun onResume() {
        onAppIntro()
        checkTrialStatusIfAvailable()
        advertiseCloudTrial()
        syncLocalPaymentPeriodWithCloud()

        resetProjectsEditModeDate()
        resetCanvasesEditModeDate()

        // The toolbar is rebuilt from current purchase and subscription state. isSearch is carried
        // over so that resuming the screen does not close an open search field.
        uiItem.meonToolbarData =
            MeonToolbarData(
                decideToolbarTitle(), decideProLabelTitle(), R.drawable.ic_bosch_rocket_white, decideProLabelBackground(), 0,
                R.drawable.ic_search, R.drawable.ic_menu, 0, 0, uiItem.meonToolbarData.isSearch
            )

        // Once the expiry dialog has been requested it stays requested. Because of the
        // short-circuit, isSubscriptionPlanSwitch and its preference side effects run only when
        // the dialog is not already pending.
        uiItem.shouldShowExpiryDialog = uiItem.shouldShowExpiryDialog || isSubscriptionPlanSwitch()
        // The dialog content is reset to the plan-switch variant on every resume.
        // showTrialInfoDependingOnDifferenceInDays below may still replace it with the trial
        // variant.
        uiItem.expiryDialogData = initSwitchPlanDialog()
        uiItem.trashCardData.entitiesCount = determineTrashCount()
        uiItem.trashCardData.modifiedDate = determineTrashModifiedDate().orEmpty()
        _modelLiveData.postValue(ResultUiModel(uiItem))

        // Runs after the first post, so it may post a second state that carries the trial expiry
        // dialog.
        showTrialInfoDependingOnDifferenceInDays()

        // Passing true skips the toolbar, expiry-dialog and payment-period work that this method
        // has just done itself.
        loadEntities(true)
    }

    // Triggers at most one navigation per call, in priority order. The introduction comes first,
    // for one stored app version code and only after legal consent. Feature onboarding comes next.
    // The update screen comes last, on SDK levels below 32 when it has not been shown yet. The
    // first two are skipped while running tests.
    private fun onAppIntro() {
        if (appSharedPreference.appVersionCode == 27260 &&
            appSharedPreference.userLegalConsent &&
            !isRunningTest()
        ) {
            goTo(ToAppIntroductionActivity)
            return
        }
        if (appSharedPreference.featureOnBoarding && !isRunningTest()) {
            goTo(ToFeatureOnBoardingActivity())
            return
        }
        if (Build.VERSION.SDK_INT < 32 && !appSharedPreference.android12UpdateScreenLaunchInfo) {
            goTo(ToAppUpdateScreen)
        }
    }

    // Only asks Play for update information once the interval check passes. It navigates to the
    // milestone screen when the result is UPDATE_AVAILABLE. Any other availability, or a failed
    // task, is only logged.
    fun checkAndDisplayUpdateScreen() {
        if (checkIfItIsDueToShowUpdateScreen()) {
            val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    goTo(ToMilestoneScreen(DealOfferType.APP_UPDATE_AVAILABLE))
                } else {
                    Log.d("TAG", "No update available")
                }
            }.addOnFailureListener { exception ->
                Log.e("TAG", "Failed to get update info: ${exception.message}")
            }
        }
    }

    private fun checkIfItIsDueToShowUpdateScreen(): Boolean {
        val previousScreenShownTime = appSharedPreference.previousScreenShownTime
        val currentScreenTime = System.currentTimeMillis()
        // 7 days = 604800000 milliSeconds
        val diff = (currentScreenTime - previousScreenShownTime)
        // The difference must be strictly greater. For example, a screen shown 8 days ago gives
        // 691200000 ms, which passes, while exactly 7 days gives 604800000 ms, which does not.
        return diff > 604800000
    }

    // Reloads the whole list. With the default false it first reposts the toolbar and
    // expiry-dialog state and syncs the payment period; onResume and the move/login paths pass
    // true because they have already done this or do not need it.
    fun loadEntities(shouldSkipInitialPostResult: Boolean = false) {

        featureManager.updateConditions()
        if (!shouldSkipInitialPostResult) {
            uiItem.meonToolbarData = MeonToolbarData(
                title = decideToolbarTitle(),
                labelRes = decideProLabelTitle(),
                labelBackgroundRes = decideProLabelBackground(),
                contextIconRes = R.drawable.ic_search,
                endIconRes = R.drawable.ic_menu,
                isSearch = uiItem.meonToolbarData.isSearch,
            )

            uiItem.shouldShowExpiryDialog = if(uiItem.shouldShowExpiryDialog) uiItem.shouldShowExpiryDialog else isSubscriptionPlanSwitch()
            uiItem.expiryDialogData = initSwitchPlanDialog()
            _modelLiveData.postValue(ResultUiModel(uiItem))

            // To Sync the diff in local preference and the cloud preference.
            syncLocalPaymentPeriodWithCloud()
        }
        viewModelScope.launch(dispatcherProvider.io) {
            // Fetched before both loads because loadCanvasEntities reads this project's canvas
            // references. A failed lookup leaves it null, and the canvas part of the list is then
            // empty.
            internalProjectModel = projectRepository.getInternalProject().getOrNull()
            // Canvases and projects load concurrently. They are concatenated canvases-first, but
            // sortEntities decides the final order.
            val canvasLoaderJob = async { loadCanvasEntities() }
            val projectsLiveData = async { loadProjectEntities() }

            val entities = mutableListOf<UIEntity>()
            entities.addAll(canvasLoaderJob.await())
            entities.addAll(projectsLiveData.await())

            val sortedEntities = sortEntities(entities, appSharedPreference)
            // The sync status is read here on the IO dispatcher, so the main-thread update below
            // only copies the ready banner data.
            val syncFailedUiItem = getSyncFailedBannerData()
            allEntities = sortedEntities
            // filterEntities starts its own IO coroutine. The re-filtered list can therefore reach
            // the screen after loadEntitiesUiUpdate has already published the previous
            // filteredEntities.
            if (lastSearchText.isNotEmpty()) {
                filterEntities(lastSearchText)
            }
            // main.immediate runs the block without re-dispatching when already on the main
            // thread. _entities is set there so that collectors see list changes in order.
            withContext(dispatcherProvider.main.immediate) {
                loadEntitiesUiUpdate(syncFailedUiItem)
            }

            // Runs after the list is published. openMoveDialog can therefore shadow the canvases
            // that are now displayed when the move dialog is restored from saved state.
            handleMoveData()
        }
    }


    // A back press first closes an open move dialog and reports false, so the caller does not
    // finish. Otherwise it lets the screen finish.
    fun shouldDeviceBackFinish(): Boolean {
        if (uiItem.shouldShowMoveDialog) {
            dismissMoveDialog()
            return false
        }
        return true
    }

    // Only a null or empty purchase history clears the stored purchase flags. Any non-empty list
    // leaves them unchanged here.
    fun onPurchaseHistoryResponse(purchasesList: List<Purchase>?) {
        if (purchasesList.isNullOrEmpty()) {
            resetPurchaseInfo()
        }
    }

    fun checkArePlayStoreProductsAvailable(productDetailsHashMap: Map<String, ProductDetails>?) {
        // True only when the map is non-empty and holds at least one of the two subscription
        // product ids. A null or empty map, or one holding only other products, stores false.
        val productAvailable =
            !productDetailsHashMap.isNullOrEmpty() &&
                (
                    productDetailsHashMap.containsKey("com.bosch.ptmt.measron.pro.export") ||
                        productDetailsHashMap.containsKey("com.bosch.ptmt.measron.pro")
                )
        encryptedSharedPreference.arePlayStoreProductsAvailable = productAvailable
    }

    // Annual plans count as available only when both products offer their yearly base plan.
    fun isThereAnnualProCloudAndExportAvailable(productDetailsHashMap: Map<String, ProductDetails>) {
        // Each side is true only if that product lists the matching yearly base plan. A missing
        // product, or null offer details, gives false through the elvis. For example, if only the
        // plain product offers its yearly plan, the stored result is false.
        val pro = productDetailsHashMap["com.bosch.ptmt.measron.pro"]?.subscriptionOfferDetails?.any {
            it.basePlanId == "pro-1year"
        } ?: false

        val proWithExport = productDetailsHashMap["com.bosch.ptmt.measron.pro.export"]
            ?.subscriptionOfferDetails?.any {
                it.basePlanId == "pro-export-1year"
            } ?: false

        val result: Boolean = pro && proWithExport
        appSharedPreference.annualSubscriptionAvailable = result
    }

    // Shows the subscription screen once to a logged-in user when a trial is available.
    private fun advertiseCloudTrial() {
        // Comparing with == true makes an error result or a null value count as "no trial".
        val isTrialAvailableForProduct1 =
            regularProductRepository.isTrialAvailableForRegularProductId("com.bosch.ptmt.measron.pro")
                .get() == true
        val isTrialAvailableForProduct2 = regularProductRepository.isTrialAvailableForRegularProductId(
            "com.bosch.ptmt.measron.pro.export"
        ).get() == true
        // Also requires the NA build flag. showTrialPopUp is cleared right after the navigation,
        // so the screen is not pushed again on the next resume.
        if (buildConfigWrapper.isNA && authRepository.isUserLoggedIn() && (isTrialAvailableForProduct1 || isTrialAvailableForProduct2) && appSharedPreference.showTrialPopUp) {
            goTo(ToSubscriptionActivity())
            appSharedPreference.showTrialPopUp = false
        }
    }


    // Each trial start date is stored as a string. A trial counts until its start date plus 30
    // days, and once DateUtils reports no days left the stored date is set to an empty string.
    private fun checkTrialStatusIfAvailable(){
        if(encryptedSharedPreference.isTrialPeriodForProExport.isNotEmpty()){
            // An unparsable stored date gives 0, so the value is cleared just like an expired
            // trial.
            val remainingDays = DateUtils.toLocalDateWithOffset(encryptedSharedPreference.isTrialPeriodForProExport)?.let { getRemainingTrialDays(it) } ?: 0L
            if(remainingDays <= 0L) {
                encryptedSharedPreference.isTrialPeriodForProExport = ""
            }
        }
        if(encryptedSharedPreference.isTrialPeriodForProCloud.isNotEmpty()){
            val remainingDays = DateUtils.toLocalDateWithOffset(encryptedSharedPreference.isTrialPeriodForProCloud)?.let { getRemainingTrialDays(it) } ?: 0L
            if(remainingDays <= 0L) {
                encryptedSharedPreference.isTrialPeriodForProCloud = ""
            }
        }
    }

    // Runs on the view model's default (main) dispatcher. It maps the two pro-cloud subscription
    // types to their price-period keys. Any other type leaves the stored period as it is.
    private fun syncLocalPaymentPeriodWithCloud(){
        viewModelScope.launch{
            Logger.i("Subscription TYPE ${SubscriptionType.from(appSharedPreference.subscriptionType).name}")
            when(SubscriptionType.from(appSharedPreference.subscriptionType)){
                SubscriptionType.PRO_CLOUD_ANNUAL -> {
                    encryptedSharedPreference.proCloudPeriod = "annual_price"
                }
                SubscriptionType.PRO_CLOUD_MONTHLY -> {
                    encryptedSharedPreference.proCloudPeriod = "monthly_price"
                }
                else -> {
                    Log.d("Not interested","")
                }
            }
        }
    }

    // The trial end is the start date plus 30 days. It is formatted as a string because DateUtils
    // counts the days left from a string date.
    private fun getRemainingTrialDays(dateOfTrialStart: LocalDate): Long{
        val date = dateOfTrialStart.plusDays(30)
        return DateUtils.getNumberOfTrialDaysLeft(DateUtils.toLocalDateString(date))
    }

  // Returns -1 unless the user is logged in, has a pro account and has a stored trial date.
  // Otherwise it counts days until the subscription expiration date from the local user
  // configuration, and a missing date passes an empty string to DateUtils.
  private fun calculateDifferenceInDaysForTrial(): Int {
    return if (authRepository.isUserLoggedIn() && encryptedSharedPreference.isProAccount
        && (encryptedSharedPreference.isTrialPeriodForProCloud
            .isNotEmpty() || encryptedSharedPreference.isTrialPeriodForProExport
            .isNotEmpty())
    ) {
      val userConfiguration = userRepository.getLocalUserConfiguration().get()
      val subscriptionExpirationDate =
          userConfiguration?.userSubscriptionData?.subscription?.expirationDate ?: ""
      DateUtils.getNumberOfTrialDaysLeft(subscriptionExpirationDate).toInt()
    } else {
      -1
    }
  }

  private fun showTrialInfoDependingOnDifferenceInDays() {
    // Ranges: 1 to 14 shows nothing, 15 to 30 shows the trial expiry dialog with that day count,
    // and 0 shows the information screen once, guarded by a preference flag. Negative values,
    // including -1, and values above 30 show nothing.
    val differenceInDays = calculateDifferenceInDaysForTrial()
    if (differenceInDays > 0 && differenceInDays <= 14) {
      // No trial info is shown in the last 14 days
    } else if (differenceInDays > 0 && differenceInDays <= 30) {
      uiItem.expiryDialogData = initExpiryTrialDialog(differenceInDays)
      uiItem.shouldShowExpiryDialog = true
      _modelLiveData.postValue(ResultUiModel(uiItem))
    } else if (differenceInDays == 0) {
      if (appSharedPreference.getShowTrialExpirationDialog()) {
        appSharedPreference.setShowTrialExpirationDialog(false)
        goTo(ToInformationDialogScreen)
      }
    }
  }

  // Pro-cloud subscribers open their subscription details. Every other subscription type opens the
  // purchase screen.
  override fun onProLabelTap() {
    val isProCloudProduct =
        SubscriptionType.from(appSharedPreference.getSubscriptionType()).isProCloudVariant
    if (isProCloudProduct) {
      goTo(ToSubscriptionDetailsActivity)
    } else if (!isProCloudProduct) {
      goTo(ToSubscriptionActivity())
    }
  }

  override fun onEndItemTap() {
    goTo(ToUserAccountActivityFromHome)
  }

  // Only switches the toolbar into search mode. Filtering starts when text arrives through
  // filterEntities.
  override fun onContextItemTap() {
    uiItem.meonToolbarData = uiItem.meonToolbarData.copy(isSearch = true)
    _modelLiveData.postValue(ResultUiModel(uiItem))
  }

  override fun closeSearchTap() {
    uiItem.meonToolbarData = uiItem.meonToolbarData.copy(isSearch = false)
    _modelLiveData.postValue(ResultUiModel(uiItem))
    filterEntities()
  }

  // Returns 0 instead of a string resource when store products are unavailable. That check comes
  // first, so even a purchased pro user gets no label while the availability flag is false.
  private fun decideProLabelTitle(): Int {
    val hasProExportPurchased = encryptedSharedPreference.isProExportPurchaseSku
    val hasProCloudPurchased = encryptedSharedPreference.isProCloudPurchaseSku
    val hasProCloudMultiLicensePurchased = encryptedSharedPreference.isProCloudMultiLicenseSku
    val isProCloudProduct =
        SubscriptionType.from(appSharedPreference.getSubscriptionType()).isProCloudVariant

    return if (!encryptedSharedPreference.getArePlayStoreProductsAvailable()) {
      0
    } else if (hasProExportPurchased || hasProCloudPurchased || hasProCloudMultiLicensePurchased ||
        isProCloudProduct) {
      R.string.pro
    } else {
      R.string.upgrade_0
    }
  }

  // Unlike the label title, the background ignores store product availability and depends only on
  // purchases and the subscription type.
  private fun decideProLabelBackground(): Int {
    val hasProExportPurchased = encryptedSharedPreference.isProExportPurchaseSku
    val hasProCloudPurchased = encryptedSharedPreference.isProCloudPurchaseSku
    val hasProCloudMultiLicensePurchased = encryptedSharedPreference.isProCloudMultiLicenseSku
    val isProCloudProduct =
        SubscriptionType.from(appSharedPreference.getSubscriptionType()).isProCloudVariant
    return if (hasProExportPurchased || hasProCloudPurchased || hasProCloudMultiLicensePurchased ||
        isProCloudProduct) {
      R.color.fab_button_colorPressed
    } else {
      R.color.x_free_days_label
    }
  }

  private fun decideToolbarTitle(): String {
    val appName = textResolver.getString(R.string.app_name)

    val hasProExportPurchased = encryptedSharedPreference.isProExportPurchaseSku
    val hasProCloudPurchased = encryptedSharedPreference.isProCloudPurchaseSku
    val hasProCloudMultiLicensePurchased = encryptedSharedPreference.isProCloudMultiLicenseSku
    val isProCloudProduct =
        SubscriptionType.from(appSharedPreference.getSubscriptionType()).isProCloudVariant

    // Example: products available and nothing purchased gives the app name plus the basic-plan
    // suffix. Any purchase, a pro-cloud subscription or unavailable products gives the bare app
    // name.
    return if (encryptedSharedPreference.getArePlayStoreProductsAvailable() &&
        !hasProExportPurchased &&
        !hasProCloudPurchased &&
        !hasProCloudMultiLicensePurchased &&
        !isProCloudProduct) {
      appName + " " + textResolver.getString(R.string.subscription_basicV2)
    } else {
      appName
    }
  }

  // The search text is stored before the coroutine starts, so a reload that begins meanwhile
  // re-applies the newest text.
  override fun filterEntities(newText: String) {
    lastSearchText = newText
    viewModelScope.launch(dispatcherProvider.io) {
      // Matching is a case-insensitive substring test on the name, so "kit" matches "Kitchen".
      // Entities without data or a name never match, and an empty text matches every named entity.
      filteredEntities =
          allEntities.filter { item ->
            item.data?.name?.contains(other = newText, ignoreCase = true) == true
          }

      withContext(dispatcherProvider.main.immediate) { filterEntitiesOnMain() }
    }
  }

  // Closes the create dialog before any IO work. The project is saved first, then logged, and only
  // then handed to the editor on the main thread.
  override fun createProject() {
    dismissCreateDialog()
    viewModelScope.launch(dispatcherProvider.io) {
      val projectNumber = getNextProjectNumber()
      val localProjectUUID = JsonUtils.createIdentifier()
      val projectName =
          textResolver.getString(R.string.project) + " " + projectNumber

      // The new project gets a fresh identifier, the current time as both dates, and no canvases.
      // It is offline-only unless the account has cloud-and-local access.
      val projectModel =
          ProjectModel(
              projectName,
              DateUtils.currentDateTime,
              DateUtils.currentDateTime,
              "",
              localProjectUUID,
              ArrayList(),
              null,
              !encryptedSharedPreference.isCloudAndLocalAccess)
      projectModel.setIsHomeWorkspaces(false)
      projectModel.setIsDemo(false)
      projectRepository.saveLocalProject(projectModel)
      logCreateProjectEvent(localProjectUUID, projectName)
      withContext(dispatcherProvider.main.immediate) { editNewProject(projectModel) }
    }
  }

  // Logging runs in its own coroutine, so createProject does not wait for the log entry to be
  // written.
  private fun logCreateProjectEvent(projectUUID: String, projectName: String) {
    viewModelScope.launch(dispatcherProvider.io) {
      val logEntry =
          LogData(
              environment = "APP_ELEMENT_ACTION",
              action = "CREATE_PROJECT",
              details =
                  "{" +
                      "uuid: " +
                      projectUUID +
                      ", " +
                      "name: " +
                      projectName +
                      "}")
      saveLogToLocalDbAction(logEntry)
    }
  }

  override fun editProject(
      name: String,
      uuid: String,
      imageFileName: String,
      moveCanvasUUID: String?,
      movingProjectUUID: String?,
  ) {
    // Navigation is not done here. The screen reacts to projectDataForResult in the posted model.
    uiItem.projectDataForResult =
        EditProjectForResultData(name, uuid, imageFileName, moveCanvasUUID, movingProjectUUID)
    _modelLiveData.postValue(ResultUiModel(uiItem))
  }

    override fun createCanvas() {
        // Does nothing until the internal project has loaded. The new canvas is added to that
        // project and then opened through the posted canvasDataForResult.
        internalProjectModel?.let { projectModel ->
            viewModelScope.launch(dispatcherProvider.io) {
                val canvasModel = addCanvasToProjectAction(projectModel.uuid)

                withContext(dispatcherProvider.main.immediate) {
                    navigateToCanvasFromCreateCanvasFragment(canvasModel, projectModel)
                }
            }
        }
    }

    override fun editCanvas(name: String, uuid: String) {
        // The project uuid falls back to an empty string when the internal project is not loaded.
        uiItem.canvasDataForResult = CanvasDataForResult(
            canvasName = name,
            canvasUUID = uuid,
            projectUUID = internalProjectModel?.uuid ?: ""
        )

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    // The sheet items are rebuilt on every open from the entity and the current feature manager
    // state, so feature restrictions take effect immediately.
    override fun openBottomSheetDialog(entity: UIEntity, sheetType: BottomSheetType) {
        uiItem.apply {
            shouldShowBottomSheetDialog = true
            bottomSheetDialogData.sheetType = sheetType
            bottomSheetDialogData.entity = entity
            bottomSheetDialogData.title = entity.data?.name.orEmpty()
            bottomSheetDialogData.items =
                BottomSheetItemProvider.initBottomSheetItems(entity, featureManager)
        }

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun dismissBottomSheetDialog(sheetType: BottomSheetType?) {
        uiItem.shouldShowBottomSheetDialog = false

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onBottomSheetItemClicked(
        @StringRes textRes: Int, sheetType: BottomSheetType, entity: UIEntity?
    ) {
        // Clicks are dispatched by the string resource of the tapped item. The PDF and CAD options
        // cast the entity to a canvas, so they require a canvas entity. Items without a branch, or
        // a null entity, do nothing.
        when (textRes) {
            R.string.move_0 -> entity?.let { openMoveDialog(it) }
            R.string.share_0 -> if (entity != null) share(entity, sheetType)
            R.string.share_as_pdf -> if (entity != null) shareAsPDF(entity as UICanvasEntity)
            R.string.share_as_x -> if (entity != null) shareAsCAD(entity as UICanvasEntity)
            R.string.make_copy -> entity?.let { makeACopy(it) }
            R.string.action_moveToTrash -> entity?.let { moveToTrash(it) }
            R.string.rename_0 -> entity?.let { openRenameDialog(it) }
            R.string.cancel -> dismissBottomSheetDialog()
        }
    }

    private fun makeACopy(entity: UIEntity) {
        // A missing uuid becomes an empty string, which the copy actions then look up.
        val uuid = entity.data?.uuid.orEmpty()

        if (entity is UICanvasEntity) {
            makeCanvasCopy(canvasUUID = uuid)
        } else if (entity is UIProjectEntity) {
            makeProjectCopy(projectUUID = uuid, isDemo = entity.data.isDemo)
        }
    }

    override fun openSortDialog() {
        uiItem.apply {
            shouldShowSortDialog = true
            // The items are rebuilt from the stored sort preference, so the current choice is the
            // one marked.
            sortDialogData.items = initSortDialogItems(appSharedPreference)
        }

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun dismissSortDialog() {
        uiItem.shouldShowSortDialog = false

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onSortOptionSelected(@StringRes textRes: Int) {
        // A resource that matches no option stores date ascending. After re-sorting,
        // sortOptionUpdate publishes allEntities, so the screen then shows the full list rather
        // than a search result.
        viewModelScope.launch(dispatcherProvider.io) {
            // Set the new sort value in the shared preference.
            appSharedPreference.sort = when (textRes) {
                R.string.editing_date_ascending -> SortingType.DATE_ASCENDING.value
                R.string.editing_date_descending -> SortingType.DATE_DESCENDING.value
                R.string.name_ascending -> SortingType.NAME_ASCENDING.value
                R.string.name_descending -> SortingType.NAME_DESCENDING.value
                else -> SortingType.DATE_ASCENDING.value
            }

            // Sort all entities again.
            allEntities = sortEntities(allEntities, appSharedPreference)

            withContext(dispatcherProvider.main.immediate) {
                sortOptionUpdate(textRes)
            }
        }
    }

    private fun initSwitchPlanDialog(): ExpiryDialogData {
        // The demo project's name is shown in the plan-switch dialog. A missing demo project
        // yields an empty name.
        val project = localProjectRepository.getLocalDemoProject().get()

        return ExpiryDialogData(
            contactEmail = decideContactEmail(encryptedSharedPreference),
            demoProjectName = project?.name.orEmpty()
        )
    }

    // Three fixed feature lines and the remaining day count. The default of -1 is used when no
    // count is passed.
    private fun initExpiryTrialDialog(daysLeft: Int = -1): ExpiryDialogData {
        val contentList = setOf(
            R.string.five_gb_cloud_storage,
            R.string.no_limit_on_creation_of_projects_and_workspaces,
            R.string.pdf_export_with_own_company_logo
        )

        return ExpiryDialogData(
            titleRes = R.string.expiry_headline_yourProTrialExpiresIn,
            headerRes = R.string.expiry_text_yourProTrialExpiresIn,
            descriptionItems = contentList,
            expiresInDates = daysLeft
        )
    }

    // One-shot check. When the switch flag is set and the user is logged in, the flag is consumed
    // and the stored cloud period and purchase SKU are cleared. A logged-out user keeps the flag
    // for a later call.
    private fun isSubscriptionPlanSwitch(): Boolean {
        val showProToFreePlanSwitch = appSharedPreference.showProToFreePlanSwitch
        val userLoggedIn = authRepository.isUserLoggedIn()
        return if (showProToFreePlanSwitch && userLoggedIn) {
            appSharedPreference.showProToFreePlanSwitch = false

            encryptedSharedPreference.proCloudPeriod = ""
            encryptedSharedPreference.inAppPurchaseSku = ""

            true
        } else {
            false
        }
    }

    // Rebuilds the toolbar from current purchase state while closing the expiry dialog, because
    // the dialog may follow a plan change.
    override fun gotIt() {
        uiItem.apply {
            meonToolbarData = MeonToolbarData(
                title = decideToolbarTitle(),
                labelRes = decideProLabelTitle(),
                labelBackgroundRes = decideProLabelBackground(),
                contextIconRes = R.drawable.ic_search,
                endIconRes = R.drawable.ic_menu,
                isSearch = meonToolbarData.isSearch
            )
            shouldShowExpiryDialog = false
        }

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun signUp() {
        uiItem.apply {
            meonToolbarData = MeonToolbarData(
                title = decideToolbarTitle(),
                labelRes = decideProLabelTitle(),
                labelBackgroundRes = decideProLabelBackground(),
                contextIconRes = R.drawable.ic_search,
                endIconRes = R.drawable.ic_menu,
                isSearch = meonToolbarData.isSearch
            )
            shouldShowExpiryDialog = false
        }

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    // The dialog always offers exactly two items, project and workspace. The item sets are rebuilt
    // on every open.
    override fun openCreateDialog() {
        uiItem.apply {
            shouldShowCreateDialog = true
            createDialogData.items = initCreateDialogItems()
        }

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun dismissCreateDialog() {
        uiItem.shouldShowCreateDialog = false

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    private fun initCreateDialogItems(): Set<CreateDialogItem> {
        return setOf(
            CreateDialogItem(
                iconRes = R.drawable.ic_icon_document_blue,
                textRes = R.string.project
            ),
            CreateDialogItem(
                iconRes = R.drawable.ic_canvas_blue,
                textRes = R.string.workspace
            )
        )
    }

    override fun openMoveDialog(entity: UIEntity, projectUUID: String?) {
        // Every canvas currently displayed is mutated in place to show a shadow. These are the
        // same objects held in allEntities. The returned value is uiItem itself, and the project
        // uuid may be null.
        val canvasUIEntityItem = uiItem.apply {
            _entities.value.filterIsInstance<UICanvasEntity>().forEach { canvasEntityItem ->
                canvasEntityItem.shouldShowEntityShadow = true
            }

            shouldShowMoveDialog = true
            shouldShowBottomSheetDialog = false

            moveDialogData.apply {
                entityName = entity.data?.name.orEmpty()
                entityUUID = entity.data?.uuid.orEmpty()
            }.also {
                uiItem.moveDialogData.projectEntityUUID = projectUUID
            }
        }

        _modelLiveData.postValue(ResultUiModel(canvasUIEntityItem))
    }

    // Order matters. The canvas is first copied into the internal project, then removed from the
    // source project and hard-deleted, and finally a delete record is queued. If the copy fails,
    // nothing is removed. If the source lookup fails or finds nothing, the original stays in
    // place.
    override fun moveConfirmed(entityUUID: String, sourceProjectUUID: String) {
        viewModelScope.launch(context = dispatcherProvider.io) {
            val projectModel = internalProjectModel
            if (projectModel == null) {
                withContext(dispatcherProvider.main.immediate) {
                    dismissMoveDialog()
                    loadEntities(shouldSkipInitialPostResult = true)
                }
                return@launch
            }

            // One timestamp is reused for the copy, the internal project and the source project so
            // that their dates agree.
            val dateTime = DateUtils.currentDateTime
            // add the canvas to destination Project and update UI
            copyCanvasAction(uuid = entityUUID)?.let { canvasModel ->
                canvasModel.modifiedDate = dateTime
                canvasModel.createdDate = dateTime
                localCanvasRepository.saveLocalCanvas(canvasModel)
                projectModel.addCanvasReferenceToProject(canvasModel.uuid)
                projectModel.modifiedDate = dateTime
                localProjectRepository.saveLocalProject(projectModel)
                // The copy is shown immediately. The list is still fully reloaded at the end of
                // the move.
                addCanvasCopyToUI(canvasModel)
            } ?: run {
                withContext(dispatcherProvider.main.immediate) {
                    dismissMoveDialog()
                    loadEntities(shouldSkipInitialPostResult = true)
                }
                return@launch
            }

            // Remove canvas from the source project
            when (val sourceProjectModelResult = projectRepository.getLocalProject(uuid = sourceProjectUUID)) {
                is Ok -> sourceProjectModelResult.value?.let { projectModel ->
                    projectModel.run {
                        removeCanvasReferenceFromProject(entityUUID)
                        modifiedDate = dateTime
                    }

                    localCanvasRepository.hardDeleteLocalCanvas(canvasUUID = entityUUID)

                    projectRepository.saveLocalProject(projectModel)
                }

                is Err -> Unit
            }

            // Logged-in users get a record of this canvas leaving the source project, written with
            // isRemovalCompleted false.
            if (authRepository.isUserLoggedIn()) {
                projectDeleteDao.insertProjectInDB(
                    ProjectDeleteData(
                        projectID = sourceProjectUUID,
                        canvasUUID = entityUUID,
                        isRemovalCompleted = false
                    )
                )
            }

            withContext(dispatcherProvider.main.immediate) {
                dismissMoveDialog()
                loadEntities(shouldSkipInitialPostResult = true)
            }
        }
    }

    // Clears the moved uuid and the canvas shadows and posts the state. Removing the three
    // saved-state keys stops handleMoveData from reopening the dialog on the next load.
    override fun dismissMoveDialog() {
        uiItem.apply {
            moveDialogData.entityUUID = ""
            shouldShowMoveDialog = false

            _entities.value.filterIsInstance<UICanvasEntity>().forEach { canvasEntityItem ->
                canvasEntityItem.shouldShowEntityShadow = false
            }

            _modelLiveData.postValue(ResultUiModel(this))

            savedStateHandle.run {
                remove<String>(key = "canvas_uuid")
                remove<String>(key = "view")
                remove<String>(key = "projectId")
            }
        }
    }

    private suspend fun handleMoveData() {
        // Reopens the move dialog after process recreation or navigation when the saved state asks
        // for it. The canvas name is force-unwrapped, so a stored canvas with a null name throws
        // here.
        if (isCanvasMoveViewOpen()) {
            val canvasUUID = sourceCanvasUUID
            canvasUUID?.let {
                localCanvasRepository.getLocalCanvas(uuid = it).get()?.let { canvasModel ->
                    openMoveDialog(
                        UICanvasEntity(data = UIEntityData(name = canvasModel.name!!, uuid = it)),
                        sourceProjectUUID
                    )
                }
            }
        }
    }

    override fun openConvertDialog(isProject: Boolean, entity: UIEntity) {
        uiItem.apply {
            shouldShowConvertDialog = true
            // The description and button texts differ for projects and canvases. The entity is
            // kept so that the convert button can pass it back.
            convertDialogData = ConvertDialogData(
                entity = entity,
                descriptionRes = if (isProject) R.string.readonly_to_local_msg else R.string.convert_to_local_info_message,
                btnConvertRes = if (isProject) R.string.convert_to_local_project else R.string.convert_to_local_workspace
            )

            _modelLiveData.postValue(ResultUiModel(this))
        }
    }

    override fun dismissConvertDialog() {
        uiItem.apply {
            shouldShowConvertDialog = false
            _modelLiveData.postValue(ResultUiModel(this))
        }
    }

    override fun convertCloudToLocalEntity(entity: UIEntity) {
        // Entity types other than canvas and project are ignored after the dialog closes.
        dismissConvertDialog()
        if (entity is UICanvasEntity) convertCloudToLocalCanvas(entity.data.uuid)
        else if (entity is UIProjectEntity) convertCloudToLocalProject(entity.data.uuid)
    }

    private fun convertCloudToLocalProject(projectUUID: String) {
        viewModelScope.launch(context = dispatcherProvider.io) {
            val dateTime = DateUtils.currentDateTime
            // Make a copy of the read-only project as an offline-only project
            val projectModel = copyProjectAction(input = projectUUID)?.apply {
                createdDate = dateTime
                modifiedDate = dateTime
                setOfflineOnly(true)
                setReadOnly(false)
            }?.also {
                projectRepository.saveLocalProject(projectModel = it)
            } ?: return@launch

            // delete cloud project and cloud canvas
            remoteProjectRepository.deleteProjectById(projectUUID, DateUtils.toTimeStamp(DateUtils.currentDateTime))
            // The original is removed locally with its references only after the remote delete
            // request has been made.
            projectRepository.hardDeleteLocalProjectWithReferences(projectUUID)
            addProjectCopyToUI(projectModel)
            // The copy is added first and the original filtered out afterwards, so the list ends
            // with only the copy. Assigning _entities from the IO thread works because
            // MutableStateFlow is thread-safe, and it also replaces any search view.
            allEntities = allEntities.filter { it.data?.uuid != projectUUID }
            _entities.value = allEntities

            logDuplicateProjectEvent(oldUUID = projectUUID, newUUID = projectModel.uuid)

            // mark the copied project's canvases as offline-only and editable
            projectModel.canvasReferences()?.forEach {
                localCanvasRepository.getLocalCanvas(it!!).getOrNull()?.apply {
                    setOfflineOnly(true)
                    setReadOnly(false)
                    createdDate = dateTime
                    modifiedDate = dateTime
                }?.also {
                    localCanvasRepository.saveLocalCanvas(it)
                }
            }
        }
    }

    // Copies a cloud canvas into a local-only canvas of the current project and removes the cloud original.
    private fun convertCloudToLocalCanvas(canvasUUID: String) {
        viewModelScope.launch(dispatcherProvider.io) {
            val currentDate = DateUtils.currentDateTime
            // Nothing changes before the internal project is loaded or when the copy fails. The
            // remote delete happens only after the offline copy is saved.
            val project = internalProjectModel ?: return@launch
            val canvasCopy = copyCanvasAction(canvasUUID) ?: return@launch
            canvasCopy.modifiedDate = currentDate
            canvasCopy.createdDate = currentDate
            canvasCopy.offlineOnly = true
            canvasCopy.readOnly = false
            localCanvasRepository.saveLocalCanvas(canvasCopy)
            remoteCanvasRepository.delete(
                canvasUUID,
                project.uuid,
                DateUtils.toTimeStamp(DateUtils.currentDateTime)
            )
            localCanvasRepository.hardDeleteLocalCanvas(canvasUUID)

            // The project's reference is swapped from the cloud canvas to its copy and saved, so
            // the project never points at the deleted canvas.
            project.removeCanvasReferenceFromProject(canvasUUID)
            project.addCanvasReferenceToProject(canvasCopy.uuid)
            project.modifiedDate = currentDate
            localProjectRepository.saveLocalProject(project)
            addCanvasCopyToUI(canvasCopy)
            allEntities = allEntities.filter { it.data?.uuid != canvasUUID }
            _entities.value = allEntities
            logCopyWorkspaceEvent(canvasUUID, canvasCopy.uuid)
        }
    }

    private fun makeProjectCopy(projectUUID: String, isDemo: Boolean) {
        // The bottom sheet closes in both branches. Demo projects are refused with a snackbar
        // instead of being copied.
        uiItem.shouldShowBottomSheetDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
        if (isDemo) {
            showInfoSnackBar(R.string.demo_project_restricted_action_message)
        } else {
            viewModelScope.launch(dispatcherProvider.io) {
                val currentDate = DateUtils.currentDateTime
                val projectCopy = copyProjectAction(projectUUID) ?: return@launch
                // The localized copy word is appended, so "Kitchen" becomes "Kitchen Copy" in
                // English. The copy is offline-only unless the subscription is a pro-cloud
                // variant.
                projectCopy.name += " ${textResolver.getString(R.string.copy)}"
                projectCopy.createdDate = currentDate
                projectCopy.modifiedDate = currentDate
                projectCopy.isOfflineOnly =
                    !SubscriptionType.from(appSharedPreference.subscriptionType).isProCloudVariant

                projectRepository.saveLocalProject(projectCopy)
                addProjectCopyToUI(projectCopy)
                logDuplicateProjectEvent(projectUUID, projectCopy.uuid)
                // The canvases of the copy are re-dated and saved. References that cannot be
                // loaded are dropped by mapNotNull.
                projectCopy.canvasReferences()
                    ?.mapNotNull { getOrNull(localCanvasRepository.getLocalCanvas(it)) }
                    ?.onEach {
                        it.createdDate = currentDate
                        it.modifiedDate = currentDate
                        localCanvasRepository.saveLocalCanvas(it)
                    }
            }
        }
    }

    // Also closes the bottom sheet, so a refused action leaves only the snackbar visible.
    private fun showInfoSnackBar(@StringRes messageId: Int) {
        uiItem.shouldShowInfoSnackbar = true
        uiItem.shouldShowBottomSheetDialog = false
        uiItem.snackBarMessageId = messageId
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    private suspend fun addProjectCopyToUI(projectModel: ProjectModel) {
        // A missing thumbnail file or name becomes an empty string. The canvas count comes from
        // the project's references.
        val entity = UIProjectEntity(
            UIEntityData(
                imagePath = thumbnailRepository.getFile(projectModel.imageFilename ?: "")?.path
                    ?: "",
                name = projectModel.name ?: "",
                uuid = projectModel.uuid,
                date = projectModel.modifiedDate,
                iconRes = statusUtils.getProjectIcon(projectModel)
            ),
            canvasCountInProject = projectModel.canvasReferences().size
        )
        // The new entity is added to the master list and re-sorted. The index passed to
        // tryScrollTo is taken from this sorted list.
        allEntities = sortEntities(allEntities + entity, appSharedPreference)

        withContext(dispatcherProvider.main.immediate) {
            _entities.value = allEntities

            tryScrollTo(projectModel.uuid, _entities.value)
        }
    }

    private suspend fun logDuplicateProjectEvent(oldUUID: String, newUUID: String) {
        saveLogToLocalDbAction(
            LogData(
                environment = "APP_ELEMENT_ACTION",
                action = "COPY_PROJECT",
                details = "{oldUUID: $oldUUID, newUUID: $newUUID}"
            )
        )
    }

    private fun makeCanvasCopy(canvasUUID: String) {
        uiItem.shouldShowBottomSheetDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
        viewModelScope.launch(dispatcherProvider.io) {
            val currentTime = DateUtils.currentDateTime
            // Returns before copying when the internal project is not loaded, so no orphaned copy
            // is saved.
            val projectModel = internalProjectModel
            if (projectModel == null) return@launch
            val canvasModelCopy = copyCanvasAction.invoke(canvasUUID)
            if (canvasModelCopy != null) {
                canvasModelCopy.apply {
                    name += " ${textResolver.getString(R.string.copy)}"
                    modifiedDate = currentTime
                    createdDate = currentTime
                    // The copy keeps cloud sync only for pro-cloud subscriptions, the same rule
                    // used for project copies.
                    offlineOnly = !SubscriptionType.from(appSharedPreference.getSubscriptionType()).isProCloudVariant
                }
                localCanvasRepository.saveLocalCanvas(canvasModelCopy)
            }
            canvasModelCopy ?: return@launch
            // The reference is added to the internal project and saved after the canvas itself.
            // Without it, the copy would not appear on the next load.
            projectModel.addCanvasReferenceToProject(canvasModelCopy.uuid)
            projectModel.modifiedDate = currentTime
            localProjectRepository.saveLocalProject(projectModel)
            addCanvasCopyToUI(canvasModelCopy)
            logCopyWorkspaceEvent(canvasUUID, canvasModelCopy.uuid)
        }
    }

    private suspend fun addCanvasCopyToUI(canvasModelCopy: CanvasModel) {
        val thumbnailFile = thumbnailRepository.getFile(canvasModelCopy.imageFilename ?: "")
        val uiCanvasEntity = UICanvasEntity(
            UIEntityData(
                name = canvasModelCopy.name ?: "",
                imagePath = thumbnailFile?.path ?: "",
                uuid = canvasModelCopy.uuid,
                date = canvasModelCopy.modifiedDate,
                iconRes = statusUtils.getCanvasIcon(canvasModelCopy),
            ),
        )

        // Publishing the whole re-sorted master list also replaces any search view on screen.
        allEntities = sortEntities(allEntities + uiCanvasEntity, appSharedPreference)
        withContext(dispatcherProvider.main.immediate) {
            _entities.value = allEntities
            tryScrollTo(canvasModelCopy.uuid, allEntities)
        }
    }

    private suspend fun logCopyWorkspaceEvent(
        oldUUID: String,
        newUUID: String,
    ) {
        saveLogToLocalDbAction.invoke(
            LogData(
                environment = "APP_ELEMENT_ACTION",
                action = "COPY_WORKSPACE",
                details = "{oldUUID: $oldUUID, newUUID: $newUUID}",
            ),
        )
    }

    internal fun tryScrollTo(
        uuid: String,
        sortedEntities: List<UIEntity>,
    ) {
        // Example: for displayed entities A, B, C and C's uuid the index is 2. An unknown uuid
        // gives -1 and leaves any pending scroll unchanged.
        val index = sortedEntities.indexOfFirst { it.data?.uuid == uuid }
        if (index < 0) return
        // StateFlow ignores equal values, so a second scroll to the same index is emitted only
        // after onScrollHandled has reset it to null.
        _scrollToItem.value = index
    }

    override fun onScrollHandled() {
        _scrollToItem.value = null
    }

    private fun moveToTrash(uiEntity: UIEntity) {
        // Demo projects cannot be trashed and only get a snackbar.
        if (uiEntity is UIProjectEntity && uiEntity.data.isDemo) {
            showInfoSnackBar(R.string.demo_project_restricted_action_message)
            return
        }

        viewModelScope.launch(dispatcherProvider.io) {
            // Both lists drop the entity by uuid and are re-sorted. The entity disappears from the
            // screen before the delete itself runs.
            val currentEntityList = sortEntities(_entities.value.filter { it.data?.uuid != uiEntity.data?.uuid }, appSharedPreference)
            val allEntityList = sortEntities(allEntities.filter { it.data?.uuid != uiEntity.data?.uuid }, appSharedPreference)
            withContext(dispatcherProvider.main.immediate) {
                moveToTrashUpdate(uiEntity, allEntityList, currentEntityList)
            }
            // deleteEntity launches its own coroutine, so this coroutine does not wait for the
            // repository delete.
            deleteEntity(uiEntity)
        }
    }

    private fun deleteEntity(entity: UIEntity) {
        when (entity) {
            is UICanvasEntity ->
                deleteCanvasFromProject(entity.data.uuid)

            is UIProjectEntity ->
                deleteProject(entity.data.uuid)
        }
    }

	private fun deleteCanvasFromProject(canvasUUID: String) {
		viewModelScope.launch(dispatcherProvider.io) {
			// The canvas is deleted through the internal project. An empty project id is sent when
			// that project is not loaded.
			projectRepository.deleteCanvasFromProject(
				projectId = internalProjectModel?.uuid ?: "", canvasId = canvasUUID
			)
			if (authRepository.isUserLoggedIn()) {
				// For logged-in users a record is queued with the canvas uuid and the third field
				// false.
				projectDeleteDao.insertProjectInDB(
					ProjectDeleteData(
						internalProjectModel?.uuid, canvasUUID, false
					)
				)
			}
			// Back on the main thread the trash card is recounted, then a sync or conflict dialog
			// is triggered.
			withContext(dispatcherProvider.main.immediate) {
				updateTrashCard()
				manualSyncHandler.onDeleteCanvasFromProject(this@HomeViewModel)
			}
		}
	}

	private fun deleteProject(projectUUID: String) {
		viewModelScope.launch(dispatcherProvider.io) {
			// This is a soft delete with a user-initiated reason, so the project is counted on the
			// trash card afterwards.
			projectRepository.softDeleteLocalProject(projectUUID, DeleteReason.USER_INITIATED)
			// Logged-in users queue a record with an empty canvas uuid and the third field true,
			// which marks a whole-project entry.
			if (authRepository.isUserLoggedIn()) projectDeleteDao.insertProjectInDB(
				ProjectDeleteData(
					projectUUID, "", true
				)
			)
			withContext(dispatcherProvider.main.immediate) {
				updateTrash()
				manualSyncHandler.onDeleteProject(this@HomeViewModel)
			}
		}
	}

	private fun share(entity: UIEntity, sheetType: BottomSheetType) {
		dismissBottomSheetDialog()
		// When export is restricted, the user goes to the subscription screen instead of sharing.
		if (featureManager.exportProFeature.isRestricted()) {
			goTo(ToSubscriptionActivity())
			return
		}
		when (entity) {
			is UICanvasEntity -> {
				// A canvas without sketch references, or a user without the pro feature, goes
				// straight to canvas sharing. Otherwise the sheet is reopened with share choices,
				// whose PDF and CAD items come back through onBottomSheetItemClicked.
				if (entity.sketchReferences.isEmpty() || !(featureManager.proFeature.isEnabled())) {
					goTo(
						ToShareCanvas(
							internalProjectModel?.uuid ?: "",
							entity.data.uuid,
							entity.data.name,
							purpose = "canvas"
						)
					)
				} else {
					uiItem.shouldShowBottomSheetDialog = true
					uiItem.bottomSheetDialogData.sheetType = sheetType
					uiItem.bottomSheetDialogData.entity = entity
					uiItem.bottomSheetDialogData.title = textResolver.getString(
						R.string.share_itemX, entity.data.name ?: ""
					)
					uiItem.bottomSheetDialogData.items =
						BottomSheetItemProvider.createHomeAndProjectShareSheetItems(
							featureManager
						)
					_modelLiveData.postValue(ResultUiModel(uiItem))
				}
			}
			is UIProjectEntity -> {
				goTo(
					ToShareProject(
						entity.data.uuid, entity.data.name, purpose = "project"
					)
				)
			}
		}
	}

	private fun shareAsPDF(entity: UICanvasEntity) {
		// Closes the sheet before navigating so it is not left open behind the share screen.
		dismissBottomSheetDialog()
		goTo(
			ToShareCanvas(
				internalProjectModel?.uuid ?: "",
				entity.data.uuid,
				entity.data.name,
				purpose = "canvas"
			)
		)
	}

	private fun shareAsCAD(entity: UICanvasEntity) {
		dismissBottomSheetDialog()
		// The sketch references are passed along so that the CAD option screen can offer the
		// sketches.
		goTo(
			ToCADOptionScreenScreen(
				entity.data.name, entity.sketchReferences
			)
		)
	}

	override fun handleProjectSyncConflict() {
		// A pending merge conflict is shown before any sync is queued. Without a conflict, the
		// sync is queued with zero delay.
		if (CloudConflictProjects.doCloudMergeConflictExists()) {
			showCloudConflictDialog()
		} else {
			cloudSyncScheduler.enqueueWork(0L)
		}
	}

	fun onConflictResolutionResult(result: CloudMergeConflictResolutionDialog.MergeConflictResolution) {
		viewModelScope.launch {
			// Only one category is resolved per call, in priority order: projects, then
			// workspaces, then deleted home workspaces. The loader is hidden only when the chosen
			// action returns true.
			if (CloudConflictProjects.conflictProjectList.isEmpty()) {
				if (!CloudConflictProjects.conflictWorkspaceList.isEmpty()) {
					if (resolveConflictWorkspaceAction(result)) {
						hideCanvasLoader()
					}
				} else {
					if (!CloudConflictProjects.deletedCloudHomeWorkspaces.isEmpty()) {
						if (resolveConflictDeletedWorkspaceAction(result)) {
							hideCanvasLoader()
						}
					}
				}

			} else {
				if (resolveConflictProjectAction(result)) {
					hideCanvasLoader()
				}
			}
			// Sync resumes only after every conflict list is empty. Otherwise nothing further is
			// scheduled here.
			if (!CloudConflictProjects.doCloudMergeConflictExists()) {
				continueCloudSync()
			}
		}
	}

    fun showCloudConflictDialog() {
        viewModelScope.launch(dispatcherProvider.io) {
            // The log format treats the first item as the app side and the second as the cloud
            // side.
            val pair = getConflictModelItems()
            if (pair.first != null && pair.second != null) {
                // The dialog event is emitted only when both sides were found. With no collector
                // subscribed, tryEmit drops it.
                _conflictDialogEvent.tryEmit(pair.first!! to pair.second!!)
            }
            // The presented conflict is logged whether or not both sides were found
            GlobalAppEvents.logEventsWrapper(
                saveLogToLocalDbAction,
                dispatcherProvider.io,
                Environment.CLOUD_DATA_SYNC.environment,
                Action.CONFLICT_PRESENTED.action,
                String.format(
                    "{ uuid: %s, cloudTimestamp: %s, appTimestamp: %s, lastSync: %s }",
                    pair.second?.uuid, pair.second?.modifiedDate, pair.first?.modifiedDate,
                    MMPreference.getInstance().cloudlastSyncDate
                )
            )
        }
    }

    private fun continueCloudSync() {
        // The last sync date is set to now before the job is queued.
        MMPreference.getInstance()
            .setCloudlastSyncDate(DateUtils.currentDateTime)
        cloudSyncScheduler.enqueueWork(0L)
    }

    fun showCanvasLoader() {
        // tryEmit on the single-slot buffer never suspends the caller. The signal is lost if
        // nobody is collecting.
        _showCanvasLoader.tryEmit(true)
    }

    private fun hideCanvasLoader() {
        _showCanvasLoader.tryEmit(false)
    }

    fun trackPromotionDisplay(targetId: String) {
        // Sends an analytics event keyed by the banner action, with the promotion target id as its
        // value.
        TealiumHelper.trackEvent(
            "Ad - Home",
            mutableMapOf("DidShow - Banner - Top" to targetId)
        )
    }

    fun trackPromotionSelection(targetId: String) {
        TealiumHelper.trackEvent(
            "Ad - Home",
            mutableMapOf("Selected - Banner - Top" to targetId)
        )
    }

    fun trackPromotionDismissal(targetId: String) {
        TealiumHelper.trackEvent(
            "Ad - Home",
            mutableMapOf("Dismissed - Banner - Top" to targetId)
        )
    }

    fun trackException(throwable: Throwable) {
        // The Throwable object itself is the map value, not its message.
        TealiumHelper.trackEvent(
            "Exception",
            mutableMapOf("Exception" to throwable)
        )
    }

    override fun openRenameDialog(entity: UIEntity) {
        // Demo projects cannot be renamed. The title resource is 0 for entity types that are
        // neither canvas nor project.
        if (entity is UIProjectEntity && entity.data.isDemo) {
            showInfoSnackBar(R.string.demo_project_restricted_action_message)
            return
        }
        uiItem.shouldShowRenameDialog = true
        uiItem.shouldShowBottomSheetDialog = false
        uiItem.renameDialogData.entity = entity
        uiItem.renameDialogData.titleRes = when (entity) {
            is UICanvasEntity -> R.string.rename_workspace
            is UIProjectEntity -> R.string.rename_project
            else -> 0
        }
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onRenameDialogDismiss() {
        uiItem.shouldShowRenameDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onRenameDialogConfirmation(entityName: String, uiEntity: UIEntity) {
        // Other entity types are ignored. Each rename method closes the dialog itself.
        when (uiEntity) {
            is UIProjectEntity -> {
                renameProject(uiEntity.data.uuid, entityName)
            }

            is UICanvasEntity -> {
                renameCanvas(uiEntity.data.uuid, entityName)
            }
        }
    }

    override fun onEntityNameChangeInDialog(entityName: String) {
        // Re-validated on every text change, so the confirm state follows the current input.
        val isValid = TextValidationUtils.isValidName(entityName)
        uiItem.renameDialogData.hasValidEntityName = isValid
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    private fun renameCanvas(entityUUID: String, entityName: String) {
        // The dialog closes before the rename runs. A failed rename returns without any message
        // and leaves the list unchanged.
        uiItem.shouldShowRenameDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
        viewModelScope.launch(dispatcherProvider.io) {
            val deferredResult = updateLocalCanvasNameAction(
                RenameActionInput(
                    entityUUID,
                    entityName
                )
            )
            val result: CanvasModel = when (deferredResult) {
                is Ok -> {
                    deferredResult.value
                }

                is Err -> {
                    return@launch
                }

            }

            // The list edited is _entities, the one on screen, and renameCanvasUpdate then stores
            // it as allEntities too.
            val currentList = _entities.value
            val mutableList = currentList.map { entity ->
                if (entity is UICanvasEntity && entity.data.uuid == entityUUID) {
                    entity.copy(
                        data = entity.data.copy(
                            name = result.name,
                            date = result.modifiedDate,
                            iconRes = statusUtils.getCanvasIcon(result)
                        )
                    )
                } else {
                    entity
                }
            }

            val sortedList = sortEntities(mutableList, appSharedPreference)

            // The internal project takes the canvas's new modified date and SYNCING status and is
            // saved, so the change is reflected at project level.
            val projectModel = internalProjectModel
            if (projectModel != null) {
                projectModel.modifiedDate = result.modifiedDate
                projectModel.syncStatus = CanvasSyncStatusType.SYNCING
                localProjectRepository.saveLocalProject(projectModel)
            }

            // Publish the renamed and re-sorted list on the main thread
            withContext(dispatcherProvider.main.immediate) {
                renameCanvasUpdate(sortedList, result)
            }
        }
    }

    private fun renameProject(projectUUID: String, projectName: String) {

        // Same flow as renameCanvas. The dialog closes first and a failed update leaves the list
        // untouched.
        uiItem.shouldShowRenameDialog = false

        _modelLiveData.postValue(ResultUiModel(uiItem))

        viewModelScope.launch(dispatcherProvider.io) {
            val result = updateLocalProjectNameAction(
                RenameActionInput(
                    projectUUID,
                    projectName
                )
            )

            val project: ProjectModel
            when (result) {
                is Ok -> {
                    project = result.value
                }

                is Err -> {
                    return@launch
                }
            }

            // Only the project with the matching uuid is replaced by a copy with new name, date
            // and icon. Every other entity object is kept as it is.
            val updatedEntities = _entities.value.map {

                var entity = it

                if (it is UIProjectEntity && it.data.uuid == projectUUID) {
                    entity = it.copy(
                        data = it.data.copy(
                            name = project.name,
                            date = project.modifiedDate,
                            iconRes = statusUtils.getProjectIcon(project)
                        ),
                    )
                }
                entity
            }

            val sortedUpdatedEntities =
                sortEntities(
                    updatedEntities,
                    appSharedPreference = appSharedPreference
                )

            // Must be supplied on the main thread.
            withContext(dispatcherProvider.main.immediate) {
                renameProjectUpdate(
                    sortedUpdatedEntities,
                    project
                )
            }
        }
    }

    /*
     * Adds a canvas entity to the home UI after login, unless it is already listed
     */
    suspend fun addCanvasToUIAfterLogin(
        canvasUUID: String?,
        statusType: CanvasSyncStatusType?
    ) {

        // Only while the last cloud sync date is still the reset date.
        val isCloudSyncDateReset =
            MMPreference.getInstance().cloudlastSyncDate == DateUtils.resetDate
        if (!isCloudSyncDateReset) {
            return
        }

        // Guards against duplicates when the sync reports the same canvas more than once.
        val isCanvasAlreadyListed = allEntities.any { it.data?.uuid == canvasUUID }
        if (isCanvasAlreadyListed) return

        val canvasModel = localCanvasRepository.getLocalCanvas(canvasUUID).getOrNull()
        // Only canvases referenced by the internal project belong on the home list. Missing
        // canvases and canvases of other projects are skipped.
        if (canvasModel == null || internalProjectModel?.canvasReferences()?.contains(canvasModel.uuid) != true) return

        // The reported status is set on the loaded model before the entity is built from it. The
        // model itself is not saved here.
        canvasModel.syncStatus = statusType

        val canvasEntityData = createCanvasEntityData(canvasModel).run {
            listOf(this)
        }

        // The new entity is put in front of the full list, but sortEntities decides its final
        // place.
        val newEntities = canvasEntityData + allEntities

        val sortedEntities =
            sortEntities(newEntities, appSharedPreference = appSharedPreference)

        withContext(dispatcherProvider.main.immediate) {
            addCanvasToUIAfterLogin(sortedEntities)
        }
    }

    private suspend fun createCanvasEntityData(
        canvasModel: CanvasModel
    ): UICanvasEntity {
        // Missing name or thumbnail become empty strings. The canvas uuid is force-unwrapped, so a
        // model without one throws.
        val canvasName = canvasModel.name ?: ""

        val canvasThumbnailPath =
            canvasModel.imageFilename?.let {
                thumbnailRepository.getFile(it)?.path
            } ?: ""

        val uiEntityData = UIEntityData(
            iconRes = statusUtils.getCanvasIcon(canvasModel),
            name = canvasName,
            uuid = canvasModel.uuid!!,
            imagePath = canvasThumbnailPath,
            isReadOnly = canvasModel.isReadOnly,
            date = canvasModel.modifiedDate
        )
        return UICanvasEntity(
            data = uiEntityData,
            false,
            totalReferenceCount = canvasModel.totalReferenceCount,
            sketchReferences = canvasModel.sketchReferences()
        )
    }

    /*
     * Adds a project/work area entity to the home UI after login, unless it is already listed
     * or it is the home workspace
     */
    suspend fun addProjectToUIAfterLogin(projectUUID: String?, statusType: CanvasSyncStatusType?) {

        // Only while the last cloud sync date is still the reset date.
        val isCloudSyncDateReset =
            MMPreference.getInstance().cloudlastSyncDate == DateUtils.resetDate
        if (!isCloudSyncDateReset) {
            return
        }

        // if project is already existing in list then do not update ui
        val isProjectAlreadyListed = allEntities.any { it.data?.uuid == projectUUID }

        // Avoids adding a project the list already shows when the sync reports it again.
        if (isProjectAlreadyListed) return

        val projectModel = localProjectRepository.getLocalProject(projectUUID).getOrNull()
        // Home workspaces are never listed as projects on this screen.
        if (projectModel == null || projectModel.isHomeWorkspace) return

        projectModel.syncStatus = statusType

        val projectEntityData = createProjectEntityData(projectModel).run {
            listOf(this)
        }

        // sorting and updating ui data
        val newEntities = projectEntityData + allEntities

        val sortedEntities =
            sortEntities(newEntities, appSharedPreference = appSharedPreference)

        withContext(dispatcherProvider.main.immediate) {
            addProjectToUIAfterLogin(sortedEntities)
        }
    }

    private suspend fun createProjectEntityData(
        projectModel: ProjectModel
    ): UIProjectEntity {
        // Missing name or thumbnail become empty strings. Both the canvas count and the uuid set
        // come from the project's references.
        val projectName = projectModel.name ?: ""

        val projectThumbnailPath =
            projectModel.imageFilename?.let {
                thumbnailRepository.getFile(it)?.path
            } ?: ""

        val uiEntityData = UIEntityData(
            iconRes = statusUtils.getProjectIcon(projectModel),
            name = projectName,
            uuid = projectModel.uuid!!,
            imagePath = projectThumbnailPath,
            isReadOnly = projectModel.isReadOnly,
            date = projectModel.modifiedDate
        )
        return UIProjectEntity(
            data = uiEntityData,
            canvasCountInProject = projectModel.canvasReferences().size,
            canvasUUIDs = projectModel.canvasReferences().toSet()
        )
    }

    //region Authentication Methods
    fun showUserSwitchDialog() {

        // This local variable is captured by negativeAction, so it persists for clicks on this one
        // dialog. A new dialog starts at 0, so its first click always passes.
        var lastClickTime: Long = 0

        // The warning is shown only when both the remote and the local email are stored.
        if (encryptedSharedPreference.remoteUserEmail.isNullOrEmpty() || encryptedSharedPreference.localUserEmail.isNullOrEmpty()) {
            return
        }

        // Uses `value`, not postValue, so this must be called on the main thread.
        _userRequestLiveData.value = ShowBoschAlertDialog(
            type = BoschAlertDialog.Type.Warning,
            titleRes = R.string.warning_dataMayBeLost,
            headlineRes = R.string.warning_0,
            content =
            textResolver.getString(
                R.string.warning_youAreAttempting,
                encryptedSharedPreference.remoteUserEmail, encryptedSharedPreference.localUserEmail
            ),
            primaryBtnRes = R.string.str_continue,
            secondaryBtnRes = R.string.button_switchAccount,
            false,
            false,
            positiveAction = {
                // Remove flag that there are different emails
                resetSwitchDialogPrefs()
                onLogoutActionForProjects.invoke()
                viewModelScope.launch(dispatcherProvider.io) {
                    // This coroutine is not awaited. The loadEntities call below can run while the
                    // trash bin and internal project are still being reset.
                    showUserSwitchDialogLogout()
                }
                loadEntities()

            }, negativeAction = {
                // Remove flag that there are different emails
                resetSwitchDialogPrefs()

                // Ignore clicks that follow the previous one within a second
                val currentClickTime = System.currentTimeMillis()
                if (currentClickTime - lastClickTime >= 1000L
                ) {
                    // Example: clicks at t and t plus 400 ms start one login. A click at t plus
                    // 1000 ms starts another.
                    lastClickTime = currentClickTime
                    //authenticate the remote user by logging in the remote user
                    authRepository.login()
                }

            }
        )
    }

    private fun resetSwitchDialogPrefs() {
        // Clears the different-emails flag and both stored emails, so the warning cannot be shown
        // again until they are stored anew.
        appSharedPreference.areEmailsDifferent = false
        encryptedSharedPreference.localUserEmail = ""
        encryptedSharedPreference.remoteUserEmail = ""
    }

    //endregion
    //region Trash
    override fun toTrash() {
        goTo(ToTrashActivity)
    }

    // Picks the later of the newest soft-deleted canvas date and project date. Missing dates are
    // compared as empty strings, and callers turn a null result into an empty string.
    private fun determineTrashModifiedDate(): String? {
        val mostRecentSoftDeletedCanvasDate =
            localCanvasRepository.mostRecentSoftDeletedCanvasDate
        val mostRecentSoftDeletedProjectDate =
            localProjectRepository.mostRecentSoftDeletedProjectDate
        return if (DateUtils.after(
                mostRecentSoftDeletedCanvasDate.orEmpty(),
                mostRecentSoftDeletedProjectDate.orEmpty()
            )
        ) mostRecentSoftDeletedCanvasDate else mostRecentSoftDeletedProjectDate
    }

    // The trash total is the sum of soft-deleted canvases and projects.
    private fun determineTrashCount(): Int =
        localCanvasRepository.softDeletedCanvasesCount +
                localProjectRepository.softDeletedProjectsCount
    //endregion

    //region InfoBanner Methods

    fun displaySyncFailedStatusBannerIfNeeded() {
        viewModelScope.launch(dispatcherProvider.io) {
            val status = getCloudSyncStatusAction.invoke().get()
            // On Error the sync-failed banner is shown. Any other status calls dismissInfoBanner,
            // which hides every banner, including a network one.
            if (status == CloudSyncStatusType.Error) {
                uiItem.shouldShowInfoBanner = true
                uiItem.infoBannerData = InfoBannerData(
                    backgroundColorRes = R.color.home_info_error_backgroud,
                    messageRes = R.string.not_synced,
                    messageColorRes = R.color.black,
                    iconRes = R.drawable.ic_error
                )
                _modelLiveData.postValue(ResultUiModel(uiItem))
            } else {
                dismissInfoBanner()
            }
        }
    }

    private suspend fun getSyncFailedBannerData(): InfoBannerData? {
        // In debug or QA builds with the simulation setting on, Error is forced without querying
        // the sync status.
        val isDebugOrQa =
            buildConfigWrapper.isDebugOrQA && LocalSettings.getInstance().isSyncFailureSimulationEnabled
        val status = if (isDebugOrQa) {
            CloudSyncStatusType.Error
        } else {
            getCloudSyncStatusAction.invoke().get()
        }
        return if (status == CloudSyncStatusType.Error) {
            InfoBannerData(
                backgroundColorRes = R.color.home_info_error_backgroud,
                messageRes = R.string.not_synced,
                messageColorRes = R.color.black,
                iconRes = R.drawable.ic_error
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
                    if (editModelDate != null) {
                        // update modified date and syncstatus if needed
                        // compare dates to see whether it is newer
                        val updated = DateUtils.after(project.modifiedDate, editModelDate)
                        if (updated) {
                            project.modifiedDate = DateUtils.currentDateTime
                            project.syncStatus = CanvasSyncStatusType.SYNCING
                        }
                        // Logged before the edit-mode date is cleared below. It is called for
                        // every project that had an edit-mode date, not only for updated ones.
                        resetProjectsEditModeDateLog(project, updated)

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
            localCanvasRepository.getAllActiveCanvases()
                .get()?.forEach { canvas ->
                    val editModelDate = canvas.editModeDate?.ifEmpty { null }
                    if (editModelDate != null) {
                        // update modified date if needed
                        // compare dates to see whether it is newer
                        val updated = DateUtils.after(canvas.modifiedDate, editModelDate)
                        if (updated) {
                            canvas.modifiedDate = DateUtils.currentDateTime
                        }
                        saveCanvasEditModeLog(canvas, updated)

                        // reset edit mode
                        canvas.editModeDate = ""
                        localCanvasRepository.saveLocalCanvas(canvas)
                    }
                }
        }
    }
    //endregion

    fun showOfficeOnPromotion(promoTargetId: String, excludeFilter: List<String>) {
        // Only the two known promotion target ids map to an offer type. Any other id shows
        // nothing.
        if (shouldShowOfficeOnPromotion(excludeFilter)) {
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
        val userLoggedIn = authRepository.isUserLoggedIn()
        val isDIY = appSharedPreference.tradeSelectedId == "DIY"
        val allFiltersExcluded = promotionKitExcludeFilterManager.areAllFiltersExcluded(excludeFilter)
        // Requires a logged-in user, every exclude filter excluded, and a selected trade other
        // than DIY.
        return userLoggedIn && allFiltersExcluded && isDIY.not()
    }

    fun showRandomOfficeOnOffer() {
        // Picks one of the two offers uniformly at random on every call.
        val randomOffer = listOf(
            DealOfferType.OFFICE_ON_VACATION,
            DealOfferType.OFFICE_ON_BUSINESS
        ).random()
        goTo(ToMilestoneScreen(randomOffer))
    }

    // Stores the sorted entities and publishes them to the UI
    fun addCanvasToUIAfterLogin(sortEntities: List<UIEntity>) {
        // Called from the suspend overload on the main dispatcher, so the master list and the
        // displayed list change together.
        allEntities = sortEntities

        // Update the LiveData with the entities from the viewModel
        _entities.value = allEntities
    }

    /**
     * Takes the sorted entities and sets the property which triggers UI change
     * for this property via the LiveData observer
     */
    fun addProjectToUIAfterLogin(
        sortEntities: List<UIEntity>,
    ) {
        // Also called on the main dispatcher. It replaces both the master list and any search
        // view.
        allEntities = sortEntities

        // Update the LiveData with the entities from the viewModel
        _entities.value = allEntities
    }

    /**
     * Dismisses the create dialog and forwards the canvas navigation result
     * through the model live data, so it can be handled from anywhere.
     */
    fun navigateToCanvasFromCreateCanvasFragment(
        canvasModel: CanvasModel?,
        projectModel: ProjectModel,
    ) {
        // The create dialog closes first. A null canvas leaves empty name and uuid in the result.
        dismissCreateDialog()

        uiItem.canvasDataForResult = CanvasDataForResult(
            canvasName = canvasModel?.name ?: "",
            canvasUUID = canvasModel?.uuid ?: "",
            projectUUID = projectModel.uuid,
            isNewCanvas = true
        )

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    /**
     * Passes the name, uuid and image file name of the new local project to the editProject function.
     */
    fun editNewProject(localProject: ProjectModel) {
        // Only name, uuid and image file name are passed. The move-related parameters are omitted.
        this.editProject(localProject.name, localProject.uuid, localProject.imageFilename)
    }

    // Recounts trash items and their latest date. Called after a canvas deletion.
    fun updateTrashCard() {
        uiItem.trashCardData.entitiesCount = determineTrashCount()
        uiItem.trashCardData.modifiedDate = determineTrashModifiedDate().orEmpty()

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    fun updateTrash() {
         // Recounts trash items and their latest date. Called after a project deletion.
         uiItem.trashCardData.entitiesCount = determineTrashCount()
         uiItem.trashCardData.modifiedDate = determineTrashModifiedDate().orEmpty()

         _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    // Publishes the filtered entities to the UI
    fun filterEntitiesOnMain() {
        // Update the LiveData with the filtered entities
        _entities.value = filteredEntities
    }

    // Pieces of this class kept in files of their own before; they read its private state.

    private suspend fun loadCanvasEntities(): List<UICanvasEntity> {
        // The internal project's canvas references select which canvases load. A null project
        // gives an empty list and so no canvases.
        val actionInput = LoadLocalCanvasEntitiesActionInput(
            internalProjectModel?.canvasReferences() ?: emptyList(),
            false
        )
        return loadLocalCanvasEntitiesAction(actionInput)
    }

    private suspend fun loadProjectEntities(): List<UIProjectEntity> {
        return loadLocalProjectEntitiesAction()
    }

    private suspend fun loadEntitiesUiUpdate(syncFailedBanner: InfoBannerData?) {

        // A search with no matches leaves filteredEntities empty, in which case the full list is
        // shown.
        _entities.value = if (filteredEntities.isEmpty()) {
            allEntities
        } else {
            filteredEntities
        }
        uiItem.trashCardData.entitiesCount = determineTrashCount()
        uiItem.trashCardData.modifiedDate = determineTrashModifiedDate().orEmpty()
        // The banner is visible only for a failed sync. Otherwise it is reset, which also hides a
        // network banner.
        uiItem.shouldShowInfoBanner = syncFailedBanner != null
        uiItem.infoBannerData = syncFailedBanner ?: InfoBannerData()
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    private suspend fun moveToTrashUpdate(
        entity: UIEntity,
        updatedAllEntities: List<UIEntity>,
        updatedEntities: List<UIEntity>,
    ) {
        // The sheet closes and a delete snackbar names the entity. Both lists are then replaced
        // with the ones already computed on IO.
        uiItem.shouldShowBottomSheetDialog = false

        _modelLiveData.postValue(
            ResultUiModel(uiItem)
        )

        showDeleteSnackBar(entity.data?.name.orEmpty())

        allEntities = updatedAllEntities

        _entities.value = updatedEntities
    }

    private suspend fun renameCanvasUpdate(sortedEntities: List<UIEntity>, updatedCanvasModel: CanvasModel) {
        // The renamed list becomes the master list and is shown, then the view scrolls to the
        // renamed canvas's new sorted position.
        allEntities = sortedEntities
        _entities.value = allEntities
        tryScrollTo(updatedCanvasModel.uuid, _entities.value)
    }

    private suspend fun renameProjectUpdate(sortedEntities: List<UIEntity>, updatedProjectModel: ProjectModel) {
        // The renamed list becomes the master list and is shown, then the view scrolls to the
        // renamed project's new sorted position.
        allEntities = sortedEntities
        _entities.value = allEntities
        tryScrollTo(updatedProjectModel.uuid, _entities.value)
    }

    private suspend fun saveCanvasEditModeLog(canvasModel: CanvasModel, isCanvasEdited: Boolean) {
        // Records id, name, edit-mode date and modified date before the edit-mode date is cleared
        // by the caller.
        val log = "Workspace ID: ${canvasModel.id} " +
                "Workspace Name: ${canvasModel.name} " +
                "Workspace edit mode date: ${canvasModel.editModeDate} " +
                "Workspace modified date: ${canvasModel.modifiedDate}" +
                "isWorkspaceEdited: $isCanvasEdited"
        saveLogToDB.save(log)
    }

    internal suspend fun resetProjectsEditModeDateLog(
        projectModel: ProjectModel, isProjectEdited: Boolean
    ) {
        saveLogToDB.save("Project ID: ${projectModel.id} Project Name: ${projectModel.name} Project edit mode date: ${projectModel.editModeDate} Project modified date: ${projectModel.modifiedDate}" + "isProjectEdited: $isProjectEdited")
    }

    internal suspend fun showUserSwitchDialogLogout() {
        // Runs both logout clean-ups in order on the caller's dispatcher, which is IO when called
        // from the user-switch dialog.
        onLogoutActionForTrashBin.invoke()
        onLogoutActionForInternalProject.invoke()
    }

    private suspend fun sortOptionUpdate(textRes: Int) {
        uiItem.shouldShowSortDialog = false

        // Marks as selected only the item whose resource equals the chosen one.
        uiItem.sortDialogData.items = uiItem.sortDialogData.items.map { item ->
            item.copy(isSelected = item.textRes == textRes)
        }.toSet()

        _modelLiveData.postValue(
            ResultUiModel(uiItem)
        )

        _entities.value = allEntities
    }

    /**
     * The store reported no purchases: the licences bought there are no longer held.
     */
    private fun resetPurchaseInfo() {
        // Both purchase flags and the stored SKU are cleared together, so the toolbar decisions
        // read "nothing purchased".
        encryptedSharedPreference.isProExportPurchaseSku = false
        encryptedSharedPreference.isProCloudPurchaseSku = false
        encryptedSharedPreference.inAppPurchaseSku = ""
    }

    /** The number for a new default project name: the smallest one not taken by "<Project> n". */
    private fun getNextProjectNumber(): Int {
        val prefix = textResolver.getString(R.string.project)
        // Includes demo and transient projects, so their names also reserve numbers. For example,
        // "Project 1" and "Project 3" give the taken list [1, 3], which getNumberOfElements turns
        // into the new number.
        val taken = projectRepository.getAllProjects(returnDemo = true, includeTransient = true)
            .mapNotNull { project -> project.name?.takeIf { it.startsWith(prefix) } }
            .mapNotNull { UntitledModelUtils.getNumberFromString(it)?.toIntOrNull() }
        return UntitledModelUtils.getNumberOfElements(taken.toTypedArray())
    }
}
