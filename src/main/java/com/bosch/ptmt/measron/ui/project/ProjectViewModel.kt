/*
 * Drives the screen for one project and its canvases. It reads the project id, and the ids of any
 * canvas being moved in, from the SavedStateHandle, and reloads the project on every resume. State
 * reaches the UI through two channels: a single mutable ProjectUiItem, re-posted through
 * _modelLiveData after each change, and StateFlows for the sorted canvas list and a pending scroll
 * index. Handlers flip dialog flags on uiItem, run repository work in viewModelScope on the io
 * dispatcher, then switch to main.immediate to write _entities and uiItem. Most handlers read the
 * lateinit projectModel, so they rely on loadProjectModel having finished first, and an open move
 * dialog blocks most other actions.
 */
package com.bosch.ptmt.measron.ui.project

import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.ProjectDeleteDao
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.ProjectDeleteData
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.bluetooth.model.DevicePageModel
import com.bosch.ptmt.measron.functionality.canvas.CopyCanvasAction
import com.bosch.ptmt.measron.functionality.canvas.local.AddCanvasToProjectAction
import com.bosch.ptmt.measron.functionality.home.canvas.LoadLocalCanvasEntitiesAction
import com.bosch.ptmt.measron.functionality.home.canvas.LoadLocalCanvasEntitiesActionInput
import com.bosch.ptmt.measron.functionality.home.canvas.UpdateLocalCanvasNameAction
import com.bosch.ptmt.measron.functionality.home.project.UpdateLocalProjectNameAction
import com.bosch.ptmt.measron.functionality.project.CopyProjectAction
import com.bosch.ptmt.measron.model.DeleteReason
import com.bosch.ptmt.measron.model.LocalSettings
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.ActionItemConfig
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.ConvertDialogData
import com.bosch.ptmt.measron.ui.base.CreateDialogItem
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.base.RenameActionInput
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToCADOptionScreenScreen
import com.bosch.ptmt.measron.ui.base.ToClientAddressScreen
import com.bosch.ptmt.measron.ui.base.ToClientEmailScreen
import com.bosch.ptmt.measron.ui.base.ToClientPhoneScreen
import com.bosch.ptmt.measron.ui.base.ToFinish
import com.bosch.ptmt.measron.ui.base.ToFinishWithResult
import com.bosch.ptmt.measron.ui.base.ToHomeActivityMoveCanvas
import com.bosch.ptmt.measron.ui.base.ToManualSyncScreen
import com.bosch.ptmt.measron.ui.base.ToShareCanvas
import com.bosch.ptmt.measron.ui.base.ToShareProject
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.base.ToUserAccountActivityFromHome
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.base.UIEntityData
import com.bosch.ptmt.measron.ui.base.UIProjectEntity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.ConvertDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.CreateCanvasInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.CreateDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.MoveDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.RenameDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.SortDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.canvas.interfaces.CanvasEntityInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarContextInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarEndItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarShareItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarStartItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarSyncStatusInteraction
import com.bosch.ptmt.measron.ui.home.CanvasDataForResult
import com.bosch.ptmt.measron.ui.home.helpers.BottomSheetItemProvider
import com.bosch.ptmt.measron.utils.BitmapUtils
import com.bosch.ptmt.measron.utils.TextValidationUtils
import com.bosch.ptmt.measron.utils.getOrNull
import com.bosch.ptmt.measron.utils.sort.initSortDialogItems
import com.bosch.ptmt.measron.utils.sort.sortEntities
import com.bosch.ptmt.measron.utils.sync.StatusUtils
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.get
import com.github.michaelbull.result.onSuccess
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements every toolbar, dialog, bottom-sheet and canvas interaction interface, so the
 * composables can route all their callbacks to this one object. Shared helpers such as goTo, the
 * repositories, featureManager and textResolver are inherited from BaseViewModel.
 */
