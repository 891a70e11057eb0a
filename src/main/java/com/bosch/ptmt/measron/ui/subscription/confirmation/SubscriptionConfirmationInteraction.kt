package com.bosch.ptmt.measron.ui.subscription.confirmation

/**
 * What the confirmation screen of a chosen plan asks of its view model (activity_subscription_confirmation
 * binds its buttons and links to these).
 */
interface SubscriptionConfirmationInteraction {
    fun cancel()
    fun back()
    fun openDocument(type: String)
    fun serviceDescriptionActon()
    fun openSubscriptionFlow()
    fun applyVoucherCode()
    fun clearVoucherCode()
}
