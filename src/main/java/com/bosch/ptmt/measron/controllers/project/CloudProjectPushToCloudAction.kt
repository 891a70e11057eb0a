/*
 * Pushes a list of local projects to the cloud and reports completion to an observer. push gives
 * the first home-workspace project to CloudHomeWorkspaceAction, and merges cloud and local home
 * projects when that push reports it is not synced. Every other project goes through send, which
 * for free accounts handles only demo projects. send turns demo projects into renamed, editable
 * copies and, for paid accounts, creates the project remotely while blocking the caller on the IO
 * dispatcher. onCreated then uploads canvases and the thumbnail and saves the local record, or on
 * a duplicate-key error duplicates the project and deletes the local and cloud originals.
 */
package com.bosch.ptmt.measron.controllers.project

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.framework.controller.ICloudActionNotification
import com.bosch.ptmt.cloudconnectionhandler.core.framework.controller.ICloudActionObserver
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.SyncStatusEvent
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.app.GlobalAppEvents
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.controllers.markup.UploadProjectThumbnailToCloud
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository as LocalProjectRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.canvas.SyncCanvasesAction
import com.bosch.ptmt.measron.functionality.canvas.remote.download.GetRemoteProjectCanvasesAction
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.CreateAndUploadCanvasContentActionInput
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.UploadFullCanvasActionOnCloud
import com.bosch.ptmt.measron.functionality.project.DuplicateLocalProjectAction
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.measron.utils.parseErrorBody
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Action
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Environment
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.get

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * Holds no per-call state of its own. All work is delegated to the injected repositories and
 * actions, and the project models passed in are mutated in place.
 */
