package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.ui.base.UIEntity

private suspend fun HomeViewModel.renameCanvasUpdate(sortedEntities: List<UIEntity>, updatedCanvasModel: CanvasModel) {
    allEntities = sortedEntities
    _entities.value = allEntities
    // The scroll target is looked up by uuid in the list just assigned.
    tryScrollTo(updatedCanvasModel.uuid, _entities.value)
}
