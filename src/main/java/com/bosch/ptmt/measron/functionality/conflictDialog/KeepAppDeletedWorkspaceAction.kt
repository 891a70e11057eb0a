/*
 * Keeps the app's copy of a canvas in a sync conflict by saving it and the internal project
 * locally with the current time, then pushing both to the cloud. The canvas is uploaded first, and
 * the project is updated in the cloud only if that upload succeeds. After a successful project
 * update, the cloud project's modified date is copied back into the local project. Each outcome is
 * recorded in the shared GlobalEventStatusHolder.listOfSyncItemStatuses list, and a project sync
 * event is sent at the end.
 */
package com.bosch.ptmt.measron.functionality.conflictDialog

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventStatusHolder
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.ProjectSyncEvent
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.syncstatus.SyncItemStatus
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.CreateAndUploadCanvasContentActionInput
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.UploadFullCanvasActionOnCloud
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.model.project.toCloudProjectModel
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.get
import javax.inject.Inject

class KeepAppDeletedWorkspaceAction @Inject constructor(
    private val localProjectRepository: ProjectRepository,
    private val remoteProjectRepository: com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository,
    private val localCanvasRepository: LocalCanvasRepository,
    private val uploadFullCanvasActionOnCloud: UploadFullCanvasActionOnCloud,
    private val globalEventTracker: GlobalEventTracker,
) : SuspendAction<CanvasModel, Unit> {

    override suspend fun invoke(input: CanvasModel) {
        val localProjectRequest = localProjectRepository.getInternalProject()
        // If no internal project can be read, this returns before any save, upload, status entry
        // or event.
        val localProject = localProjectRequest.get() ?: return

        // The canvas and the project each get a fresh current time before saving, so both local
        // copies carry the new modification time.
        input.modifiedDate = DateUtils.currentDateTime
        localCanvasRepository.saveLocalCanvas(input)

        localProject.modifiedDate = DateUtils.currentDateTime
        localProjectRepository.saveLocalProject(localProject)

        val projectId = localProject.uuid
        // Only this one canvas is uploaded, as a one-element list under the internal project's
        // uuid.
        val uploadCanvasRequest = uploadFullCanvasActionOnCloud.invoke(
            input = CreateAndUploadCanvasContentActionInput(
                projectUUID = projectId,
                listOf(input.uuid)
            )
        )

        when (uploadCanvasRequest) {
            is Ok -> {
                // The project update runs only after a successful canvas upload; if this update
                // fails, nothing is added to the status list.
                val updateProjectRequestResult =
                    remoteProjectRepository.updateProjectById(localProject.toCloudProjectModel())
                when (updateProjectRequestResult) {
                    is Err -> Logger.e(
                        "Error updating project to cloud: " + (updateProjectRequestResult.error as Exception).message
                    )

                    is Ok -> {
                        // The local modified date is replaced with the cloud's value before the
                        // canvas is marked SYNCED.
                        downloadCloudProject(localProject)
                        GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                            SyncItemStatus(
                                projectId,
                                input.uuid,
                                CanvasSyncStatusType.SYNCED
                            )
                        )
                    }
                }
            }

            is Err -> {
                Logger.e("Error uploading canvas to cloud: " + (uploadCanvasRequest.error as Exception).message)
                // An ERROR entry is recorded for this project and canvas pair, and the project
                // update is skipped.
                GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                    SyncItemStatus(projectId, input.uuid, CanvasSyncStatusType.ERROR)
                )
            }
        }

        // Every path past the early return reaches this, including both error branches, and it
        // always sends SYNCED for the project.
        globalEventTracker.sendEvent(
            ProjectSyncEvent(projectId, CanvasSyncStatusType.SYNCED)
        )
    }

    /**
     * Reads the project back from the cloud and saves it locally with the cloud's modified date
     * converted from UTC to a local date string.
     */
    private suspend fun downloadCloudProject(project: ProjectModel) {
        val cloudProjectRequest = remoteProjectRepository.getProjectById(project.uuid)
        when (cloudProjectRequest) {
            is Ok -> {
                val projectRemote = cloudProjectRequest.value
                // The remote value may be null; it is passed as is to the date conversion.
                project.modifiedDate = DateUtils.toLocalDateStringFromUTC(projectRemote?.modifiedDate)
                localProjectRepository.saveLocalProject(project)
            }

            is Err -> Logger.e("Error getting remote project: " + cloudProjectRequest.error.message)
        }
    }

}
