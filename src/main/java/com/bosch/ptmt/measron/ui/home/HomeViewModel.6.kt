package com.bosch.ptmt.measron.ui.home

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.canvas.CopyCanvasAction
import com.bosch.ptmt.measron.functionality.project.CopyProjectAction
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.ResultUiModel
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
import com.bosch.ptmt.measron.utils.getOrNull
import com.bosch.ptmt.measron.utils.sort.sortEntities
import com.bosch.ptmt.measron.utils.sync.StatusUtils
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class HomeViewModel(
    private val localProjectRepository: ProjectRepository,
    private val remoteCanvasRepository: ICanvasRepository,
    private val statusUtils: StatusUtils,
    private val copyCanvasAction: CopyCanvasAction,
    private val copyProjectAction: CopyProjectAction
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

    private var internalProjectModel: ProjectModel? = null
    private lateinit var uiItem: HomeUiItem
    private var allEntities: List<UIEntity> = emptyList()
    private val _entities = MutableStateFlow<List<UIEntity>>(emptyList())

    // Copies a cloud canvas into a local-only canvas of the current project and removes the cloud original.
    private fun convertCloudToLocalCanvas(canvasUUID: String) {
        // The copy is saved locally before the cloud original is deleted, so the original is
        // removed only after its replacement exists.
        viewModelScope.launch(dispatcherProvider.io) {
            // One timestamp is shared so the copy's created and modified dates are equal.
            val currentDate = DateUtils.currentDateTime
            val project = internalProjectModel ?: return@launch
            // Returns before anything is deleted when no project is open or the copy fails.
            val canvasCopy = copyCanvasAction(canvasUUID) ?: return@launch
            canvasCopy.modifiedDate = currentDate
            canvasCopy.createdDate = currentDate
            canvasCopy.offlineOnly = true
            canvasCopy.readOnly = false
            localCanvasRepository.saveLocalCanvas(canvasCopy)
            // The delete call takes its own fresh timestamp rather than reusing currentDate.
            remoteCanvasRepository.delete(
                canvasUUID,
                project.uuid,
                DateUtils.toTimeStamp(DateUtils.currentDateTime)
            )
            // The local record under the old cloud UUID is removed too; the copy has its own UUID.
            localCanvasRepository.hardDeleteLocalCanvas(canvasUUID)

            project.addCanvasReferenceToProject(canvasCopy.uuid)
            project.modifiedDate = currentDate
            localProjectRepository.saveLocalProject(project)
            addCanvasCopyToUI(canvasCopy)
            // The shown list is rebuilt from allEntities without the replaced canvas, so the copy
            // appears instead of the original.
            _entities.value = allEntities.filter { it.data?.uuid != canvasUUID }
            logCopyWorkspaceEvent(canvasUUID, canvasCopy.uuid)
        }
    }

    /**
     * The bottom sheet is closed first on every path, including the demo case.
     */
    private fun makeProjectCopy(projectUUID: String, isDemo: Boolean) {
        uiItem.shouldShowBottomSheetDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
        // Demo projects are never copied; the user only gets an info snackbar.
        if (isDemo) {
            showInfoSnackBar(R.string.demo_project_restricted_action_message)
        } else {
            viewModelScope.launch(dispatcherProvider.io) {
                val currentDate = DateUtils.currentDateTime
                val projectCopy = copyProjectAction(projectUUID) ?: return@launch
                projectCopy.name += " ${textResolver.getString(R.string.copy)}"
                projectCopy.createdDate = currentDate
                projectCopy.modifiedDate = currentDate
                // The copy syncs to the cloud only on a pro cloud subscription; otherwise it stays
                // local.
                projectCopy.offlineOnly =
                    !SubscriptionType.from(appSharedPreference.subscriptionType).isProCloudVariant

                projectRepository.saveLocalProject(projectCopy)
                addProjectCopyToUI(projectCopy)
                logDuplicateProjectEvent(projectUUID, projectCopy.uuid)
                // Runs after the copy is shown. Missing canvases are skipped by getOrNull, and the
                // rest get the copy's dates.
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

    /**
     * Showing the snackbar also closes the bottom sheet so the two don't overlap.
     */
    private fun showInfoSnackBar(@StringRes messageId: Int) {
        uiItem.shouldShowInfoSnackbar = true
        uiItem.shouldShowBottomSheetDialog = false
        uiItem.snackBarMessageId = messageId
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    private suspend fun addProjectCopyToUI(projectModel: ProjectModel) {
        val entity = UIProjectEntity(
            UIEntityData(
                thumbnailPath = thumbnailRepository.getFile(projectModel.imageFilename ?: "")?.path
                    ?: "",
                title = projectModel.name ?: "",
                uuid = projectModel.uuid,
                date = projectModel.modifiedDate,
                status = statusUtils.getProjectIcon(projectModel)
            ),
            subEntitiesCount = projectModel.canvasReferences().size
        )
        // The copy is placed by the user's sort preference rather than appended at the end.
        allEntities = (allEntities + entity).sortEntities(appSharedPreference)

        // The flow is updated on the main thread; immediate skips a redispatch when already there.
        withContext(dispatcherProvider.main.immediate) {
            _entities.value = allEntities
        }
    }

    private suspend fun logDuplicateProjectEvent(oldUUID: String, newUUID: String) {
        saveLogToLocalDbAction(
            LogData(
                type = "APP_ELEMENT_ACTION",
                event = "COPY_PROJECT",
                data = "{oldUUID: $oldUUID, newUUID: $newUUID}"
            )
        )
    }

}
