package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.base.UIEntity

private suspend fun HomeViewModel.renameProjectUpdate(sortedEntities: List<UIEntity>, updatedProjectModel: ProjectModel) {
    allEntities = sortedEntities
    _entities.value = allEntities
    // The scroll target is looked up by uuid in the list just assigned.
    tryScrollTo(updatedProjectModel.uuid, _entities.value)
}
