package com.bosch.ptmt.measron.ui.home

import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.canvas.CopyCanvasAction
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.base.UIEntityData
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
import com.bosch.ptmt.measron.utils.sort.sortEntities
import com.bosch.ptmt.measron.utils.sync.StatusUtils
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class HomeViewModel(
    private val copyCanvasAction: CopyCanvasAction,
    private val localProjectRepository: ProjectRepository,
    private val statusUtils: StatusUtils,
) : BaseViewModel(),
    HomeInteraction,
    RenameDialogInteraction,
    MeonToolbarContextInteraction,
    MeonToolbarEndItemInteraction,
    MeonToolbarSearchInteraction,
    MeonToolbarProInteraction,
    CreateDialogInteraction,
    CreateProjectInteraction,
    CreateCanvasInteraction,
    BottomSheetDialogInteraction,
    ConvertDialogInteraction,
    MoveDialogInteraction,
    SortDialogInteraction,
    CanvasEntityInteraction {
    internal lateinit var uiItem: HomeUiItem
    internal var internalProjectModel: ProjectModel? = null
    internal lateinit var allEntities: List<UIEntity>
    internal val _entities: MutableStateFlow<List<UIEntity>> = MutableStateFlow(emptyList())
    /**
     * Null means no scroll is pending.
     */
    private val _scrollToItem = MutableStateFlow<Int?>(null)

    private fun makeCanvasCopy(canvasUUID: String) {
        uiItem.shouldShowBottomSheetDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
        viewModelScope.launch(dispatcherProvider.io) {
            // One timestamp is taken up front so the copy's created and modified dates match the
            // project's new modified date.
            val currentTime = DateUtils.getCurrentDateTime()
            val projectModel = internalProjectModel
            // Without a current project nothing is copied, because the copy would have no project
            // to reference it.
            if (projectModel == null) return@launch
            val canvasModelCopy = copyCanvasAction.invoke(canvasUUID)
            if (canvasModelCopy != null) {
                canvasModelCopy.apply {
                    name += " ${textResolver.getString(R.string.copy)}"
                    modifiedDate = currentTime
                    createdDate = currentTime
                    // The copy stays offline-only unless the stored subscription is a pro cloud
                    // variant.
                    offlineOnly = !SubscriptionType.from(appSharedPreference.getSubscriptionType()).isProCloudVariant
                }
                localCanvasRepository.saveLocalCanvas(canvasModelCopy)
            }
            // A failed copy stops here, leaving the project and the list unchanged.
            canvasModelCopy ?: return@launch
            // The project is saved only after the canvas itself, so the reference it gains points
            // to a stored canvas.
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
                itemImagePath = thumbnailFile?.path ?: "",
                uuid = canvasModelCopy.uuid,
                lastModifiedDate = canvasModelCopy.modifiedDate,
                statusIcon = statusUtils.getCanvasIcon(canvasModelCopy),
            ),
        )

        // The full list is re-sorted with the stored sort preference, so the copy lands where that
        // sort places it.
        allEntities = (allEntities + uiCanvasEntity).sortEntities(appSharedPreference)
        // Both the list and the scroll target are written on the main thread, in that order, so
        // the index matches the emitted list.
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
                category = "APP_ELEMENT_ACTION",
                action = "COPY_WORKSPACE",
                extras = "{oldUUID: $oldUUID, newUUID: $newUUID}",
            ),
        )
    }

    internal fun tryScrollTo(
        uuid: String,
        sortedEntities: List<UIEntity>,
    ) {
        // The index is taken from the sorted list that was just emitted.
        val index = sortedEntities.indexOfFirst { it.data?.uuid == uuid }
        // An unknown uuid leaves any pending scroll as it was.
        if (index < 0) return
        _scrollToItem.value = index
    }

    /**
     * Resetting to null lets a later request for the same index emit again, since a StateFlow
     * drops a value equal to its current one.
     */
    override fun onScrollHandled() {
        _scrollToItem.value = null
    }

    private fun moveToTrash(uiEntity: UIEntity) {
        // Demo projects cannot be trashed, so only a snackbar is shown.
        if (uiEntity is UIProjectEntity && uiEntity.data.isDemo) {
            showInfoSnackBar(R.string.demo_project_restricted_action_message)
            return
        }

        viewModelScope.launch(dispatcherProvider.io) {
            // Both the visible list and the full list drop the entity by uuid, so a filtered view
            // and the full list stay consistent.
            val currentEntityList = _entities.value.filter { it.data?.uuid != uiEntity.data?.uuid }.sortEntities(appSharedPreference)
            val allEntityList = allEntities.filter { it.data?.uuid != uiEntity.data?.uuid }.sortEntities(appSharedPreference)
            // The UI lists are updated before the entity is deleted from storage.
            withContext(dispatcherProvider.main.immediate) {
                allEntities = allEntityList
                _entities.value = currentEntityList
            }
            when (uiEntity) {
                is UICanvasEntity -> deleteCanvasFromProject(uiEntity.data.uuid)

                is UIProjectEntity -> deleteProject(uiEntity.data.uuid)
            }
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
}
