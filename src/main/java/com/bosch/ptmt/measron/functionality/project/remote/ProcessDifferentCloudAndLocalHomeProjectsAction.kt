package com.bosch.ptmt.measron.functionality.project.remote

import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendInputAction
import com.bosch.ptmt.measron.functionality.canvas.remote.download.DownloadRemoteCanvasInput
import com.bosch.ptmt.measron.functionality.canvas.remote.download.GetRemoteCanvasAction
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.github.michaelbull.result.get
import javax.inject.Inject

/**
 * The cloud's home workspace project has another UUID than the device's (the device made its own
 * before it first synced). The cloud's one comes down with its canvases, becomes the home project on
 * the device and takes over the device's home canvases; those are then only on the device and go
 * up with the next sync.
 */
class ProcessDifferentCloudAndLocalHomeProjectsAction @Inject constructor(
    private val localProjectRepository: ProjectRepository,
    private val saveLogToLocalDbAction: SaveLogToLocalDbAction,
    private val getRemoteCanvasAction: GetRemoteCanvasAction
) : SuspendInputAction<CloudProjectModel> {

    override suspend fun invoke(input: CloudProjectModel) {
        val localHomeProject = localProjectRepository.getInternalProject().get() ?: return
        val cloudHomeProject = ProjectModelFactory.toProjectModel(input, true)
        input.references?.canvas?.forEach { getRemoteCanvasAction(DownloadRemoteCanvasInput(input.uuid, it, true)) }
        localHomeProject.canvasReferences().forEach { cloudHomeProject.addCanvasReferenceToProject(it) }
        cloudHomeProject.addCanvasReferences()
        localProjectRepository.deleteLocalProject(localHomeProject.uuid)
        localProjectRepository.saveLocalProject(cloudHomeProject)
        saveLogToLocalDbAction.save("SYNC home project ${localHomeProject.uuid} replaced by the cloud's ${input.uuid}")
    }
}
