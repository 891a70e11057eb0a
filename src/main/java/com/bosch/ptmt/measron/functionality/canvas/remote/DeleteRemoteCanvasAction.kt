package com.bosch.ptmt.measron.functionality.canvas.remote

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import java.io.IOException
import javax.inject.Inject

/**
 * Deletes canvases of a project (project uuid, canvas uuids) in the cloud, stamped with the
 * current time. The first failure ends it as Err; the canvases before it stay deleted.
 */
class DeleteRemoteCanvasAction @Inject constructor(
    private val remoteCanvasRepository: ICanvasRepository
) : SuspendAction<Pair<String, List<String>>, Result<Unit, Exception>> {

    override suspend fun invoke(input: Pair<String, List<String>>): Result<Unit, Exception> {
        val (projectUUID, canvasUUIDs) = input
        val timeStamp = DateUtils.toTimeStamp(DateUtils.currentDateTime)
        canvasUUIDs.forEach { canvasUUID ->
            when (val result = remoteCanvasRepository.delete(canvasUUID, projectUUID, timeStamp)) {
                is Ok -> if (!result.value.isSuccessful) return Err(IOException("Canvas $canvasUUID not deleted: ${result.value.code()}"))
                is Err -> return Err(result.error)
            }
        }
        return Ok(Unit)
    }
}
