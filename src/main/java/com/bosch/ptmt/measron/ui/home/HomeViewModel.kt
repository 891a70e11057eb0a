package com.bosch.ptmt.measron.ui.home

import androidx.lifecycle.SavedStateHandle
import com.bosch.ptmt.cloudconnectionhandler.CloudConnectionHandler
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.ProjectDeleteDao
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.bluetooth.model.DevicePageModel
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
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.InfoBannerData
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.UIEntity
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
import com.bosch.ptmt.measron.utils.sync.StatusUtils
import com.bosch.ptmt.promotionkit.main.PromotionKitExcludeFilterManager
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import javax.inject.Inject
import kotlin.Pair
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// View model of the home screen: holds the listed entities and the state of the toolbar,
// the info banner and the trash card.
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

    private var internalProjectModel: ProjectModel? = null

    // Built on first use rather than at construction, and from the application context, so it does
    // not hold on to a screen that the view model outlives.
    private val appUpdateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(CloudConnectionHandler.applicationContext) }

    private var uiItem: HomeUiItem = HomeUiItem()

    private var allEntities: List<UIEntity> = emptyList()
    private var filteredEntities: List<UIEntity> = emptyList()
    private var lastSearchText = ""

    private val _entities = MutableStateFlow<List<UIEntity>>(emptyList())

    private val _scrollToItem = MutableStateFlow<Int?>(null)
    val scrollToItem: StateFlow<Int?> = _scrollToItem.asStateFlow()

    // With no replay, an event emitted while nothing collects is dropped, and a later collector
    // never sees it. The one-slot buffer lets tryEmit succeed while a collector is still busy; a
    // second event before that slot drains makes tryEmit return false.
    private val _conflictDialogEvent = MutableSharedFlow<Pair<ConflictItemModel, ConflictItemModel>>(
        replay = 0, extraBufferCapacity = 1
    )
    val conflictDialogEvent: SharedFlow<Pair<ConflictItemModel, ConflictItemModel>> = _conflictDialogEvent

    // Same buffering as the conflict event: a loader toggle is never replayed to a new collector.
    private val _showCanvasLoader = MutableSharedFlow<Boolean>(
        replay = 0, extraBufferCapacity = 1
    )
    val showCanvasLoader: SharedFlow<Boolean> = _showCanvasLoader

    // Null when the "canvas_uuid" key was never set in the saved state.
    private val sourceCanvasUUID: String?
        get() = savedStateHandle.getLiveData<String>("canvas_uuid").value

    private fun isCanvasMoveViewOpen(): Boolean {
        // A missing "view" key counts as the move view being closed.
        return savedStateHandle.getLiveData<Boolean>("view").value ?: false
    }

    // Null when the "projectId" key was never set in the saved state.
    private val sourceProjectUUID: String?
        get() = savedStateHandle.getLiveData<String>("projectId").value

    // Each read wraps _entities in a new read-only view; every view reflects the same current
    // list.
    val entities: StateFlow<List<UIEntity>>
        get() = _entities.asStateFlow()


    // A new model is built on every call, so changes made by the caller do not carry over to the
    // next call.
    fun getDevicePageModel(): DevicePageModel {
        return DevicePageModel().apply {
            displayType = "connected_device_display_large"
            canvasId = ""
            // Stays null until internalProjectModel has been assigned.
            projectId = internalProjectModel?.uuid
            sketchId = ""
            launchScreen = HomeViewModel::class.java.name
        }
    }


    fun onNetworkConnectionStateChanged(isConnected: Boolean) {
        // The banner shows only while offline, but the warning data is set either way, so after
        // reconnecting it stays in uiItem while hidden.
        uiItem.shouldShowInfoBanner = !isConnected
        uiItem.infoBannerData = InfoBannerData(
            false, 0L, R.color.home_info_warning_backgroud, R.string.notification_dataConnectionLost,
            R.color.home_info_warning_text, R.drawable.ic_warning
        )
        // postValue may be called off the main thread; if several posts land before the main
        // thread runs, observers get only the last. Every post wraps the same mutable uiItem.
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    fun onSLMError() {
        uiItem.shouldShowInfoBanner = true
        uiItem.infoBannerData = InfoBannerData(
            true, 0L, R.color.home_info_error_backgroud, R.string.popup_measurementFailed,
            R.color.black, R.drawable.ic_error
        )
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    fun dismissInfoBanner() {
        uiItem.shouldShowInfoBanner = false
        // The default InfoBannerData replaces the last warning or error data, not only the
        // visibility flag.
        uiItem.infoBannerData = InfoBannerData()
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onResume() {
        onAppIntro()
        checkTrialStatusIfAvailable()
        advertiseCloudTrial()
        syncLocalPaymentPeriodWithCloud()

        // Edit-mode dates are reset before the state below is posted.
        resetProjectsEditModeDate()
        resetCanvasesEditModeDate()

        uiItem.meonToolbarData =
            MeonToolbarData(
                decideToolbarTitle(), decideProLabelTitle(), 0, decideProLabelBackground(), 0,
                R.drawable.ic_search, R.drawable.ic_menu, 0, 0, uiItem.meonToolbarData.isSearch
            )

        // The OR keeps an already pending expiry dialog from being cleared by a later resume where
        // no plan switch is detected.
        uiItem.shouldShowExpiryDialog = uiItem.shouldShowExpiryDialog || isSubscriptionPlanSwitch()
        uiItem.expiryDialogData = initSwitchPlanDialog()
        uiItem.trashCardData.entitiesCount = determineTrashCount()
        uiItem.trashCardData.modifiedDate = determineTrashModifiedDate()
        // Toolbar, dialog and trash state are posted before the trial info and the entity load
        // run.
        _modelLiveData.postValue(ResultUiModel(uiItem))

        showTrialInfoDependingOnDifferenceInDays()

        loadEntities(true)
    }



}
