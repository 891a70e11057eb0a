/*
 * Holds the state of the subscription confirmation screen and derives which price, voucher and
 * free-trial elements are visible. Callers set the mutable fields such as voucherCode,
 * isVoucherValid and offerType. Each show flag is a getter, so it is recomputed from the current
 * values on every read. The offer type decides the price rows: a free trial hides the plan price,
 * and a discount shows the undiscounted price.
 */
package com.bosch.ptmt.measron.ui.subscription.confirmation

import com.bosch.app.lib.ext.widget.BoschNotificationText
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BaseUiItem
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionPeriod
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionType

/**
 * The default of showServiceDescriptionLabel is computed once at construction and is true only for
 * PRO_CLOUD or PRO_MULTI_LICENSE; a null type gives false.
 */
data class SubscriptionConfirmationUiItem(
    val subscriptionType: SubscriptionType?,
    val subscriptionPeriod: SubscriptionPeriod?,
    val providerLabelType: String = "terms",
    var planTitle: String,
    var planPrice: String?,
    val priceAfterDiscount: String?,
    val planTypeLabel: String?,
    val robertBoschLabelResId: Int = R.string.inlineLink_provider_contact_na,
    val providerFormatLabel: String,
    val termsAndConditionsResId: Int = R.string.inlineLink_ourTermsAndConditionsApply,
    val dataProtectionResId: Int = R.string.inlineLink_processDataAccordingDataProtectionNotice,
    val withdrawResId: Int = R.string.inlineLink_agreeWithContractAndWithdrawalRightExpires,
    var shouldShowProgressBar: Boolean = false,
    var isConnectedToNetwork: Boolean = true,
    var showServiceDescriptionLabel: Boolean =
        subscriptionType == SubscriptionType.PRO_CLOUD || subscriptionType == SubscriptionType.PRO_MULTI_LICENSE,
    /*
     Agreement is accepted by default
     */
    var isAgreementAccepted: Boolean = true,

    var voucherCode: String? = null,
    var isVoucherSupported: Boolean = false,
    var isVoucherValid: Boolean? = null,
    var voucherNotificationText: String? = null,

    var formattedPriceWithoutDiscount: String? = null,
    var freeTrialNotice: String? = null,

    var priceAfterFreeTrial: String? = null,

    var offerType: OfferType? = null,

    var trialFreeOfChargeNotice: String? = null

) : BaseUiItem() {

    val showPlanPrice get() = planPrice != null && offerType != OfferType.FREE_TRIAL

    /**
     * The label needs a non-empty priceAfterDiscount and no offer type at all, so any set
     * offerType, DISCOUNT included, hides it.
     */
    val shouldShowPriceDiscountLabel get() = !priceAfterDiscount.isNullOrEmpty() && offerType == null

    val showVoucherTextInput get() = isVoucherSupported

    /**
     * Remove button is shown only if voucherCode is not null or result of code is returned (isVoucherValid not null)
     */
    val showClearVoucherCodeButton get() = isVoucherSupported && (voucherCode != null || isVoucherValid != null)

    /**
     * Apply stays visible while the voucher is unchecked (null) or rejected (false), and hides
     * only once it is accepted.
     */
    val showApplyVoucherButton get() = isVoucherSupported && isVoucherValid != true

    val showVoucherNotification get() = isVoucherSupported && isVoucherValid != null

    /**
     * Null means no result yet, which matches showVoucherNotification being false.
     */
    fun getVoucherNotificationMode(): BoschNotificationText.Mode? {
        return when (isVoucherValid) {
            true -> BoschNotificationText.Mode.SUCCESS
            false -> BoschNotificationText.Mode.ERROR
            else -> null
        }
    }

    val showFormattedPriceWithoutDiscount get() =
        formattedPriceWithoutDiscount != null && offerType == OfferType.DISCOUNT

    val showFreeTrialNotice get() = freeTrialNotice != null && offerType == OfferType.FREE_TRIAL

    /**
     * The free-trial rows need offerType FREE_TRIAL, the case in which showPlanPrice is false, so
     * they take the plan price's place.
     */
    val showPriceAfterFreeTrial get() = priceAfterFreeTrial != null && offerType == OfferType.FREE_TRIAL
    val showTrialFreeOfChargeLabel get() =
        trialFreeOfChargeNotice != null && offerType == OfferType.FREE_TRIAL
}
