package com.bosch.ptmt.measron.ui.project

internal suspend fun ProjectViewModel.onProjectClientDetailsDismiss() {
    // Refreshes the client name heading once the details dialog closes.
    updateClientNameHeading()
}
