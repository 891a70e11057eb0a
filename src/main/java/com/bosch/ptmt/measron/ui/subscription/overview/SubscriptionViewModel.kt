/*
 * Drives the subscription overview screen: it turns the store's product list into subscription
 * cards and routes card, dialog and drawer actions to navigation or UI requests. A single
 * SubscriptionUiItem is created once, changed in place by every handler and posted again through
 * _modelLiveData, so all observers always receive the same object.
 * onSubscriptionProductListResponse must run first: it stores productDetails and starts the
 * coroutine that assigns subscriptionCards, which updateVisibleCardDialog reads later. Purchase
 * actions end in ToSubscriptionConfirmationScreen, or in ToSignUp with the same purchase data when
 * Pro Cloud or multi-license needs a login first.
 */
package com.bosch.ptmt.measron.ui.subscription.overview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.ProductDetails
import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfiguration
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.Subscription
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType as CloudSubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.app.AppRepository
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToSendEmail
import com.bosch.ptmt.measron.ui.base.ToServiceDescriptionScreen
import com.bosch.ptmt.measron.ui.base.ToSignUp
import com.bosch.ptmt.measron.ui.base.ToSubscriptionConfirmationScreen
import com.bosch.ptmt.measron.ui.base.model.BottomDrawerComposeAction
import com.bosch.ptmt.measron.ui.base.model.CloseBottomDrawer
import com.bosch.ptmt.measron.ui.base.model.ShowBottomDrawer
import com.bosch.ptmt.measron.ui.base.model.ShowPopUp
import com.bosch.ptmt.measron.ui.subscription.overview.utils.InitSubscriptionCardsWithCloud
import com.bosch.ptmt.measron.ui.subscription.overview.utils.InitSubscriptionCardsWithCloudInput
import com.bosch.ptmt.measron.ui.subscription.overview.utils.InitSubscriptionCardsWithoutCloud
import com.bosch.ptmt.measron.utils.getCloudPaymentMethodRes
import com.bosch.ptmt.measron.utils.getDisabledButtonDescriptionRes
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.get
import javax.inject.Inject
import kotlinx.coroutines.launch

