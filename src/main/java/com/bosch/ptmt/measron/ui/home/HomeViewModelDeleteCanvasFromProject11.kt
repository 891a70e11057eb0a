package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.ui.base.ResultUiModel

fun HomeViewModel.updateTrashCard() {
    uiItem.trashCardData.entitiesCount = determineTrashCount()
    uiItem.trashCardData.modifiedDate = determineTrashModifiedDate()

    // Both trash fields are set first, so one posted update carries them together.
    _modelLiveData.postValue(ResultUiModel(uiItem))
}
