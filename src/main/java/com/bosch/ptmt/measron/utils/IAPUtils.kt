package com.bosch.ptmt.measron.utils

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.iap.InAppConstantUtils

/** Helpers of the in-app purchase flow. */
object IAPUtils {

    /** The screen the purchase flow returns to; null once the flow is over. */
    private var lastVisitedScreenDuringIAPFlow: String? = null

    @JvmStatic
    fun setLastVisitedScreenDuringIAPFlow(screen: String?) {
        lastVisitedScreenDuringIAPFlow = screen
    }

    /** The plan name of a store product id (a multi-licence id carries its licence count). */
    @JvmStatic
    fun getIAPSubscriptionTypeResId(sku: String): Int = when {
        sku.startsWith(InAppConstantUtils.skuMultiLicenseGroup) -> R.string.subscription_proMultiLicense
        sku.startsWith(InAppConstantUtils.skuProExport) -> R.string.subscription_proExport
        sku.startsWith(InAppConstantUtils.skuProCloud) -> R.string.subscription_proCloudAndExport
        else -> R.string.free_non_localized
    }
}
