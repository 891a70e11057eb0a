/*
 * Builds the subscription details screen by comparing the cloud account subscription with the
 * in-app purchase state kept in the encrypted preferences. `init` reads the local user
 * configuration and asks `hasDifferentSubscriptionTypes` which layout applies. When cloud and
 * in-app states differ, it builds two status cards (cloud primary, in-app secondary); otherwise it
 * builds one card, choosing cloud or in-app values per field. Each path runs in a `viewModelScope`
 * coroutine and posts a `ResultUiModel` to `_modelLiveData`. The remaining overrides handle
 * navigation, the Play Store log entry and copying text to the clipboard.
 */
package com.bosch.ptmt.measron.ui.subscription.details

import androidx.compose.ui.platform.ClipboardManager
import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfiguration
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.Subscription
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.app.AppRepository
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.ToManageMultiLicenseInWeb
import com.bosch.ptmt.measron.ui.base.ToPlayStore
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.model.ShowToast
import com.bosch.ptmt.measron.utils.getAppPaymentMethodRes
import com.bosch.ptmt.measron.utils.getAppPeriodRes
import com.bosch.ptmt.measron.utils.getAppStatusRes
import com.bosch.ptmt.measron.utils.getCloudPaymentMethodRes
import com.bosch.ptmt.measron.utils.getCloudPeriodRes
import com.bosch.ptmt.measron.utils.getCloudStatusRes
import com.bosch.ptmt.measron.utils.getOrNull
import com.bosch.ptmt.measron.utils.getPaidPeriodLabel
import com.bosch.ptmt.measron.utils.isMultiLicenseOwnerInCloud
import com.bosch.ptmt.measron.utils.isProStatusInApp
import com.bosch.ptmt.measron.utils.isProStatusInCloud
import com.bosch.ptmt.measron.utils.saveTextToClipboard
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.subscription.offline.GetLocalSubscriptionOfflineDataAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.MultiLicenseProduct
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.MultiLicenseProductRepository
import com.github.michaelbull.result.get
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Each injected dependency feeds a different card field: `prefs` gives in-app SKU and status
 * flags, `appRepository` the configuration type, the offline action the purchase date, and the
 * multi-license repository the license count.
 */
