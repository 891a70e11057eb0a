package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.ui.base.ResultUiModel

fun HomeViewModel.updateTrash() {
     uiItem.trashCardData.entitiesCount = determineTrashCount()
     uiItem.trashCardData.modifiedDate = determineTrashModifiedDate()

     // Both fields are set before posting, so observers see them updated together.
     _modelLiveData.postValue(ResultUiModel(uiItem))
}
