package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.model.project.ProjectModel

/**
 * Passes the name, uuid and image file name of the new local project to the editProject function.
 */
fun HomeViewModel.editNewProject(localProject: ProjectModel) {
    // Only the name, uuid and image file name reach editProject.
    this.editProject(localProject.name, localProject.uuid, localProject.imageFilename)
}
