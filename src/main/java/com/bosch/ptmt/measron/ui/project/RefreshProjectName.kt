package com.bosch.ptmt.measron.ui.project

import com.bosch.ptmt.measron.ui.base.ResultUiModel

internal fun ProjectViewModel.refreshProjectName() {
    // A null project name shows as an empty toolbar title.
    uiItem.meonToolbarData.title = projectModel.name ?: ""
    if (isTablet()) {
        uiItem.clientDetailsData.projectNameValue = projectModel.name
    }
    _modelLiveData.postValue(ResultUiModel(uiItem))
}
