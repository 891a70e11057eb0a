package com.bosch.ptmt.measron.ui.subscriptionfonfirmation

/**
 * What the confirmation screen of a chosen plan asks of its view model.
 */
interface SubscriptionConfirmationInteraction {
    fun cancel()
    fun back()
    fun openDocument(type: String)
    fun serviceDescriptionActon()
    fun openSubscriptionFlow()
}