@HiltViewModel
class ProjectViewModel @Inject constructor(
    private val remoteProjectRepository: ProjectRepository,
    private val loadLocalCanvasEntitiesAction: LoadLocalCanvasEntitiesAction,
    private val updateLocalProjectNameAction: UpdateLocalProjectNameAction,
    private val updateLocalCanvasNameAction: UpdateLocalCanvasNameAction,
    private val copyCanvasAction: CopyCanvasAction,
    private val copyProjectAction: CopyProjectAction,
    private val projectDeleteDao: ProjectDeleteDao,
    private val statusUtils: StatusUtils,
    private val addCanvasToProjectAction: AddCanvasToProjectAction,
    val savedStateHandle: SavedStateHandle
) : BaseViewModel(), ProjectInteraction, MeonToolbarStartItemInteraction,
    MeonToolbarEndItemInteraction, MeonToolbarContextInteraction,
    RenameDialogInteraction, CreateDialogInteraction, CreateCanvasInteraction,
    MoveDialogInteraction, SortDialogInteraction, MeonToolbarSyncStatusInteraction,
    CanvasEntityInteraction, ConvertDialogInteraction, BottomSheetDialogInteraction,
    MeonToolbarShareItemInteraction {

    /**
     * Only loadProjectModel and updateProjectImage assign this model. Rename, copy, move and
     * delete handlers change it in place and persist it through
     * projectRepository.saveLocalProject, so it must stay the same instance those handlers saved.
     */
    private lateinit var projectModel: ProjectModel
    /**
     * Starts false and is set on the first successful load. Every later onResume reloads the
     * project without stamping editModeDate or saving it again.
     */
    private var isEditModeUpdated = false

    /**
     * The same ProjectUiItem instance is mutated and wrapped in a new ResultUiModel on each post.
     * A field change becomes visible only once some handler posts it.
     */
    var uiItem = ProjectUiItem()
        get() {
            return field
        }
        private set(value) {
            field = value
        }

    /**
     * Every write replaces the whole list with one already ordered by sortEntities, using the sort
     * type stored in appSharedPreference.
     */
    private val _entities = MutableStateFlow<List<UICanvasEntity>>(emptyList())

    val entities: StateFlow<List<UICanvasEntity>>
        get() = _entities.asStateFlow()

    /**
     * Holds an index into the latest sorted list. tryScrollTo sets it and onScrollHandled clears
     * it, and null means no scroll is pending.
     */
    private val _scrollToItem = MutableStateFlow<Int?>(null)
    val scrollToItem: StateFlow<Int?> = _scrollToItem.asStateFlow()

    /**
     * Read again from the "project_uuid" key on each access. When it is null, loadProjectModel
     * does nothing and projectModel stays uninitialised.
     */
    private val selectedProjectUUID: String?
        get() = savedStateHandle.getLiveData<String>("project_uuid").value

    /**
     * Set only when a canvas is being moved into this project. dismissMoveDialog removes the key,
     * so the next onResume does not reopen the move dialog.
     */
    private val movingInCanvasUUID: String?
        get() = savedStateHandle.getLiveData<String>("canvasuuid").value

    /**
     * The source project of a move-in. An empty value is treated by moveConfirmed as the internal
     * project.
     */
    private val movingFromProjectUUID: String?
        get() = savedStateHandle.getLiveData<String>("projectId").value

    /**
     * Serves as the toolbar title only when the loaded project has a null name.
     */
    private val projectNameExtra: String?
        get() = savedStateHandle.getLiveData<String>("project_name").value

    /**
     * Requires projectModel to be loaded. The canvas and sketch ids are left empty, so the model
     * refers to the project only, and launchScreen carries this class's fully qualified name.
     */
    fun getDevicePageModel(): DevicePageModel {
        val model = DevicePageModel()
        model.displayType = "connected_device_display_large"
        model.canvasId = ""
        model.projectId = projectModel.uuid
        model.sketchId = ""
        model.launchScreen = ProjectViewModel::class.java.name
        return model
    }

    /**
     * Both calls launch their own coroutines on the io dispatcher, so the project load and the
     * move-in check are not ordered relative to each other.
     */
    override fun onResume() {
        super.onResume()
        loadProjectModel()
        checkForMoveIn()
    }

    override fun onEndItemTap() {
        goTo(ToUserAccountActivityFromHome)
    }

    override fun onStartItemTap() {
        goTo(ToFinish)
    }

    /**
     * Opens the project sheet built from the current projectModel. The share variant below
     * short-circuits inside openBottomSheetDialog.
     */
    override fun onContextItemTap() {
        openBottomSheetDialog(getProjectUIEntity(), BottomSheetType.PROJECT)
    }

    override fun onShareItemTap() {
        openBottomSheetDialog(getProjectUIEntity(), BottomSheetType.TOOLBAR_ICON_SHARE)
    }

    /**
     * Builds the entity fresh from projectModel on each call. A null name or uuid becomes "", and
     * the image path is "" when there is no filename or the thumbnail repository returns no file.
     * The count is the size of the reference collection while the set drops duplicates, so
     * references [a, a, b] give a count of 3 and the set {a, b}.
     */
    private fun getProjectUIEntity(): UIProjectEntity {
        return UIProjectEntity(
            data = UIEntityData(
                name = projectModel.name ?: "",
                imagePath = projectModel.imageFilename?.let {
                    thumbnailRepository.getFile(it)
                }?.path ?: "",
                uuid = projectModel.uuid ?: "",
                date = projectModel.modifiedDate,
                iconRes  = statusUtils.getProjectIcon(projectModel),
                isReadOnly = projectModel.isReadOnly,
                isDemo = projectModel.isDemo
            ),
            canvasCountInProject = projectModel.canvasReferences().size,
            canvasUUIDs = projectModel.canvasReferences().toSet()
        )
    }

    override fun onProjectImageClicked() {
        // Uses the computed isReadOnly property, not uiItem.isReadOnly, so demo projects are not
        // blocked by this check.
        if (!isReadOnly) {
            if (!uiItem.shouldShowMoveDialog) {
                uiItem.shouldShowImageOptionsDialog = true
                _modelLiveData.postValue(ResultUiModel(uiItem))
            }
        }
    }

    override fun updateProjectImage(bitmap: Bitmap) {
        // The bitmap is shown at once, before the file is written, so the UI does not wait for the
        // io work below.
        uiItem.projectImageBitmap = bitmap
        _modelLiveData.postValue(ResultUiModel(uiItem))
        closeImageOptionsDialog()

        // A random UUID becomes the file base name, and the private updateProjectImage appends
        // ".png" when storing it on the project.
        val imageFileName = UUID.randomUUID().toString()
        TealiumHelper.trackProjectImage()
        updateProjectImage(imageFileName, bitmap)
    }

    override fun onDeleteProjectImageClicked() {
        closeImageOptionsDialog()
        // Passing a null bitmap selects the delete branch of the private updateProjectImage, which
        // clears imageFilename.
        updateProjectImage(projectModel.imageFilename, null)
    }

    override fun onCancelImageOptionsDialogClicked() {
        closeImageOptionsDialog()
    }

    private fun closeImageOptionsDialog() {
        uiItem.shouldShowImageOptionsDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun openCreateDialog() {
        uiItem.shouldShowCreateDialog = true
        // The create dialog offers a single option, a workspace entry.
        uiItem.createDialogData.items = setOf(
            CreateDialogItem(
                iconRes = R.drawable.ic_canvas_blue,
                textRes = R.string.workspace
            )
        )
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun dismissCreateDialog() {
        uiItem.shouldShowCreateDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun createCanvas() {
        // Does nothing without a project uuid or while a canvas is being moved in. When the action
        // returns null, no canvas opens and the create dialog stays visible.
        if (!projectModel.uuid.isNullOrEmpty() && !uiItem.shouldShowMoveDialog) {
            viewModelScope.launch(dispatcherProvider.io) {
                val canvasModel = addCanvasToProjectAction(projectModel.uuid)
                withContext(dispatcherProvider.main.immediate) {
                    canvasModel?.let { showCreatedCanvas(it) }
                }
            }
        }
    }

    // Opens the newly created canvas for editing
    private fun showCreatedCanvas(canvasModel: CanvasModel) {
        // Closes the create dialog before handing the canvas over. A null canvas name is passed on
        // as "".
        dismissCreateDialog()
        editCanvas(canvasModel.name ?: "", canvasModel.uuid)
    }

    override fun openBottomSheetDialog(entity: UIEntity, sheetType: BottomSheetType) {
        // Conditions are refreshed before the move-dialog check, so they are updated even when the
        // sheet does not open.
        featureManager.updateConditions()
        if (uiItem.shouldShowMoveDialog) {
            return
        }
        // The toolbar share icon on a project skips the sheet entirely and goes straight to the
        // project share screen.
        if (entity is UIProjectEntity && sheetType === BottomSheetType.TOOLBAR_ICON_SHARE) {
            shareProjectAsPDF(entity)
            return
        }

        uiItem.shouldShowBottomSheetDialog = true
        uiItem.bottomSheetDialogData.sheetType = sheetType
        uiItem.bottomSheetDialogData.entity = entity
        uiItem.bottomSheetDialogData.title =  entity.data?.name ?: ""
        // The item set depends on the entity type and the refreshed featureManager conditions. The
        // title falls back to "" when the entity has no data.
        uiItem.bottomSheetDialogData.items = BottomSheetItemProvider.initBottomSheetItems(
            entity = entity, featureManager = featureManager
        )
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun dismissBottomSheetDialog(sheetType: BottomSheetType?) {
        uiItem.shouldShowBottomSheetDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onBottomSheetItemClicked(textRes: Int, sheetType: BottomSheetType, entity: UIEntity?) {
        // Dispatches on the string resource id of the tapped item. Every branch except cancel
        // needs a non-null entity, and the PDF and CAD branches cast it, so they assume the sheet
        // was opened for a canvas.
        when (textRes) {
            R.string.make_copy -> entity?.let { makeACopy(it) }
            R.string.action_moveToTrash -> entity?.let { moveToTrash(it) }
            R.string.move_0 -> entity?.let { moveOutCanvas(it) }
            R.string.rename_0 -> entity?.let { openRenameDialog(it) }
            R.string.cancel -> dismissBottomSheetDialog()
            R.string.share_0 -> entity?.let { share(it, sheetType) }
            R.string.share_as_pdf -> entity?.let {
                shareWorkspaceAsPDF(it as UICanvasEntity)
            }
            R.string.share_as_x -> entity?.let {
                shareAsCAD(it as UICanvasEntity)
            }
        }
    }

    override fun editCanvas(name: String, uuid: String) {
        // Ignored while the move dialog is open. Otherwise canvasDataForResult is set and posted,
        // and the UI observes it to open the canvas, with "" as the project uuid when it is null.
        if (uiItem.shouldShowMoveDialog) {
            return
        }
        val canvasData = CanvasDataForResult(
            canvasName = name,
            canvasUUID = uuid,
            projectUUID = projectModel.uuid ?: ""
        )
        uiItem.canvasDataForResult = canvasData
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun openConvertDialog(isProject: Boolean, entity: UIEntity) {
        uiItem.shouldShowConvertDialog = true
        // The dialog text is fixed to the convert-to-local-project strings, whatever entity is
        // passed.
        uiItem.convertDialogData = ConvertDialogData(
            entity = entity,
            descriptionRes = R.string.readonly_to_local_msg,
            titleRes = R.string.convert_to_local_project,
            btnConvertRes = R.string.convert_to_local_project
        )
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun dismissConvertDialog() {
        uiItem.shouldShowConvertDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun convertCloudToLocalEntity(entity: UIEntity) {
        dismissConvertDialog()
        // The dialog closes first. Conversion runs only when the entity carries a uuid.
        entity.data?.uuid?.let {
            convertCloudToLocalProject(it)
        }
    }

    /**This function converts project from cloud to local
     */
    private fun convertCloudToLocalProject(projectUUID: String) {
        // The order is: copy the cloud project, mark the copy offline-only and writable, save it,
        // mark the original deleted remotely, hard-delete the local original, and log. Each canvas
        // referenced by the copy is then updated the same way. If the copy action returns null,
        // the chain is skipped and only the navigation to ToFinish runs.
        viewModelScope.launch(dispatcherProvider.io) {
            //should use the same timestamp for local projects and relative canvases
            val currentDateTime = DateUtils.currentDateTime
            copyProjectAction.invoke(projectUUID)?.apply {
                this.createdDate = currentDateTime
                this.modifiedDate = currentDateTime
                this.isOfflineOnly = true
                this.isReadOnly = false
                projectRepository.saveLocalProject(this)
                // Read from the clock separately from currentDateTime and converted with
                // DateUtils.toTimeStamp for the remote delete call.
                val projectDeletedDate =
                    DateUtils.toTimeStamp(DateUtils.currentDateTime)

                // Here we will mark the project as deleted in the cloud storage
                remoteProjectRepository.deleteProjectById(
                    projectUUID,
                    projectDeletedDate
                )

                //hard delete local project and its canvases
                projectRepository.hardDeleteLocalProjectWithReferences(projectUUID)
                logDuplicateProjectEvent(projectUUID, this.uuid)
            }?.canvasReferences()?.forEach { canvasUUID ->
                localCanvasRepository.getLocalCanvas(canvasUUID).getOrNull()?.apply {
                    this.isOfflineOnly = true
                    this.isReadOnly = false
                    this.createdDate = currentDateTime
                    this.modifiedDate = currentDateTime
                    localCanvasRepository.saveLocalCanvas(this)
                }
            }
            goTo(ToFinish)
        }
    }

    private fun makeACopy(entity: UIEntity) {
        // show a snack bar for demo projects
        if(entity.data?.isDemo == true) {
            showInfoSnackBar(R.string.demo_project_restricted_action_message)
            return
        }
        val uuid = entity.data?.uuid ?: ""

        if (entity is UICanvasEntity) {
            makeCanvasCopy(uuid)
        } else if (entity is UIProjectEntity) {
            makeProjectCopy(uuid, entity.data.isDemo)
        }
    }

    private fun makeCanvasCopy(canvasUUID: String) {
        // The sheet is hidden before the coroutine starts, so it closes even if the copy later
        // fails.
        uiItem.shouldShowBottomSheetDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))

        viewModelScope.launch(dispatcherProvider.io) {
            val currentDateTime = DateUtils.currentDateTime
            copyCanvasAction.invoke(canvasUUID)?.apply {
                // The copy's name gets a space and the localized R.string.copy text appended to
                // the source name.
                name += " ${textResolver.getString(R.string.copy)}"
                modifiedDate = currentDateTime
                createdDate = currentDateTime

                // The copy is offline-only unless the stored subscription type is a pro cloud
                // variant.
                isOfflineOnly = !SubscriptionType.from(appSharedPreference.getSubscriptionType())
                    .isProCloudVariant
                localCanvasRepository.saveLocalCanvas(this)
                logDuplicateWorkspaceEvent(canvasUUID, this.uuid)
            }?.let { canvasModel ->
                projectModel.addCanvasReferenceToProject(canvasModel.uuid)
                projectModel.modifiedDate = currentDateTime
                projectRepository.saveLocalProject(projectModel)
                addCanvasCopyToUI(canvasModel)
                logCopyWorkspaceEvent(canvasUUID, canvasModel.uuid)
            }
        }
    }

    /**
     * Called from io coroutines. The uuid!! assumes a copied canvas always has a uuid, and the
     * thumbnail lookup uses "" when the canvas has no image filename.
     */
    private suspend fun addCanvasCopyToUI(canvasModel: CanvasModel) {
        val image = thumbnailRepository.getFile(canvasModel.imageFilename ?: "")
        val entityData = UIEntityData(
            name = canvasModel.name ?: "",
            imagePath = image?.path ?: "",
            uuid = canvasModel.uuid!!,
            date = canvasModel.modifiedDate,
            iconRes  = statusUtils.getCanvasIcon(canvasModel)
        )
        val uiCanvasEntity = UICanvasEntity(
            data = entityData
        )

        // The new entity is appended to the current list and the whole list is re-sorted, so its
        // position follows the stored sort type rather than being last.
        val updatedEntities = sortEntities(
            entities.value + uiCanvasEntity,
            appSharedPreference
        )

        withContext(dispatcherProvider.main.immediate) {
            addCanvasCopyToList(updatedEntities,canvasModel)
        }
    }

    // Shows the sorted list and scrolls to the given canvas
    private fun addCanvasCopyToList(sortedEntities: List<UICanvasEntity>, canvasModel: CanvasModel) {
        // The list is assigned before the scroll, so the index that tryScrollTo computes matches
        // what the UI renders.
        _entities.value = sortedEntities
        tryScrollTo(canvasModel.uuid, sortedEntities)
    }

    private suspend fun logCopyWorkspaceEvent(oldUUID: String, newUUID: String) {
        // Suspends until the log entry is saved. The details are a brace-wrapped string built by
        // interpolation, with the values unquoted.
        saveLogToLocalDbAction(
            LogData(
                environment = "APP_ELEMENT_ACTION",
                action = "COPY_WORKSPACE",
                details = "{oldUUID: $oldUUID, newUUID: $newUUID}"
            )
        )
    }

    private fun makeProjectCopy(projectUUID: String, isDemoProject: Boolean) {
        // The sheet closes before the demo check, so a demo project still dismisses the sheet and
        // then shows the snackbar.
        uiItem.shouldShowBottomSheetDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
        if(isDemoProject) {
            showInfoSnackBar(R.string.demo_project_restricted_action_message)
            return
        }

        viewModelScope.launch(dispatcherProvider.io) {
            val currentDateTime = DateUtils.currentDateTime
            // Mirrors makeCanvasCopy for a whole project. The copy is renamed, given fresh dates,
            // marked offline-only unless the subscription is pro cloud, and saved, and each canvas
            // it references is loaded and re-dated. The screen then finishes instead of updating
            // the list.
            copyProjectAction.invoke(projectUUID)?.apply {
                name += " ${textResolver.getString(R.string.copy)}"
                createdDate = currentDateTime
                modifiedDate = currentDateTime

                isOfflineOnly = !SubscriptionType.from(appSharedPreference.getSubscriptionType())
                    .isProCloudVariant
                projectRepository.saveLocalProject(this)
                logDuplicateProjectEvent(projectUUID, this.uuid)
            }?.canvasReferences()?.forEach { canvasUUID ->
                localCanvasRepository.getLocalCanvas(canvasUUID).getOrNull()?.apply {
                    createdDate = currentDateTime
                    modifiedDate = currentDateTime
                    localCanvasRepository.saveLocalCanvas(this)
                }
            }
            goTo(ToFinish)
        }
    }

    private fun tryScrollTo(uuid: String, sortedEntities: List<UIEntity>) {
        // indexOfFirst returns -1 for a missing uuid, and then any pending scroll is left as it
        // was. For the list [x, y, z] and z's uuid, the value set is 2.
        val index = sortedEntities.indexOfFirst { it.data?.uuid == uuid }
        if (index >= 0) _scrollToItem.value = index
    }

    override fun onScrollHandled() {
        // A StateFlow does not emit a value equal to its current one. Resetting to null lets the
        // same index trigger a scroll again later.
        _scrollToItem.value = null
    }

    override fun openRenameDialog(entity: UIEntity) {
        // do not rename the project if it is readonly
        if (projectModel.isReadOnly) {
            return
        }
        // show a snack bar for demo projects
        if(entity is UIProjectEntity && entity.data.isDemo) {
            showInfoSnackBar(R.string.demo_project_restricted_action_message)
            return
        }

        uiItem.shouldShowRenameDialog = true
        uiItem.shouldShowBottomSheetDialog = false
        uiItem.renameDialogData.entity = entity
        // titleRes stays 0 for any entity that is neither a canvas nor a project.
        uiItem.renameDialogData.titleRes = 0
        if (entity is UICanvasEntity) {
            uiItem.renameDialogData.titleRes = R.string.rename_workspace
        } else if (entity is UIProjectEntity) {
            uiItem.renameDialogData.titleRes = R.string.rename_project
        }
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onRenameDialogDismiss() {
        uiItem.shouldShowRenameDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onRenameDialogConfirmation(entityName: String, uiEntity: UIEntity) {
        // Types other than project and canvas are ignored. The rename dialog stays closed only
        // because the UI dismisses it.
        if (uiEntity is UIProjectEntity) {
            renameProject(uiEntity.data.uuid, entityName)
        } else if (uiEntity is UICanvasEntity) {
            renameCanvas(uiEntity.data.uuid, entityName)
        }
    }

    override fun onEntityNameChangeInDialog(entityName: String) {
        // Runs on each text change, so the confirm state follows the latest input.
        val isNameValid: Boolean = TextValidationUtils.isValidName(entityName)
        uiItem.renameDialogData.hasValidEntityName = isNameValid
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    private fun renameCanvas(entityUUID: String, entityName: String) {
        // The dialog closes right away. If the action fails, nothing else changes and the list
        // keeps the old name.
        uiItem.shouldShowRenameDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
        viewModelScope.launch(dispatcherProvider.io) {
            updateLocalCanvasNameAction(RenameActionInput(entityUUID, entityName))
                .onSuccess { canvasModel ->
                    val updatedEntities = _entities.value.map { entity ->
                        if (entity.data.uuid == entityUUID) {
                            entity.copy(
                                data = entity.data.copy(
                                    name = canvasModel.name,
                                    date = canvasModel.modifiedDate,
                                    iconRes  = statusUtils.getCanvasIcon(
                                        canvasModel
                                    )
                                )
                            )
                        } else {
                            entity
                        }
                    }
                    val sorted = sortEntities(updatedEntities, appSharedPreference)

                    // The parent project takes the canvas's modified date and is marked SYNCING,
                    // then saved, so the rename also dirties the project.
                    projectModel.modifiedDate = canvasModel.modifiedDate
                    projectModel.syncStatus = CanvasSyncStatusType.SYNCING
                    projectRepository.saveLocalProject(projectModel)

                    withContext(dispatcherProvider.main.immediate) {
                        applyCanvasRename(sorted, canvasModel)
                    }
                }
        }
    }

    // Shows the renamed canvas in the sorted list and scrolls to it
    private fun applyCanvasRename(sortedEntities: List<UICanvasEntity>, canvasModel: CanvasModel) {
        // The sorted list is assigned before tryScrollTo, so the index matches the rendered order.
        _entities.value = sortedEntities
        tryScrollTo(canvasModel.uuid, sortedEntities)
    }

    private fun renameProject(entityUUID: String, entityName: String) {
        uiItem.shouldShowRenameDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
        viewModelScope.launch(dispatcherProvider.io) {
            // Persisting the new name is left to the action. Here only the name and date of the
            // in-memory projectModel are updated, so the toolbar and details read the new values.
            updateLocalProjectNameAction(RenameActionInput(entityUUID, entityName))
                .onSuccess { projectModelUpdated ->
                    projectModel.name = projectModelUpdated.name
                    projectModel.modifiedDate = projectModelUpdated.modifiedDate

                    withContext(dispatcherProvider.main.immediate) {
                        onProjectRenamed()
                    }
                }
        }
    }

    // Refreshes the toolbar title after a project rename
    private fun onProjectRenamed() {
        // The toolbar is rebuilt because its title comes from projectModel.name.
        uiItem.meonToolbarData = getToolbarData()
        // Tablets also show the name in the project details.
        if (isTablet()) {
            uiItem.clientDetailsData.projectNameValue = projectModel.name
        }
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    private fun moveOutCanvas(entity: UIEntity) {
        // show a snack bar for demo projects
        if(entity.data?.isDemo == true) {
            showInfoSnackBar(R.string.demo_project_restricted_action_message)
            return
        }
        entity.data?.uuid?.let {
            goTo(ToHomeActivityMoveCanvas(it, projectModel.uuid ?: ""))
        }
    }

    private fun checkForMoveIn() {
        viewModelScope.launch(dispatcherProvider.io) {
            // Runs only when a move-in canvas id is present in saved state. The entity built
            // carries just the uuid and name, which is all the move dialog reads.
            movingInCanvasUUID?.let { uuid ->
                localCanvasRepository.getLocalCanvas(uuid).get()?.let { canvasModel ->
                    val entityData = UIEntityData(
                        uuid = canvasModel.uuid!!,
                        name = canvasModel.name ?: ""
                    )
                    val uiCanvasEntity = UICanvasEntity(
                        data = entityData)

                    withContext(dispatcherProvider.main.immediate) {
                        applyMoveInCanvas(uiCanvasEntity)
                    }
                }
            }
        }
    }

    // Opens the move dialog for a canvas that is being moved into this project
    private fun applyMoveInCanvas(uiCanvasEntity: UICanvasEntity) {
        // The source project id comes from saved state and may be null, which the move dialog data
        // accepts.
        openMoveDialog(uiCanvasEntity, movingFromProjectUUID)
    }

    fun shouldDeviceBackFinish(): Boolean {
        // The back key first closes an open move dialog and reports false so the screen stays.
        // Only a second press, or one with no dialog open, returns true.
        return if (uiItem.shouldShowMoveDialog) {
            dismissMoveDialog()
            false
        } else {
            true
        }
    }

    override fun openMoveDialog(entity: UIEntity, projectUUID: String?) {
        // Each existing entity object gets its shadow flag changed in place. _entities is not
        // reassigned here.
        entities.value.forEach { uiCanvasEntity ->
            uiCanvasEntity.shouldShowEntityShadow = true
        }

        uiItem.shouldShowMoveDialog = true
        uiItem.moveDialogData.entityName = entity.data?.name ?: ""
        uiItem.moveDialogData.entityUUID = entity.data?.uuid ?: ""
        // Stores the source project so that moveConfirmed later knows where to remove the canvas
        // from.
        uiItem.moveDialogData.projectEntityUUID = projectUUID
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun dismissMoveDialog() {
        // Clears the shadows on the same entity objects that openMoveDialog flagged.
        entities.value.forEach { uiCanvasEntity ->
            uiCanvasEntity.shouldShowEntityShadow = false
        }

        uiItem.shouldShowMoveDialog = false
        uiItem.moveDialogData.entityUUID = ""
        _modelLiveData.postValue(ResultUiModel(uiItem))

        // Reset fields
        savedStateHandle.remove<String>("canvasuuid")
        savedStateHandle.remove<String>("projectId")
    }

    override fun moveConfirmed(entityUUID: String, sourceProjectUUID: String) {
        viewModelScope.launch(dispatcherProvider.io) {
            val currentDateTime = DateUtils.currentDateTime
            // The canvas is first copied into this project and saved, linked and shown, and the
            // copy gets a new uuid. If the copy returns null, the whole move stops and the source
            // is left untouched.
            copyCanvasAction.invoke(entityUUID)?.apply {
                modifiedDate = currentDateTime
                createdDate = currentDateTime
                localCanvasRepository.saveLocalCanvas(this)
                projectModel.addCanvasReferenceToProject(this.uuid)
                projectModel.modifiedDate = currentDateTime
                projectRepository.saveLocalProject(projectModel)
                addCanvasCopyToUI(this)
            } ?: return@launch
            // An empty source id means the canvas came from the internal project. Any other id is
            // loaded as a local project.
            val fromProject = if (sourceProjectUUID.isEmpty()) {
                projectRepository.getInternalProject().getOrNull()
            } else {
                projectRepository.getLocalProject(sourceProjectUUID).getOrNull()
            }
            // Runs only when the source project loads. The original canvas reference and JSON are
            // removed, the project is marked SYNCING, the old canvas is hard-deleted, and the
            // source project is saved.
            fromProject?.apply {
                removeCanvasReferenceFromProject(entityUUID)
                removeCanvasJson(entityUUID, true)
                modifiedDate = currentDateTime
                syncStatus = CanvasSyncStatusType.SYNCING

                // delete old internal canvas
                localCanvasRepository.hardDeleteLocalCanvas(entityUUID)
                projectRepository.saveLocalProject(fromProject)
            }

            // For a logged-in user, a deletion record with the source project id, the canvas id
            // and false is stored.
            if (authRepository.isUserLoggedIn()) {
                projectDeleteDao.insertProjectInDB(
                    ProjectDeleteData(
                        sourceProjectUUID, entityUUID, false
                    )
                )
            }

            // Runs after the io work: the toolbar is refreshed, the dialog is dismissed (which
            // clears the move-in keys), and the list is reloaded from projectModel's references.
            withContext(dispatcherProvider.main.immediate) {
                uiItem.meonToolbarData = getToolbarData()
                _modelLiveData.postValue(ResultUiModel(uiItem))

                dismissMoveDialog()
                loadEntities()
            }
        }
    }

    private fun share(entity: UIEntity, sheetType: BottomSheetType) {
        dismissBottomSheetDialog()

        // A restricted export pro feature sends the user to the subscription screen before any
        // share option is considered.
        if (featureManager.exportProFeature.isRestricted()) {
            goTo(ToSubscriptionActivity())
            return
        }
        if (entity is UICanvasEntity) {
            // A canvas with no sketch references, or with the pro feature disabled, goes straight
            // to the canvas share screen. Otherwise the sheet is reopened with the share options,
            // titled with the canvas name.
            if (entity.sketchReferences.isEmpty() ||
                !featureManager.proFeature.isEnabled()
            ) {
                goTo(
                    ToShareCanvas(
                        projectUUID = projectModel.uuid ?: "",
                        canvasUUID = entity.data.uuid,
                        canvasName = entity.data.name,
                        purpose = "canvas"
                    )
                )
            } else {
                uiItem.shouldShowBottomSheetDialog = true
                uiItem.bottomSheetDialogData.sheetType = sheetType
                uiItem.bottomSheetDialogData.entity = entity
                val canvasName = entity.data.name;
                uiItem.bottomSheetDialogData.title = textResolver.getString(
                    R.string.share_itemX,canvasName ?: ""
                )
                uiItem.bottomSheetDialogData.items =
                    BottomSheetItemProvider.createHomeAndProjectShareSheetItems(featureManager)
                _modelLiveData.postValue(ResultUiModel(uiItem))
            }
        } else if (entity is UIProjectEntity) {
            // Projects always go straight to the project share screen, with no sheet.
            goTo(
                ToShareProject(
                    projectUUID = entity.data.uuid,
                    projectName = entity.data.name,
                    purpose = "project"
                )
            )
        }
    }

    private fun shareWorkspaceAsPDF(entity: UICanvasEntity) {
        // Closes the sheet, then opens the canvas share screen within the current project, using
        // "" when the project uuid is null.
        dismissBottomSheetDialog()
        goTo(
            ToShareCanvas(
                projectUUID = projectModel.uuid ?: "",
                canvasUUID = entity.data.uuid,
                canvasName = entity.data.name,
                purpose = "canvas"
            )
        )
    }

    /**
     * Reached only from openBottomSheetDialog's toolbar-share shortcut, so no sheet is open to
     * dismiss.
     */
    private fun shareProjectAsPDF(entity: UIProjectEntity) {
        goTo(
            ToShareProject(
                projectUUID = entity.data.uuid,
                projectName = entity.data.name,
                purpose = "project"
            )
        )
    }

    private fun shareAsCAD(entity: UICanvasEntity) {
        // Passes the canvas's sketch references as the folder name argument of the CAD option
        // screen.
        dismissBottomSheetDialog()
        goTo(ToCADOptionScreenScreen(
            canvasName = entity.data.name,
            sketchFolderName = entity.sketchReferences
        ))
    }

    private fun moveToTrash(entity: UIEntity) {
        // show a snack bar for demo projects
        if(entity.data?.isDemo == true) {
            showInfoSnackBar(R.string.demo_project_restricted_action_message)
            return
        }
        viewModelScope.launch(dispatcherProvider.io) {
            // Sorts the current list before the delete, and applyMoveToTrash then filters the
            // trashed entity out of that sorted copy.
            val updatedEntities = sortEntities(
                _entities.value, appSharedPreference
            )
            if (entity is UICanvasEntity) {
                // The canvas reference is dropped from projectModel here, and
                // deleteCanvasFromProject removes it again before updating the repository.
                projectModel.removeCanvasReferenceFromProject(entity.data.uuid)
            }
            deleteEntity(entity)
            withContext(dispatcherProvider.main.immediate) {
                applyMoveToTrash(entity,updatedEntities)
            }
        }
    }

    // Removes the trashed entity from the list and refreshes the toolbar
    private fun applyMoveToTrash(entity: UIEntity, sortedEntities: List<UICanvasEntity>) {
        // The toolbar is rebuilt because its share icon depends on how many canvas references
        // remain.
        _entities.value = sortedEntities.filter { it.data.uuid != entity.data?.uuid }
        uiItem.shouldShowBottomSheetDialog = false
        uiItem.meonToolbarData = getToolbarData()
        _modelLiveData.postValue(ResultUiModel(uiItem))

        // Only canvas entities show the delete snackbar, but any entity is filtered out by uuid above.
        if (entity is UICanvasEntity) {
            showDeleteSnackBar(entity.data.name)
        }
    }

    private fun deleteEntity(entity: UIEntity) {
        // Entity types other than canvas and project are ignored.
        if (entity is UICanvasEntity) {
            deleteCanvasFromProject(entity.data.uuid)
        } else if (entity is UIProjectEntity) {
            deleteProject(entity.data.uuid)
        }
    }

    private fun deleteCanvasFromProject(canvasUUID: String) {
        // Without a project uuid nothing is deleted. Otherwise the in-memory reference is removed
        // at once, and the repository update runs in a separate coroutine.
        val projectUUID = projectModel.uuid
        if (projectUUID != null) {
            projectModel.removeCanvasReferenceFromProject(canvasUUID)
            viewModelScope.launch(dispatcherProvider.io) {
                projectRepository.deleteCanvasFromProject(projectUUID, canvasUUID)
                if (authRepository.isUserLoggedIn()) {
                    // The record stores the project id, the canvas id and false, while
                    // deleteProject stores an empty canvas id and true.
                    projectDeleteDao.insertProjectInDB(
                        ProjectDeleteData(
                            projectUUID, canvasUUID, false
                        )
                    )
                }
            }
        }
    }

    private fun deleteProject(projectUUID: String) {
        viewModelScope.launch(dispatcherProvider.io) {
            // The project is soft-deleted with the user-initiated reason rather than hard-deleted.
            projectRepository.softDeleteLocalProject(projectUUID, DeleteReason.USER_INITIATED)
            if (authRepository.isUserLoggedIn()) {
                projectDeleteDao.insertProjectInDB(
                    ProjectDeleteData(
                        projectUUID, "", true
                    )
                )
            }
            // Deleting the project currently shown finishes the screen and returns its name as the
            // result, with "" when the name is null.
            if (projectUUID == projectModel.uuid) {
                goTo(ToFinishWithResult(projectModel.name ?: ""))
            }
        }
    }

    fun loadEntities() {
        viewModelScope.launch(dispatcherProvider.io) {
            // Loads whatever references projectModel holds at this moment, so callers must update
            // the model first. The demo flag is passed through to the action.
            val result = loadLocalCanvasEntitiesAction(
                LoadLocalCanvasEntitiesActionInput(
                    projectModel.canvasReferences() ?: emptyList(),
                    projectModel.isDemo
                )
            )
            withContext(dispatcherProvider.main.immediate) {
                // Results are sorted on the io dispatcher before switching, so the main thread
                // only assigns the list.
                applyLoadedEntities(sortEntities(result, appSharedPreference))
            }
        }
    }

    // Shows the loaded canvases and refreshes the toolbar
    private fun applyLoadedEntities(loadedEntities: List<UICanvasEntity>) {
        _entities.value = loadedEntities
        // The toolbar is rebuilt with the list because its share icon depends on whether any
        // canvas references exist.
        uiItem.meonToolbarData = getToolbarData()
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onClientDetailsClicked() {
        // Blocked for read-only projects and while a move is in progress. The project uuid is
        // stored before the dialog opens so the dialog knows which project to edit.
        if (!isReadOnly) {
            if (!uiItem.shouldShowMoveDialog) {
                uiItem.clientDetailsData.projectUUID = projectModel.uuid
                uiItem.shouldShowClientDetailsDialog = true
                _modelLiveData.postValue(ResultUiModel(uiItem))
            }
        }
    }

    override fun onClientAddressClicked() {
        if (projectModel.isReadOnly) {
            return
        }
        val address = projectModel.projectCustomerModel?.address
        // A stored address that is neither empty nor the blank-dash placeholder opens the address
        // screen. Otherwise the details dialog opens with the address field selected.
        if (!address.isNullOrEmpty() &&
            address != textResolver.getString(R.string.blank_dash)
        ) {
            TealiumHelper.trackProjectDetail("Client - Address")
            goTo(ToClientAddressScreen(address))
        } else {
            uiItem.clientDetailsData.selectedFiled = R.id.textView_clientaddress
            uiItem.clientDetailsData.projectUUID = projectModel.uuid
            uiItem.shouldShowClientDetailsDialog = true
            _modelLiveData.postValue(ResultUiModel(uiItem))
        }
    }

    override fun onClientPhoneClicked() {
        // Same rule as the address: a real number opens the phone screen, while an empty value or
        // the dash placeholder opens the dialog on the phone field.
        val phone = projectModel.projectCustomerModel?.telephoneNumber
        if (!phone.isNullOrEmpty() && phone != textResolver.getString(R.string.blank_dash)) {
            TealiumHelper.trackProjectDetail("Client - Telephone")
            goTo(ToClientPhoneScreen(phone))
        } else {
            uiItem.clientDetailsData.selectedFiled = R.id.textView_clientphone
            uiItem.clientDetailsData.projectUUID = projectModel.uuid
            uiItem.shouldShowClientDetailsDialog = true
            _modelLiveData.postValue(ResultUiModel(uiItem))
        }
    }

    override fun onClientEmailClicked() {
        // Same rule again: a real address opens the email screen, while an empty value or the dash
        // placeholder opens the dialog on the email field.
        val email = projectModel.projectCustomerModel?.emailAddress
        if (!email.isNullOrEmpty() && email != textResolver.getString(R.string.blank_dash)) {
            TealiumHelper.trackProjectDetail("Client - Email")
            goTo(ToClientEmailScreen(email))
        } else {
            uiItem.clientDetailsData.selectedFiled = R.id.textView_clientemail
            uiItem.clientDetailsData.projectUUID = projectModel.uuid
            uiItem.shouldShowClientDetailsDialog = true
            _modelLiveData.postValue(ResultUiModel(uiItem))
        }
    }

    override fun onProjectClientDetailsDismiss() {
        super.onProjectClientDetailsDismiss()
        // The selected field is cleared so the next opening of the dialog does not jump to the old
        // field.
        uiItem.clientDetailsData.selectedFiled = null
        uiItem.shouldShowClientDetailsDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))

        // The project is reloaded from the repository to pick up the customer data the dialog
        // saved. The data is copied onto projectModel, the UI is refreshed on main, and the model
        // is saved afterwards with a new modified date.
        projectModel.uuid?.let { pId ->
            viewModelScope.launch(dispatcherProvider.io) {
                projectRepository.getLocalProject(pId).get()?.let {
                    projectModel.modifiedDate = DateUtils.currentDateTime
                    projectModel.projectCustomerModel = it.projectCustomerModel

                    withContext(dispatcherProvider.main.immediate){
                        applyClientDetailsUpdate()
                    }

                    projectRepository.saveLocalProject(projectModel)
                }
            }
        }
    }

    private fun applyClientDetailsUpdate() {
        // Refreshes the client heading from the updated projectModel.
        updateClientNameHeading()
    }

    private fun updateClientNameHeading() {
        // Also closes the details dialog and posts the change, since callers rely on this for the
        // close.
        uiItem.shouldShowClientDetailsDialog = false
        val isTablet = isTablet()
        if (isTablet) {
            uiItem.clientDetailsData.projectNameValue = projectModel.name
            uiItem.clientDetailsData.addressValue = projectModel.projectCustomerModel?.address
            uiItem.clientDetailsData.telephoneValue = projectModel.projectCustomerModel?.telephoneNumber
            uiItem.clientDetailsData.emailValue = projectModel.projectCustomerModel?.emailAddress
            val clientName = projectModel.projectCustomerModel?.summary ?: ""
            val company = projectModel.projectCustomerModel?.companyName
            // On tablets the summary is the client summary and company joined by a space. A
            // missing company leaves a trailing space, and summary "Ann" with no company gives
            // "Ann ".
            uiItem.clientDetailsData.customerSummary = clientName + " " + (company ?: "")
        } else {
            val summary = projectModel.projectCustomerModel?.summary;
            // On phones an empty or null summary falls back to the default summary string
            // resource.
            uiItem.clientDetailsData.customerSummary = summary?.ifEmpty { null }
                ?: textResolver.getString(
                    uiItem.clientDetailsData.customerSummaryDefaultRes
                )
        }
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    private fun loadProjectModel() {
        selectedProjectUUID?.let { uuid ->
            viewModelScope.launch(dispatcherProvider.io) {
                // A failed or empty lookup leaves the previous projectModel and UI untouched.
                val projectModelLoaded = projectRepository.getLocalProject(uuid).get()
                if (projectModelLoaded == null) {
                    return@launch
                }
                // The edit mode date is only stamped once per view model
                if (!isEditModeUpdated) {
                    isEditModeUpdated = true
                    projectModelLoaded.editModeDate = DateUtils.currentDateTime
                    projectRepository.saveLocalProject(projectModelLoaded)
                }
                // The model is assigned before loadEntities, because that launch reads
                // projectModel's references.
                projectModel = projectModelLoaded
                loadEntities()

                // A demo project is treated like a read-only one for the UI, which hides the
                // create button.
                val readout = projectModel.isReadOnly ||
                        projectModel.isDemo
                // The thumbnail path is resolved on the io dispatcher so the main-thread block
                // only assigns values.
                val imagePath = thumbnailRepository.getFile(projectModel.imageFilename ?: "")?.path ?: ""
                withContext(dispatcherProvider.main.immediate) {
                    applyProjectDetails(readout, imagePath)
                }
            }
        }
    }

    // Shows the loaded project's details
    private fun applyProjectDetails(readOnly: Boolean, imagePath: String) {
        uiItem.isReadOnly = readOnly
        uiItem.shouldShowCreateButton = !readOnly
        uiItem.projectImagePath = imagePath
        // The bitmap is cleared so the image from the stored path is shown instead of a stale
        // bitmap.
        uiItem.projectImageBitmap = null
        uiItem.meonToolbarData = getToolbarData()

        // Replaces the error flag set by getToolbarData. A simulated sync failure in debug or QA
        // builds also shows the error status.
        uiItem.meonToolbarData.shouldShowErrorStatus =
            (buildConfigWrapper.isDebugOrQA && LocalSettings.getInstance().isSyncFailureSimulationEnabled)
                    || (projectModel.syncStatus == CanvasSyncStatusType.ERROR)

        // entity
        uiItem.bottomSheetDialogData.entity = getProjectUIEntity()
        updateClientNameHeading()
    }

    private fun getToolbarData(): MeonToolbarData {
        // Falls back first to the name passed in saved state, then to "".
        val projectName = projectModel.name ?: projectNameExtra ?: ""
        val canvasReferences = projectModel.canvasReferences()
        // The share button shows only when the project has at least one canvas reference and the
        // export pro feature is enabled.
        val shouldShowShareIcon = canvasReferences.isNotEmpty()
                && featureManager.exportProFeature.isEnabled()
        val shouldShowSyncError =
            projectModel.syncStatus == CanvasSyncStatusType.ERROR;
        return MeonToolbarData(
            title = projectName,
            endIconRes = R.drawable.ic_more,
            startIconRes = R.drawable.toolbar_back_button,
            shouldShowErrorStatus = shouldShowSyncError,
            shouldShowShareBtn = shouldShowShareIcon,
            contextIconRes = R.drawable.ic_menu,
        )
    }

    /**
     * Computed again on each access from ActionItemConfig. Unlike uiItem.isReadOnly, it does not
     * include the demo flag.
     */
    val isReadOnly: Boolean
        get() {
            val featureItem = ActionItemConfig.of(projectModel as Persistable, projectRepository)
            return featureItem.isReadOnly
        }

    fun logDuplicateWorkspaceEvent(oldUUID: String, newUUID: String) {
        // Fire-and-forget: the log is written in its own io coroutine, so the caller does not wait
        // for it.
        viewModelScope.launch(dispatcherProvider.io) {
            saveLogToLocalDbAction.invoke(LogData(
                environment = "APP_ELEMENT_ACTION",
                action = "COPY_WORKSPACE",
                details = "{oldUUID: $oldUUID, newUUID: $newUUID}"
            ))
        }
    }

    fun logDuplicateProjectEvent(oldUUID: String, newUUID: String) {
        // Written in its own io coroutine, so callers continue before the log is stored.
        viewModelScope.launch(dispatcherProvider.io) {
            saveLogToLocalDbAction.invoke(LogData(
                environment = "APP_ELEMENT_ACTION",
                action = "COPY_PROJECT",
                details = "{oldUUID: $oldUUID, newUUID: $newUUID}"
            ))
        }
    }

    fun logCreateProjectEvent(projectUUID: String, projectName: String) {
        // Also fire-and-forget, recording the project's uuid and name.
        viewModelScope.launch(dispatcherProvider.io) {
            saveLogToLocalDbAction.invoke(LogData(
                environment = "APP_ELEMENT_ACTION",
                action = "CREATE_PROJECT",
                details = "{uuid: $projectUUID, name: $projectName}"
            ))
        }
    }

    private fun updateProjectImage(imageFileName: String?, bitmap: Bitmap?) {
        viewModelScope.launch(dispatcherProvider.io) {
            // Works on a freshly loaded copy of the project instead of projectModel. The update
            // runs only when the lookup returns Ok with a non-null value.
            projectRepository.getLocalProject(projectModel.uuid ?: "").let { project ->
                if (project is Ok) {
                    project.value?.let {
                        it.setModified(true)
                        // With a bitmap, the image is saved into the "ThumbImages" folder and the
                        // filename gets a ".png" suffix. With none, the named image is deleted and
                        // the filename is cleared to "".
                        bitmap?.let { bitmapImage ->
                            BitmapUtils.saveImage(imageFileName, bitmapImage, "ThumbImages")
                            it.imageFilename = "$imageFileName.png"
                        } ?: run {
                            BitmapUtils.deleteImage(imageFileName, "ThumbImages")
                            it.imageFilename = ""
                        }
                        projectRepository.updateLocalProject(
                            it,
                            true,
                            ProjectViewModel::class.simpleName.toString()
                        )
                        // The updated instance replaces projectModel, so later handlers work on
                        // the version just saved.
                        projectModel = it

                        val imagePath = thumbnailRepository.getFile(projectModel.imageFilename ?: "")?.path ?: ""
                        withContext(dispatcherProvider.main.immediate) {
                            applyProjectImage(imagePath)
                        }
                    }
                }
            }
        }
    }

    // Shows the updated project image
    private fun applyProjectImage(imagePath: String) {
        // Only the path changes. The bitmap posted by the public updateProjectImage stays set
        // until the next project load clears it.
        uiItem.projectImagePath = imagePath
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    private fun showInfoSnackBar(messageId: Int) {
        // Showing the info snackbar also closes any open bottom sheet.
        uiItem.shouldShowInfoSnackbar = true
        uiItem.shouldShowBottomSheetDialog = false
        uiItem.snackBarMessageId = messageId
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun openSortDialog() {
        uiItem.shouldShowSortDialog = true
        // The items are built from the stored preference, so the current sort type is the one
        // marked as selected.
        uiItem.sortDialogData.items = initSortDialogItems(appSharedPreference)
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun dismissSortDialog() {
        uiItem.shouldShowSortDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onSortOptionSelected(textRes: Int) {
        viewModelScope.launch(dispatcherProvider.io) {
            // Unknown resource ids fall back to date ascending.
            val updatedSortType = when (textRes) {
                R.string.editing_date_ascending ->
                    AppSharedPreference.SortingType.DATE_ASCENDING.value

                R.string.editing_date_descending ->
                    AppSharedPreference.SortingType.DATE_DESCENDING.value

                R.string.name_ascending ->
                    AppSharedPreference.SortingType.NAME_ASCENDING.value

                R.string.name_descending ->
                    AppSharedPreference.SortingType.NAME_DESCENDING.value

                else -> AppSharedPreference.SortingType.DATE_ASCENDING.value
            }
            // The preference is written before sorting because sortEntities reads the sort type
            // from appSharedPreference.
            appSharedPreference.setSort(updatedSortType)
            val sortedEntities = sortEntities(entities.value, appSharedPreference)

            withContext(dispatcherProvider.main.immediate) {
                applySortedEntities(sortedEntities)
            }
        }
    }

    // Shows the re-sorted list and closes the sort dialog
    private fun applySortedEntities(sortedEntities: List<UICanvasEntity>) {
        _entities.value = sortedEntities
        // The items are rebuilt so the dialog marks the newly stored sort type. dismissSortDialog
        // then posts uiItem.
        uiItem.sortDialogData.items = initSortDialogItems(appSharedPreference)
        dismissSortDialog()
    }

    override fun onSyncStatusTap() {
        // Opens the manual sync screen.
        goTo(ToManualSyncScreen)
    }
}
