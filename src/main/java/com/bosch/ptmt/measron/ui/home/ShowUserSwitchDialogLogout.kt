package com.bosch.ptmt.measron.ui.home

internal suspend fun HomeViewModel.showUserSwitchDialogLogout() {
    // Trash-bin logout action runs first, then the internal-project one.
    onLogoutActionForTrashBin.invoke()
    onLogoutActionForInternalProject.invoke()
}
