/*
 * Holds the values the subscription order-summary screen shows. These are the chosen plan and
 * period, the title, price and label texts, the string resource ids for the legal links, and flags
 * for progress, connectivity, service description, agreement and discount display. The view model
 * builds one instance, changes its var flags in place and posts it again.
 */
package com.bosch.ptmt.measron.ui.subscriptionfonfirmation

import androidx.annotation.StringRes
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BaseUiItem
import com.bosch.ptmt.measron.ui.iap.overview.SubscriptionPeriod
import com.bosch.ptmt.measron.ui.iap.overview.SubscriptionType

/**
 * showServiceDescriptionLabel takes its default from the subscriptionType argument, so it is true
 * only for PRO_CLOUD unless a caller passes it. shouldShowPriceDiscountLabel defaults to false,
 * and isAgreementAccepted defaults to true.
 */
data class SubscriptionConfirmationUiItem(
    val subscriptionType: SubscriptionType?,
    val subscriptionPeriod: SubscriptionPeriod?,
    val providerLabelType: String = "terms",
    var planTitle: String,
    val planPrice: String?,
    val priceAfterDiscount: String?,
    val planTypeLabel: String?,
    @StringRes val robertBoschLabelResId: Int = R.string.inlineLink_provider_contact_na,
    val providerFormatLabel: String,
    val subscriptionTypesLabel: String,
    @StringRes val termsAndConditionsResId: Int = R.string.inlineLink_ourTermsAndConditionsApply,
    @StringRes val dataProtectionResId: Int = R.string.inlineLink_processDataAccordingDataProtectionNotice,
    @StringRes val withdrawResId: Int = R.string.inlineLink_agreeWithContractAndWithdrawalRightExpires,
    var shouldShowProgressBar: Boolean = false,
    var isConnectedToNetwork: Boolean = true,
    var showServiceDescriptionLabel: Boolean = subscriptionType == SubscriptionType.PRO_CLOUD,
    var isAgreementAccepted: Boolean = true,
    var shouldShowPriceDiscountLabel: Boolean = false
) : BaseUiItem()
