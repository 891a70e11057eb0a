/*
 * Runs a one-time sync-status migration. When the stored version code is below 24043 and the
 * new-status flag is unset, it marks the canvases of all active projects as synced and saves each
 * one back. It then saves the project itself as synced, except for the home workspace and
 * offline-only projects. runAsync starts the same work on the IO dispatcher without waiting for
 * it.
 */
package com.bosch.ptmt.measron.functionality.upgrade

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendResultAction
import com.github.michaelbull.result.get

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UpdateEntitiesSyncStatusOnAppUpgrade @Inject constructor(
        private val localCanvasRepository: LocalCanvasRepository,
        private val projectRepository: ProjectRepository,
        private val appSharedPreference: AppSharedPreference
) : SuspendResultAction<Unit> {

    override suspend operator fun invoke() {
        if (appSharedPreference.appVersionCode < 24043 && !appSharedPreference.isNewSyncStatuses) {
            // The flag is set before anything is saved, so this branch runs at most once, even if
            // a later step throws.
            appSharedPreference.isNewSyncStatuses = true
            val allProjects = projectRepository.getAllActiveProjects(true, true)

            for (workspaceData in allProjects) {
                val canvasIds: List<String> = workspaceData.canvasReferences()
                for (canvasId in canvasIds) {
                    // A missing canvas or a failed lookup gives null, and that id is skipped.
                    val localCanvas = localCanvasRepository.getLocalCanvas(canvasId).get()
                    if (localCanvas != null) {
                        // Offline-only canvases of the home workspace keep their status
                        if (workspaceData.isHomeWorkspace() && localCanvas.isOfflineOnly) {
                            continue
                        }
                        localCanvas.syncStatus = CanvasSyncStatusType.SYNCED
                        localCanvasRepository.saveLocalCanvas(localCanvas)
                    }
                }
                // The home workspace and offline-only projects keep their own status. Only their
                // canvases may have changed.
                if (!workspaceData.isHomeWorkspace() && !workspaceData.isOfflineOnly) {
                    workspaceData.syncStatus = CanvasSyncStatusType.SYNCED
                    projectRepository.saveLocalProject(workspaceData)
                }
            }
        }
    }

    fun runAsync() {
        // Each call creates a new scope, so the caller can neither cancel nor await the job.
        CoroutineScope(Dispatchers.IO).launch {
            invoke()
        }
    }
}
