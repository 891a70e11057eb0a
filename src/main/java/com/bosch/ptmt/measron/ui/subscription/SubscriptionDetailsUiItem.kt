/*
 * Holds the string resource ids and flags that SubscriptionDetailsViewModel.init fills and then
 * posts to the view. A value of zero means no resource was chosen, and the app fields stay zero
 * unless a second subscription row applies.
 */
package com.bosch.ptmt.measron.ui.subscription

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BaseUiItem

class SubscriptionDetailsUiItem : BaseUiItem() {
    var statusRes: Int = 0
    var periodRes: Int = 0
    var appStatusRes: Int = 0
    var appPeriodRes: Int = 0
    var paymentOrigin: Int = 0
    var appPaymentOrigin: Int = 0

    val subscriptionStatusResId: Int = R.string.subscription_status
    val subscriptionPeriodResId: Int = R.string.subscription_period
    val subscriptionPaymentMethodResId: Int = R.string.payment_method
    var hasTwoSubscriptionTypesAvailable = true
    var subscriptionId: String? = null
}
