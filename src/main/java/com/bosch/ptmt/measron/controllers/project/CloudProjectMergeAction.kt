/*
 * Reconciles workspaces that exist both in the cloud and locally, choosing per workspace, by
 * comparing modification dates, whether to pull cloud data down, push local changes up, or only
 * report a synced status. merge is the entry point: it handles the first home workspace through
 * handleHomeWorkspacesSync, then walks each other workspace and sends those with differing dates
 * to saveOrUpdate, which relies on mergeCanvas and helper coroutine classes that receive this
 * instance. Long steps run inside runBlocking, mostly on Dispatchers.IO, so each method reaches
 * its observer callback only after that work returns. isProjectUpdated is the state shared across
 * these steps during one merge.
 */
package com.bosch.ptmt.measron.controllers.project

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.framework.controller.ICloudActionNotification
import com.bosch.ptmt.cloudconnectionhandler.core.framework.controller.ICloudActionObserver
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectReferences
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GenerateThumbnailEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.SyncStatusEvent
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.ProjectDeleteData
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.app.GlobalAppEvents
import com.bosch.ptmt.measron.controllers.markup.UploadProjectThumbnailToCloud
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.canvas.ConvertCloudCanvasToLocalAction
import com.bosch.ptmt.measron.functionality.canvas.ConvertCloudCanvasToLocalInput
import com.bosch.ptmt.measron.functionality.canvas.SyncCanvasesAction
import com.bosch.ptmt.measron.functionality.canvas.remote.DeleteRemoteCanvasAction
import com.bosch.ptmt.measron.functionality.canvas.remote.download.GetRemoteProjectCanvasesAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPhotoMarkupFromAzureAction
import com.bosch.ptmt.measron.functionality.project.remote.DownloadProjectThumbnailUrlFromCloudAction
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Action
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Environment
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.get
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Most dependencies are internal, so code in the same module, including the helper classes handed
 * this instance, can use them directly.
 */
