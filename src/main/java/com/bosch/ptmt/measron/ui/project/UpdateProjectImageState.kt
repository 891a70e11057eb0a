package com.bosch.ptmt.measron.ui.project

import com.bosch.ptmt.measron.ui.base.ResultUiModel

internal fun ProjectViewModel.updateProjectImageState(projectImageFilePath: String) {
    uiItem.projectImagePath = projectImageFilePath
    // Dropped so the previous bitmap is not kept beside the new path.
    uiItem.projectImageBitmap = null
    _modelLiveData.postValue(ResultUiModel(uiItem))
}
