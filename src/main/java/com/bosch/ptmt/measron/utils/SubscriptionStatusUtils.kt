package com.bosch.ptmt.measron.utils

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.Subscription
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.R

// How the subscription screens show a plan: the cloud's plan of the user (SubscriptionType) and
// the plan bought in this app (the licence flags of EncryptedSharedPreference).

private const val ANNUAL_PERIOD = "annual_price"

/** A pro plan in the cloud, own or assigned. */
fun SubscriptionType.isProStatusInCloud(): Boolean = isProCloudVariant

/** The user owns the multi-licence plan in the cloud (and assigns its licences). */
val SubscriptionType.isMultiLicenseOwnerInCloud: Boolean
    get() = isProMultiLicense

fun SubscriptionType.getCloudStatusRes(): Int = when {
    isProMultiLicense -> R.string.subscription_proMultiLicense
    isProCloudVariant -> R.string.subscription_proCloudAndExport
    else -> R.string.subscription_basicV2
}

fun SubscriptionType.getCloudPeriodRes(): Int =
    if (this == SubscriptionType.PRO_CLOUD_ANNUAL) R.string.annual else R.string.monthly

/**
 * Play store when the cloud plan is the one bought in this app (same billing id) or has no
 * billing id; app store when it was bought elsewhere.
 */
fun Subscription?.getCloudPaymentMethodRes(prefs: EncryptedSharedPreference): Int {
    val billingId = this?.billingId
    return if (billingId.isNullOrEmpty() || billingId == prefs.billingId) R.string.play_store else R.string.app_store
}

@JvmName("getCloudPaymentMethodResOf")
fun getCloudPaymentMethodRes(subscription: Subscription?, prefs: EncryptedSharedPreference): Int =
    subscription.getCloudPaymentMethodRes(prefs)

/** A paid product is held in this app. */
fun EncryptedSharedPreference.isProStatusInApp(): Boolean = isProSku

fun EncryptedSharedPreference.getAppStatusRes(): Int = when {
    isProCloudMultiLicenseSku -> R.string.subscription_proMultiLicense
    isProCloudPurchaseSku -> R.string.subscription_proCloudAndExport
    isProExportPurchaseSku -> R.string.subscription_proExport
    else -> R.string.subscription_basicV2
}

fun EncryptedSharedPreference.getAppPeriodRes(): Int {
    val period = if (isProCloudPurchaseSku || isProCloudMultiLicenseSku) proCloudPeriod else proExportPeriod
    return if (period == ANNUAL_PERIOD) R.string.annual else R.string.monthly
}

/** Products of this app are bought through the Play store. */
fun EncryptedSharedPreference.getAppPaymentMethodRes(): Int = R.string.play_store

/** For example "Monthly, Play store". */
fun getPaidPeriodLabel(period: String, paymentMethod: String, textResolver: TextResolver): String =
    "$period, $paymentMethod"

/** Why the purchase buttons are off: an assigned licence, or a plan bought on another device; 0 when they are on. */
fun getDisabledButtonDescriptionRes(isMultiLicenseAssignee: Boolean, subscribedFromAnotherDevice: Boolean): Int = when {
    isMultiLicenseAssignee -> R.string.subscription_disabled_multi_license_assignee
    subscribedFromAnotherDevice -> R.string.subscription_disabled_other_device
    else -> 0
}

/** Copies the billing id of this app's purchase (the subscription id the support asks for). */
fun ClipboardManager.saveTextToClipboard(prefs: EncryptedSharedPreference) {
    setText(AnnotatedString(prefs.billingId))
}