class SubscriptionViewModel @Inject constructor(
    private val appRepository: AppRepository,
    private val initSubscriptionCardsWithCloud: InitSubscriptionCardsWithCloud,
    private val initSubscriptionCardsWithoutCloud: InitSubscriptionCardsWithoutCloud,
    private val localUserRepository: UserRepository,
    private val saveLogToDB: SaveLogToLocalDbAction,
) : BaseViewModel(),
    SubscriptionInteraction {
        /**
         * Stays null until the first product response arrives, then holds that response even when
         * it is empty; updateVisibleCardDialog checks it before it touches subscriptionCards.
         */
        private var productDetails: Map<String, ProductDetails>? = null
        /**
         * Assigned only inside the coroutine launched by initCards, so reading it before that
         * coroutine has run throws UninitializedPropertyAccessException.
         */
        private lateinit var subscriptionCards: List<SubscriptionCard>
        /**
         * Each handler changes this one instance and posts it again, so a field set by one handler
         * stays set until another handler overwrites it.
         */
        private val uiItem: SubscriptionUiItem =
            SubscriptionUiItem(
                R.string.subscription_0,
                isNetworkConnected(),
                contentVisible = isNetworkConnected(),
            ).apply {
                // Recomputed here so that content shows only when the item has cards and the
                // network is up, overriding the constructor's network-only value.
                this.contentVisible = (this.cards.isNotEmpty() && isNetworkConnected())
            }

        /**
         * Only ever posted true in this class, just before a navigation request.
         */
        private val _isNavigating: MutableLiveData<Boolean> = MutableLiveData()
        /**
         * Exposes the base class's encrypted preferences, which are also passed to
         * getCloudPaymentMethodRes and to the contact email request.
         */
        val encryptedPrefs: EncryptedSharedPreference
            get() = this.encryptedSharedPreference
        val isNavigating: LiveData<Boolean>
            get() = _isNavigating

        init {
            // Posts the initial state at once, so the screen has a model to render before any
            // products arrive.
            _modelLiveData.postValue(ResultUiModel(uiItem))
        }

        override fun onSubscriptionProductListResponse(productDetails: Map<String, ProductDetails>?) {
            // Logging runs in its own coroutine and does not hold up the card setup below.
            viewModelScope.launch {
                val hasProducts = !productDetails.isNullOrEmpty()
                saveLogToDB.save(("SubscriptionViewModel: has products $hasProducts"))
            }
            // Stored before branching, so an empty or null list also counts as "received" in later
            // checks.
            this.productDetails = productDetails
            if (!productDetails.isNullOrEmpty()) {
                initCards(productDetails)
            } else {
                // With no products there are no cards to build, so the spinner and content are
                // hidden and this screen state is published straight away.
                uiItem.shouldShowProgressBar = false
                uiItem.contentVisible = false
                uiItem.firstScreenLaunch = false
                _modelLiveData.postValue(ResultUiModel(uiItem))
            }
        }

        private fun initCards(productDetails: Map<String, ProductDetails>) {
            // Only these configuration types count as cloud-capable; a missing configuration gives
            // a null configType, which is in no set, and so selects the non-cloud cards.
            val cloudConfigTypes = setOf("type2", "type3", "type4")
            // get() turns an Err from loading into null, so a failed load falls back to the
            // non-cloud path and does not throw.
            val appConfig: AppConfiguration? = appRepository.loadAppConfiguration().get()
            val isSupportsCloud =
                cloudConfigTypes.contains(appConfig?.configType)

            val userSubscription: Subscription? =
                localUserRepository.getLocalUserConfiguration().get()?.userSubscriptionData?.subscription

            val currentSubscriptionType = CloudSubscriptionType.from(userSubscription?.type)
            // True only when the payment method resource resolved for the stored subscription is
            // the app store string; it feeds both the card builder and the disabled-button text.
            val subscribedFromAnotherDevice =  getCloudPaymentMethodRes(userSubscription, encryptedPrefs) == R.string.app_store
            // The cards are built inside a coroutine, so the uiItem updates below are applied only
            // after the builder returns.
            viewModelScope.launch {
                subscriptionCards = if (!isSupportsCloud) {
                    initSubscriptionCardsWithoutCloud(productDetails)
                } else {
                    initSubscriptionCardsWithCloud(
                        InitSubscriptionCardsWithCloudInput(
                            productDetails,
                            subscribedFromAnotherDevice
                        )
                    )
                }
                // false marks a full card refresh, while the dialog handlers set it to true for
                // dialog-only changes.
                uiItem.dialogUpdated = false
                uiItem.cards = subscriptionCards
                uiItem.shouldShowProgressBar = false
                // For example, three cards with the device offline still give false, so the cards
                // stay hidden.
                uiItem.contentVisible =
                    uiItem.cards.isNotEmpty() && isNetworkConnected()
                uiItem.firstScreenLaunch = false
                uiItem.disabledButtonDescriptionRes =
                    getDisabledButtonDescriptionRes(
                        currentSubscriptionType.isProMultiLicenseAssignee(),
                        subscribedFromAnotherDevice
                    )
                _modelLiveData.postValue(ResultUiModel(uiItem))
            }
        }

        override fun restoreExistingSubscription() {
            viewModelScope.launch {
                // A successful sync shows a popup with the returned value; any Err shows the
                // default popup.
                when (val result = syncUpdateSubscriptionData()) {
                    is Ok -> {
                        _userRequestLiveData.value = ShowPopUp(result.value)
                    }
                    is Err -> {
                        _userRequestLiveData.value = ShowPopUp()
                    }
                }
            }
        }

        override fun onLegalDisclaimerClick() {
            _isNavigating.postValue(true)
            // NA builds and all other builds load different service description texts; the rest of
            // the navigation is the same.
            if (buildConfigWrapper.isNA()) {
                goTo(
                    ToServiceDescriptionScreen(
                        textResolver.getString(R.string.service_description_cloud_na),
                    ),
                )
            } else {
                goTo(
                    ToServiceDescriptionScreen(
                        textResolver.getString(R.string.service_description_cloud_world),
                    ),
                )
            }
        }

        private fun continueToConfirmationScreen(
            type: SubscriptionType,
            period: SubscriptionPeriod,
            price: String,
            priceAfterDiscount: String? = null,
            currency: String?,
            token: String
        ) {
            // Posted before the type check, so the flag is set for every type.
            _isNavigating.postValue(true)
            when (type) {
                SubscriptionType.PRO_CLOUD -> {
                    // Pro Cloud needs an account; a guest is sent to sign-up with the full
                    // purchase data, so the purchase can continue after login.
                    if (authRepository.isUserLoggedIn()) {
                        toConfirmationScreen(type, period, price, priceAfterDiscount, currency, token = token)
                    } else {
                        goTo(ToSignUp(type, period, price, priceAfterDiscount, currency, token))
                    }
                }
                SubscriptionType.PRO_EXPORT,
                SubscriptionType.PRO_MULTI_LICENSE,
                SubscriptionType.AFFILIATED,
                SubscriptionType.DEMO,
                SubscriptionType.BASIC -> {
                    toConfirmationScreen(type, period, price, priceAfterDiscount, currency, token = token)
                }
                else -> {}
            }
        }

        private fun toConfirmationScreen(
            type: SubscriptionType,
            period: SubscriptionPeriod,
            price: String,
            priceAfterDiscount: String? = null,
            currency: String? = "",
            licenseAmount: Int = 0,
            token: String
        ) {
            // The local enums are mapped to the iap enums by name with valueOf, which throws
            // IllegalArgumentException if a name has no match there. A null discount or currency
            // becomes an empty string.
            goTo(
                ToSubscriptionConfirmationScreen(
                    com.bosch.ptmt.measron.ui.iap.overview.SubscriptionType.valueOf(type.name),
                    com.bosch.ptmt.measron.ui.iap.overview.SubscriptionPeriod.valueOf(period.name),
                    price,
                    priceAfterDiscount ?: "",
                    currency ?: "",
                    token = token,
                    licenceAmount = licenseAmount
                )
            )
        }

        override fun continueWithPaymentProcess(
            card: SubscriptionCard,
            isFromDialog: Boolean,
        ) {
            viewModelScope.launch {
                val userSubscription: Subscription? =
                    localUserRepository.getLocalUserConfiguration().get()?.userSubscriptionData?.subscription

                // A button inside the payment-period dialog and the button on the card itself can
                // carry different labels, so the label is taken from whichever one was pressed.
                val buttonType = if (isFromDialog) {
                    card.subscriptionDialogData.btnRes
                } else {
                    card.btnRes
                }

                // The multi-license label depends on whether the current subscription is already
                // multi-license. Only that label is compared below, so the other multi-license
                // label starts no action.
                val multiLicenseDialogType = if (CloudSubscriptionType.from(userSubscription?.type).isProMultiLicense) {
                    R.string.button_changeLicenseAmount
                } else {
                    R.string.subscription_selectLicenseAmount
                }

                // The branches match on string resource ids; a label that matches no branch does
                // nothing.
                when (buttonType) {
                    R.string.getStarted -> onGetStarted(card)
                    R.string.SingleKeyID_ContinueWithSingleKeyID -> {
                        _isNavigating.postValue(true)
                        goTo(ToSignUp(SubscriptionType.PRO_CLOUD))
                    }
                    R.string.subscription_selectPaymentPeriod -> {
                        _userRequestLiveData.value = ShowBottomDrawer
                    }
                    multiLicenseDialogType -> {
                        _userRequestLiveData.value = BottomDrawerComposeAction(true)
                    }
                }
            }
        }

        override fun openMultiLicenseDialog() {
            _userRequestLiveData.value = BottomDrawerComposeAction(true)
        }

        private fun onGetStarted(card: SubscriptionCard) {
            // When no option is selected and the card offer is not used, nothing happens.
            val selectedOption = card.subscriptionDialogData.options.firstOrNull {
                it.isSelected
            }
            // Without an annual offer in NA, the card's own price is used instead of a dialog option
            val useCardOffer = buildConfigWrapper.isNA() && !card.isAnnualOfferAvailable
            // For example, an NA card with no annual offer and with a discount sends card.price
            // together with card.priceAfterDiscount; without a discount it sends null instead of
            // the discounted price.
            if (useCardOffer) {
                continueToConfirmationScreen(
                    type = card.type,
                    period = card.subscriptionPeriod,
                    price = card.price,
                    priceAfterDiscount = if (card.isDiscountOfferAvailable) card.priceAfterDiscount else null,
                    currency = card.currency,
                    token = card.token,
                )
            } else {
                selectedOption?.let {
                    continueToConfirmationScreen(
                        type = card.type,
                        period = it.subscriptionPeriod,
                        price = it.originalPrice,
                        priceAfterDiscount = if (it.isDiscountAvailable()) it.priceAfterDiscount else null,
                        currency = it.currency,
                        token = it.token
                    )
                }
            }
        }

        /**
         * Multi-license always uses the monthly Pro Cloud period and the option's total price;
         * licenceAmount is passed through so the confirmation or sign-up screen knows how many
         * licences were chosen.
         */
        override fun toMultiLicenseConfirmation(option: MultiLicenceOption) {
            if (authRepository.isUserLoggedIn()) {
                toConfirmationScreen(
                    type = SubscriptionType.PRO_MULTI_LICENSE,
                    period = SubscriptionPeriod.PRO_CLOUD_MONTHLY,
                    price = option.totalPrice,
                    licenseAmount = option.licenceAmount,
                    token = option.token
                )
            } else {
                // Guests go to sign-up with empty discount and currency strings.
                goTo(
                    ToSignUp(
                        SubscriptionType.PRO_MULTI_LICENSE,
                        SubscriptionPeriod.PRO_CLOUD_MONTHLY,
                        option.totalPrice,
                        "",
                        "",
                        option.token,
                        option.licenceAmount
                    )
                )
            }
        }

        override fun onMultiLicenseOptionSelected(selectedOption: MultiLicenceOption) {
            // Returns without posting when the cards have no multi-license card.
            val card = uiItem.cards.find { it.type == SubscriptionType.PRO_MULTI_LICENSE } ?: return
            // Single selection by licence amount: for example, choosing 5 licences selects the
            // option with 5 and clears every other option.
            card.multiLicenceDialog?.options?.forEach { option ->
                option.isSelected = option.licenceAmount == selectedOption.licenceAmount
            }
            uiItem.dialogUpdated = true
            uiItem.shouldShowProgressBar = false
            _modelLiveData.postValue(ResultUiModel(uiItem))
            // The drawer request is sent again with true after the new state is posted, so the
            // drawer stays open and shows the new selection.
            _userRequestLiveData.value = BottomDrawerComposeAction(true)
        }

        override fun cancelMultiLicenseDialog() {
            _userRequestLiveData.value = BottomDrawerComposeAction(false)
        }

        override fun contactSales() {
            // The view is tracked before the email request is sent.
            TealiumHelper.trackView("Contact Us", null)
            goTo(
                ToSendEmail(
                    textResolver.getString(R.string.emailSubject_customQuote),
                    encryptedPrefs,
                    false
                )
            )
        }

        override fun cancelDialog() {
            _userRequestLiveData.value = CloseBottomDrawer
        }

        override fun onDialogDismissed(currentCard: SubscriptionCard?) {
            // Cards are matched by titleRes; a null currentCard matches none, but the state is
            // still posted.
            uiItem.cards.find { it.titleRes == currentCard?.titleRes }?.apply {
                subscriptionDialogData.btnEnabled = false
                // Dismissing the dialog drops any unsaved choice: only the option for the current
                // subscription stays selected, and the button is disabled.
                subscriptionDialogData.options.forEach { it.isSelected = it.isCurrentSubscription() }
            }
            uiItem.dialogUpdated = true
            uiItem.shouldShowProgressBar = false
            _modelLiveData.postValue(ResultUiModel(uiItem))
        }

        override fun updateVisibleCardDialog(currentCard: SubscriptionCard?) {
            // Unlike the other dialog handlers, this one changes the stored cards in
            // subscriptionCards and does not post the uiItem.
            if (productDetails.isNullOrEmpty() || currentCard == null) return
            val card = subscriptionCards.find { subscriptionCard ->
                subscriptionCard.titleRes == currentCard.titleRes
            } ?: return
            card.let {
                val selectedOption = currentCard.subscriptionDialogData.options.firstOrNull {
                    it.isSelected
                }
                // The selection is copied from the card that was passed in onto the stored card
                // with the same titleRes, matching options by text.
                if (selectedOption != null) {
                    card.subscriptionDialogData.btnEnabled = true
                    card.subscriptionDialogData.options.find {
                        it.text == selectedOption.text && currentCard.type == card.type
                    }?.apply {
                        this.isSelected = true
                    }
                }
                // Runs whether or not a selection was copied, so if the copied choice is the
                // current subscription it ends up unselected again.
                it.subscriptionDialogData.options.find { option ->
                    option.isCurrentSubscription()
                }?.apply {
                    this.isSelected = false
                }
            }
        }

        override fun onDialogOptionSelected(
            option: SubscriptionDialogOption,
            cardTitleRes: Int,
        ) {
            // When no card has this titleRes, the elvis return skips the post below.
            uiItem.cards.find {
                it.titleRes == cardTitleRes
            }?.subscriptionDialogData?.apply {
                this.options.forEach {
                    // Single selection by text; option must be one of this card's options, because
                    // first() below throws NoSuchElementException when no option is selected.
                    it.isSelected = it.text == option.text
                }
                val selectedOption = this.options.first { it.isSelected }
                // The button stays disabled while the chosen option is the subscription the user
                // already has.
                this.btnEnabled = !selectedOption.isCurrentSubscription()
            } ?: return
            uiItem.dialogUpdated = true
            uiItem.shouldShowProgressBar = false
            _modelLiveData.postValue(ResultUiModel(uiItem))
        }

        /**
         * Only clears the selection flags on the given options; nothing is posted, so the screen
         * changes only after a later post.
         */
        fun resetDialogState(options: List<MultiLicenceOption>) {
            options.forEach {
                it.isSelected = false
            }
        }
    }
