/*
 * Asks the remote canvas action to download the canvases of one cloud project. It passes the
 * project UUID, the canvas references listed on the model and the remote canvas repository, and
 * returns the action's Result to the caller unchanged.
 */
package com.bosch.ptmt.measron.controllers.project

import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.measron.functionality.canvas.remote.download.DownloadRemoteCanvasesInput
import com.github.michaelbull.result.Result
import kotlinx.coroutines.CoroutineScope

class HandleHomeWorkspacesSyncCoroutine(private val cloudProjectMergeAction: CloudProjectMergeAction, private val cloudProjectModel: CloudProjectModel) {
    suspend operator fun invoke(scope: CoroutineScope): Result<Unit, Exception> =
        cloudProjectMergeAction.getRemoteProjectCanvasesAction.invoke(
            DownloadRemoteCanvasesInput(
                cloudProjectModel.uuid,
                cloudProjectModel.references.canvas, cloudProjectMergeAction.remoteCanvasRepository
            )
        )
}
