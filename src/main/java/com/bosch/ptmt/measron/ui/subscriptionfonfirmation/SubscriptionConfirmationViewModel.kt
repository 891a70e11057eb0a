/*
 * Drives the subscription order-summary screen, from the plan details passed in through
 * SavedStateHandle to a completed Play Billing purchase. init builds the single UI item and posts
 * it. The interaction methods change that same item and post it again, or emit navigation, toast
 * and dialog requests. A purchase runs in stages: openSubscriptionFlow shows progress and emits
 * OnSubscribe, and the outcome then comes back through onAckSubscriptionUnableToPurchase or
 * onAckSubscriptionPurchased. The second of these stores the billing id, saves an offline
 * subscription record and, for cloud plans, reports the purchase to the backend before going to
 * the account screen. Each stage writes a log entry through saveLogToLocalDbAction.
 */
package com.bosch.ptmt.measron.ui.subscriptionfonfirmation

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import com.bosch.app.lib.ext.widget.BoschAlertDialog
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.SubscriptionDataRequest
import com.bosch.ptmt.cloudconnectionhandler.core.subscription.repository.SubscriptionRepository
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.functionality.project.DeleteLocalProjectsUponLogoutAction
import com.bosch.ptmt.measron.iap.InAppConstantUtils
import com.bosch.ptmt.measron.tealium.DataLayerImpl
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToBack
import com.bosch.ptmt.measron.ui.base.ToLoadDocumentsLegalDocuments
import com.bosch.ptmt.measron.ui.base.ToServiceDescriptionScreen
import com.bosch.ptmt.measron.ui.base.ToUserAccountActivity
import com.bosch.ptmt.measron.ui.base.model.OnSubscribe
import com.bosch.ptmt.measron.ui.base.model.ShowBoschAlertDialog
import com.bosch.ptmt.measron.ui.base.model.ShowToast
import com.bosch.ptmt.measron.ui.iap.overview.SubscriptionPeriod
import com.bosch.ptmt.measron.ui.iap.overview.SubscriptionType
import com.bosch.ptmt.measron.utils.IAPUtils
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.measron.utils.adjust.AdjustEventTokens
import com.bosch.ptmt.measron.utils.adjust.AdjustUtils
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.subscription.offline.DeleteLocalSubscriptionOfflineDataAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.subscription.offline.SaveLocalSubscriptionOfflineDataAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.SubscriptionOfflineModel
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Action
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Environment
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.get
import java.time.LocalDateTime
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch

private const val PLAYSTORE = "PLAYSTORE_"

