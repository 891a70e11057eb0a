package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.model.project.ProjectModel

/**
 * Publishes all entities and scrolls to the copied project.
 */
fun HomeViewModel.addProjectCopyToUI(projectModel : ProjectModel) {
    _entities.value = allEntities

    // Called after publishing so it receives the list just set.
    tryScrollTo(projectModel.uuid, _entities.value)
}
