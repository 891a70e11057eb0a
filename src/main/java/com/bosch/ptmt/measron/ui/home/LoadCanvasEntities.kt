package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.functionality.home.canvas.LoadLocalCanvasEntitiesActionInput
import com.bosch.ptmt.measron.ui.base.UICanvasEntity

private suspend fun HomeViewModel.loadCanvasEntities(): List<UICanvasEntity> {
    // Without an internalProjectModel, the action gets an empty reference list, not null.
    val actionInput = LoadLocalCanvasEntitiesActionInput(
        internalProjectModel?.canvasReferences() ?: emptyList(),
        false
    )
    return loadLocalCanvasEntitiesAction(actionInput)
}
