/*
 * Deletes every local canvas a project references, removing the reference first, on logout.
 * Missing canvases are skipped, and so are offline-only canvases in the home workspace.
 */
package com.bosch.ptmt.measron.functionality.canvas

import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.functionality.Action
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.github.michaelbull.result.get
import javax.inject.Inject

class DeleteLocalCanvasesOnLogoutAction @Inject constructor(
    private val canvasRepository: LocalCanvasRepository
) : Action<ProjectModel, Unit> {

    override fun invoke(input: ProjectModel) {
        input.canvasReferencesIds.forEach { uuid ->
            canvasRepository.getLocalCanvasWithAttachableElements(uuid)
                .get()
                ?.run {
                    // Returning from forEach skips to the next UUID, leaving both the reference
                    // and the stored canvas in place.
                    if (input.isHomeWorkspace && isOfflineOnly) return@forEach
                    input.removeReference(uuid)
                    canvasRepository.deleteLocalCanvas(uuid)
                }
        }
    }
}
