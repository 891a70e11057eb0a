package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.ui.base.UIEntity

// Stores the sorted entities and publishes them to the UI
fun HomeViewModel.addCanvasToUIAfterLogin(sortEntities: List<UIEntity>) {
    // Kept so later copy updates, which republish allEntities, show this sorted list.
    allEntities = sortEntities

    // Update the LiveData with the entities from the viewModel
    _entities.value = allEntities
}
