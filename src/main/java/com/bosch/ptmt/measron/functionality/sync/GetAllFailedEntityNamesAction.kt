/*
 * Collects the names of everything whose cloud sync has failed. It reads all active projects,
 * including demo and transient ones, and takes the failed project names. It then walks the
 * projects not in error and gathers the names of their locally stored canvases that are in error
 * and not offline-only. In debug or QA builds with sync-failure simulation on, the first canvas of
 * each such project is added as well.
 */
package com.bosch.ptmt.measron.functionality.sync

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.ResultSuspendAction
import com.bosch.ptmt.measron.functionality.project.extenstions.toFailedProjectNames
import com.bosch.ptmt.measron.model.LocalSettings
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.utils.getOrNull
import com.bosch.ptmt.measron.utils.wrapper.BuildConfigWrapper
import javax.inject.Inject

class GetAllFailedEntityNamesAction @Inject constructor(
    private val projectRepository: ProjectRepository,
    private val localCanvasRepository: LocalCanvasRepository,
    private val buildConfigWrapper: BuildConfigWrapper
) : ResultSuspendAction<List<String>> {

    override suspend operator fun invoke(): List<String> {
        // Projects that themselves failed
        val failedProjectsName = projectRepository
            .getAllActiveProjects(returnDemo = true, includeTransient = true)
            .toFailedProjectNames()

        // Projects in ERROR state are skipped here, so their canvases are not examined.
        val validProjects = projectRepository.getAllActiveProjects(returnDemo = true, includeTransient = true)
            .filter { it.syncStatus != CanvasSyncStatusType.ERROR }
        val failedCanvas = arrayListOf<String>()
        // Canvas references that cannot be loaded locally drop out through getOrNull and
        // mapNotNull. Names are not deduplicated: with simulation on, a first canvas that really
        // is in error appears twice.
        validProjects.forEach { project ->
            failedCanvas.addAll(
                project.canvasReferences()
                    .mapNotNull { canvasRef -> localCanvasRepository.getLocalCanvas(canvasRef).getOrNull() }
                    .filter { it.syncStatus == CanvasSyncStatusType.ERROR && !it.isOfflineOnly }
                    .map { it.name }
                    .plus(getFakeFailCanvasNames(project))
            )
        }
        // Project names come first, followed by canvas names in project order.
        return failedProjectsName + failedCanvas
    }

    /**
     * Returns one fake canvas name (the first one) when feature is enabled in debug or QA
     */
    private fun getFakeFailCanvasNames(project: ProjectModel): List<String> {
        // The simulated name ignores the canvas's status and offline-only flag; with no references
        // or a failed lookup the result is empty.
        if (buildConfigWrapper.isDebugOrQA() && LocalSettings.getInstance().isSyncFailureSimulationEnabled) {
            return project.canvasReferences().firstOrNull()
                ?.let { localCanvasRepository.getLocalCanvas(it).getOrNull() }
                ?.name
                ?.let { listOf(it) }
                .orEmpty()
        }

        return emptyList()
    }
}
