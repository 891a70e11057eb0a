package com.bosch.ptmt.measron.ui.project

import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.ui.base.UICanvasEntity

internal fun ProjectViewModel.renameCanvasEntities(sortedEntities: List<UICanvasEntity>, updatedCanvasModel: CanvasModel) {
    // Assigned first so the scroll lookup searches the renamed, sorted list.
    _entities.value = sortedEntities
    tryScrollTo(updatedCanvasModel.uuid, _entities.value)
}
