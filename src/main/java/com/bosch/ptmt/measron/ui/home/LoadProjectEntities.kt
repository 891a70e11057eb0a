package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.ui.base.UIProjectEntity

private suspend fun HomeViewModel.loadProjectEntities(): List<UIProjectEntity> {
    // Unlike the canvas loader, this action takes no input.
    return loadLocalProjectEntitiesAction()
}
