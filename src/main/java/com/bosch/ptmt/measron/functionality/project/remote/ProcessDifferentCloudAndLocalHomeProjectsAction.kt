package com.bosch.ptmt.measron.functionality.project.remote

import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendInputAction
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.github.michaelbull.result.get
import javax.inject.Inject

/**
 * The cloud's home workspace project has another UUID than the device's (the device made its own
 * before it first synced). The cloud's one becomes the home project on the device and takes over
 * the device's home canvases; they are then only on the device and go up with the next sync.
 */
class ProcessDifferentCloudAndLocalHomeProjectsAction @Inject constructor(
    private val localProjectRepository: ProjectRepository,
    private val saveLogToLocalDbAction: SaveLogToLocalDbAction
) : SuspendInputAction<CloudProjectModel> {

    override suspend fun invoke(input: CloudProjectModel) {
        val localHomeProject = localProjectRepository.getInternalProject().get() ?: return
        val cloudHomeProject = ProjectModelFactory.toProjectModel(input, true)
        localHomeProject.canvasReferences().forEach { cloudHomeProject.addCanvasReferenceToProject(it) }
        cloudHomeProject.addCanvasReferences()
        localProjectRepository.deleteLocalProject(localHomeProject.uuid)
        localProjectRepository.saveLocalProject(cloudHomeProject)
        saveLogToLocalDbAction.save("SYNC home project ${localHomeProject.uuid} replaced by the cloud's ${input.uuid}")
    }
}
