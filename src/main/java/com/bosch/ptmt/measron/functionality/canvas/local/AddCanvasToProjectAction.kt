/*
 * Creates a new empty workspace canvas inside the project whose id is the input and returns it.
 * The canvas is named from a string resource plus the next workspace number for that project. It
 * is saved before the project gets its reference, and the project is then re-saved with updated
 * dates and a syncing status. A project that fails to load or loads as null yields null, and
 * nothing is created.
 */
package com.bosch.ptmt.measron.functionality.canvas.local

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.utils.JsonUtils
import com.bosch.ptmt.measron.utils.TextResolver
import com.github.michaelbull.result.get

import javax.inject.Inject

class AddCanvasToProjectAction @Inject constructor(
    private val localProjectRepository: ProjectRepository,
    private val localCanvasRepository: LocalCanvasRepository,
    private val textResolver: TextResolver
) : SuspendAction<String, CanvasModel?> {

    override suspend operator fun invoke(input: String): CanvasModel? {
        val localProject: ProjectModel = localProjectRepository.getLocalProject(input).get() ?: return null
        val currentDateTime = DateUtils.currentDateTime
        // The number is derived from the canvases the project already references.
        val nextWorkspaceNumber = localCanvasRepository.getNextWorkspaceNumber(localProject.canvasReferences())
        // Yields the resolved workspace label, a space, then the number, e.g. label plus " 3".
        val canvasName ="${textResolver.getString(R.string.workspace)} $nextWorkspaceNumber"
        val workspace = CanvasModel(
            currentDateTime, canvasName, JsonUtils.createIdentifier(),
            "", currentDateTime, null, null, null,
        )
        localCanvasRepository.saveLocalCanvas(workspace)
        localProject.addCanvasReferenceToProject(workspace.uuid)
        // The edit-mode date moves only for projects that are not the home workspace, while
        // modifiedDate is always refreshed.
        if (!localProject.isHomeWorkspace())
            localProject.editModeDate = currentDateTime
        localProject.modifiedDate = currentDateTime
        localProject.syncStatus = CanvasSyncStatusType.SYNCING
        localProjectRepository.saveLocalProject(localProject)
        return workspace
    }
}
