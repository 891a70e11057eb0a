package com.bosch.ptmt.measron.ui.user.account

import com.bosch.ptmt.measron.ui.base.BaseUiItem

/**
 * The state of the account screen (activity_user_account) that its layout binds: the loading
 * overlay.
 */
data class UserAccountUiItem(
    var shouldShowProgressBar: Boolean = false
) : BaseUiItem()
