package com.bosch.ptmt.measron.ui.project

import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.home.CanvasDataForResult

internal suspend fun ProjectViewModel.createCanvas(canvasModel: CanvasModel?) {
    dismissCreateDialog()
    val projectUiModel = uiItem
    // A null canvasModel still posts a result, with its name and uuid falling back to empty
    // strings.
    projectUiModel.setCanvasDataForResult(
        CanvasDataForResult(
            canvasModel?.name ?: "",
            canvasModel?.uuid ?: "",
            projectModel.uuid
        )
    )
    _modelLiveData.postValue(ResultUiModel(projectUiModel))
}
