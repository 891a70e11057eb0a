package com.bosch.ptmt.measron.ui.home

import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.app.GlobalAppEvents
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.CloudSyncScheduler
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.home.canvas.UpdateLocalCanvasNameAction
import com.bosch.ptmt.measron.functionality.sync.GetConflictModelItems
import com.bosch.ptmt.measron.model.ConflictItemModel
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.RenameActionInput
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.base.UIProjectEntity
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
import com.bosch.ptmt.measron.utils.TextValidationUtils
import com.bosch.ptmt.measron.utils.sort.sortEntities
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Action
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Environment
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val localProjectRepository: ProjectRepository,
    private val cloudSyncScheduler: CloudSyncScheduler,
    private val getConflictModelItems: GetConflictModelItems,
    private val updateLocalCanvasNameAction: UpdateLocalCanvasNameAction
) : BaseViewModel(), HomeInteraction, RenameDialogInteraction,
    ConvertDialogInteraction,
    MeonToolbarContextInteraction, MeonToolbarEndItemInteraction, MeonToolbarSearchInteraction,
    MeonToolbarProInteraction, CreateDialogInteraction, CreateProjectInteraction,
    CreateCanvasInteraction, BottomSheetDialogInteraction,
    MoveDialogInteraction,
    SortDialogInteraction, CanvasEntityInteraction {

    private var internalProjectModel: ProjectModel? = null

    private val uiItem = HomeUiItem()
    private val _entities = MutableStateFlow<List<UIEntity>>(ArrayList())

    /**
     * No replay and one buffered slot with DROP_OLDEST, so tryEmit never fails. A conflict emitted
     * while nobody collects is lost, and a slow collector only gets the newest pair.
     */
    private val _conflictDialogEvent = MutableSharedFlow<Pair<ConflictItemModel, ConflictItemModel>>(
        replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Same buffering as the conflict event. If true and then false are emitted before a slow
     * collector runs, it only sees false.
     */
    private val _showCanvasLoader =
        MutableSharedFlow<Boolean>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val showCanvasLoader: SharedFlow<Boolean> = _showCanvasLoader.asSharedFlow()

    fun showCloudConflictDialog() {
        // The conflict lookup runs on the io dispatcher. The result reaches the UI only through
        // the shared flow.
        viewModelScope.launch(dispatcherProvider.io) {
            val pair = getConflictModelItems()
            // The dialog needs both sides, so a pair with either side missing emits nothing.
            if (pair.first != null && pair.second != null) {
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
        // The last sync date is stamped before the work is enqueued. A delay of 0 asks the
        // scheduler to run it at once.
        MMPreference.getInstance()
            .setCloudlastSyncDate(DateUtils.Companion.getCurrentDateTime())
        cloudSyncScheduler.enqueueWork(0L)
    }

    fun showCanvasLoader() {
        _showCanvasLoader.tryEmit(true)
    }

    private fun hideCanvasLoader() {
        _showCanvasLoader.tryEmit(false)
    }

    /**
     * The three banner trackers share the "Ad - Home" event. Only the map key tells them apart:
     * display, selection or dismissal.
     */
    fun trackPromotionDisplay(targetId: String) {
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
        TealiumHelper.trackEvent(
            "Exception",
            mutableMapOf("Exception" to throwable)
        )
    }

    override fun openRenameDialog(entity: UIEntity) {
        // Demo projects cannot be renamed. The method returns before any dialog state changes, so
        // the bottom sheet stays as it was.
        if (entity is UIProjectEntity && entity.data.isDemo) {
            showInfoSnackBar(R.string.demo_project_restricted_action_message)
            return
        }
        uiItem.shouldShowRenameDialog = true
        // The bottom sheet is closed so only the rename dialog is shown.
        uiItem.shouldShowBottomSheetDialog = false
        uiItem.renameDialogData.entity = entity
        // Kinds other than canvas and project get a titleRes of 0.
        uiItem.renameDialogData.titleRes = when (entity) {
            is UICanvasEntity -> R.string.rename_workspace
            is UIProjectEntity -> R.string.rename_project
            else -> 0
        }
        // The same mutable uiItem is reposted each time. postValue works from any thread, but
        // several quick posts may reach observers as only the last.
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onRenameDialogDismiss() {
        uiItem.shouldShowRenameDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onRenameDialogConfirmation(entityName: String, uiEntity: UIEntity) {
        // Only project and canvas entities are handled. Any other UIEntity is ignored and the
        // dialog state is left as it is.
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
        val isValid = TextValidationUtils.isValidName(entityName)
        uiItem.renameDialogData.hasValidEntityName = isValid
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    private fun renameCanvas(entityUUID: String, entityName: String) {
        // The dialog closes before the rename runs, so it is already gone when the rename fails.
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
                    // On failure the list and the parent project stay unchanged and nothing is
                    // posted.
                    return@launch
                }

            }

            // Only the canvas with the matching uuid gets a new copy with the name, modified date
            // and icon from the saved model. All other entries keep the same instances.
            val currentList = _entities.value
            val mutableList = currentList.map { entity ->
                if (entity is UICanvasEntity && entity.data.uuid == entityUUID) {
                    entity.copy(
                        data = entity.data.copy(
                            name = result.name,
                            modifiedDate = result.modifiedDate,
                            icon = statusUtils.getCanvasIcon(result)
                        )
                    )
                } else {
                    entity
                }
            }

            // The list is sorted again because the new name or modified date can change the
            // entry's place under the current sort setting.
            val sortedList = mutableList.sortEntities(appSharedPreference)

            val projectModel = internalProjectModel
            // With no project loaded, only the list is updated. Otherwise the parent project takes
            // the canvas's modified date and is saved as SYNCING.
            if (projectModel != null) {
                projectModel.modifiedDate = result.modifiedDate
                projectModel.syncStatus = CanvasSyncStatusType.SYNCING
                localProjectRepository.saveLocalProject(projectModel)
            }

            // Publish the renamed and re-sorted list on the main thread
            withContext(dispatcherProvider.main.immediate) {
                _entities.value = sortedList
            }
        }
    }

}
