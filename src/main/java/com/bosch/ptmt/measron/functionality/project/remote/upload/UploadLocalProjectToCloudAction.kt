/*
 * Pushes a local project to the cloud by converting it to a cloud model and asking the remote
 * repository to create it. An accepted response leads to uploading the project's canvases and
 * thumbnail. A rejected response is handled by handleResponseFailure, which either duplicates and
 * deletes the project on a duplicate_key error or records an ERROR entry in the shared
 * GlobalEventStatusHolder list. Unless the create call itself failed, the project is then
 * re-fetched by UUID and, if found, saved locally as online with the remote modified date.
 */
package com.bosch.ptmt.measron.functionality.project.remote.upload

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventStatusHolder
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.syncstatus.SyncItemStatus
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.app.GlobalAppEvents
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.SuspendInputAction
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.CreateAndUploadCanvasContentActionInput
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.UploadFullCanvasActionOnCloud
import com.bosch.ptmt.measron.controllers.markup.UploadProjectThumbnailToCloud
import com.bosch.ptmt.measron.functionality.project.DuplicateLocalProjectAction
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.measron.utils.parseErrorBody
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Action
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Environment
import com.github.michaelbull.result.fold
import com.github.michaelbull.result.get
import javax.inject.Inject
import okhttp3.ResponseBody

/**
 * Takes two different ProjectRepository types: the imported one talks to the cloud, and the fully
 * qualified one reads and writes local storage.
 */
class UploadLocalProjectToCloudAction @Inject constructor(
    private val remoteProjectRepository: ProjectRepository,
    private val localProjectRepository: com.bosch.ptmt.measron.data.repository.project.ProjectRepository,
    private val uploadFullCanvasActionOnCloud: UploadFullCanvasActionOnCloud,
    private val thumbnailRepository: ThumbnailRepository,
    private val uploadProjectThumbnailToCloud: UploadProjectThumbnailToCloud,
    private val duplicateLocalProjectAction: DuplicateLocalProjectAction,
    private val saveLogToLocalDbAction: SaveLogToLocalDbAction
) : SuspendInputAction<ProjectModel> {

    /**
     * The return in the failure lambda leaves invoke itself, because fold is inline. So only a
     * failed create call skips the re-fetch below; rejected responses still reach it.
     */
    override suspend operator fun invoke(input: ProjectModel) {
        val cloudProjectModel = ProjectModelFactory.toCloudProjectModel(input)

        remoteProjectRepository.createProject(cloudProjectModel)
            .fold(
                success = {
                    if (!it.isSuccessful) {
                        // Here the create call completed but the server rejected it, for example
                        // with a non-2xx status. The error body is inspected rather than thrown.
                        handleResponseFailure(it.errorBody(), input.uuid)
                    } else {
                        // Passes the cloud model, whose uuid and imageFilename drive the canvas
                        // and thumbnail uploads.
                        uploadProjectCanvasesAndThumbnail(cloudProjectModel)
                    }
                },
                failure = {
                    Logger.e("Failed to create remote project with UUID: ${input.uuid} and name: ${input.name} with: ${it.localizedMessage}")
                    // Recorded as an error like a failed response, so the run does not mark the project synced.
                    GlobalEventStatusHolder.listOfSyncItemStatuses.add(SyncItemStatus(itemUuid = input.uuid, type = CanvasSyncStatusType.ERROR))
                    return
                }
            )

        // Runs after both an accepted and a rejected create response. A null result or a failure
        // leaves the local project unchanged.
        remoteProjectRepository.getProjectById(input.uuid).fold(
            success = {
                if (it != null) {
                    saveLogToDB("SYNC remote project created: " + it.uuid + " " + it.name)
                    // Stores the server's modified time, converted from UTC to local time, so the
                    // local copy matches the remote one.
                    input.modifiedDate = DateUtils.convertUTCToLocalDate(it.modifiedDate)
                    input.isOfflineOnly = false
                    localProjectRepository.saveLocalProject(input)
                }
            },
            failure = {}
        )
    }

    /**
     * Writes a SYNC_PROJECT entry under the cloud data sync environment to the local log database.
     */
    private suspend fun saveLogToDB(details: String) {
        saveLogToLocalDbAction.invoke(
            LogData(
                environment = Environment.CLOUD_DATA_SYNC.environment,
                action = "SYNC_PROJECT",
                details = details
            )
        )
    }

    /**
     * Reloads the local project by UUID to read its canvas references. If the lookup yields null,
     * neither canvases nor the thumbnail are uploaded.
     */
    private suspend fun uploadProjectCanvasesAndThumbnail(input: CloudProjectModel) {
        localProjectRepository.getLocalProject(uuid = input.uuid).get()?.let {
            val canvasUUIDs = it.canvasReferences()
            // A null or empty reference list skips the canvas upload, but the thumbnail can still
            // be sent.
            if (!canvasUUIDs.isNullOrEmpty()) {
                uploadFullCanvasActionOnCloud.invoke(CreateAndUploadCanvasContentActionInput(input.uuid, canvasUUIDs))
            }
            if (thumbnailRepository.getLocalThumbnailFolder() != null) {
                val thumbnailImageFileName = input.imageFilename
                if (!thumbnailImageFileName.isNullOrEmpty()) {
                    val thumbnailImage = java.io.File(thumbnailRepository.getLocalThumbnailFolder(), thumbnailImageFileName)
                    // A thumbnail is uploaded only when the folder exists, a file name is set and
                    // the file is present on disk.
                    if (thumbnailImage.exists() && thumbnailImage.name.isNotEmpty()) {
                        uploadProjectThumbnailToCloud.uploadProjectThumbnail(input.uuid, thumbnailImage)
                    }
                }
            }
        }
    }

    /**
     * Logs and tracks the rejection in every case; only the recovery step depends on the error
     * text.
     */
    private suspend fun handleResponseFailure(errorBody: ResponseBody?, projectUUID: String) {
        // With a null errorBody, the safe call gives null and toString() returns "null". That text
        // has no "duplicate_key", so the else branch records an ERROR status.
        val errorString = errorBody?.parseErrorBody().toString()
        val hasDuplicateKeyIdError = errorString.contains("duplicate_key")
        if (hasDuplicateKeyIdError) {
            // Runs before the hard delete below, so the duplicate action still has the original
            // local project to read.
            duplicateLocalProjectAction.invoke(Pair(projectUUID, true))
            // Remove the local copy, then delete the remote project stamped with the current time
            localProjectRepository.hardDeleteLocalProjectWithReferences(projectUUID)
            val currentDateTime = DateUtils.currentDateTime
            val timeStamp = DateUtils.toTimeStamp(currentDateTime)
            remoteProjectRepository.deleteProjectById(projectUUID, timeStamp)
        } else {
            GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                SyncItemStatus(itemUuid = projectUUID, type = CanvasSyncStatusType.ERROR)
            )
        }

        // Sends the same error text to Tealium analytics whether or not it was a duplicate key.
        TealiumHelper.trackError(
            category = "CLOUD_SYNC",
            action = "CLOUD_PROJECT_UPLOAD",
            label = "CREATE_CLOUD_PROJECT",
            error = errorString
        )

        // Also stores the duplicate flag, the error text and the project id in the local log
        // database.
        GlobalAppEvents.logEventsWrapper(
            saveLogToLocalDbAction = saveLogToLocalDbAction,
            environment = Environment.CLOUD_DATA_SYNC.environment,
            action = Action.SYNC_ERROR.action,
            details = "{hasDuplicateKeyIdError: $hasDuplicateKeyIdError, error: $errorString, projectId: $projectUUID"
        )
    }
}
