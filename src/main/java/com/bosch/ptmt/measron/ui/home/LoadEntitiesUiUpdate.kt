package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.ui.base.InfoBannerData
import com.bosch.ptmt.measron.ui.base.ResultUiModel

private suspend fun HomeViewModel.loadEntitiesUiUpdate(syncFailedBanner: InfoBannerData?) {

    // When filteredEntities is empty, the full list is shown instead.
    _entities.value = if (filteredEntities.isEmpty()) {
        allEntities
    } else {
        filteredEntities
    }
    uiItem.trashCardData.entitiesCount = determineTrashCount()
    uiItem.trashCardData.modifiedDate = determineTrashModifiedDate()
    uiItem.shouldShowInfoBanner = syncFailedBanner != null
    // A null banner becomes a default InfoBannerData, so infoBannerData is never null.
    uiItem.infoBannerData = syncFailedBanner ?: InfoBannerData()
    _modelLiveData.postValue(ResultUiModel(uiItem))
}
