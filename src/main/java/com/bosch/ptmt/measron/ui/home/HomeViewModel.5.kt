package com.bosch.ptmt.measron.ui.home

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.ProjectDeleteDao
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.ProjectDeleteData
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.functionality.canvas.CopyCanvasAction
import com.bosch.ptmt.measron.functionality.project.CopyProjectAction
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.ConvertDialogData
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
import com.bosch.ptmt.measron.utils.getOrNull
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.get
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val copyCanvasAction: CopyCanvasAction,
    private val copyProjectAction: CopyProjectAction,
    private val localProjectRepository: ProjectRepository,
    private val projectDeleteDao: ProjectDeleteDao,
    private val remoteProjectRepository: com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel(), HomeInteraction, RenameDialogInteraction,
    MeonToolbarContextInteraction, MeonToolbarEndItemInteraction, MeonToolbarSearchInteraction, MeonToolbarProInteraction,
    CreateDialogInteraction, CreateProjectInteraction, CreateCanvasInteraction, BottomSheetDialogInteraction,
    ConvertDialogInteraction, MoveDialogInteraction, SortDialogInteraction, CanvasEntityInteraction {

    /**
     * Destination project for moves. When it is null, moveConfirmed moves nothing and only closes
     * the dialog and reloads.
     */
    private var internalProjectModel: ProjectModel? = null
    private var uiItem: HomeUiItem = HomeUiItem()
    /**
     * The list that _entities is recomputed from when a project is converted to local.
     */
    private var allEntities: List<UIEntity> = emptyList()
    private val _entities = MutableStateFlow<List<UIEntity>>(emptyList())

    override fun openMoveDialog(entity: UIEntity, projectUUID: String?) {
        // Mutates the shared uiItem in place and posts that same instance. Every canvas row gets a
        // shadow while the dialog is open.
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

    override fun moveConfirmed(entityUUID: String, sourceProjectUUID: String) {
        // A move is a copy into the destination followed by a hard delete from the source. The
        // copy is saved first, so a failure part way leaves the canvas in both projects rather
        // than in neither.
        viewModelScope.launch(context = dispatcherProvider.io) {
            val projectModel = internalProjectModel
            if (projectModel == null) {
                dismissMoveDialog()
                loadEntities(shouldSkipInitialPostResult = true)
                return@launch
            }

            // One timestamp is shared by the copy, the destination and the source, so their
            // modified dates match.
            val dateTime = DateUtils.currentDateTime
            // add the canvas to destination Project and update UI
            copyCanvasAction(uuid = entityUUID)?.let { canvasModel ->
                canvasModel.modifiedDate = dateTime
                canvasModel.createdDate = dateTime
                localCanvasRepository.saveLocalCanvas(canvasModel)
                projectModel.addCanvasReferenceToProject(canvasModel.uuid)
                projectModel.modifiedDate = dateTime
                localProjectRepository.saveLocalProject(projectModel)
                addCanvasCopyToUI(canvasModel)
            }

            // Remove canvas from the source project
            when (val sourceProjectModelResult = projectRepository.getLocalProject(uuid = sourceProjectUUID)) {
                is Ok -> sourceProjectModelResult.value?.let { projectModel ->
                    projectModel.run {
                        removeCanvasReferenceFromProject(entityUUID)
                        removeCanvasJson(entityUUID, true)
                        modifiedDate = dateTime
                    }

                    // The canvas is hard deleted by its original UUID once the source project no
                    // longer references it.
                    localCanvasRepository.hardDeleteLocalCanvas(canvasUUID = entityUUID)

                    projectRepository.saveLocalProject(projectModel)
                }

                is Err -> Unit
            }

            // A pending removal record with isRemovalCompleted = false is stored only for a
            // logged-in user.
            if (authRepository.isUserLoggedIn()) {
                projectDeleteDao.insertProjectInDB(
                    ProjectDeleteData(
                        projectUUID = sourceProjectUUID,
                        canvasUUID = entityUUID,
                        isRemovalCompleted = false
                    )
                )
            }

            // Dismissing also clears the move keys in saved state, so handleMoveData does not
            // reopen the dialog after the reload.
            dismissMoveDialog()
            loadEntities(shouldSkipInitialPostResult = true)
        }
    }

    override fun dismissMoveDialog() {
        uiItem.apply {
            // Only the UUID is reset. entityName keeps its old value until the next
            // openMoveDialog.
            moveDialogData.entityUUID = ""
            shouldShowMoveDialog = false

            _entities.value.filterIsInstance<UICanvasEntity>().forEach { canvasEntityItem ->
                canvasEntityItem.shouldShowEntityShadow = false
            }

            _modelLiveData.postValue(ResultUiModel(this))

            // Drops the saved-state keys that carried the move request.
            savedStateHandle.run {
                remove<String>(key = "canvas_uuid")
                remove<String>(key = "view")
                remove<String>(key = "projectId")
            }
        }
    }

    /**
     * Reopens the move dialog from saved state. Nothing opens when no canvas UUID is stored or the
     * canvas is not found locally. A canvas with a null name throws here.
     */
    private suspend fun handleMoveData() {
        if (isCanvasMoveViewOpen()) {
            val canvasUUID = getSourceCanvasUUID()
            canvasUUID?.let {
                localCanvasRepository.getLocalCanvas(uuid = it).get()?.let { canvasModel ->
                    openMoveDialog(
                        UICanvasEntity(data = UIEntityData(name = canvasModel.name!!, uuid = it)),
                        getSourceProjectUUID()
                    )
                }
            }
        }
    }

    override fun openConvertDialog(isProject: Boolean, entity: UIEntity) {
        uiItem.apply {
            shouldShowConvertDialog = true
            convertDialogData = ConvertDialogData(
                entity = entity,
                titleId = if (isProject) R.string.readonly_to_local_msg else R.string.convert_to_local_info_message,
                infoId = if (isProject) R.string.convert_to_local_project else R.string.convert_to_local_workspace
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

    /**
     * The dialog closes first, whatever the entity type. Types other than canvas and project are
     * ignored.
     */
    override fun convertCloudToLocalEntity(entity: UIEntity) {
        dismissConvertDialog()
        if (entity is UICanvasEntity) convertCloudToLocalCanvas(entity.data.uuid)
        else if (entity is UIProjectEntity) convertCloudToLocalProject(entity.data.uuid)
    }

    private fun convertCloudToLocalProject(projectUUID: String) {
        viewModelScope.launch(context = dispatcherProvider.io) {
            val dateTime = DateUtils.currentDateTime
            // Make a copy of the read-only project as an offline-only project
            val projectModel = copyProjectAction(uuid = projectUUID)?.apply {
                createdDate = dateTime
                modifiedDate = dateTime
                setOfflineOnly(true)
                setReadOnly(false)
            }?.also {
                projectRepository.saveLocalProject(project = it)
            } ?: return@launch

            // delete cloud project and cloud canvas
            remoteProjectRepository.deleteProjectById(projectUUID, DateUtils.toTimeStamp(DateUtils.currentDateTime))
            // The original is deleted locally, together with its references, only after the remote
            // delete call.
            projectRepository.hardDeleteLocalProjectWithReferences(projectUUID)
            addProjectCopyToUI(projectModel)
            // Drops the original project's row by UUID.
            _entities.value = allEntities.filter { it.data?.uuid != projectUUID }

            // Both UUIDs are logged so the new project can be traced back to the one it replaced.
            logDuplicateProjectEvent(oldUUID = projectUUID, newUUID = projectModel.uuid)

            // mark the copied project's canvases as offline-only and editable
            projectModel.canvasReferences()?.forEach {
                // Each canvas of the copy becomes offline-only and editable and gets the project's
                // timestamp. A null reference throws, and canvases missing locally are skipped.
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
}
