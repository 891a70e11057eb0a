/*
 * Brings the device in line with the cloud in three ordered steps. Local canvases the cloud lacks
 * are deleted, the cloud's canvases are downloaded, and only then is the local project replaced by
 * one built from the cloud model, followed by a SYNCED event. A failed download logs and returns
 * early, so neither the project nor the event is updated, yet the pruned canvases are already
 * gone.
 */
package com.bosch.ptmt.measron.functionality.conflictDialog

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.ProjectSyncEvent
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.canvas.remote.download.DownloadRemoteCanvasesInput
import com.bosch.ptmt.measron.functionality.canvas.remote.download.GetRemoteProjectCanvasesAction
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.get
import com.github.michaelbull.result.onFailure
import javax.inject.Inject

/**
 * The user keeps the cloud's copy of a project in conflict: the device's copy becomes the cloud's,
 * its canvases that the cloud's copy does not hold are removed and the cloud's canvases come down.
 */
class KeepCloudProjectAction @Inject constructor(
    private val localProjectRepository: ProjectRepository,
    private val localCanvasRepository: LocalCanvasRepository,
    private val remoteCanvasRepository: ICanvasRepository,
    private val getRemoteProjectCanvasesAction: GetRemoteProjectCanvasesAction,
    private val globalEventTracker: GlobalEventTracker
) : SuspendAction<CloudProjectModel, Unit> {

    override suspend fun invoke(input: CloudProjectModel) {
        // Null references give an empty list. Every local canvas is then deleted and nothing is
        // downloaded.
        val cloudCanvases = input.references?.canvas.orEmpty()
        // Without a readable local project nothing is deleted, but the download still runs.
        localProjectRepository.getLocalProject(input.uuid).get()?.canvasReferences()
            ?.filterNot { it in cloudCanvases }
            ?.forEach { localCanvasRepository.hardDeleteLocalCanvas(it) }

        // Downloads in list order and stops at the first failure, so some canvases may already be
        // saved when this returns.
        getRemoteProjectCanvasesAction(DownloadRemoteCanvasesInput(input.uuid, cloudCanvases, remoteCanvasRepository))
            .onFailure { Logger.e("Error downloading the cloud's canvases of ${input.uuid}: ${it.message}"); return }
        // The project is saved only after every cloud canvas has come down.
        localProjectRepository.saveLocalProject(ProjectModelFactory.toProjectModel(input, true))

        // The event is sent only when every step above has completed.
        globalEventTracker.sendEvent(ProjectSyncEvent(input.uuid, CanvasSyncStatusType.SYNCED))
    }
}
