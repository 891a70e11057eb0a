package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.ui.base.UIEntity

/**
 * Takes the sorted entities and sets the property which triggers UI change
 * for this property via the LiveData observer
 */
fun HomeViewModel.addProjectToUIAfterLogin(
    sortEntities: List<UIEntity>,
) {
    // Stored first; later copy updates republish allEntities, so this sorted order persists.
    allEntities = sortEntities

    // Update the LiveData with the entities from the viewModel
    _entities.value = allEntities
}
