package com.bosch.ptmt.measron.ui.subscription.details

import androidx.compose.ui.platform.ClipboardManager

/**
 * What the subscription details screen asks of its view model.
 */
interface SubscriptionDetailsInteraction {
    fun toSubscriptionPlans()
    fun manageSubscription()
    fun cancelSubscription()
    fun changeLicenseAmount()
    fun copyToClipboard(clipboardManager: ClipboardManager)
}
