/*
 * Resolves a canvas conflict in favour of the cloud, where the canvas was deleted. The canvas is
 * removed from this device and from its project, and then a SYNCED project event is sent. All of
 * this runs only when an internal project exists; otherwise the call does nothing.
 */
package com.bosch.ptmt.measron.functionality.conflictDialog

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.ProjectSyncEvent
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.github.michaelbull.result.get
import javax.inject.Inject

class KeepCloudDeletedWorkspaceAction @Inject constructor(
    private val localProjectRepository: ProjectRepository,
    private val localCanvasRepository: LocalCanvasRepository,
    private val cloudDatabase: CloudDatabase,
    private val globalEventTracker: GlobalEventTracker
) : SuspendAction<CanvasModel, Unit> {

    override suspend operator fun invoke(input: CanvasModel) {
        val currentProject = localProjectRepository.getInternalProject().get()
        currentProject?.let {
            // Clears the canvas's row for this project in the cloud database's project-delete
            // table before the local canvas is removed.
            cloudDatabase.projectDeleteDao().deleteCanvasById(input.uuid, it.uuid)
            // Removes the stored canvas by id; the project still lists it until the next step
            // drops the reference.
            localCanvasRepository.hardDeleteLocalCanvas(input.uuid)
            it.apply {
                // The reference is dropped and a new modified date set before saving, so the saved
                // project no longer points at the deleted canvas.
                removeCanvasReferenceFromProject(input.uuid)
                modifiedDate = DateUtils.currentDateTime
                localProjectRepository.saveLocalProject(it)
            }
            // Sent only when a project was found.
            globalEventTracker.sendEvent(
                ProjectSyncEvent(
                    projectId = it.uuid,
                    status = CanvasSyncStatusType.SYNCED
                )
            )
        }
    }

}
