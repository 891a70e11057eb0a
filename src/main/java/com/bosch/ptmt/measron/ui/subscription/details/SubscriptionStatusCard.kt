package com.bosch.ptmt.measron.ui.subscription.details

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bosch.ptmt.measron.R

/**
 * One subscription on the details screen (the cloud's or the store's): its card art, status, and
 * when it runs out.
 */
data class SubscriptionStatusCard(
    @DrawableRes val cardBackgroundRes: Int = 0,
    @DrawableRes val cardLogoRes: Int = 0,
    @StringRes val titleRes: Int = 0,
    val isPro: Boolean = false,
    val isMultiLicense: Boolean = false,
    val isProMultiLicense: Boolean = false,
    var expiresOn: String = "",
    var licenseAmount: String = "",
    @DrawableRes val licenseAmountIconResId: Int = R.drawable.ic_license_amount,
) {
    /** The organisation's own multi-licence plan (not a seat assigned from one). */
    val isMultiLicenseOwner: Boolean
        get() = isMultiLicense && isProMultiLicense

    /** A paid plan runs; a free one has nothing to cancel or run out. */
    fun isActiveSubscription(): Boolean = isPro
}
