package com.bosch.ptmt.measron.ui.project

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.measron.model.LocalSettings
import com.bosch.ptmt.measron.ui.base.ResultUiModel

internal suspend fun ProjectViewModel.loadProjectModel(
    isDisabled: Boolean,
    projectImageFilePath: String?
) {
    // Preparing the toolbar UI data and updating it
    val projectUiModel = uiItem
    projectUiModel.shouldShowCreateButton = !isDisabled
    projectUiModel.meonToolbarData = toolbarData
    projectUiModel.meonToolbarData.title = projectModel.name ?: ""

    // Shows the error status for a real sync error, or in debug/QA builds when failure simulation
    // is enabled.
    projectUiModel.meonToolbarData.shouldShowErrorStatus =
        (buildConfigWrapper.isDebugOrQA && LocalSettings.getInstance().isSyncFailureSimulationEnabled)
                || (projectModel.syncStatus == CanvasSyncStatusType.ERROR)

    // project image
    projectUiModel.projectImagePath = projectImageFilePath
    // Clears any earlier bitmap so it is not shown alongside the new path.
    projectUiModel.setProjectImageBitmap(null)

    // entity
    projectUiModel.bottomSheetDialogData.entity = projectUIEntity
    _modelLiveData.postValue(ResultUiModel(projectUiModel))

    // Runs after the model is posted.
    updateClientNameHeading()
}
