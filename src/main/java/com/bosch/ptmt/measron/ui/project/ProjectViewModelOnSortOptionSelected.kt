package com.bosch.ptmt.measron.ui.project

import androidx.annotation.StringRes
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.UICanvasEntity

/**
 * sortedEntities must already be in the new order; it is published as is.
 */
internal suspend fun ProjectViewModel.onSortOptionSelected(
    sortedEntities: List<UICanvasEntity>,
    @StringRes textRes: Int
) {
    uiItem.shouldShowSortDialog = false
    // Selects only the items whose textRes matches and deselects all others.
    uiItem.sortDialogData.items.forEach { sortDialogItemData ->
        sortDialogItemData.isSelected = sortDialogItemData.textRes == textRes
    }
    _modelLiveData.postValue(ResultUiModel(uiItem))

    // Updating the entities with the new sort order
    _entities.value = sortedEntities
}
