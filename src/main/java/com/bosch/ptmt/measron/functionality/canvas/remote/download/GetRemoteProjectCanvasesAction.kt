package com.bosch.ptmt.measron.functionality.canvas.remote.download

import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.canvas.ConvertCloudCanvasToLocalAction
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import javax.inject.Inject

/**
 * Reads the listed canvases of a project from the cloud and keeps them on the device, in order.
 * The first failure ends it as Err; the canvases before it stay saved.
 */
class GetRemoteProjectCanvasesAction @Inject constructor(
    private val convertCloudCanvasToLocalAction: ConvertCloudCanvasToLocalAction
) : SuspendAction<DownloadRemoteCanvasesInput, Result<Unit, Exception>> {

    override suspend fun invoke(input: DownloadRemoteCanvasesInput): Result<Unit, Exception> {
        input.canvasUUIDs.orEmpty().forEach { canvasUUID ->
            val result = downloadCanvas(
                input.remoteCanvasRepository, convertCloudCanvasToLocalAction, input.projectId, canvasUUID, false
            )
            if (result is Err) return result
        }
        return Ok(Unit)
    }
}
