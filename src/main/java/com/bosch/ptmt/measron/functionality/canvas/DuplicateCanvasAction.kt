package com.bosch.ptmt.measron.functionality.canvas

import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.functionality.Action
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

/**
 * Duplicates the canvases of a project (first: their uuids) and gives the new uuids in the same
 * order; canvases that cannot be copied are left out. The copies keep the originals' names;
 * the second value is not read here; the third makes the copies editable.
 */
class DuplicateCanvasAction @Inject constructor(
    private val copyCanvasAction: CopyCanvasAction,
    private val localCanvasRepository: LocalCanvasRepository
) : Action<Triple<List<String>?, Boolean, Boolean>, List<String>> {

    override fun invoke(input: Triple<List<String>?, Boolean, Boolean>): List<String> = runBlocking {
        input.first.orEmpty().mapNotNull { uuid ->
            copyCanvasAction(uuid)?.let { copy ->
                val now = DateUtils.currentDateTime
                copy.createdDate = now
                copy.modifiedDate = now
                if (input.third) copy.readOnly = false
                localCanvasRepository.saveLocalCanvas(copy)
                copy.uuid
            }
        }
    }
}
