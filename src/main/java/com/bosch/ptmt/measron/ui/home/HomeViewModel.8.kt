package com.bosch.ptmt.measron.ui.home

import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.ProjectDeleteDao
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.ProjectDeleteData
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.CloudConflictProjects
import com.bosch.ptmt.measron.data.CloudSyncScheduler
import com.bosch.ptmt.measron.functionality.sync.ResolveConflictDeletedWorkspaceAction
import com.bosch.ptmt.measron.functionality.sync.ResolveConflictProjectAction
import com.bosch.ptmt.measron.functionality.sync.ResolveConflictWorkspaceAction
import com.bosch.ptmt.measron.model.DeleteReason
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToCADOptionScreenScreen
import com.bosch.ptmt.measron.ui.base.ToShareCanvas
import com.bosch.ptmt.measron.ui.base.ToShareProject
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.base.UIProjectEntity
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
import com.bosch.ptmt.measron.ui.widgets.CloudMergeConflictResolutionDialog
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel @Inject constructor(
	homeDataProvider: HomeDataProvider,
	handleRenameDialogInteraction: HandleRenameDialogInteraction,
	handleAppBarInteraction: HandleAppBarInteractions,
	handleDialogInteraction: HandleDialogInteractions,
	handleProjectInteractions: HandleProjectInteraction,
	handleHomeInteraction: HandleHomeInteractions,
	handleBottomSheetDialogInteraction: HandleBottomSheetDialogInteraction,
	private val resolveConflictProjectAction: ResolveConflictProjectAction,
	private val resolveConflictWorkspaceAction: ResolveConflictWorkspaceAction,
	private val resolveConflictDeletedWorkspaceAction: ResolveConflictDeletedWorkspaceAction,
	private val cloudSyncScheduler: CloudSyncScheduler,
	private val projectDeleteDao: ProjectDeleteDao,
) : BaseViewModel(), HomeInteraction, RenameDialogInteraction by handleRenameDialogInteraction,
	MeonToolbarContextInteraction by handleAppBarInteraction,
	MeonToolbarEndItemInteraction by handleAppBarInteraction,
	MeonToolbarSearchInteraction by handleAppBarInteraction,
	MeonToolbarProInteraction by handleAppBarInteraction,
	CreateDialogInteraction by handleDialogInteraction,
	CreateProjectInteraction by handleProjectInteractions,
	CreateCanvasInteraction by handleDialogInteraction,
	BottomSheetDialogInteraction by handleBottomSheetDialogInteraction,
	ConvertDialogInteraction by handleDialogInteraction,
	MoveDialogInteraction by handleDialogInteraction,
	SortDialogInteraction by handleDialogInteraction,
	CanvasEntityInteraction by handleDialogInteraction {

	// Null until a project is set; share and delete calls then use an empty project id.
	private var internalProjectModel: ProjectModel? = null
	private lateinit var uiItem: HomeUiItem

	private fun deleteCanvasFromProject(canvasUUID: String) {
		viewModelScope.launch(dispatcherProvider.io) {
			// With no current project model, an empty project id is passed.
			projectRepository.deleteCanvasFromProject(
				projectId = internalProjectModel?.uuid ?: "", canvasId = canvasUUID
			)
			// The delete record is stored only for a logged-in user. Deletions made while logged
			// out leave no entry in projectDeleteDao.
			if (authRepository.isUserLoggedIn()) {
				projectDeleteDao.insertProjectInDB(
					ProjectDeleteData(
						internalProjectModel?.uuid, canvasUUID, false
					)
				)
			}
			// Switches to the main dispatcher only after the local delete and the record insert
			// have finished, so the sync handler runs after both.
			withContext(dispatcherProvider.main.immediate) {
				manualSyncHandler.onDeleteCanvasFromProject(this@HomeViewModel)
			}
		}
	}

	private fun deleteProject(projectUUID: String) {
		viewModelScope.launch(dispatcherProvider.io) {
			projectRepository.softDeleteLocalProject(projectUUID, DeleteReason.USER_INITIATED)
			// The flag marks a whole-project record (true, empty canvas id), unlike the canvas
			// record (false, with canvas id).
			if (authRepository.isUserLoggedIn()) projectDeleteDao.insertProjectInDB(
				ProjectDeleteData(
					projectUUID, "", true
				)
			)
			withContext(dispatcherProvider.main.immediate) {
				manualSyncHandler.onDeleteProject(this@HomeViewModel)
			}
		}
	}

	private fun share(entity: UIEntity, sheetType: BottomSheetType) {
		dismissBottomSheetDialog()
		// The sheet is already dismissed, so a restricted export goes straight to the subscription
		// screen and no share screen opens.
		if (featureManager.exportProFeature.isRestricted()) {
			goTo(ToSubscriptionActivity())
			return
		}
		when (entity) {
			is UICanvasEntity -> {
				// With no sketch references, or without the pro feature, a canvas is shared
				// directly. Otherwise a sheet of share options is shown.
				if (entity.sketchReferences.isEmpty() || !(featureManager.proFeature.isEnabled())) {
					goTo(
						ToShareCanvas(
							internalProjectModel?.uuid ?: "",
							entity.data.uuid,
							entity.data.name,
							entityType = "canvas"
						)
					)
				} else {
					// uiItem is lateinit and must be set before this branch runs, or reading it
					// throws UninitializedPropertyAccessException.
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
					// postValue delivers on the main thread and may be called from any thread.
					_modelLiveData.postValue(ResultUiModel(uiItem))
				}
			}
			is UIProjectEntity -> {
				goTo(
					ToShareProject(
						entity.data.uuid, entity.data.name, entityType = "project"
					)
				)
			}
		}
	}

	private fun shareAsPDF(entity: UICanvasEntity) {
		dismissBottomSheetDialog()
		goTo(
			ToShareCanvas(
				internalProjectModel?.uuid ?: "",
				entity.data.uuid,
				entity.data.name,
				entityType = "canvas"
			)
		)
	}

	// The sketch references are handed on so the CAD option screen receives them.
	private fun shareAsCAD(entity: UICanvasEntity) {
		dismissBottomSheetDialog()
		goTo(
			ToCADOptionScreenScreen(
				entity.data.name, entity.sketchReferences
			)
		)
	}

	override fun handleProjectSyncConflict() {
		// With no pending merge conflict, cloud sync is enqueued at once instead of showing the
		// dialog.
		if (CloudConflictProjects.doCloudMergeConflictExists()) {
			showCloudConflictDialog()
		} else {
			cloudSyncScheduler.enqueueWork(0L)
		}
	}

	// Resolves at most one conflict category per call, in fixed priority: projects first, then
	// workspaces, then deleted workspaces. The loader is hidden only when the chosen action
	// reports success.
	fun onConflictResolutionResult(result: CloudMergeConflictResolutionDialog.MergeConflictResolution) {
		viewModelScope.launch {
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
			// Checked after resolving, so sync resumes only once every conflict list is empty.
			// While any conflict remains, sync is not continued.
			if (!CloudConflictProjects.doCloudMergeConflictExists()) {
				continueCloudSync()
			}
		}
	}
}
