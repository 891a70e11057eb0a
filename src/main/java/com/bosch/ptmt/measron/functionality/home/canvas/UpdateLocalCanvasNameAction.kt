/*
 * Renames a stored canvas and returns the updated model. The canvas is loaded by UUID, and its
 * name, modified date and sync status are changed in place before it is saved back and wrapped in
 * Ok. If the load succeeds but finds no canvas, a new exception naming the UUID is returned as
 * Err. A load failure passes the repository's own error through unchanged.
 */
package com.bosch.ptmt.measron.functionality.home.canvas

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.functionality.Action
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.ui.base.RenameActionInput
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UpdateLocalCanvasNameAction @Inject constructor(
    private val canvasRepository: LocalCanvasRepository,
) : Action<RenameActionInput, Result<CanvasModel, Exception>> {

    override fun invoke(input: RenameActionInput): Result<CanvasModel, Exception> {
        val canvasModel = canvasRepository.getLocalCanvas(input.entityUUID)
        return when (canvasModel) {
            is Ok -> {
                canvasModel.value?.run {
                    name = input.entityName
                    modifiedDate = DateUtils.currentDateTime
                    syncStatus = CanvasSyncStatusType.SYNCING
                    canvasRepository.saveLocalCanvas(this)
                    Ok(this)
                } ?: run {
                    Err(Exception("Canvas model with uuid: ${input.entityUUID} was not found"))
                }
            }

            is Err -> {
                Err(canvasModel.error)
            }
        }
    }
}