class SubscriptionDetailsViewModel @Inject constructor(
    private val prefs: EncryptedSharedPreference,
    private val appRepository: AppRepository,
    private val getLocalSubscriptionOfflineDataAction: GetLocalSubscriptionOfflineDataAction,
    private val productMultiLicenseRepository: MultiLicenseProductRepository,
) : BaseViewModel(), SubscriptionDetailsInteraction {

    /**
     * A null configuration or `configType` yields false, because the set holds only non-null
     * strings.
     */
    private fun isCloudSupportedUser(): Boolean {
        return getCloudSupportedUsers().contains(getAppConfig()?.configType)
    }

    private fun getCloudSupportedUsers(): Set<String> {
        return setOf("type2", "type3", "type4")
    }

    private fun getAppConfig(): AppConfiguration? {
        return appRepository.loadAppConfiguration().get()
    }

    /**
     * Call this once the screen is ready to observe; the configuration is read synchronously here,
     * but the UI model is posted later from a coroutine.
     */
    fun init() {
        val localUserConfiguration = userRepository.getLocalUserConfiguration().get()
        val subscription = localUserConfiguration?.userSubscriptionData?.subscription

        // The same `subscription` drives both the layout decision and, in the two-card path, the
        // primary card's contents.
        if (hasDifferentSubscriptionTypes(subscription)) {
            initUIForDifferentSubscriptionTypes(subscription)
        } else {
            initUIForSameSubscriptionTypes()
        }
    }

    /**
     * The primary card describes the cloud subscription and the secondary card the in-app
     * purchase, so both are shown side by side only when they disagree.
     */
    private fun initUIForDifferentSubscriptionTypes(subscription: Subscription?) {
        viewModelScope.launch {
            val offlineData = getLocalSubscriptionOfflineDataAction.invoke().get()
            val isCloudUserPro = SubscriptionType.from(subscription?.type).isProStatusInCloud()
            val isAppUserPro = prefs.isProStatusInApp()

            val primaryCard = SubscriptionStatusCard(
                cardBackgroundRes = if (isCloudUserPro) {
                    R.drawable.subscription_status_card_pro
                } else {
                    R.drawable.subscription_status_card_free
                },
                cardLogoRes = R.drawable.ic_bosch_logo_white,
                titleRes = SubscriptionType.from(subscription?.type).getCloudStatusRes(),
                isPro = isCloudUserPro,
                isMultiLicense = SubscriptionType.from(subscription?.type).isMultiLicenseOwnerInCloud,
                isProMultiLicense = SubscriptionType.from(subscription?.type).isProMultiLicense,
            ).apply {
                // An unparsable or null expiration date becomes an empty string, so the text
                // begins with ". " followed by the period and payment-method label.
                expiresOn = (DateUtils.toUserFriendlyTextFromISO(subscription?.expirationDate) ?: "").let {
                    textResolver.getString(
                        R.string.expiresOnX,
                        "$it. ${
                            getPaidPeriodLabel(
                                textResolver.getString(SubscriptionType.from(subscription?.type).getCloudPeriodRes()),
                                textResolver.getString(subscription.getCloudPaymentMethodRes(prefs)),
                                textResolver,
                            )
                        }",
                    )
                }

                // Only cloud multi-license owners get a license count; if no product is found for
                // the in-app SKU, the count shows as 0.
                if (SubscriptionType.from(subscription?.type).isMultiLicenseOwnerInCloud) {
                    licenseAmount = textResolver.getString(
                        R.string.xLicenses,
                        getAppMultiLicenseAmount() ?: 0,
                    )
                }
            }

            val secondaryCard = SubscriptionStatusCard(
                cardBackgroundRes = if (isAppUserPro) {
                    R.drawable.subscription_status_card_pro
                } else {
                    R.drawable.subscription_status_card_free
                },
                cardLogoRes = R.drawable.ic_bosch_logo_white,
                titleRes = prefs.getAppStatusRes(),
                isPro = isAppUserPro,
                isMultiLicense = prefs.isProCloudMultiLicenseSku,
                isProMultiLicense = prefs.isProCloudMultiLicenseSku,
            ).apply {
                // The secondary card's date comes from the offline purchase date, parsed as a
                // date-time rather than ISO, not from a cloud expiration date.
                expiresOn =
                    (DateUtils.toUserFriendlyTextFromDateTime(offlineData?.purchaseDate ?: "") ?: "").let {
                        textResolver.getString(
                            R.string.expiresOnX,
                            "$it. ${
                                getPaidPeriodLabel(
                                    textResolver.getString(prefs.getAppPeriodRes()),
                                    textResolver.getString(prefs.getAppPaymentMethodRes()),
                                    textResolver,
                                )
                            }",
                        )
                    }

                // Unlike the primary card, this is set unconditionally; a missing amount is passed
                // as an empty string instead of 0.
                licenseAmount = textResolver.getString(
                    R.string.xLicenses,
                    getAppMultiLicenseAmount()?.toString() ?: "",
                )
            }

            // `postValue` is used because this runs inside a coroutine launched from
            // `viewModelScope`.
            _modelLiveData.postValue(
                ResultUiModel(
                    SubscriptionDetailsUiItem().apply {
                        this.primaryCard = primaryCard
                        this.secondaryCard = secondaryCard
                        // The upgrade button appears only when neither the cloud nor the in-app
                        // state is pro; one pro side is enough to show all plans.
                        primaryButtonResId = if (isCloudUserPro.not() && isAppUserPro.not()) {
                            R.string.button_upgradeToPRO
                        } else {
                            R.string.button_seeAllPlans
                        }
                        isCloudSupported = isCloudSupportedUser()
                    },
                ),
            )
        }
    }

    /**
     * The configuration is re-read inside the coroutine rather than taken from `init`, so this
     * path does not depend on its argument.
     */
    private fun initUIForSameSubscriptionTypes() {
        viewModelScope.launch {
            val localUserConfiguration = userRepository.getLocalUserConfiguration().get()
            val subscription = localUserConfiguration?.userSubscriptionData?.subscription
            val offlineData = getLocalSubscriptionOfflineDataAction.invoke().get()
            // Cloud-supported users see the cloud ISO expiration date; others see the offline
            // purchase date.
            val expireDate = if (isCloudSupportedUser()) {
                DateUtils.toUserFriendlyTextFromISO(subscription?.expirationDate) ?: ""
            } else {
                DateUtils.toUserFriendlyTextFromDateTime(offlineData?.purchaseDate ?: "") ?: ""
            }

            val isCloudUserPro = SubscriptionType.from(subscription?.type).isProStatusInCloud()
            val isAppUserPro = prefs.isProStatusInApp()

            // Background and title follow `prefs.isProSku`, whereas `isPro` and the multi-license
            // flags follow `isCloudSupportedUser`. For example, a cloud-supported user without a
            // pro SKU gets a cloud-based background and title, and a cloud-based `isPro`.
            val primaryCard = SubscriptionStatusCard(
                cardBackgroundRes = if (prefs.isProSku) {
                    if (isAppUserPro) {
                        R.drawable.subscription_status_card_pro
                    } else {
                        R.drawable.subscription_status_card_free
                    }
                } else {
                    if (isCloudUserPro) {
                        R.drawable.subscription_status_card_pro
                    } else {
                        R.drawable.subscription_status_card_free
                    }
                },
                cardLogoRes = R.drawable.ic_bosch_logo_white,
                titleRes = if (prefs.isProSku) {
                    prefs.getAppStatusRes()
                } else {
                    SubscriptionType.from(subscription?.type).getCloudStatusRes()
                },
                isPro = if (isCloudSupportedUser()) {
                    isCloudUserPro
                } else {
                    isAppUserPro
                },
                isMultiLicense = if (isCloudSupportedUser()) {
                    SubscriptionType.from(subscription?.type).isMultiLicenseOwnerInCloud
                } else {
                    false
                },
                isProMultiLicense = if (isCloudSupportedUser()) {
                    SubscriptionType.from(subscription?.type).isProMultiLicense
                } else {
                    false
                },
            ).apply {
                // Period and payment-method labels use the same cloud or in-app source as the date
                // above, so the card's text does not mix the two.
                expiresOn = textResolver.getString(
                    R.string.expiresOnX,
                    "$expireDate. ${
                        getPaidPeriodLabel(
                            textResolver.getString(
                                if (isCloudSupportedUser()) {
                                    SubscriptionType.from(subscription?.type).getCloudPeriodRes()
                                } else {
                                    prefs.getAppPeriodRes()
                                },
                            ),
                            textResolver.getString(
                                if (isCloudSupportedUser()) {
                                    subscription.getCloudPaymentMethodRes(prefs)
                                } else {
                                    prefs.getAppPaymentMethodRes()
                                },
                            ),
                            textResolver,
                        )
                    }",
                )

                // The license count requires both a cloud multi-license owner and cloud support,
                // matching the `isMultiLicense` rule for this card.
                if (SubscriptionType.from(subscription?.type).isMultiLicenseOwnerInCloud && isCloudSupportedUser()) {
                    licenseAmount = textResolver.getString(
                        R.string.xLicenses,
                        getAppMultiLicenseAmount() ?: 0,
                    )
                }
            }

            _modelLiveData.postValue(
                ResultUiModel(
                    SubscriptionDetailsUiItem().apply {
                        this.primaryCard = primaryCard
                        // A null secondary card is what marks the single-card layout for the UI.
                        this.secondaryCard = null
                        primaryButtonResId = if (isCloudUserPro.not() && isAppUserPro.not()) {
                            R.string.button_upgradeToPRO
                        } else {
                            R.string.button_seeAllPlans
                        }
                        isCloudSupported = isCloudSupportedUser()
                    },
                ),
            )
        }
    }

    override fun toSubscriptionPlans() = goTo(ToSubscriptionActivity())

    override fun manageSubscription() {
        goTo(ToManageMultiLicenseInWeb)
    }

    /**
     * The log entry is written on the IO dispatcher in its own coroutine, so the Play Store
     * navigation below starts without waiting for it. If any part of the user profile chain is
     * null, the details string contains the text "null".
     */
    override fun cancelSubscription() {
        viewModelScope.launch(Dispatchers.IO) {
            saveLogToLocalDbAction(
                LogData(
                    environment = "APP_ELEMENT_ACTION",
                    action = "OPEN_PLAY_STORE",
                    details = "{userID: ${userRepository.getLocalUserConfiguration().get()?.userAccountDataResponse?.userProfile?.userID}}",
                ),
            )
        }

        goTo(ToPlayStore(userRepository))
    }

    override fun changeLicenseAmount() = goTo(ToSubscriptionActivity(changeLicense = true))

    /**
     * `value` is assigned directly rather than posted, so this must run on the main thread, as
     * `LiveData.setValue` requires.
     */
    override fun copyToClipboard(clipboardManager: ClipboardManager) {
        clipboardManager.saveTextToClipboard(prefs)
        _userRequestLiveData.value = ShowToast(R.string.copied_to_clipboard)
    }

    /**
     * The count is looked up by the in-app purchase SKU. A failed lookup or a missing product
     * yields null, and callers then substitute their own default.
     */
    private suspend fun getAppMultiLicenseAmount(): Int? {
        return productMultiLicenseRepository
            .getMultiLicenseProductByProductId(prefs.inAppPurchaseSku)
            .getOrNull()
            ?.licenseAmount
    }

    /**
     * Checks run in a fixed order: non-cloud users always get one card, and logged-out users get
     * two exactly when they hold a pro SKU. For logged-in users, a non-pro SKU means one card.
     */
    private fun hasDifferentSubscriptionTypes(subscription: Subscription?): Boolean {
        if (isCloudSupportedUser().not()) return false

        if (authRepository.isUserLoggedIn().not()) {
            return prefs.isProSku
        }

        if (prefs.isProSku.not()) return false

        // The comparison is cloud pro variant versus in-app pro cloud purchase or multi-license
        // SKU. For example, cloud pro with a cloud purchase SKU matches and gives false, unless
        // the export SKU is set.
        val isCloudUserPro = SubscriptionType.from(subscription?.type).isProCloudVariant
        val isAppUserPro = prefs.isProCloudPurchaseSku || prefs.isProCloudMultiLicenseSku

        // An export purchase SKU forces two cards even when the cloud and in-app pro states agree.
        return (isCloudUserPro && isAppUserPro.not()) || (isAppUserPro && isCloudUserPro.not()) || prefs.isProExportPurchaseSku
    }
}
