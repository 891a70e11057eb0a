package com.bosch.ptmt.measron.ui.home

// Publishes the filtered entities to the UI
fun HomeViewModel.filterEntities() {
    // Update the LiveData with the filtered entities
    _entities.value = filteredEntities
}
