/*
 * Declares what the subscription overview asks of its implementer, from handling Play Billing
 * product details keyed by string, through dialog option selection, to paying for a
 * SubscriptionCard.
 */
package com.bosch.ptmt.measron.ui.iap.overview

import com.android.billingclient.api.ProductDetails

interface SubscriptionInteraction {
    fun restoreExistingSubscription()
    fun onLegalDisclaimerClick()
    fun cancel()
    /**
     * isFromDialog defaults to false, so callers outside the dialog can omit it.
     */
    fun continueWithPaymentProcess(card: SubscriptionCard, isFromDialog: Boolean = false)
    fun onSubscriptionProductListReceived(productDetails: Map<String, ProductDetails>, currentCard: SubscriptionCard? = null)
    fun refreshUI(currentCard: SubscriptionCard? = null)
    fun selectDialogOption(option: SubscriptionDialogOption, cardTitleRes: Int)
}
