package com.bosch.ptmt.measron.ui.subscription.overview

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BaseUiItem

/**
 * The plan overview: its cards, and whether they can be shown (network, first load).
 */
data class SubscriptionUiItem(
    val toolbarTitleRes: Int = 0,
    var isConnectedToNetwork: Boolean = true,
    var contentVisible: Boolean = true,
    val btnRestoreRes: Int = R.string.restore_subscription,
    var cards: List<SubscriptionCard> = emptyList(),
    var dialogUpdated: Boolean = false,
    var shouldShowProgressBar: Boolean = true,
    var firstScreenLaunch: Boolean = true,
    var disabledButtonDescriptionRes: Int? = null,
) : BaseUiItem()
