/*
 * Resolves a canvas conflict in favour of the device's copy. The canvas and its current project
 * are stamped with one shared time and saved locally. The cloud copy of the canvas is then
 * deleted, the full canvas is uploaded again, and the project is pushed to the cloud. Each cloud
 * step runs only inside the previous step's onSuccess, so a failure stops the chain and logs it,
 * and a failed delete or upload also records an ERROR sync status. After a successful project
 * update, the project's date is refreshed from the cloud, and a SYNCED project event follows
 * whatever the chain's result.
 */
package com.bosch.ptmt.measron.functionality.conflictDialog

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.CanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository as CloudProjectRepository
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
import com.github.michaelbull.result.get
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import javax.inject.Inject

/**
 * Local repositories hold the device copy, remote ones call the cloud, and the tracker broadcasts
 * the final project event.
 */
class KeepAppWorkspaceAction @Inject constructor(
    private val localProjectRepository: ProjectRepository,
    private val remoteProjectRepository: CloudProjectRepository,
    private val localCanvasRepository: LocalCanvasRepository,
    private val remoteCanvasRepository: CanvasRepository,
    private val uploadFullCanvasActionOnCloud: UploadFullCanvasActionOnCloud,
    private val globalEventTracker: GlobalEventTracker
) : SuspendAction<CanvasModel, Unit> {

    override suspend operator fun invoke(input: CanvasModel) {
        // With no internal project the action returns at once, so nothing is saved, deleted or
        // sent.
        val currentProject = localProjectRepository.getInternalProject().get() ?: return
        // The time is read once so the canvas, the project and the delete request all carry the
        // same value.
        val currentDateTime = DateUtils.currentDateTime
        input.apply {
            modifiedDate = currentDateTime
            localCanvasRepository.saveLocalCanvas(this)
        }
        currentProject.apply {
            modifiedDate = currentDateTime
            localProjectRepository.saveLocalProject(this)
        }
        // The delete call gets the shared time converted to a timestamp, and the !! throws if that
        // time is null.
        remoteCanvasRepository.delete(
            canvasId = input.uuid,
            projectId = currentProject.uuid,
            dateTime = DateUtils.toTimeStamp(currentDateTime!!)
        ).onSuccess {
            uploadFullCanvasActionOnCloud(
                CreateAndUploadCanvasContentActionInput(
                    projectUUID = currentProject.uuid,
                    canvasUUIDs = listOf(input.uuid)
                )
            ).onSuccess {
                // This runs only after the canvas upload succeeded; if it fails, the failure is
                // logged but no sync status entry is added.
                remoteProjectRepository.updateProjectById(currentProject.toCloudProjectModel()).onSuccess {
                    // The project is read back so the local modified date matches the cloud's
                    // before the SYNCED status is recorded.
                    downloadCloudProject(currentProject)
                    GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                        SyncItemStatus(
                            itemUuid = currentProject.uuid,
                            canvasUUID = input.uuid,
                            type = CanvasSyncStatusType.SYNCED
                        )
                    )

                }.onFailure { error ->
                    Logger.e("Error updating project to cloud: ${(error as Exception).message}")
                }
            }.onFailure { error ->
                Logger.e("Error uploading canvas to cloud: ${(error as Exception).message}")
                // A failed upload skips the project update and marks this canvas ERROR in the
                // shared status list.
                GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                    SyncItemStatus(
                        itemUuid = currentProject.uuid,
                        canvasUUID = input.uuid,
                        type = CanvasSyncStatusType.ERROR
                    )
                )
            }
        }.onFailure { error ->
            Logger.e("Error deleting remote canvas: ${(error as Exception).message}")
            // A failed delete skips both the upload and the project update and marks the canvas
            // ERROR.
            GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                SyncItemStatus(
                    itemUuid = currentProject.uuid,
                    canvasUUID = input.uuid,
                    type = CanvasSyncStatusType.ERROR
                )
            )
        }
        // This sits outside the result chain, so it is sent on every path that passed the project
        // check, including after errors.
        globalEventTracker.sendEvent(
            ProjectSyncEvent(
                projectId = currentProject.uuid,
                status = CanvasSyncStatusType.SYNCED
            )
        )
    }

    /**
     * Fetches the project from the cloud, copies its modified date (converted from UTC to local)
     * onto the local model and saves it. On failure the local model keeps the shared timestamp set
     * earlier.
     */
    private suspend fun downloadCloudProject(currentProject: ProjectModel) {
        remoteProjectRepository.getProjectById(currentProject.uuid).onSuccess {
            currentProject.modifiedDate = DateUtils.toLocalDateStringFromUTC(it?.modifiedDate)
            localProjectRepository.saveLocalProject(currentProject)
        }.onFailure {
            Logger.e("Error getting remote project: ${(it as Exception).message}")
        }
    }

}
