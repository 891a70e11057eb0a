package com.bosch.ptmt.measron.functionality.canvas

import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.functionality.Action
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.andThen
import javax.inject.Inject

/**
 * Makes a locked (read-only) canvas a local one that can be edited: no longer read-only and kept
 * on the device only. Ok(null) when there is no such canvas.
 */
class ConvertLockedCanvasToLocalAction @Inject constructor(
    private val localCanvasRepository: LocalCanvasRepository
) : Action<String, Result<CanvasModel?, Exception>> {

    override fun invoke(input: String): Result<CanvasModel?, Exception> =
        localCanvasRepository.getLocalCanvas(input).andThen { canvas ->
            if (canvas == null) {
                Ok(null)
            } else {
                canvas.readOnly = false
                canvas.isOfflineOnly = true
                localCanvasRepository.saveLocalCanvas(canvas)
            }
        }
}
