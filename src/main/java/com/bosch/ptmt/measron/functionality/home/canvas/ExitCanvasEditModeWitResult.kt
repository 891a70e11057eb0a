package com.bosch.ptmt.measron.functionality.home.canvas

import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.model.canvas.CanvasModel

import javax.inject.Inject

class ExitCanvasEditModeWitResult @Inject constructor(
    private val saveLogToDB: SaveLogToLocalDbAction,
    private val localCanvasRepository: LocalCanvasRepository
) : SuspendAction<CanvasModel, Boolean> {

    /**
     * This method is used to check if the local canvas has been modified after it was open.
     * The previous edit mode date and modified date are recovered from local canvas model.
     * If the modified date is after the edit mode date, the user was editing the canvas, meaning the canvas is
     * modified. If modified is true then modifyDate of the canvas model is also updated,
     * otherwise is not modified.
     */
    override suspend fun invoke(input: CanvasModel): Boolean {
        // A null or empty edit mode date means the canvas is not in edit mode, so it returns false
        // with no log entry and no save.
        val previousEditModeDate = input.editModeDate ?: return false
        if (previousEditModeDate.isEmpty()) {
            return false
        }

        val isCanvasModified = DateUtils.after(input.modifiedDate, previousEditModeDate)
        if (isCanvasModified) {
            // The modified date is refreshed only when the canvas was edited, so the log below
            // shows the new value in that case.
            input.modifiedDate = DateUtils.currentDateTime
        }

        val logMessage = """
            Workspace ID: ${input.id} 
            Workspace Name: ${input.name} 
            Previous Edit Mode Date: $previousEditModeDate 
            Updated Modified Date: ${input.modifiedDate} 
            Was Workspace Edited: $isCanvasModified
            """.trimIndent()

        saveLogToDB.save(logMessage)

        // Clearing the edit mode date makes later calls return false early until edit mode is
        // entered again.
        input.editModeDate = ""

        // This saves the cleared edit mode date and any refreshed modified date together.
        localCanvasRepository.saveLocalCanvas(input)

        return isCanvasModified
    }
}
