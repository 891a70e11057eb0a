package com.bosch.ptmt.measron.ui.project

import com.bosch.ptmt.measron.ui.base.UICanvasEntity

internal suspend fun ProjectViewModel.checkForMoveIn(canvasEntity: UICanvasEntity) {
    // Passes the project the canvas is moving from to the move dialog.
    openMoveDialog(canvasEntity, movingFromProjectUUID)
}
