/*
 * Builds the subscription details screen model and handles its navigation actions. init reads the
 * local user configuration, the app configuration and the encrypted preferences, then fills a
 * SubscriptionDetailsUiItem with string resource ids and posts it. isCloudSupported decides each
 * field: when it is true, the values come from the server subscription; when it is false, they
 * come from the in-app purchase flags stored in prefs. The interaction methods either navigate or
 * raise a confirmation dialog whose OK button leads to the store.
 */
package com.bosch.ptmt.measron.ui.subscription

import androidx.lifecycle.viewModelScope

import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.Subscription
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.app.AppRepository
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.base.ToPlayStore
import com.bosch.ptmt.measron.ui.base.model.ConfirmationUiActionModel
import com.bosch.ptmt.measron.ui.base.model.DialogType
import com.bosch.ptmt.measron.utils.IAPUtils
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Action
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Environment
import com.github.michaelbull.result.get

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubscriptionDetailsViewModel @Inject constructor(
    private val prefs: EncryptedSharedPreference,
    private val appRepository: AppRepository
) : BaseViewModel(),
    SubscriptionDetailsInteraction {

    override fun toPlanScreen() {
        goTo(ToSubscriptionActivity())
    }


    override fun toSubscriptionSite() {
        // The log write runs on IO and is not awaited, so the navigation at the end of this method
        // starts before the log is stored. A missing profile puts the text null into the userID
        // field.
        viewModelScope.launch(Dispatchers.IO) {
            saveLogToLocalDbAction.invoke(
                LogData(
                    environment = Environment.APP_ELEMENT_ACTION.name,
                    action = Action.OPEN_PLAY_STORE.name,
                    details = "{userID: ${getUserRepository().getLocalUserConfiguration().get()?.userAccountDataResponse?.userProfile?.userID}}"
                )
            )
        }
        goTo(ToPlayStore(getUserRepository()))
    }

    override fun manageSubscription() {
        // The dialog can be cancelled, and only its positive button calls toSubscriptionSite.
        _userRequestLiveData.value = ConfirmationUiActionModel(
            dialogType = DialogType.GENERIC,
            title = textResolver.getString(R.string.info),
            message = textResolver.getString(R.string.manage_subscription_message),
            isCancelable = true,
            styleRes = R.style.AlertDialogTheme,
            positiveAction = {
                toSubscriptionSite()
            },
            positiveButton = textResolver.getString(R.string.ok),
            negativeButton = textResolver.getString(R.string.cancel)
        )
    }

    /**
     * Returns true only when the app configuration loads and its configType is one of the set's
     * three values. A null configuration gives contains(null), which is false.
     */
    fun isCloudSupported(): Boolean {
        return getCloudSupportedUsers().contains(getAppConfig()?.configType)
    }

    private fun getCloudSupportedUsers(): Set<String> =
        setOf(
            "type2",
            "type3",
            "type4"
        )

    private fun getAppConfig() = appRepository.loadAppConfiguration().get()

    /**
     * isCloudSupported is called several times below, and each call loads the app configuration
     * again, so every branch depends on that load giving the same answer each time.
     */
    fun init() {
        val uiModel = SubscriptionDetailsUiItem()

        // This is null when the user configuration fails to load or holds no subscription data,
        // and each cloud helper then falls back to its empty or zero result.
        val subscription = userRepository.getLocalUserConfiguration().get()?.userSubscriptionData?.subscription

        uiModel.hasTwoSubscriptionTypesAvailable = isThereDifferentSubscriptionTypesAvailable(isCloudSupported())

        uiModel.paymentOrigin = if (isCloudSupported()) {
            getPaymentMethodRes(subscription)
        } else {
            getAppPaymentMethodRes()
        }

        uiModel.statusRes = if (isCloudSupported()) {
            getStatusRes(
                SubscriptionType.from(
                    subscription?.type
                )
            )
        } else {
            getInAppStatusRes()
        }
        uiModel.periodRes = if (isCloudSupported()) {
            getPeriodRes(
                SubscriptionType.from(
                    subscription?.type
                )
            )
        } else {
            getPeriodResInAppSubscription()
        }

        // The second, in-app row is filled when both types apply or there is no server
        // subscription. Otherwise its fields stay 0. For example, when cloud is not supported and
        // a subscription exists, hasTwo is false, so only the main fields are set, and those
        // already hold in-app values.
        if (uiModel.hasTwoSubscriptionTypesAvailable || subscription == null) {
            uiModel.appStatusRes = getInAppStatusRes()
            uiModel.appPeriodRes = getPeriodResInAppSubscription()
            uiModel.appPaymentOrigin = getAppPaymentMethodRes()
        }

        uiModel.subscriptionId = prefs.getBillingId()

        // The value is posted rather than set, so init can be called from a background thread.
        _modelLiveData.postValue(ResultUiModel(uiModel))
    }

    /**
     * Always false without cloud support. For a logged-out user, the result is true exactly when
     * either purchase flag is set. For a logged-in user, a purchase flag is also needed, plus a
     * mismatch or an export purchase. For example, with a logged-in user, a pro-cloud server type,
     * the cloud flag set and no export flag, the terms are (true && false) || (true && false) ||
     * false, which gives false, because store and server agree.
     */
    fun isThereDifferentSubscriptionTypesAvailable(isCloudSupported: Boolean): Boolean {

        if (!isCloudSupported) {
            return false
        }

        return (!getAuthRepository().isUserLoggedIn() || (prefs.isProExportPurchaseSku() || prefs.isProCloudPurchaseSku())) &&
                (if (getAuthRepository().isUserLoggedIn()) {
                    (SubscriptionType.from(getAppSharedPreference().subscriptionType).isProCloudVariant
                            && !prefs.isProCloudPurchaseSku())
                            || (prefs.isProCloudPurchaseSku()
                            && !SubscriptionType.from(getAppSharedPreference().subscriptionType).isProCloudVariant)
                            || prefs.isProExportPurchaseSku()
                } else {
                    prefs.isProCloudPurchaseSku() || prefs.isProExportPurchaseSku()
                })
    }

    /**
     * Maps a server subscription type to a status label. NONE defers to the in-app status for a
     * logged-in user, and null or any unlisted type gives 0.
     */
    private fun getStatusRes(subscriptionType: SubscriptionType?): Int {
        return when (subscriptionType) {
            SubscriptionType.FREE_CLOUD -> {
                R.string.free_non_localized
            }
            SubscriptionType.PRO_EXPORT_TRIAL -> {
                R.string.subscription_freeCloud
            }
            SubscriptionType.PRO_CLOUD_ANNUAL,
            SubscriptionType.PRO_CLOUD_MONTHLY -> {
                R.string.subscription_proCloudAndExport
            }
            SubscriptionType.NONE -> {
                if (getAuthRepository().isUserLoggedIn()) getInAppStatusRes() else R.string.free_non_localized
            }
            else -> 0
        }
    }

    /**
     * The checks run in priority order: a stored SKU string wins over the two flags, and the cloud
     * flag wins over the export flag. With nothing stored, the label is free.
     */
    private fun getInAppStatusRes(): Int {
        return when {
            prefs.getInAppPurchaseSku().isNotEmpty() -> {
                IAPUtils.getIAPSubscriptionTypeResId(prefs.getInAppPurchaseSku())
            }
            prefs.isProCloudPurchaseSku() -> {
                R.string.subscription_proCloudAndExport
            }
            prefs.isProExportPurchaseSku() -> {
                R.string.subscription_proExport
            }
            else -> R.string.free_non_localized
        }
    }

    /**
     * Uses the same pattern as getStatusRes, but for the billing period. NONE reads the in-app
     * period only when the user is logged in.
     */
    private fun getPeriodRes(subscriptionType: SubscriptionType?): Int {
        return when (subscriptionType) {
            SubscriptionType.FREE_CLOUD -> {
                R.string.empty_value
            }
            SubscriptionType.PRO_EXPORT_TRIAL -> {
                R.string.trial
            }
            SubscriptionType.PRO_CLOUD_ANNUAL -> {
                R.string.annual
            }
            SubscriptionType.PRO_CLOUD_MONTHLY -> {
                R.string.monthly
            }
            SubscriptionType.NONE -> {
                if (getAuthRepository().isUserLoggedIn()) getPeriodResInAppSubscription() else R.string.empty_value
            }
            else -> 0
        }
    }

    /**
     * The period is read only when a SKU string is stored. The flags alone give the empty value.
     */
    private fun getPeriodResInAppSubscription(): Int {
        return if (prefs.getInAppPurchaseSku().isNotEmpty()) {
            getSubscriptionPeriod()
        } else {
            R.string.empty_value
        }
    }

    /**
     * Either purchase flag counts as a store purchase. Other cases show the empty value.
     */
    private fun getAppPaymentMethodRes(): Int {
        return if (prefs.isProExportPurchaseSku() || prefs.isProCloudPurchaseSku()) {
            R.string.play_store
        } else {
            R.string.empty_value
        }
    }

    private fun getPaymentMethodRes(subscription: Subscription?): Int {
        // A present subscription also pushes its type to the Tealium data layer each time this
        // runs, as a side effect of reading the payment method.
        return if (subscription != null) {
            TealiumHelper.addSubscriptionTypeToDataLayer(getUserRepository())
            val type = subscription.type
            if (type == "MEASURE_ON_FREE") {
                R.string.empty_value
            } else {
                paymentMethodByBillingType(getBillingType(subscription))
            }
        } else {
            R.string.empty_value
        }
    }

    /**
     * Billing strings are compared after getBillingType lowercases them. An empty string or any
     * unknown value falls through to the generic in-app purchase label.
     */
    private fun paymentMethodByBillingType(billingType: String?): Int {
        return when (billingType) {
            IAP_SUBSCRIPTION_METHOD_IOS_NA, IAP_SUBSCRIPTION_METHOD_IOS_WORLD -> {
                R.string.app_store
            }
            IAP_SUBSCRIPTION_METHOD_ANDROID_WORLD, IAP_SUBSCRIPTION_METHOD_ANDROID_NA -> {
                R.string.play_store
            }
            BOSCH_SUBSCRIPTION_METHOD -> {
                R.string.bosch_capitalized
            }
            else -> {
                R.string.subscription_in_app_purchase
            }
        }
    }

    private fun getBillingType(subscription: Subscription): String? {
        // A null or empty billing value is replaced: the export flag gives the Android world
        // constant, which shows the Play Store label. Otherwise the empty string goes to the
        // generic label in paymentMethodByBillingType.
        val subscriptionBillingPeriod = subscription.billing?.lowercase()
        return if (subscriptionBillingPeriod.isNullOrEmpty()) {
            if (prefs.isProExportPurchaseSku()) {
                IAP_SUBSCRIPTION_METHOD_ANDROID_WORLD
            } else {
                ""
            }
        } else {
            subscriptionBillingPeriod
        }
    }

    /**
     * The cloud period is checked before the export period. A stored value equal to monthly_price
     * gives monthly, and any other non-empty value gives annual. For example, annual_price gives
     * annual.
     */
    private fun getSubscriptionPeriod(): Int {
        return if (prefs.isProCloudPurchaseSku() && prefs.getProCloudPeriod().isNotEmpty()) {
            if (prefs.getProCloudPeriod() == "monthly_price") {
                R.string.monthly
            } else {
                R.string.annual
            }
        } else if (prefs.isProExportPurchaseSku() && prefs.getProExportPeriod().isNotEmpty()) {
            if (prefs.getProExportPeriod() == "monthly_price") {
                R.string.monthly
            } else {
                R.string.annual
            }
        } else {
            R.string.empty_value
        }
    }

    /**
     * These constants are all lowercase because they are matched against the lowercased billing
     * field.
     */
    companion object {
        private const val BOSCH_SUBSCRIPTION_METHOD = "dcs"
        private const val IAP_SUBSCRIPTION_METHOD_IOS_WORLD = "appstore_world"
        private const val IAP_SUBSCRIPTION_METHOD_IOS_NA = "appstore_na"
        private const val IAP_SUBSCRIPTION_METHOD_ANDROID_WORLD = "playstore_false"
        private const val IAP_SUBSCRIPTION_METHOD_ANDROID_NA = "playstore_true"
    }
}
