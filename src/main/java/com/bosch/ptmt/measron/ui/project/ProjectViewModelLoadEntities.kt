package com.bosch.ptmt.measron.ui.project

import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.utils.sort.sortEntities

internal suspend fun ProjectViewModel.loadEntities(canvasEntities: List<UICanvasEntity>) {
    // Sorts with the order read from appSharedPreference before publishing.
    _entities.value = canvasEntities.sortEntities(appSharedPreference)
}
