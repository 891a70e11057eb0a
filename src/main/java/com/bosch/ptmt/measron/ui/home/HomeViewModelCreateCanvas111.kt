package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.base.ResultUiModel

/**
 * Dismisses the create dialog and forwards the canvas navigation result
 * through the model live data, so it can be handled from anywhere.
 */
fun HomeViewModel.navigateToCanvasFromCreateCanvasFragment(
    canvasModel: CanvasModel?,
    projectModel: ProjectModel,
) {
    dismissCreateDialog()

    // A null canvas gives an empty preset name and uuid, but the parent project uuid is always
    // set.
    uiItem.canvasDataForResult = CanvasDataForResult(
        presetName = canvasModel?.name ?: "",
        presetUuid = canvasModel?.uuid ?: "",
        parentProjectUuid = projectModel.uuid
    )

    // postValue lets this run off the main thread; observers receive it later.
    _modelLiveData.postValue(ResultUiModel(uiItem))
}
