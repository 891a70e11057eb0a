/*
 * Runs on logout for the internal project: each canvas that is not already offline-only is either
 * flagged offline-only, if unsynced, or unlinked and hard-deleted, if synced. The project is then
 * copied under a new UUID through CopyProjectAction. The copy gets fresh dates and the original's
 * read-only flag, the original project and its references are hard-deleted, and the copy is saved.
 * A failed project load is only logged.
 */
package com.bosch.ptmt.measron.functionality.project

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendResultAction
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import javax.inject.Inject

class OnLogoutActionForInternalProject @Inject constructor(
    private val localProjectRepository: ProjectRepository,
    private val localCanvasRepository: LocalCanvasRepository,
    private val copyProjectAction: CopyProjectAction
) : SuspendResultAction<Unit> {
    override suspend fun invoke() {
        // handle offline only functionality
        localProjectRepository.getInternalProject().onSuccess { internalProject ->
            internalProject?.let { local ->
                local.uuid?.let { projectUUID ->
                    local.canvasReferences()?.forEach { canvasUUID ->
                        processCanvasDeletion(canvasUUID!!, local)
                    }

                    val formattedDate = DateUtils.currentDateTime
                    // CopyProjectAction reads the project back from the repository by UUID; if it
                    // returns null, the original is neither deleted nor replaced.
                    copyProjectAction(projectUUID)?.let { copiedProject ->
                        copiedProject.createdDate = formattedDate
                        copiedProject.modifiedDate = formattedDate
                        copiedProject.isReadOnly = local.isReadOnly
                        // The copy has a different UUID, so deleting the original before saving
                        // the copy cannot remove the copy.
                        localProjectRepository.hardDeleteLocalProjectWithReferences(projectUUID)
                        localProjectRepository.saveLocalProject(copiedProject)
                    }
                }
            }
        }.onFailure { error ->
            Logger.e("Error loading local internal project: ${error.localizedMessage}")
        }
    }

    /**
     * A failed canvas load is logged and skipped, so the loop in invoke goes on with the next
     * canvas.
     */
    private fun processCanvasDeletion(canvasUUID: String, local: ProjectModel) {
        localCanvasRepository.getLocalCanvas(canvasUUID).onSuccess {
            // Missing canvases and ones already offline-only are left untouched.
            if (it != null && !it.isOfflineOnly) {
                // Unsynced canvases are kept and saved as offline-only; only synced ones are
                // deleted.
                if (it.syncStatus != CanvasSyncStatusType.SYNCED) {
                    it.isOfflineOnly = true
                    localCanvasRepository.saveLocalCanvas(it)
                } else {
                    // The reference is removed from the in-memory project model before the canvas
                    // itself is hard-deleted.
                    local.removeReference(canvasUUID)
                    localCanvasRepository.hardDeleteLocalCanvas(canvasUUID)
                }
            }
        }.onFailure { error ->
            Logger.e("Error loading local canvas ($canvasUUID): ${error.localizedMessage}")
        }
    }
}
