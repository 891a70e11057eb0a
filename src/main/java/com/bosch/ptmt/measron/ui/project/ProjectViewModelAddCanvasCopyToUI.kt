package com.bosch.ptmt.measron.ui.project

import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.ui.base.UICanvasEntity

/**
 * Adds the copied canvas to the UI and attempts to scroll to it.
 */
internal suspend fun ProjectViewModel.addCanvasCopyToUI(
    sortedEntities: List<UICanvasEntity>,
    canvasModel: CanvasModel
) {
    _entities.value = sortedEntities
    // Scrolls within the list just published, so the copy is already in it.
    tryScrollTo(canvasModel.uuid, _entities.value)
}
