package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.model.canvas.CanvasModel

private suspend fun HomeViewModel.saveCanvasEditModeLog(canvasModel: CanvasModel, isCanvasEdited: Boolean) {
    // Each call stores one text entry with both dates and the edited flag.
    val log = "Workspace ID: ${canvasModel.id} " +
            "Workspace Name: ${canvasModel.name} " +
            "Workspace edit mode date: ${canvasModel.editModeDate} " +
            "Workspace modified date: ${canvasModel.modifiedDate}" +
            "isWorkspaceEdited: $isCanvasEdited"
    saveLogToDB.save(log)
}
