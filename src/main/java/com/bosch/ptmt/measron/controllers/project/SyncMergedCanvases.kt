/*
 * Deletes the canvases listed in cloudCanvases under the local project's uuid, then syncs the
 * common canvases and returns the sync's Result.
 */
package com.bosch.ptmt.measron.controllers.project

import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.measron.functionality.canvas.SyncCanvasesInput
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.github.michaelbull.result.Result

internal suspend fun CloudProjectMergeAction.syncMergedCanvases(
    localProjectModel: ProjectModel,
    cloudCanvases: List<String>,
    cloudProjectModel: CloudProjectModel,
    commonCanvases: List<String>
): Result<Unit, Exception> {
    // Deletion runs first, and its outcome does not feed into the returned Result.
    deleteRemoteCanvasAction(localProjectModel.uuid to cloudCanvases)
    // The sync is keyed by the cloud project's uuid and also receives the local canvas reference
    // ids and the remote canvas repository.
    return syncCanvasesAction(SyncCanvasesInput(cloudProjectModel.uuid, commonCanvases, localProjectModel.canvasReferencesIds, remoteCanvasRepository))
}
