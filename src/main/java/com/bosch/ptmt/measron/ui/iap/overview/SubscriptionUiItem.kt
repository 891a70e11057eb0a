/*
 * Holds one snapshot of subscription overview screen state as a data class extending BaseUiItem,
 * with resource ids, a card list and display flags.
 */
package com.bosch.ptmt.measron.ui.iap.overview

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BaseUiItem

/**
 * Defaults describe the first state: no cards, progress bar and content shown, network assumed
 * connected. The toolbar title id stays 0 unless a caller passes one.
 */
data class SubscriptionUiItem(
    val toolbarTitleRes: Int = 0,
    var isConnectedToNetwork: Boolean = true,
    val btnRestoreRes: Int = R.string.restore_subscription,
    var cards: List<SubscriptionCard> = emptyList(),
    var isDialogUpdated: Boolean = false,
    var shouldShowProgressBar: Boolean = true,
    var isContentVisible: Boolean = true,
    var isFirstScreenLaunch: Boolean = true
): BaseUiItem()
