package com.bosch.ptmt.measron.ui.subscription.details

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BaseUiItem

/**
 * The details screen: the subscription card (and a second one when the cloud and the store tell
 * different plans), and the texts of its buttons.
 */
class SubscriptionDetailsUiItem : BaseUiItem() {
    var primaryCard: SubscriptionStatusCard = SubscriptionStatusCard()
    var secondaryCard: SubscriptionStatusCard? = null
    var primaryButtonResId: Int = R.string.button_upgradeToPRO
    var isCloudSupported: Boolean = false

    val cloudSubscriptionRes: Int = R.string.cloud_subscription
    val appSubscriptionRes: Int = R.string.subscription_in_app_purchase
    val upgradeToProBtnRes: Int = R.string.button_upgradeToPRO
    val changeLicenseAmountBtnRes: Int = R.string.button_changeLicenseAmount
    val manageInWebBtnRes: Int = R.string.manage_subscription
    val cancelSubscriptionBtnRes: Int = R.string.unsubscribe_measureon_pro
    val cancelSubscriptionRes: Int = R.string.unsubscribe_warning_description
}
