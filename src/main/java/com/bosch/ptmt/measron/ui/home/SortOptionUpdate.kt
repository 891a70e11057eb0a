package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.ui.base.ResultUiModel

private suspend fun HomeViewModel.sortOptionUpdate(textRes: Int) {
    uiItem.shouldShowSortDialog = false

    // Only items whose textRes matches stay selected; all others are cleared.
    uiItem.sortDialogData.items.forEach { item ->
        item.selected = item.textRes == textRes
    }

    _modelLiveData.postValue(
        ResultUiModel(uiItem)
    )

    _entities.value = allEntities
}
