/*
 * Ends a project's edit session. If the project has an edit-mode date, it asks DateUtils.after
 * whether the modified date comes after it. When it does, it sets the modified date to now and
 * marks the project SYNCING. It then writes a summary to the local log, clears the edit-mode date
 * and saves the project. The input model is changed in place.
 */
package com.bosch.ptmt.measron.functionality.home.project

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendInputAction
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.model.project.ProjectModel
import javax.inject.Inject

class ExitProjectEditModeAction @Inject constructor(
    private val saveLogToDB: SaveLogToLocalDbAction,
    private val localProjectRepository: ProjectRepository
) : SuspendInputAction<ProjectModel> {

    override suspend operator fun invoke(input: ProjectModel) {
        val editModeDate = input.editModeDate
        // With no edit-mode date, it returns at once, so nothing is logged or saved.
        if (editModeDate.isNullOrEmpty()) {
            return
        }

        val shouldUpdateModifiedDate = DateUtils.after(input.modifiedDate, editModeDate)
        if (shouldUpdateModifiedDate) {
            input.modifiedDate = DateUtils.currentDateTime
            input.syncStatus = CanvasSyncStatusType.SYNCING
        }

        saveLogToDB.save(
            """
            Project ID: ${input.id} 
            Project Name: ${input.name} 
            Previous Edit Mode Date: $editModeDate 
            Updated Modified Date: ${input.modifiedDate} 
            Was Project Edited: $shouldUpdateModifiedDate
            """.trimIndent()
        )
        // Clearing the date before saving means a later call on this project returns at the guard
        // above, so the same session is not handled twice.
        input.editModeDate = ""
        localProjectRepository.saveLocalProject(input)
    }
}
