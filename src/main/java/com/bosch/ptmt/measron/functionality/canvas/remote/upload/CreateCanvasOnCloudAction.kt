package com.bosch.ptmt.measron.functionality.canvas.remote.upload

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.measron.data.factory.CanvasModelFactory
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import java.io.IOException
import javax.inject.Inject

/**
 * Creates a local canvas, with its photo markups, sketches and notes, in the cloud under its
 * project. A canvas that can't be read, a refused request or a failed call is Err.
 */
class CreateCanvasOnCloudAction @Inject constructor(
    private val localCanvasRepository: LocalCanvasRepository,
    private val remoteCanvasRepository: ICanvasRepository
) : SuspendAction<CreateCanvasContentInput, Result<Unit, Exception>> {

    override suspend fun invoke(input: CreateCanvasContentInput): Result<Unit, Exception> {
        val canvas = localCanvasRepository.getLocalCanvas(input.canvasUUID).get()
            ?: return Err(IOException("Local canvas ${input.canvasUUID} not found"))
        val cloudCanvas = CanvasModelFactory.toCloudCanvasRecursiveModel(canvas)
        return when (val result = remoteCanvasRepository.createCanvas(input.projectUUID, cloudCanvas)) {
            is Ok -> if (result.value.isSuccessful) Ok(Unit)
                else Err(IOException(result.value.errorBody()?.string() ?: "Canvas ${input.canvasUUID} refused"))
            is Err -> Err(result.error)
        }
    }
}
