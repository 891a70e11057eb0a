package com.bosch.ptmt.measron.functionality.canvas

import com.bosch.ptmt.measron.data.factory.CanvasModelFactory
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import java.io.IOException
import javax.inject.Inject

/**
 * Saves a canvas read from the cloud on the device, marked as synced. The caller adds it to its
 * project's references. The items the canvas refers to (sketches, photo markups, notes) arrive in
 * the canvas's referenced objects and are kept by their own stores.
 */
class ConvertCloudCanvasToLocalAction @Inject constructor(
    private val localCanvasRepository: LocalCanvasRepository
) : SuspendAction<ConvertCloudCanvasToLocalInput, Result<Unit, Exception>> {

    override suspend fun invoke(input: ConvertCloudCanvasToLocalInput): Result<Unit, Exception> {
        val content = input.remoteCanvas.content
            ?: return Err(IOException("Cloud canvas ${input.localCanvasUUID} has no content"))
        val canvas = CanvasModelFactory.create(content, true, input.isHomeWorkspace).apply {
            setUUID(input.localCanvasUUID)
        }
        return when (val saved = localCanvasRepository.saveLocalCanvas(canvas)) {
            is Ok -> Ok(Unit)
            is Err -> Err(saved.error)
        }
    }
}
