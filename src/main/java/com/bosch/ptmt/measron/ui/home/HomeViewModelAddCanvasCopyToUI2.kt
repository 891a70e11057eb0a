package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.model.canvas.CanvasModel

/**
 * Publishes all entities and scrolls to the copied canvas.
 *
 * @param canvasModel the copied canvas model to scroll to
 */
fun HomeViewModel.addCanvasCopyToUI(canvasModel: CanvasModel) {
    // Update the LiveData with the entities from the viewModel
    _entities.value = allEntities

    // Runs after publishing, so the scroll works on the list just set.
    tryScrollTo(
        canvasModel.uuid,
        _entities.value
    )
}
