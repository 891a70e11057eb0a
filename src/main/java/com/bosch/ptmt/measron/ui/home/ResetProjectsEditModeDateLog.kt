package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.model.project.ProjectModel

/**
 * Only writes one log line; projectModel is read here, never changed.
 */
internal suspend fun HomeViewModel.resetProjectsEditModeDateLog(
    projectModel: ProjectModel, isProjectEdited: Boolean
) {
    saveLogToDB.save("Project ID: ${projectModel.id} Project Name: ${projectModel.name} Project edit mode date: ${projectModel.editModeDate} Project modified date: ${projectModel.modifiedDate}" + "isProjectEdited: $isProjectEdited")
}
