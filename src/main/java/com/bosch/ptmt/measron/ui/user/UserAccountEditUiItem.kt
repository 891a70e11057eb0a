package com.bosch.ptmt.measron.ui.user

import com.bosch.ptmt.measron.ui.base.BaseUiItem

/**
 * The signed-in user's personal and company data as the personal-data screen shows them; the
 * progress bar shows until the cloud's user configuration has been read.
 */
class UserAccountEditUiItem(
    var shouldShowProgressBar: Boolean = true,
    var boschId: String = "",
    var fullUserName: String = "",
    var fullUserAddress: String = "",
    var shouldCompanyDataBeShown: Boolean = false,
    var companyName: String = "",
    var vatId: String = "",
    var fullCompanyAddress: String = ""
) : BaseUiItem()
