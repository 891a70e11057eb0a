/*
 * Gives Compose previews one fixed sample SubscriptionDetailsUiItem through
 * PreviewParameterProvider, so the screen can render without real subscription data.
 */
package com.bosch.ptmt.measron.ui.subscription.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.subscription.SubscriptionDetailsUiItem

class SubscriptionDetailsUiItemProvider: PreviewParameterProvider<SubscriptionDetailsUiItem> {
    override val values = sequenceOf(
        generateFakeSubscriptionDetailsUiItem()
    )

    /**
     * Sets status, period and payment fields on both the store and app sides, and sets the
     * two-types flag to true.
     */
    fun generateFakeSubscriptionDetailsUiItem() =
        SubscriptionDetailsUiItem().apply {
            statusRes = R.string.subscription_proExport
            periodRes = R.string.monthly
            appStatusRes = R.string.subscription_proExport
            appPeriodRes = R.string.monthly
            paymentOrigin = R.string.payment_method
            appPaymentOrigin = R.string.payment_method
            hasTwoSubscriptionTypesAvailable = true
        }
}
