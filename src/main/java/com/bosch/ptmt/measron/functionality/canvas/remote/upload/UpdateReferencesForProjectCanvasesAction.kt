package com.bosch.ptmt.measron.functionality.canvas.remote.upload

import com.bosch.ptmt.measron.functionality.SuspendAction
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import javax.inject.Inject

/**
 * Sends each listed canvas of the project to the cloud again with its current references. Every
 * canvas is tried; the result is the first failure, if any.
 */
class UpdateReferencesForProjectCanvasesAction @Inject constructor(
    private val updateCanvasReferencesOnCloudAction: UpdateCanvasReferencesOnCloudAction
) : SuspendAction<UploadLocalCanvasesInput, Result<Unit, Exception>> {

    override suspend fun invoke(input: UploadLocalCanvasesInput): Result<Unit, Exception> {
        var failure: Exception? = null
        input.canvasUUIDs.forEach { canvasUUID ->
            val result = updateCanvasReferencesOnCloudAction(UploadCanvasContentInput(input.projectUUID, canvasUUID))
            if (result is Err && failure == null) failure = result.error
        }
        return failure?.let { Err(it) } ?: Ok(Unit)
    }
}
