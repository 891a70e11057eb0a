/*
 * Declares the calls the plan overview screen makes on its view model: store product results,
 * restoring a subscription, starting payment for a card, the multi-licence drawer and the
 * payment-period dialog.
 */
package com.bosch.ptmt.measron.ui.subscription.overview

import com.android.billingclient.api.ProductDetails

/**
 * What the plan overview screen asks of its view model.
 */
interface SubscriptionInteraction {
    /**
     * The product map is nullable, so implementations must handle a null response.
     */
    fun onSubscriptionProductListResponse(productDetails: Map<String, ProductDetails>?)
    fun restoreExistingSubscription()
    fun onLegalDisclaimerClick()
    /**
     * isFromDialog defaults to false, so callers outside the payment-period dialog can leave it
     * out.
     */
    fun continueWithPaymentProcess(card: SubscriptionCard, isFromDialog: Boolean = false)
    fun openMultiLicenseDialog()
    fun toMultiLicenseConfirmation(option: MultiLicenceOption)
    fun onMultiLicenseOptionSelected(selectedOption: MultiLicenceOption)
    fun cancelMultiLicenseDialog()
    fun contactSales()
    fun cancelDialog()
    fun onDialogDismissed(currentCard: SubscriptionCard?)
    fun updateVisibleCardDialog(currentCard: SubscriptionCard?)
    fun onDialogOptionSelected(option: SubscriptionDialogOption, cardTitleRes: Int)
}
