/*
 * Resolves a conflict in favour of the device in a fixed order. First the project and its canvases
 * are stamped and saved locally, then the cloud's canvases are deleted and the app's canvases
 * uploaded. The upload is checked against the shared status list, then the cloud project is
 * overwritten and read back for its server time. Upload failures show up only as added ERROR
 * entries in GlobalEventStatusHolder, which is read under that list's lock. The SYNCED event goes
 * out at the end unless the upload step failed.
 */
package com.bosch.ptmt.measron.functionality.conflictDialog

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository as CloudProjectRepository
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventStatusHolder
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.ProjectSyncEvent
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.canvas.remote.DeleteRemoteCanvasAction
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.CreateAndUploadCanvasContentActionInput
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.UploadFullCanvasActionOnCloud
import com.bosch.ptmt.measron.model.project.toCloudProjectModel
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.andThen
import com.github.michaelbull.result.get
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import java.io.IOException
import javax.inject.Inject

/**
 * The user keeps the app's copy of a project in conflict: the cloud's canvases of the project are
 * replaced by the app's, the project and its canvases are sent with one current time (the canvases
 * saved on the device with it first), and the device's project then takes the server's time.
 */
class KeepAppProjectAction @Inject constructor(
    private val localProjectRepository: ProjectRepository,
    private val remoteProjectRepository: CloudProjectRepository,
    private val localCanvasRepository: LocalCanvasRepository,
    private val deleteRemoteCanvasAction: DeleteRemoteCanvasAction,
    private val uploadFullCanvasActionOnCloud: UploadFullCanvasActionOnCloud,
    private val globalEventTracker: GlobalEventTracker
) : SuspendAction<KeepAppProjectInput, Unit> {

    override suspend fun invoke(input: KeepAppProjectInput) {
        val project = input.localProject
        // The time is set before saving so that the loop below stamps every canvas with this same
        // value.
        project.modifiedDate = DateUtils.currentDateTime
        localProjectRepository.saveLocalProject(project)
        // Canvases that cannot be read are skipped without a log entry.
        project.canvasReferences().forEach { uuid ->
            localCanvasRepository.getLocalCanvas(uuid).get()?.let { localCanvasRepository.saveLocalCanvas(it.apply { modifiedDate = project.modifiedDate }) }
        }

        // A cloud project without references gives an empty list, so nothing is deleted and the
        // upload still runs.
        val cloudCanvases = input.cloudProject.references?.canvas.orEmpty()
        // The upload starts only after every cloud canvas was deleted. A delete failure logs and
        // skips both the upload and the project update.
        deleteRemoteCanvasAction(project.uuid to cloudCanvases).onSuccess {
            // A canvas that cannot be sent is reported as an ERROR status of the project, not as Err.
            val uploadErrorsBefore = uploadErrorCount(project.uuid)
            uploadFullCanvasActionOnCloud(CreateAndUploadCanvasContentActionInput(project.uuid, project.canvasReferences())).andThen {
                // Compares with the count taken before the upload; for example, 2 ERROR entries
                // before and 3 after turn an otherwise Ok upload into Err.
                if (uploadErrorCount(project.uuid) > uploadErrorsBefore) Err(IOException("A canvas was not uploaded")) else Ok(Unit)
            }.onSuccess {
                // The cloud project is overwritten only once every canvas has been uploaded.
                remoteProjectRepository.updateProjectById(project.toCloudProjectModel()).onSuccess {
                    // The project is read back so the device keeps the server's modified time,
                    // converted from UTC to local. If this read fails, the time set above stays.
                    remoteProjectRepository.getProjectById(project.uuid).onSuccess { cloudProject ->
                        project.modifiedDate = DateUtils.toLocalDateStringFromUTC(cloudProject.modifiedDate)
                        localProjectRepository.saveLocalProject(project)
                    }
                }.onFailure { Logger.e("Error updating project to cloud: ${it.message}") }
            }.onFailure {
                Logger.e("Error uploading the canvases of ${project.uuid}: ${it.message}")
                // Returns before the SYNCED event, so an upload failure leaves the project without
                // it. Delete and project-update failures still reach the event.
                return
            }
        }.onFailure { Logger.e("Error deleting the cloud's canvases of ${project.uuid}: ${it.message}") }

        globalEventTracker.sendEvent(ProjectSyncEvent(project.uuid, CanvasSyncStatusType.SYNCED))
    }

    /**
     * Synchronizes on the shared status list while counting the ERROR entries recorded under this
     * project's uuid.
     */
    private fun uploadErrorCount(projectUUID: String) = synchronized(GlobalEventStatusHolder.listOfSyncItemStatuses) {
        GlobalEventStatusHolder.listOfSyncItemStatuses.count { it.itemUuid == projectUUID && it.type == CanvasSyncStatusType.ERROR }
    }
}
