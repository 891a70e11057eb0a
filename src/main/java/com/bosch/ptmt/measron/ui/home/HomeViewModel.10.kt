package com.bosch.ptmt.measron.ui.home

import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.home.project.UpdateLocalProjectNameAction
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.RenameActionInput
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
import com.bosch.ptmt.measron.utils.sort.sortEntities
import com.bosch.ptmt.measron.utils.sync.StatusUtils
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel(
    private val localProjectRepository: ProjectRepository,
    private val updateLocalProjectNameAction: UpdateLocalProjectNameAction,
    // Statuses Utils
    val statusUtils: StatusUtils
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

    // Entities UILists in Home Screen
    private val _entities = MutableStateFlow<List<UIEntity>>(emptyList())

    // All entities in Home, regardless of which filter or sort we are in.
    private var allEntities: List<UIEntity> = emptyList()

    // Various UI items listed on the home page
    private lateinit var uiItem: HomeUiItem

    private fun renameProject(projectUUID: String, projectName: String) {

        // The dialog is hidden and posted before the IO work starts, so it closes at once even if
        // the rename later fails.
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
                    // On failure the list is left as it was; the dialog is already closed and
                    // nothing else is reported.
                    return@launch
                }
            }

            // Only the project whose uuid matches is replaced by a copy; every other entity keeps
            // its existing instance.
            val updatedEntities = _entities.value.map {

                var entity = it

                if (it is UIProjectEntity && it.data.uuid == projectUUID) {
                    entity = it.copy(
                        data = it.data.copy(
                            name = project.name,
                            lastModifiedDate = project.modifiedDate,
                            icon = statusUtils.getProjectIcon(project)
                        ),
                    )
                }
                entity
            }

            // Re-sorted because the new name and modified date can change the entity's position
            // under the saved sort order.
            val sortedUpdatedEntities =
                sortEntities(
                    updatedEntities,
                    preference = appSharedPreference
                )

            // Must be supplied on the main thread.
            withContext(dispatcherProvider.main.immediate) {
                _entities.renameProjectEntitiesUi(
                    this@HomeViewModel,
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

        // Checked against allEntities, not the visible list, so a canvas hidden by the current
        // filter still counts as listed and is not added twice. A null canvasUUID matches any
        // entity whose data or uuid is null.
        val isCanvasAlreadyListed = allEntities.any { it.data?.uuid == canvasUUID }
        if (isCanvasAlreadyListed) return

        val canvasModel = localCanvasRepository.getLocalCanvas(canvasUUID).getOrNull()
        // homeCanvas must be exactly true; a null flag is treated like false and the canvas stays
        // off the home list.
        if (canvasModel == null || canvasModel.homeCanvas != true) return

        // Set before the entity is built so that getCanvasIcon reflects the sync status passed in.
        canvasModel.syncStatus = statusType

        val canvasEntityData = createCanvasEntityData(canvasModel).run {
            listOf(this)
        }

        // The new entity is put in front of the visible list, but sortEntities decides its final
        // place.
        val newEntities = canvasEntityData + _entities.value

        val sortedEntities =
            sortEntities(newEntities, preference = appSharedPreference)

        withContext(dispatcherProvider.main.immediate) {
            _entities.addCanvasEntitiesToUi(this@HomeViewModel, sortedEntities)
        }
    }

    private suspend fun createCanvasEntityData(
        canvasModel: CanvasModel
    ): UICanvasEntity {
        // A missing name becomes an empty string, and a missing thumbnail (no filename, or no file
        // found) becomes an empty path, so UIEntityData never gets nulls for these.
        val canvasName = canvasModel.name ?: ""

        val canvasThumbnailPath =
            canvasModel.imageFilename?.let {
                thumbnailRepository.getFile(it)?.path
            } ?: ""

        // uuid is force-unwrapped, so a model without a uuid throws here instead of producing an
        // entity.
        val uiEntityData = UIEntityData(
            icon = statusUtils.getCanvasIcon(canvasModel),
            name = canvasName,
            uuid = canvasModel.uuid!!,
            imagePath = canvasThumbnailPath,
            isReadOnly = canvasModel.isReadOnly,
            lastModifiedDate = canvasModel.modifiedDate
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

        // A null projectUUID matches any entity whose data or uuid is null, which also stops the
        // add.
        if (isProjectAlreadyListed) return

        val projectModel = localProjectRepository.getLocalProject(projectUUID).getOrNull()
        // The home workspace is never shown as a project entry, even when it is found locally.
        if (projectModel == null || projectModel.isHomeWorkspace) return

        // Set before the entity is built so that getProjectIcon reflects the sync status passed
        // in.
        projectModel.syncStatus = statusType

        val projectEntityData = createProjectEntityData(projectModel).run {
            listOf(this)
        }

        // sorting and updating ui data
        val newEntities = projectEntityData + _entities.value

        val sortedEntities =
            sortEntities(newEntities, preference = appSharedPreference)

        withContext(dispatcherProvider.main.immediate) {
            _entities.addProjectEntitiesToUi(this@HomeViewModel, sortedEntities)
        }
    }

    private suspend fun createProjectEntityData(
        projectModel: ProjectModel
    ): UIProjectEntity {
        // Same null handling as for canvases: no name or no thumbnail file gives an empty string.
        val projectName = projectModel.name ?: ""

        val projectThumbnailPath =
            projectModel.imageFilename?.let {
                thumbnailRepository.getFile(it)?.path
            } ?: ""

        // uuid is force-unwrapped here too, so a project without a uuid throws.
        val uiEntityData = UIEntityData(
            icon = statusUtils.getProjectIcon(projectModel),
            name = projectName,
            uuid = projectModel.uuid!!,
            imagePath = projectThumbnailPath,
            isReadOnly = projectModel.isReadOnly,
            lastModifiedDate = projectModel.modifiedDate
        )
        return UIProjectEntity(
            data = uiEntityData,
            uniqueCanvasReferenceCount = projectModel.canvasReferences().size,
            canvasReferences = projectModel.canvasReferences().toSet()
        )
    }
}