class CloudProjectMergeAction(
    val remoteProjectRepository: ProjectRepository,
    val notification: ICloudActionNotification,
    val cloudDatabase: CloudDatabase,
    internal val saveLogToLocalDbAction: SaveLogToLocalDbAction,
    internal val thumbnailRepository: ThumbnailRepository,
    internal val localProjectRepository: com.bosch.ptmt.measron.data.repository.project.ProjectRepository,
    private val appPrefs: AppSharedPreference,
    internal val deleteRemoteCanvasAction: DeleteRemoteCanvasAction,
    internal val uploadProjectThumbnailToCloud: UploadProjectThumbnailToCloud,
    internal val syncCanvasesAction: SyncCanvasesAction,
    internal val remoteCanvasRepository: ICanvasRepository,
    internal val downloadProjectThumbnailUrlFromCloudAction: DownloadProjectThumbnailUrlFromCloudAction,
    internal val downloadPhotoMarkupFromAzureAction: DownloadPhotoMarkupFromAzureAction,
    internal val globalEventTracker: GlobalEventTracker,
    private val convertCloudCanvasToLocalAction: ConvertCloudCanvasToLocalAction,
    internal val getRemoteProjectCanvasesAction: GetRemoteProjectCanvasesAction
) {

    /**
     * Exposed to Java as a plain field without accessors; within this class it is reset at the
     * start of a non-empty merge and set to true only when one side's date is found later than the
     * other's.
     */
    @JvmField
    var isProjectUpdated: Boolean = false

    /**
     * Runs synchronously: every sync step below blocks the calling thread, so the single "Merge"
     * completion arrives after all workspaces have been processed or have failed.
     */
    fun merge(commonList: List<CloudProjectModel>, observer: ICloudActionObserver<String>) {
        if (commonList.isEmpty()) {
            println("merge data action common list is empty")
            observer.onComplete("Merge")
            return
        }
        // Reset only after the empty-list check, so an empty merge leaves the flag from the
        // previous run untouched.
        isProjectUpdated = false

        // Only the first home workspace in the list is handled, and only if a local copy is found;
        // a failed lookup gives null from get() and skips it.
        commonList.firstOrNull { it.isHomeWorkspace }?.let {
            localProjectRepository.getLocalProjectWithCanvasReferences(it.uuid).get()
                ?.let { projectModel -> handleHomeWorkspacesSync(it, projectModel) }
        }

        // Despite the name, this holds the list of non-home workspaces, not a count.
        val skippedHomeSpaceCount = commonList.filter { workspace ->
            !workspace.isHomeWorkspace
        }
        skippedHomeSpaceCount.forEach { workspace ->
            try {
                // The start event carries the cloud canvas count and is sent only when both
                // references and the canvas list are present; the cast assumes references is a
                // CloudProjectReferences.
                if (workspace.references != null && (workspace.references as CloudProjectReferences).canvas != null) {
                    TealiumHelper.trackEvent(
                        category = "SyncStatus - Project",
                        action = workspace.uuid,
                        label = "Start - ${DateUtils.currentDateTime} - ${(workspace.references as CloudProjectReferences).canvas.size}"
                    )
                }
                // get() turns an Err lookup into null, so a failed read is handled the same as a
                // project missing locally: only the UI is refreshed.
                localProjectRepository.getLocalProjectWithCanvasReferences(workspace.uuid)
                    .get()?.let { projectModel ->
                        if (projectModel.editModeDate.isNullOrEmpty()) {
                            // Only differing dates trigger a real sync; for example, a cloud date
                            // later than the local one leads saveOrUpdate to download, an earlier
                            // one to upload.
                            if (!DateUtils.isSame(
                                    workspace.modifiedDate,
                                    projectModel.modifiedDate
                                )
                            ) {
                                Logger.d("Cloud Project Date Differ ${projectModel.uuid}")
                                saveOrUpdate(workspace, projectModel)
                            } else {
                                globalEventTracker.sendEvent(
                                    SyncStatusEvent(
                                        workspace.uuid,
                                        workspace.name,
                                        CanvasSyncStatusType.SYNCED, true
                                    )
                                )
                                Logger.d("Cloud Project Date Same ${projectModel.name}")
                                // Must be computed before the assignment below, otherwise the
                                // comparison would always be false.
                                val readOnlyChanged = projectModel.isReadOnly != workspace.isReadOnly
                                projectModel.isReadOnly = workspace.isReadOnly
                                // The local project is written back even when the read-only flag
                                // did not change.
                                localProjectRepository.updateLocalProject(
                                    projectModel,
                                    createdByUser = false,
                                    callee = CloudProjectMergeAction::class.simpleName.toString()
                                )

                                /** If only the read-only flag differs, take it over from the cloud and refresh the UI. */
                                if (readOnlyChanged) {
                                    notification.refreshUI(workspace.uuid)
                                }
                            }
                        } else {
                            // A local project with editModeDate set is left unsynced; only the UI
                            // is refreshed.
                            notification.refreshUI(workspace.uuid)
                        }
                    } ?: notification.refreshUI(workspace.uuid) /* Project not present locally: refresh UI */
                TealiumHelper.trackEvent(
                    category = "SyncStatus - Project",
                    action = workspace.uuid,
                    label = "Finish - ${DateUtils.currentDateTime}"
                )
            } catch (ex: Exception) {
                // The error is logged and the merge goes on with the next workspace, so "Merge"
                // is still reported exactly once.
                GlobalAppEvents.logEventsWrapper(
                    saveLogToLocalDbAction = saveLogToLocalDbAction,
                    environment = Environment.CLOUD_DATA_SYNC.environment,
                    action = Action.SYNC_ERROR.action,
                    details = "{errorMessage: ${ex.localizedMessage}, projectId: ${workspace.uuid}}"
                )
            }
        }
        observer.onComplete("Merge");
    }

    /**
     * Picks the direction by date: a later cloud date pulls the cloud version, a later or equal
     * local date merges canvases and may push. If neither comparison holds, nothing is done.
     */
    private fun handleHomeWorkspacesSync(
        cloudProjectModel: CloudProjectModel,
        localProjectModel: ProjectModel
    ) {
        when {
            DateUtils.after(cloudProjectModel.modifiedDate, localProjectModel.modifiedDate) -> {
                isProjectUpdated = true
                // The helper coroutine runs only when the cloud lists at least one canvas; an
                // empty or missing list skips straight to saving the cloud metadata.
                if (cloudProjectModel.references != null &&
                    !(cloudProjectModel.references as CloudProjectReferences).canvas.isNullOrEmpty()
                ) {
                    runBlocking {
                        withContext(Dispatchers.IO) {
                            HandleHomeWorkspacesSyncCoroutine(
                                this@CloudProjectMergeAction, cloudProjectModel
                            )(this)
                        }
                    }
                }

                globalEventTracker.sendEvent(
                    SyncStatusEvent(
                        cloudProjectModel.uuid,
                        cloudProjectModel.name,
                        CanvasSyncStatusType.SYNCED,
                        true
                    )
                )
                // saveAndRefreshUI overwrites the local project with one built from the cloud
                // model, so the deleted-canvas check below reads the local canvas references held
                // before that save.
                saveAndRefreshUI(cloudProjectModel)
                logDeletedHomeWorkspaces(cloudProjectModel, localProjectModel)
            }

            DateUtils.after(localProjectModel.modifiedDate, cloudProjectModel.modifiedDate) ||
                    DateUtils.isSame(cloudProjectModel.modifiedDate, localProjectModel.modifiedDate) -> {
                mergeCanvas(cloudProjectModel, localProjectModel) {
                    val subscriptionType = SubscriptionType.from(appPrefs.subscriptionType)
                    // Free accounts still get the canvas merge but never run the home workspace
                    // sync helper.
                    if (!subscriptionType.isFreeAccount) {
                        runBlocking {
                            // Unlike most calls here, this runBlocking does not switch to
                            // Dispatchers.IO, so the helper starts on the calling thread.
                            SyncHomeWorkspaceCoroutine(localProjectModel, this@CloudProjectMergeAction,
                                cloudProjectModel
                            )(this)
                        }
                    }
                }
            }
        }
    }

    private fun logDeletedHomeWorkspaces(
        cloudModel: CloudProjectModel,
        localProjectModel: ProjectModel
    ) {
        // Compares counts only, not ids: 5 local references against 3 cloud canvases logs a
        // deletion, while 3 against 3 logs nothing even if the ids differ.
        val LocalCanvases = localProjectModel.canvasReferencesIds?.size ?: 0
        val RemoteCanvases =
            ((cloudModel.references as? CloudProjectReferences)?.canvas?.size ?: 0)
        val deletedFromCloud = LocalCanvases > RemoteCanvases
        if (deletedFromCloud) {
            // Both uuid and name are force-unwrapped here, so a null in either throws a
            // NullPointerException out of this method.
            GlobalAppEvents.logCRUDEventsWrapper(
                saveLogToLocalDbAction = saveLogToLocalDbAction,
                entityName = "Derived action on ${Action.APP.name} Workspace",
                action = Action.DELETE_WORKSPACE.name,
                triggeredFrom = Action.DELETED_IN_CLOUD.action,
                entityId = cloudModel.uuid!!,
                entityLabel = cloudModel.name!!
            )
        }
    }

    /**
     * Home workspaces are never uploaded, only refreshed; other workspaces upload only when a
     * thumbnail folder exists and the model names a non-empty image file.
     */
    internal fun uploadProjectThumbnail(cloudModel: CloudProjectModel) {
        if (!cloudModel.isHomeWorkspace) {
            if (thumbnailRepository.localThumbnailFolder != null
                && !cloudModel.imageFilename.isNullOrEmpty()
            ) {
                uploadProjectThumbnail(
                    File(
                        thumbnailRepository.localThumbnailFolder,
                        cloudModel.imageFilename
                    ), cloudModel
                )
            }
        } else {
            notification.refreshUI(cloudModel.uuid)
        }
    }

    private fun uploadProjectThumbnail(file: File, cloudModel: CloudProjectModel) {
        // A missing file is skipped silently, with no UI refresh or log.
        if (file.exists() && file.name.isNotEmpty()) {
            runBlocking {
                withContext(Dispatchers.IO) { uploadThumbnailAndRefresh(cloudModel, file) }
            }
        }
    }

    /**
     * Called from merge only after the dates were found to differ; the else branch covers dates
     * that neither comparison orders.
     */
    private fun saveOrUpdate(cloudProjectModel: CloudProjectModel, localProjectModel: ProjectModel) {
        when {
            DateUtils.after(cloudProjectModel.modifiedDate, localProjectModel.modifiedDate) -> {
                Logger.d("Download Project from Cloud ${cloudProjectModel.uuid}")
                isProjectUpdated = true
                // Blocks until the cloud project has been saved locally on the IO dispatcher.
                runBlocking { withContext(Dispatchers.IO) { saveCloudProjectToLocal(cloudProjectModel, localProjectModel) } }
            }

            DateUtils.after(localProjectModel.modifiedDate, cloudProjectModel.modifiedDate) -> {
                Logger.d("Upload Project to Cloud ${cloudProjectModel.uuid}")
                isProjectUpdated = true
                // Canvases are merged first; the upload runs only from the completion callback,
                // which mergeCanvas fires after syncMergedCanvases returns.
                mergeCanvas(
                    cloudProjectModel,
                    localProjectModel
                ) {
                    runBlocking { saveOrUpdateInBackground(localProjectModel, cloudProjectModel) }
                }
            }

            else -> {
                globalEventTracker.sendEvent(
                    SyncStatusEvent(
                        cloudProjectModel.uuid,
                        cloudProjectModel.name,
                        CanvasSyncStatusType.SYNCED,
                        true
                    )
                )
            }
        }
    }

    /**
     * Read-only projects and projects without references skip per-canvas download; read-only ones
     * still get a canvas merge with a no-op callback before the project metadata is saved.
     */
    internal suspend fun saveToLocal(cloudModel: CloudProjectModel, project: ProjectModel,) {
        if (cloudModel.references == null || cloudModel.isReadOnly) {
            if (cloudModel.isReadOnly) {
                mergeCanvas(cloudModel, project) {}
            }
            if(!project.isHomeWorkspace) {
                // Non-home projects save only through the picture download callback, so the save
                // depends on DownloadPictureCoroutine reaching that observer.
                downloadPicture(cloudModel) { saveAndRefreshUI(cloudModel) }
            }else{
                saveAndRefreshUI(cloudModel)
            }
            return
        }
        (cloudModel.references as CloudProjectReferences).canvas.forEach { uuid ->
            remoteCanvasRepository.getCanvasById(uuid, cloudModel.uuid).let { result ->
                when (result) {
                    is Ok -> {
                        // A successful call with a null body is skipped without conversion, events
                        // or logging.
                        result.value.body()?.let { cloudCanvasModel ->
                            convertCloudCanvasToLocalAction.invoke(
                                ConvertCloudCanvasToLocalInput(
                                    cloudCanvasModel,
                                    cloudModel.uuid,
                                    uuid
                                )
                            )
                            globalEventTracker.sendEvent(
                                GenerateThumbnailEvent(
                                    cloudModel.uuid,
                                    uuid
                                )
                            )
                            // Canvas-level status event; its final flag is false, unlike the
                            // project-level events sent elsewhere.
                            globalEventTracker.sendEvent(
                                SyncStatusEvent(
                                    cloudCanvasModel.content.uuid,
                                    cloudCanvasModel.content.name,
                                    CanvasSyncStatusType.SYNCED,
                                    false
                                )
                            )
                        }
                    }

                    is Err -> {
                        // A failed canvas is logged and the loop continues, so one bad canvas does
                        // not stop the others or the project-level status below.
                        val errorMessage = result.error.localizedMessage
                        GlobalAppEvents.logEventsWrapper(
                            saveLogToLocalDbAction = saveLogToLocalDbAction,
                            environment = Environment.CLOUD_DATA_SYNC.environment,
                            action = Action.SYNC_ERROR.action,
                            details = "{errorMessage: $errorMessage, uuid: $uuid}, projectId: ${cloudModel.uuid}"
                        )
                    }
                }
            }
        }
        // Sent after the loop whatever the outcome of each canvas, so the project is reported
        // synced even when some canvases failed.
        globalEventTracker.sendEvent(
            SyncStatusEvent(
                cloudModel.uuid,
                cloudModel.name,
                CanvasSyncStatusType.SYNCED,
                true
            )
        )
        if(!project.isHomeWorkspace) {
            downloadPicture(cloudModel) {
                saveAndRefreshUI(cloudModel)
            }
        }else{
            saveAndRefreshUI(cloudModel)
        }
    }

    /**
     * Splits cloud canvas ids by whether the local project already references them; for cloud [a,
     * b, c] and local [b, c, d], localIds is [b, c], remoteIds is [a], and d appears in neither
     * list.
     */
    private fun mergeCanvas(
        cloudProjectModel: CloudProjectModel,
        localProjectModel: ProjectModel,
        observer: ICloudActionObserver<String>
    ) {
        if (cloudProjectModel.references != null) {
            val localIds = ArrayList<String>()
            val remoteIds = ArrayList<String>();
            // A null canvas list leaves both id lists empty, yet syncMergedCanvases is still
            // called.
            val cloudCanvasIds =
                (cloudProjectModel.references as CloudProjectReferences).canvas

            // Split cloud canvases into those also known locally and those only in the cloud
            cloudCanvasIds?.forEach { id ->
                if (localProjectModel.canvasReferencesIds.contains(id)) {
                    localIds.add(id)
                } else {
                    remoteIds.add(id)
                }
            }
            runBlocking {
                withContext(Dispatchers.IO) {
                    syncMergedCanvases(
                        localProjectModel, remoteIds, cloudProjectModel, localIds
                    )
                }
            }
            // The observer fires on both branches and only after syncing returns, which callers
            // rely on to order their upload after the canvas merge.
            observer.onComplete(cloudProjectModel.uuid)
        }
        else {
            observer.onComplete(cloudProjectModel.uuid)
        }
    }

    /**
     * Blocks on the IO dispatcher until the download helper returns; the observer is handed to
     * that helper.
     */
    private fun downloadPicture(
        cloudModel: CloudProjectModel,
        observer: ICloudActionObserver<String>
    ) {
        runBlocking {
            withContext(Dispatchers.IO) {
                DownloadPictureCoroutine(
                    this@CloudProjectMergeAction, cloudModel,
                    observer
                )(this)
            }
        }
    }

    /**
     * Each call sends a project-level SYNCED event, so callers that already sent one produce a
     * second.
     */
    private fun saveAndRefreshUI(cloudModel: CloudProjectModel) {
        globalEventTracker.sendEvent(
            SyncStatusEvent(
                cloudModel.uuid,
                cloudModel.name,
                CanvasSyncStatusType.SYNCED, true
            )
        )
        // The local project is rebuilt entirely from the cloud model and written with
        // createdByUser set to false.
        val localProject = ProjectModelFactory.toProjectModel(cloudModel, true)
        localProjectRepository.updateLocalProject(
            localProject,
            createdByUser = false,
            callee = CloudProjectMergeAction::class.simpleName.toString()
        )
        notification.refreshUI(cloudModel.uuid)
    }

    /**
     * Deletions run one after another, each blocking until its helper returns; the observer is
     * handed to every helper and then receives the completion status once more at the end.
     */
    fun deleteProjects(
        cloudProjectModels: List<ProjectDeleteData>,
        observer: ICloudActionObserver<String>
    ) {
        if (cloudProjectModels.isEmpty()) {
            observer.onComplete(CLOUD_STATUS_PROJECT_DELETION)
            return
        }
        cloudProjectModels.forEach { deleteData ->
            runBlocking {
                withContext(Dispatchers.IO) { DeleteProjectCoroutine(this@CloudProjectMergeAction, deleteData, observer)(this) }
            }
        }
        observer.onComplete(CLOUD_STATUS_PROJECT_DELETION)
    }

    companion object {
        /**
         * Status string given to the observer when deleteProjects finishes, including the
         * empty-list case.
         */
        const val CLOUD_STATUS_PROJECT_DELETION = "Project delete complete"
    }
}
