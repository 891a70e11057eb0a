package com.bosch.ptmt.measron.utils

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.annotation.StringRes
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.Subscription
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.R

/** The billing id prefix of a subscription bought in this app's store. */
private const val PLAY_STORE_BILLING = "PLAYSTORE"

/** The stored period of a plan paid monthly or yearly. */
private const val MONTHLY_PRICE = "monthly_price"
private const val ANNUAL_PRICE = "annual_price"

/** The cloud account holds a pro subscription (own, multi-licence or an assigned seat). */
fun SubscriptionType.isProStatusInCloud(): Boolean = isProCloudVariant

/** The cloud account bought licences for an organisation. */
val SubscriptionType.isMultiLicenseOwnerInCloud: Boolean
    get() = isProMultiLicense

@StringRes
fun SubscriptionType.getCloudStatusRes(): Int = if (isProStatusInCloud()) R.string.pro else R.string.free

@StringRes
fun SubscriptionType.getCloudPeriodRes(): Int = when (this) {
    SubscriptionType.PRO_CLOUD_MONTHLY, SubscriptionType.PRO_MULTI_LICENSE -> R.string.monthly
    SubscriptionType.PRO_CLOUD_ANNUAL -> R.string.annual
    else -> R.string.empty_value
}

/** Where the cloud subscription is paid: this app's store, another store, or nowhere. */
@StringRes
fun Subscription?.getCloudPaymentMethodRes(prefs: EncryptedSharedPreference): Int {
    val billingId = this?.billingId
    return when {
        billingId.isNullOrEmpty() -> if (prefs.isProCloud) R.string.play_store else R.string.empty_value
        billingId.startsWith(PLAY_STORE_BILLING) -> R.string.play_store
        else -> R.string.app_store
    }
}

@StringRes
@JvmName("cloudPaymentMethodResOf")
fun getCloudPaymentMethodRes(subscription: Subscription?, prefs: EncryptedSharedPreference): Int =
    subscription.getCloudPaymentMethodRes(prefs)

/** A store subscription of this app is held on the device. */
fun EncryptedSharedPreference.isProStatusInApp(): Boolean = isProSku

@StringRes
fun EncryptedSharedPreference.getAppStatusRes(): Int = if (isProStatusInApp()) R.string.pro else R.string.free

@StringRes
fun EncryptedSharedPreference.getAppPeriodRes(): Int {
    val period = if (isProCloud) proCloudPeriod else proExportPeriod
    return when (period) {
        MONTHLY_PRICE -> R.string.monthly
        ANNUAL_PRICE -> R.string.annual
        else -> R.string.empty_value
    }
}

@StringRes
fun EncryptedSharedPreference.getAppPaymentMethodRes(): Int =
    if (isProStatusInApp()) R.string.play_store else R.string.empty_value

/** "monthly, Play Store": the period and where it is paid. */
fun getPaidPeriodLabel(period: String, paymentMethod: String, textResolver: TextResolver): String =
    if (paymentMethod == textResolver.getString(R.string.empty_value)) period else "$period, $paymentMethod"

/** Copies the billing id of the store subscription, the reference support asks for. */
fun ClipboardManager.saveTextToClipboard(prefs: EncryptedSharedPreference) {
    setText(AnnotatedString(prefs.billingId.orEmpty()))
}

/**
 * Why the plan buttons are disabled: a seat assigned by an organisation, or a subscription bought
 * in another store; null when they are not.
 */
@StringRes
fun getDisabledButtonDescriptionRes(isProMultiLicenseAssignee: Boolean, isSubscribedFromAnotherDevice: Boolean): Int? =
    when {
        isProMultiLicenseAssignee -> R.string.already_subscribed
        isSubscribedFromAnotherDevice -> R.string.manage_subscription_info_text_android
        else -> null
    }
