package com.bosch.ptmt.measron.ui.project

import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.base.UIEntity

internal suspend fun ProjectViewModel.moveToTrash(entity: UIEntity, sortedEntities: List<UICanvasEntity>) {
    uiItem.shouldShowBottomSheetDialog = false
    uiItem.meonToolbarData = toolbarData
    _modelLiveData.postValue(ResultUiModel(uiItem))

    // Only canvas entities show the delete snackbar, but any entity is filtered out by uuid below.
    if (entity is UICanvasEntity) {
        showDeleteSnackBar(entity.data.name)
    }

    // Remove the trashed entity from the entities list
    _entities.value = sortedEntities.filterNot { it.data.uuid == entity.data?.uuid }
}