class CloudProjectPushToCloudAction(
    val remoteProjectRepository: ProjectRepository,
    val notification: ICloudActionNotification,
    private val thumbnailRepository: ThumbnailRepository,
    private val localProjectRepository: LocalProjectRepository,
    private val saveLogToLocalDbAction: SaveLogToLocalDbAction,
    private val duplicateLocalProjectAction: DuplicateLocalProjectAction,
    private val appSharedPreference: AppSharedPreference,
    private val getRemoteProjectCanvasesAction: GetRemoteProjectCanvasesAction,
    private val remoteCanvasRepository: ICanvasRepository,
    private val uploadProjectThumbnailToCloud: UploadProjectThumbnailToCloud,
    private val uploadFullCanvasActionOnCloud: UploadFullCanvasActionOnCloud,
    private val globalEventTracker: GlobalEventTracker,
    private val syncCanvasesAction: SyncCanvasesAction
) {
    /**
     * One home-workspace handler built from the same dependencies, shared by push and send so both
     * use one push-then-merge path.
     */
    val homeWorkspaceAction = CloudHomeWorkspaceAction(
        remoteProjectRepository = remoteProjectRepository,
        notification = notification,
        localProjectRepository = localProjectRepository,
        appSharedPreference = appSharedPreference,
        getRemoteProjectCanvasesAction = getRemoteProjectCanvasesAction,
        remoteCanvasRepository = remoteCanvasRepository,
        uploadFullCanvasActionOnCloud = uploadFullCanvasActionOnCloud,
        syncCanvasesAction = syncCanvasesAction
    )

    /**
     * The observer always gets "sync_completed" exactly once: for empty or null input, or after all
     * projects.
     */
    fun push(localProjects: List<ProjectModel>?, observer: ICloudActionObserver<String>) {
        // Both a null list and an empty list skip all work and go straight to completion.
        if (!localProjects.isNullOrEmpty()) {
            // Find and process the home workspace separately if it is present
            localProjects.firstOrNull { it.isHomeWorkspace }?.let {
                // Only the first home-workspace project is handled here. Any further
                // home-workspace entries are also excluded by the filterNot below, so they are
                // never pushed.
                homeWorkspaceAction.pushToCloud(it) { isSynced ->
                    if (isSynced) {
                        notification.refreshUI(it.uuid)
                    } else {
                        // The merge runs only after a push reports not synced, and the UI is
                        // refreshed once the merge callback fires, whatever its result.
                        homeWorkspaceAction.mergeCloudAndLocalHomeProjects(ProjectModelFactory.toCloudProjectModel(it)) { _ ->
                            notification.refreshUI(it.uuid)
                        }
                    }
                }
            }
            // Process the remaining projects
            localProjects.filterNot { it.isHomeWorkspace }.forEach { project ->
                try {
                    // For a free account, takeIf keeps the type, and the if inside let evaluates
                    // to Unit even for a non-demo project. The elvis run block is therefore
                    // reached only when takeIf yields null, that is, for paid accounts.
                    SubscriptionType.from(appSharedPreference.subscriptionType).takeIf { it.isFreeAccount }
                        ?.let {
                            // For free accounts, only save and push demo projects
                            if (project.isDemo) {
                                send(project)
                            }
                        } ?: run {
                        // For paid accounts, push all projects
                        send(project)
                    }
                } catch (e: Exception) {
                    // The failure is logged and the remaining projects are still pushed.
                    Logger.d("method= push failed for project Id " + project.uuid + ": " + e)
                }
            }
            // Reached after every non-home project has been tried, because each project's
            // exception is caught inside the loop.
            observer.onComplete("sync_completed")
        } else {
            observer.onComplete("sync_completed")
        }
    }

    /**
     * Cloud creation and canvas upload run inside runBlocking, so this call returns only after
     * those remote steps finish.
     */
    @Throws(InterruptedException::class)
    private fun send(project: ProjectModel) {
        // Records the start time and how many references the project holds. For example, a project
        // with 3 references gives "Start - <current date-time> - 3".
        val logSyncStarted = "Start - ${DateUtils.currentDateTime} - ${project.references.size}"
        TealiumHelper.trackEvent(
            "SyncStatus - Project",
            project.uuid,
            logSyncStarted
        )
        // Mirrors the home-workspace handling in push, so a home project sent directly still gets
        // the push-then-merge treatment.
        if (project.isHomeWorkspace) {
            homeWorkspaceAction.pushToCloud(project) { isSynced ->
                if (isSynced) {
                    notification.refreshUI(project.uuid)
                } else {
                    homeWorkspaceAction.mergeCloudAndLocalHomeProjects(ProjectModelFactory.toCloudProjectModel(project)) {
                        notification.refreshUI(project.uuid)
                    }
                }
            }
        } else {
            if (project.isDemo) {
                // Renames and unflags the demo in place before the cloud model is built below, so
                // the cloud copy carries the new name and isDemo false.
                createCopyDemo(project)
            }

            // Only paid accounts create the project on the cloud here
            if (!SubscriptionType.from(appSharedPreference.subscriptionType).isFreeAccount) {
                // A project with a non-empty edit-mode date is not created remotely here. It is
                // still logged below.
                if (project.editModeDate.isNullOrEmpty()) {
                    runBlocking {
                        withContext(Dispatchers.IO) {
                            val cloudProject = ProjectModelFactory.toCloudProjectModel(project)
                            // get() yields null when createProject returns Err, so onCreated runs
                            // only when a response object was obtained, whether that response
                            // succeeded or failed.
                            remoteProjectRepository.createProject(cloudProject).get()?.let {
                                onCreated(cloudProject, it)
                            }
                        }
                    }
                }
            }
            Logger.d("method= project Id " + project.uuid)
        }
    }

    /**
     * Handles both a successful creation response and an error response for the project described
     * by result.
     */
    private fun onCreated(result: CloudProjectModel, response: Response<ResponseBody>) {
        // get() turns a failed lookup into null. A successful response with no local project then
        // does nothing, not even a UI refresh.
        val localProject =
            localProjectRepository.getLocalProjectWithCanvasReferences(result.uuid).get()
        if (response.isSuccessful) {
            if (localProject != null) {
                runBlocking {
                    withContext(Dispatchers.IO) {
                        // Only the canvas ids already referenced by the local project are uploaded
                        // under the new cloud project's uuid.
                        val uploadFullCanvasActionInput =
                            CreateAndUploadCanvasContentActionInput(
                                projectUUID = result.uuid,
                                canvasUUIDs = localProject.canvasReferencesIds
                            )
                        // The local project is saved and the UI refreshed in every upload outcome.
                        // The branches differ only in the thumbnail upload and the create log.
                        when (uploadFullCanvasActionOnCloud.invoke(uploadFullCanvasActionInput)) {
                            is Ok -> {
                                if (localProject.isHomeWorkspace.not()) {
                                    // The thumbnail is skipped when there is no local thumbnail
                                    // folder or the cloud model has no image filename.
                                    thumbnailRepository.localThumbnailFolder?.let { localThumbnailFolder ->
                                        if (!result.imageFilename.isNullOrEmpty()) {
                                            uploadProjectThumbnail(
                                                File(
                                                    localThumbnailFolder,
                                                    result.imageFilename.orEmpty()
                                                ),
                                                result
                                            )
                                        }
                                    }

                                    // save may turn a still-flagged demo into a copy before
                                    // writing it.
                                    save(localProject)
                                    notification.refreshUI(result.uuid)
                                    //logging the action
                                    GlobalAppEvents.logCRUDEventsWrapper(
                                        saveLogToLocalDbAction = saveLogToLocalDbAction,
                                        entityLabel = result.name!!,
                                        action = Action.CREATE.name,
                                        entityId = result.uuid!!,
                                        triggeredFrom = Action.ADDED_IN_APP.action,
                                        entityName = "Derived action on ${Action.CLOUD.name} Project"
                                    )
                                } else {
                                    // A home workspace gets no thumbnail upload and no create log.
                                    save(localProject)
                                    notification.refreshUI(result.uuid)
                                }
                            }
                            is Err -> {
                                // A failed canvas upload still saves the local project, so the
                                // local record does not depend on canvas upload success.
                                save(localProject)
                                notification.refreshUI(result.uuid)
                            }
                        }
                    }
                }
            }
        } else {
            // When errorBody() is null, the safe call yields null and toString() gives the text
            // "null". message is therefore never null, and the contains check below is always
            // safe.
            val message = response.errorBody()?.parseErrorBody().toString()
            message.let {
                // Only a duplicate_key error takes the recovery path. Every other error is
                // reported as a sync error event.
                val isErrorHasDuplicateKey = message.contains("duplicate_key")

                if (isErrorHasDuplicateKey) {
                    val pairProjectIdCloudBoolean = Pair(result.uuid, true)
                    // The Pair holds the project uuid and true. Only on Ok are the original local
                    // project and its cloud counterpart removed. On Err nothing is deleted.
                    when (duplicateLocalProjectAction.invoke(pairProjectIdCloudBoolean)) {
                        is Ok -> {
                            //delete the local project
                            localProjectRepository.deleteLocalProject(result.uuid)
                            //delete the cloud project
                            runBlocking {
                                withContext(Dispatchers.IO) {
                                    // The deletion is stamped with the current time converted to a
                                    // timestamp.
                                    remoteProjectRepository.deleteProjectById(result.uuid, DateUtils.toTimeStamp(DateUtils.currentDateTime))
                                }
                            }
                        }
                        is Err -> {
                        }
                    }
                } else {
                    // Marks this project's sync status as ERROR so listeners of global events can
                    // show the failure.
                    globalEventTracker.sendEvent(
                        SyncStatusEvent(
                            id = result.uuid,
                            projectName = result.name,
                            status = CanvasSyncStatusType.ERROR,
                            true
                        )
                    )
                }
                // The error is tracked, logged and followed by a UI refresh in both the duplicate
                // and non-duplicate cases.
                TealiumHelper.trackError(
                    "CLOUD_SYNC",
                    "CLOUD_PROJECT_UPLOAD",
                    "CREATE_CLOUD_PROJECT",
                    message
                )
                //logging the error
                GlobalAppEvents.logEventsWrapper(
                    saveLogToLocalDbAction = saveLogToLocalDbAction,
                    environment = Environment.CLOUD_DATA_SYNC.environment,
                    action = Action.SYNC_ERROR.action,
                    details = "{hasDuplicateKeyIdError: $isErrorHasDuplicateKey, error: $message, projectId: ${result.uuid}"
                )
                notification.refreshUI(result.uuid)
            }
        }
    }


    private fun uploadProjectThumbnail(file: File, result: CloudProjectModel) {
        // Uploads only a file that exists on disk and has a non-empty name. Otherwise the call
        // returns silently.
        if (file.exists() && file.name.isNotEmpty()) {
            runBlocking {
                withContext(Dispatchers.IO) {
                    // The upload result is not inspected, so a failed thumbnail upload does not
                    // affect saving the project.
                    uploadProjectThumbnailToCloud.uploadProjectThumbnail(result.uuid, file)
                }
            }
        }
    }

    /**
     * Writes the project through the local repository as a non-user change and names this class as
     * the caller.
     */
    private fun save(project: ProjectModel) {
        // A project that is still a demo is first converted into a copy, which already writes it
        // once, and is then written again below.
        if (project.isDemo) {
            createCopyDemo(project)
        }
        localProjectRepository.updateLocalProject(
            project,
            createdByUser = false,
            callee = CloudProjectPushToCloudAction::class.simpleName.toString()
        )
    }

    private fun createCopyDemo(project: ProjectModel) {
        // Because isDemo is cleared inside this block, a second call on the same object does
        // nothing. The copy suffix is therefore appended only once.
        if (project.isDemo) {
            project.isReadOnly = false
            project.isDemo = false
            // Appends a space and the localized copy string, so "Kitchen" becomes "Kitchen "
            // followed by that string.
            project.name += " " + Measr.context.getString(R.string.copy)
            localProjectRepository.updateLocalProject(
                project,
                createdByUser = false,
                callee = CloudProjectPushToCloudAction::class.simpleName.toString()
            )
        }
    }
}