class SubscriptionConfirmationViewModel @Inject constructor(
    private val localUserRepository: UserRepository,
    private val saveLocalSubscriptionOfflineDataAction: SaveLocalSubscriptionOfflineDataAction,
    deleteLocalSubscriptionOfflineDataAction: DeleteLocalSubscriptionOfflineDataAction,
    private val subscriptionRepository: SubscriptionRepository,
    private val deleteLocalProjectsUponLogoutAction: DeleteLocalProjectsUponLogoutAction,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(), SubscriptionConfirmationInteraction {

    /**
     * init must run before any method that reads or changes uiItem. It is lateinit, so earlier
     * access throws UninitializedPropertyAccessException.
     */
    private lateinit var uiItem: SubscriptionConfirmationUiItem

    /**
     * Each plan value is a snapshot. getLiveData(...).value is read once when the view model is
     * built, so later writes to the handle under the same key do not reach these fields. A value
     * is null when its key was never set.
     */
    private val subscriptionType =
        savedStateHandle.getLiveData<SubscriptionType>(PLAN_TYPE).value
    /**
     * The currency is used only for the purchase analytics event.
     */
    private val currency = savedStateHandle.getLiveData<String>(PLAN_CURRENCY).value
    private val subscriptionPeriod =
        savedStateHandle.getLiveData<SubscriptionPeriod>(PLAN_PERIOD).value
    /**
     * This is display text. It becomes the start of the formatted price in init and is also parsed
     * into priceValue.
     */
    private val planPrice = savedStateHandle.getLiveData<String>(PLAN_PRICE).value
    private val priceAfterDiscount = savedStateHandle.getLiveData<String>(PLAN_PRICE_AFTER_DISCOUNT).value
    private val planToken = savedStateHandle.getLiveData<String>(PLAN_TOKEN).value

    // Numeric part of the displayed plan price, 0.0 if it cannot be parsed
    private val priceValue = planPrice?.filter { it.isDigit() || it == '.' || it == ',' }?.toDoubleOrNull() ?: 0.0

    var purchasesList: List<Purchase> = emptyList()


    val encryptedPrefs: EncryptedSharedPreference
        get() = encryptedSharedPreference

    val appPrefs: AppSharedPreference
        get() = getAppSharedPreference()

    /**
     * Exposes the plan token read at construction, or null if none was passed.
     */
    val token: String?
        get() = planToken

    /**
     * Resolves every label through textResolver once, stores the results in the new UI item,
     * publishes it and reports the order-summary analytics event. Strings are not resolved again
     * until init runs again.
     */
    fun init() {
        uiItem = SubscriptionConfirmationUiItem(
            subscriptionType,
            subscriptionPeriod,
            planTitle = when (subscriptionType) {
                // Any type other than PRO_CLOUD, including null, gets the export title.
                SubscriptionType.PRO_CLOUD -> textResolver.getString(R.string.subscription_proCloudAndExport)
                else -> textResolver.getString(R.string.subscription_proExport)
            },
            providerFormatLabel = textResolver.getString(R.string.subscription_provider),
            planPrice = planPrice?.let {
                "$it/${
                    if (subscriptionPeriod == SubscriptionPeriod.PRO_CLOUD_MONTHLY || subscriptionPeriod == SubscriptionPeriod.PRO_EXPORT_MONTHLY) textResolver.getString(
                        R.string.month
                    ) else textResolver.getString(R.string.year)
                }\t" +
                        textResolver.getString(R.string.subscription_inclVat)
            },
            priceAfterDiscount = priceAfterDiscount ?: "",
            planTypeLabel = when (subscriptionPeriod) {
                // Only the two MONTHLY periods count as monthly; null and both annual periods get
                // the annual label. The price suffix above uses the same split, so a monthly "4.99
                // €" becomes "4.99 €/", then the month text, a tab and the VAT text.
                SubscriptionPeriod.PRO_CLOUD_MONTHLY, SubscriptionPeriod.PRO_EXPORT_MONTHLY -> textResolver.getString(
                    R.string.monthlySubscription
                )
                else -> textResolver.getString(R.string.anualSubscription)
            },
            subscriptionTypesLabel = textResolver.getString(R.string.subscription_proCloudAndExport) + " ${
                textResolver.getString(R.string.annual).lowercase(
                    Locale.getDefault()
                )
            } " + textResolver.getString(R.string.subscription)
                .lowercase(Locale.getDefault()),


            shouldShowPriceDiscountLabel = priceAfterDiscount.isNullOrEmpty().not()

        )
        // postValue hands the item over to the main thread. Several posts made before it is
        // delivered collapse into the last one, and every post here carries the same instance.
        _modelLiveData.postValue(ResultUiModel(uiItem))

        AdjustUtils.trackEvent(
            AdjustEventTokens.SUBSCRIPTIONS_ORDER_SUMMARY,
            userRepository = userRepository
        )
    }

    //region UserInteraction

    override fun cancel() {
        // Leaves the flow for the account screen, the same destination reached after a successful
        // cloud or export purchase.
        goTo(ToUserAccountActivity(true))
    }

    override fun back() {
        goTo(ToBack)
    }

    override fun openDocument(type: String) {
        // type is passed through unchanged. The document screen opens with its bar visible and
        // outside registration mode.
        goTo(
            ToLoadDocumentsLegalDocuments(
                type,
                barVisibility = true,
                isRegisterMode = false
            )
        )
    }

    override fun serviceDescriptionActon() {
        val text = textResolver.getString(R.string.service_description_cloud_na)
        goTo(ToServiceDescriptionScreen(text))
    }

    /**
     * Starts a purchase. It shows the progress bar, and it writes an attempt log and a
     * subscription-change log that carries the currently stored cloud and export periods and the
     * new period. OnSubscribe is emitted without waiting for the logging coroutine. The progress
     * bar is cleared by onAckSubscriptionUnableToPurchase, by hideProgressBar or by the cloud-sync
     * result branches.
     */
    override fun openSubscriptionFlow() {

        TealiumHelper.trackView("Order Summary")
        AdjustUtils.trackEvent(AdjustEventTokens.SUBSCRIPTIONS_PURCHASE, userRepository = userRepository)
        uiItem.shouldShowProgressBar = true
        _modelLiveData.postValue(ResultUiModel(uiItem))
        viewModelScope.launch {
            // get() gives null for an Err result, so the userId falls back to an empty string when
            // the configuration or any link in the chain is missing.
            userRepository.getLocalUserConfiguration().get().let {
                saveLogToLocalDbAction.invoke(
                    LogData(
                        environment = Environment.APP_PURCHASE_ACTION.environment,
                        action = Action.PURCHASE_ATTEMPT.name,
                        details = "{userId: ${it?.userAccountDataResponse?.userProfile?.userID ?: ""}, planId: ${subscriptionPeriod}}"
                    )
                )
            }

            saveLogToLocalDbAction.invoke(
                LogData(
                    environment = Environment.APP_SUBSCRIPTION_STATUS.environment,
                    action = Action.SUBSCRIPTION_CHANGED.name,
                    details = "{cloudPeriod: ${encryptedPrefs.getProCloudPeriod()}, exportPeriod: ${encryptedPrefs.getProExportPeriod()}, newPlanId: ${subscriptionPeriod}}"
                )
            )
        }
        // The value is assigned directly, so this method has to be called on the main thread.
        _userRequestLiveData.value = OnSubscribe
    }


    /**
     * Records the agreement switch position and posts the updated item.
     */
    fun setSwitchState(isChecked: Boolean) {
        uiItem.isAgreementAccepted = isChecked
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    /**
     * Returns the store SKU only when type and period belong together. PRO_CLOUD needs a PRO_CLOUD
     * period and PRO_EXPORT needs a PRO_EXPORT period. For example, PRO_CLOUD with
     * PRO_EXPORT_MONTHLY, or a null type, gives an empty string.
     */
    fun getSku(): String {
        return when (subscriptionType) {
            SubscriptionType.PRO_CLOUD -> getSkuForProCloud()
            SubscriptionType.PRO_EXPORT -> getSkuForProExport()
            else -> ""
        }
    }

    /**
     * Hides the progress bar at once, then logs the billing response code and debug message
     * together with the plan type.
     */
    fun onAckSubscriptionUnableToPurchase(responseCode: Int, debugMessage: String) {
        uiItem.shouldShowProgressBar = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
        viewModelScope.launch {
            userRepository.getLocalUserConfiguration().get().let {
                saveLogToLocalDbAction.invoke(
                    LogData(
                        environment = Environment.APP_PURCHASE_ACTION.environment,
                        action = Action.PURCHASE_ERROR.name,
                        details = "{userId: ${it?.userAccountDataResponse?.userProfile?.userID ?: ""}, planId: ${subscriptionType}, error: ${responseCode} $debugMessage}"
                    )
                )
            }
        }
    }

    /**
     * Handles a completed purchase. A null purchase skips analytics, but the method still clears
     * the last visited screen, stores a null billing id, refreshes the featureManager conditions
     * and saves an offline record built with purchase time 0.
     */
    fun onAckSubscriptionPurchased(purchase: Purchase?) {
        viewModelScope.launch {
            userRepository.getLocalUserConfiguration().get().let {
                saveLogToLocalDbAction.invoke(
                    LogData(
                        environment = Environment.APP_PURCHASE_ACTION.environment,
                        action = Action.PURCHASE_VERIFIED.name,
                        details = "{userId: ${it?.userAccountDataResponse?.userProfile?.userID ?: ""}, planId: $subscriptionPeriod purchaseId: ${purchase?.purchaseToken}}"
                    )
                )
            }
        }
        IAPUtils.setLastVisitedScreenDuringIAPFlow(null)
        purchase?.let {
            // products[0] requires the purchase to list at least one product. The price sent is
            // priceValue, which is parsed from the displayed price text.
            AdjustUtils.trackEvent(
                AdjustEventTokens.SUBSCRIPTIONS_PURCHASED,
                productId = it.products[0],
                price = priceValue,
                currency = currency,
                userRepository = userRepository
            )
            val dataLayer = DataLayerImpl(
                "Subscription Purchased",
                it.products[0],
                priceValue
            )
            TealiumHelper.trackEvent("IAP", dataLayer.getData())
        }
        // The purchase token is stored as the billing id. It is null when no purchase was given.
        saveBillingId(purchase?.purchaseToken)
        featureManager.updateConditions()
        saveLocalPlanPeriod(purchase)
    }

    fun hideProgressBar() {
        uiItem.shouldShowProgressBar = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }


    //endregion

    //region Private

    private fun getSkuForProExport(): String {
        // Both export periods map to the one export SKU. Cloud periods and null give an empty
        // string.
        return when (subscriptionPeriod) {
            SubscriptionPeriod.PRO_EXPORT_MONTHLY, SubscriptionPeriod.PRO_EXPORT_ANNUALLY -> InAppConstantUtils.skuProExport
            else -> ""
        }
    }

    private fun getSkuForProCloud(): String {
        return when (subscriptionPeriod) {
            SubscriptionPeriod.PRO_CLOUD_MONTHLY, SubscriptionPeriod.PRO_CLOUD_ANNUALLY -> InAppConstantUtils.skuProCloud
            else -> ""
        }
    }

    private fun saveBillingId(purchaseBillingId: String?) {
        encryptedPrefs.setBillingId(purchaseBillingId)
    }


    /**
     * Replaces the stored offline subscription record with one for this purchase, then runs the
     * follow-up for the plan. The delete and the save run in order inside one coroutine, so the
     * new record is saved only after the delete has finished.
     */
    private fun saveLocalPlanPeriod(purchase: Purchase?) {
        viewModelScope.launch {

            deleteLocalSubscriptionOfflineDataAction.invoke()

            // The sku is getSku() followed by the enum name, for example the cloud SKU followed by
            // PRO_CLOUD_MONTHLY. Both date values start from the purchase time converted to a
            // date-time string, and time 0 is used when there is no purchase.
            val subscriptionOfflineModel = SubscriptionOfflineModel(
                sku = getSku() + subscriptionPeriod,
                hasSubscription = DateUtils.toLocalDateTimeStringFromEpoch(purchase?.purchaseTime ?: 0L),
                purchaseDate = calculateExpiryDate(
                    DateUtils.toLocalDateTimeStringFromEpoch(
                        purchase?.purchaseTime ?: 0L
                    )
                ).toString(),
                billingId = "PLAYSTORE_true",
                Signature = purchase?.purchaseToken ?: ""
            )

            saveLocalSubscriptionOfflineDataAction.invoke(subscriptionOfflineModel)

            // Cloud periods depend on the backend call, which handles progress, toast and
            // navigation itself and is skipped when purchase is null. Export periods finish
            // locally right away.
            when (subscriptionPeriod) {
                SubscriptionPeriod.PRO_CLOUD_MONTHLY -> {
                    purchase?.let {
                        sendSubscriptionDataToCloud(
                            getSku(),
                            it,
                            R.string.bought_monthly_subs,
                            "monthly_price"
                        )
                    }
                }

                SubscriptionPeriod.PRO_EXPORT_MONTHLY -> {
                    _userRequestLiveData.setValue(ShowToast(R.string.bought_monthly_subs))
                    encryptedPrefs.setProExportPeriod("monthly_price")
                    // The trial start is recorded only when the repository result holds true. An
                    // Err gives null and skips it.
                    if (regularProductRepository.isTrialAvailableForRegularProductId(InAppConstantUtils.skuProExport).get() == true) {
                        encryptedPrefs.setTrialPeriodForProExport(DateUtils.currentDateTime)

                    }
                    goTo(ToUserAccountActivity(true))
                }

                SubscriptionPeriod.PRO_CLOUD_ANNUALLY -> {
                    purchase?.let {
                        sendSubscriptionDataToCloud(
                            getSku(),
                            it,
                            R.string.bought_annual_subs,
                            "annual_price"
                        )
                    }
                }

                SubscriptionPeriod.PRO_EXPORT_ANNUALLY -> {
                    _userRequestLiveData.setValue(ShowToast(R.string.bought_annual_subs))
                    encryptedPrefs.setProExportPeriod("annual_price")
                    if (regularProductRepository.isTrialAvailableForRegularProductId(InAppConstantUtils.skuProExport).get() == true) {
                        encryptedPrefs.setTrialPeriodForProExport(DateUtils.currentDateTime)

                    }
                    goTo(ToUserAccountActivity(true))

                }

                else -> {
                    // This branch is reached only when the period is null.
                    Log.d("Not interested in null case", "")
                }
            }
        }
    }

    /**
     * Stores the connectivity state in the item and posts it again so the screen can react.
     */
    fun onNetworkConnectionStateChanged(isConnected: Boolean) {
        uiItem.isConnectedToNetwork = isConnected
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    /**
     * Reports the purchase to the backend and branches on three outcomes: an Err result, a
     * response that is not successful, and success. Both failure paths only log and hide the
     * progress bar, so no navigation or toast is emitted. Only success stores the cloud period,
     * marks cloud as purchased, may record a trial start, shows successStringId and opens the
     * account screen.
     */
    private suspend fun sendSubscriptionDataToCloud(
        sKU: String,
        purchase: Purchase,
        successStringId: Int,
        period: String
    ) {
        // The plan id that is logged and sent comes from appendPaymentPeriodToSku. For example,
        // sKU with "monthly_price" becomes "sKU-1month".
        saveLogToLocalDbAction.invoke(
            LogData(
                environment = Environment.CLOUD_PURCHASE_SYNC.name,
                action = Action.CLIENT_NOTIFICATION_DID_SEND.name,
                details = "{userId: ${localUserRepository.getLocalUserConfiguration().get()?.userAccountDataResponse?.userProfile?.userID}, planId: ${
                    appendPaymentPeriodToSku(
                        sKU, period
                    )
                }, purchaseId: ${purchase.purchaseToken}}, purchaseTime: ${purchase.purchaseTime}"
            )
        )
        // lastPurchaseDate is the raw purchase time in epoch milliseconds as text, not a formatted
        // date.
        val result = subscriptionRepository.sendSubscriptionDataToCloud(
            SubscriptionDataRequest(
                subscriptionType = appendPaymentPeriodToSku(sKU, period),
                lastPurchaseDate = purchase.purchaseTime.toString(),
                billingId = "PLAYSTORE_true",
                purchaseToken = purchase.purchaseToken
            )
        )

        when (result) {
            is Err -> {
                val error = result.error
                Logger.d("Error sending subscription data to cloud: ${error.message}")
                saveLogToLocalDbAction.invoke(
                    LogData(
                        environment = Environment.CLOUD_PURCHASE_SYNC.name,
                        action = Action.CLIENT_NOTIFICATION_RETURNED_ERROR.name,
                        details = "{userId: ${localUserRepository.getLocalUserConfiguration().get()?.userAccountDataResponse?.userProfile?.userID}, planId: ${
                            appendPaymentPeriodToSku(
                                sKU, period
                            )
                        }, purchaseId: ${purchase.purchaseToken}, purchaseTime: ${purchase.purchaseTime}, errorMessage: ${error.message}}"
                    )
                )
                uiItem.shouldShowProgressBar = false
                _modelLiveData.postValue(ResultUiModel(uiItem))
            }

            is Ok -> {

                val responseValue = result.value
                if (!responseValue.isSuccessful) {
                    saveLogToLocalDbAction.invoke(
                        LogData(
                            environment = Environment.CLOUD_PURCHASE_SYNC.name,
                            action = Action.CLIENT_NOTIFICATION_RETURNED_ERROR.name,
                            details = "{userId: ${localUserRepository.getLocalUserConfiguration().get()?.userAccountDataResponse?.userProfile?.userID}, planId: ${
                                appendPaymentPeriodToSku(
                                    sKU, period
                                )
                            },purchaseId: ${purchase.purchaseToken}, purchaseTime: ${purchase.purchaseTime}, errorCode: ${responseValue.code()}, errorMessage: ${responseValue.message()}}"
                        )
                    )
                    uiItem.shouldShowProgressBar = false
                    _modelLiveData.postValue(ResultUiModel(uiItem))
                } else {
                    Logger.d("Send subscription data to cloud: Success")
                    uiItem.shouldShowProgressBar = false
                    _modelLiveData.postValue(ResultUiModel(uiItem))
                    // The period, purchase flag and trial start are written before the toast and
                    // navigation are requested.
                    encryptedPrefs.setProCloudPeriod(period)
                    encryptedPrefs.setCloudPurchased(true)
                    if (regularProductRepository.isTrialAvailableForRegularProductId(InAppConstantUtils.skuProCloud).get() == true) {
                        // encryptedSharedPreference is the same object that encryptedPrefs
                        // returns.
                        encryptedSharedPreference.setTrialPeriodForProCloud(DateUtils.currentDateTime)
                    }
                    saveLogToLocalDbAction.invoke(
                        LogData(
                            environment = Environment.CLOUD_PURCHASE_SYNC.name,
                            action = Action.CLIENT_NOTIFICATION_ACCEPTED.name
                        )
                    )
                    _userRequestLiveData.setValue(ShowToast(successStringId))
                    goTo(ToUserAccountActivity(true))

                }
            }
        }

    }

    /**
     * Parses date back and adds one calendar month or one calendar year. LocalDateTime clamps to
     * the last valid day, so 31 January plus one month gives 28 or 29 February. A null period
     * returns the current time instead. The when has no else branch, so every SubscriptionPeriod
     * constant must appear here for the code to compile.
     */
    private fun calculateExpiryDate(date: String): LocalDateTime {
        return when (subscriptionPeriod) {
            null -> LocalDateTime.now()
            SubscriptionPeriod.PRO_EXPORT_MONTHLY, SubscriptionPeriod.PRO_CLOUD_MONTHLY -> DateUtils.toLocalDateTime(
                date
            ).plusMonths(1L)

            SubscriptionPeriod.PRO_EXPORT_ANNUALLY, SubscriptionPeriod.PRO_CLOUD_ANNUALLY -> DateUtils.toLocalDateTime(
                date
            ).plusYears(1L)
        }

    }

    private fun appendPaymentPeriodToSku(sku: String, period: String): String {
        // Any period other than exactly "monthly_price" gets the yearly suffix, so "annual_price"
        // gives "sku-1year".
        return if (period == "monthly_price") "$sku-1month" else "$sku-1year"
    }
    //endregion

    fun syncPaymentPeriodWithCloud() {

        // Copies the period of the stored subscription type into the cloud period preference. This
        // SubscriptionType is the featuremanager enum, not the imported UI one. Any value other
        // than the two cloud ones leaves the preference unchanged.
        viewModelScope.launch {
            com.orhanobut.logger.Logger.i("Subscription TYPE ${com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType.from(appSharedPreference.getSubscriptionType()).name}")

            when (com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType.from(appSharedPreference.getSubscriptionType())) {
                com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType.PRO_CLOUD_ANNUAL -> encryptedPrefs.setProCloudPeriod("annual_price")
                com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType.PRO_CLOUD_MONTHLY -> encryptedPrefs.setProCloudPeriod("monthly_price")
                else -> {
                    Log.d("Not interested", "")
                }
            }
        }


    }

    /**
     * Shows the warning only when both a remote and a local user email are stored; if either is
     * null or empty, nothing is shown. Both dialog actions first clear the stored emails and the
     * differing flag. The positive action then deletes local projects, and the negative one starts
     * a login.
     */
    fun showUserSwitchDialog() {
        if (encryptedPrefs.getRemoteUserEmail().isNullOrEmpty()) return
        if (encryptedPrefs.getLocalUserEmail().isNullOrEmpty()) return

        _userRequestLiveData.setValue(
            ShowBoschAlertDialog(
                BoschAlertDialog.Type.Warning,
                R.string.warning_dataMayBeLost,
                R.string.warning,
                textResolver.getString(
                    R.string.warning_youAreAttempting,
                    encryptedPrefs.getRemoteUserEmail(),
                    encryptedPrefs.getLocalUserEmail()
                ),
                R.string.str_continue,
                R.string.button_switchAccount,
                false,
                false,
                positiveAction = {
                    resetSwitchDialogPrefs()
                    deleteLocalProjectsUponLogoutAction.invoke()
                },
                negativeAction = {
                    resetSwitchDialogPrefs()
                    authRepository.login()
                }

            ))
    }

    /**
     * Writes empty strings, so both isNullOrEmpty checks in showUserSwitchDialog return early
     * afterwards and the dialog is not offered again until new emails are stored.
     */
    private fun resetSwitchDialogPrefs() {
        appSharedPreference.setAreEmailsDifferent(false)
        encryptedPrefs.setLocalUserEmail("")
        encryptedPrefs.setRemoteUserEmail("")
    }

    /**
     * These are the keys under which the plan details must be put into the SavedStateHandle. The
     * screen that opens this one has to use the same keys, or the matching fields read as null.
     */
    companion object {
        const val PLAN_TYPE = "plan_type"
        const val PLAN_CURRENCY = "plan_currency"
        const val PLAN_PERIOD = "plan_period"
        const val PLAN_PRICE = "plan_price"
        const val PLAN_PRICE_AFTER_DISCOUNT = "plan_price_after_discount"
        const val PLAN_TOKEN = "plan_token"

    }

}
