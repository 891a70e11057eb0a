package com.bosch.ptmt.measron.functionality.project.remote.upload

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.ProjectSyncEvent
import com.bosch.ptmt.measron.functionality.SuspendInputAction
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.functionality.project.remote.ProcessLocalOnlyProjectAction
import com.bosch.ptmt.measron.model.project.ProjectModel

import javax.inject.Inject

class UploadLocalProjectsToCloudAction @Inject constructor(
    private val processLocalOnlyProjectAction: ProcessLocalOnlyProjectAction,
    private val saveLogToLocalDbAction: SaveLogToLocalDbAction,
    private val globalEventTracker: GlobalEventTracker
) : SuspendInputAction<List<ProjectModel>?> {

    override suspend fun invoke(input: List<ProjectModel>?) {
        // Null input returns without logging anything. An empty or fully filtered list does
        // nothing.
        val localProjects = input
            ?.filter { !isExcludedProject(it) }
            ?.filter { isNotInEditMode(it) } ?: return

        // Projects are uploaded one at a time, in list order.
        localProjects.forEach { localProject ->
            saveLogToLocalDbAction.save("SYNC ----------------------------------------------")
            saveLogToLocalDbAction.save("SYNC project exists only locally: Name: ${localProject.name} UUID: ${localProject.uuid} isOfflineOnly: ${localProject.isOfflineOnly}")

            // we've only found the project locally -> this means we have to initiate an upload
            processLocalOnlyProjectAction.invoke(localProject)

            // SYNCED is sent only after the upload call returns normally. If it throws, no event
            // is sent and the remaining projects are skipped.
            globalEventTracker.sendEvent(ProjectSyncEvent(localProject.uuid, CanvasSyncStatusType.SYNCED))
        }
    }

    /**
     * Offline-only, home-workspace and demo projects are never uploaded.
     */
    private fun isExcludedProject(project: ProjectModel) =
        project.isOfflineOnly || project.isHomeWorkspace || project.isDemo

    /**
     * Only a null or empty editModeDate counts as not being edited.
     */
    private fun isNotInEditMode(project: ProjectModel) =
        project.editModeDate.isNullOrEmpty()
}
