package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.UIEntity

private suspend fun HomeViewModel.moveToTrashUpdate(
    entity: UIEntity,
    updatedAllEntities: List<UIEntity>,
    updatedEntities: List<UIEntity>,
) {
    uiItem.shouldShowBottomSheetDialog = false

    _modelLiveData.postValue(
        ResultUiModel(uiItem)
    )

    // A null entity data or name shows an empty name in the snackbar.
    showDeleteSnackBar(entity.data?.name.orEmpty())

    // The closed sheet is posted before the entity lists change.
    allEntities = updatedAllEntities

    _entities.value = updatedEntities
}
