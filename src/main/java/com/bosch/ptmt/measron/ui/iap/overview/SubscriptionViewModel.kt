/*
 * Drives the subscription overview screen: it turns a map of Play Billing product details into
 * subscription cards and routes card button taps to a confirmation screen, sign-up or a bottom
 * drawer. One SubscriptionUiItem is changed in place and reposted through _modelLiveData after
 * each change, so every posted ResultUiModel wraps that same object.
 * onSubscriptionProductListReceived has to run first: it caches the product map that refreshUI
 * replays, and it builds the cards that selectDialogOption and onBottomDrawerClose later edit.
 * Card building reads the app configuration to choose cloud or non-cloud offers, and reads the
 * build flags to choose the North American or the world card actions.
 */
package com.bosch.ptmt.measron.ui.iap.overview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.billingclient.api.ProductDetails
import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfiguration
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.app.AppRepository
import com.bosch.ptmt.measron.functionality.subscription.northAmerica.CreateNABasicSubscriptionCardAction
import com.bosch.ptmt.measron.functionality.subscription.northAmerica.CreateNAProCloudAndExportSubscriptionCardAction
import com.bosch.ptmt.measron.functionality.subscription.northAmerica.CreateNAProExportSubscriptionCardAction
import com.bosch.ptmt.measron.functionality.subscription.world.CreateWorldBasicSubscriptionCardAction
import com.bosch.ptmt.measron.functionality.subscription.world.CreateWorldProCloudAndExportSubscriptionCardAction
import com.bosch.ptmt.measron.functionality.subscription.world.CreateWorldProExportSubscriptionCardAction
import com.bosch.ptmt.measron.functionality.subscription.world.dev.CreateAffiliatedTestCardAction
import com.bosch.ptmt.measron.functionality.subscription.world.dev.CreateDemoTestCardAction
import com.bosch.ptmt.measron.iap.InAppConstantUtils
import com.bosch.ptmt.measron.sync.worker.syncOperation.SyncUpdateSubscriptionData
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToServiceDescriptionScreen
import com.bosch.ptmt.measron.ui.base.ToSignUp
import com.bosch.ptmt.measron.ui.base.ToSubscriptionConfirmationScreen
import com.bosch.ptmt.measron.ui.base.model.CloseBottomDrawer
import com.bosch.ptmt.measron.ui.base.model.ShowBottomDrawer
import com.bosch.ptmt.measron.ui.base.model.ShowPopUp
import com.bosch.ptmt.measron.utils.wrapper.BuildConfigWrapper
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Injected with one card-building action per region and tier, plus two debug test-card actions.
 * buildConfigWrapper.isNA decides which regional set is used.
 */
class SubscriptionViewModel @Inject constructor(
    private val appRepository: AppRepository,
    private val createWorldBasicSubscriptionCardAction: CreateWorldBasicSubscriptionCardAction,
    private val createWorldProExportSubscriptionCardAction: CreateWorldProExportSubscriptionCardAction,
    private val createWorldProCloudAndExportSubscriptionCardAction: CreateWorldProCloudAndExportSubscriptionCardAction,
    private val createNABasicSubscriptionCardAction: CreateNABasicSubscriptionCardAction,
    private val createNAProExportSubscriptionCardAction: CreateNAProExportSubscriptionCardAction,
    private val createNAProCloudAndExportSubscriptionCardAction: CreateNAProCloudAndExportSubscriptionCardAction,
    private val createAffiliatedTestCardAction: CreateAffiliatedTestCardAction,
    private val createDemoTestCardAction: CreateDemoTestCardAction,
    private val syncUpdateSubscriptionData: SyncUpdateSubscriptionData,
    private val buildConfigWrapper: BuildConfigWrapper
) : BaseViewModel(), SubscriptionInteraction {
    /**
     * Holds the last product map received. It is null until the first list arrives, and refreshUI
     * rebuilds the cards only from this cache.
     */
    private var productDetails: Map<String, ProductDetails>? = null
    val encryptedPrefs: EncryptedSharedPreference get() = encryptedSharedPreference
    /**
     * Connectivity is read once, when the view model is created. A screen opened offline therefore
     * starts without a progress bar and with firstScreenLaunch false until cards are posted.
     */
    private val uiItem = SubscriptionUiItem(
        textRes = R.string.subscription,
        shouldShowProgressBar = isNetworkConnected(),
        firstScreenLaunch = isNetworkConnected()
    ).apply {
        contentVisible = cards.isNotEmpty() && isNetworkConnected()
    }

    init {
        // postValue can be called from any thread. It gives the screen its title and loading state
        // before any products arrive.
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    /**
     * Set to true just before goTo on the paths that leave this screen. Nothing in this class ever
     * sets it to false.
     */
    private val _userScreenNavigationData = MutableLiveData<Boolean>()
    val userScreenNavigationData: LiveData<Boolean> get() = _userScreenNavigationData


    override fun restoreExistingSubscription() {
        viewModelScope.launch {
            // The sync operation is invoked with a null argument. It returns either Ok carrying a
            // Boolean or Err carrying an Int.
            val subscriptionUpdateResult: Result<Boolean, Int> =
                syncUpdateSubscriptionData.invoke(null)
            when (subscriptionUpdateResult) {
                is Ok -> {
                    val value = subscriptionUpdateResult.value
                    // Assigning value directly is allowed here because viewModelScope dispatches
                    // on the main thread.
                    _userRequestLiveData.value = ShowPopUp(value)
                }

                is Err -> {
                    val error = subscriptionUpdateResult.error
                    // Any failure shows the pop-up with its default argument. The Int error is not
                    // passed on.
                    _userRequestLiveData.value = ShowPopUp()
                }
            }
        }
    }

    override fun onLegalDisclaimerClick() {
        // The service description text depends on the region flag, and the resolved string is
        // handed to the destination screen.
        val serviceDescriptionConst = if (buildConfigWrapper.isNA) {
            textResolver.getString(R.string.service_description_cloud_na)
        } else {
            textResolver.getString(R.string.service_description_cloud_world)
        }
        _userScreenNavigationData.postValue(true)
        goTo(ToServiceDescriptionScreen(serviceDescriptionConst))
    }

    override fun onSubscriptionProductListReceived(
        productDetails: Map<String, ProductDetails>?, currentCard: SubscriptionCard?
    ) {
        // The map is cached even when it is null or empty. A later refreshUI then does nothing
        // until a non-empty map arrives.
        this.productDetails = productDetails
        if (!productDetails.isNullOrEmpty()) {
            prepareSubscriptionCards(productDetails, currentCard)
        } else {
            // With no products, the spinner stops and the content is hidden, instead of staying in
            // the loading state.
            uiItem.apply {
                shouldShowProgressBar = false
                contentVisible = false
                firstScreenLaunch = false
            }
            _modelLiveData.postValue(ResultUiModel(uiItem))
        }
    }

    override fun continueWithPaymentProcess(card: SubscriptionCard, isFromDialog: Boolean) {
        with(card) {
            // The dialog has its own button resource, so a tap from the drawer is handled by that
            // resource rather than by the card's own button.
            val btnTextRes = if (isFromDialog) subscriptionDialogData.btnRes else btnRes
            when (btnTextRes) {
                R.string.getStarted -> {
                    // NA cards without an annual offer are bought at the card's own period and
                    // price. Every other case uses the option selected in the dialog.
                    if (buildConfigWrapper.isNA && !card.isAnnualOfferAvailable) {
                        // The discounted price is forwarded only when a discount exists. For
                        // example, isDiscountOfferAvailable false gives priceAfterDiscount null.
                        continueWithCard(
                            type,
                            subscriptionPeriod,
                            price,
                            priceAfterDiscount.takeIf { isDiscountOfferAvailable },
                            currency,
                            token
                        )
                    } else {
                        // If no option is selected, nothing happens. The button stays inert until
                        // selectDialogOption marks an option.
                        val selectedDialogOption = subscriptionDialogData.options.find { it.isSelected }
                        selectedDialogOption?.let { option ->
                            continueWithCard(
                                type,
                                subscriptionPeriod = option.subscriptionPeriod,
                                price = option.originalPrice,
                                priceAfterDiscount = option.priceAfterDiscount.takeIf { option.isDiscountAvailable },
                                currency = option.currency,
                                token = option.token
                            )
                        }
                    }
                }

                R.string.SingleKeyID_ContinueWithSingleKeyID -> {
                    _userScreenNavigationData.postValue(true)
                    goTo(ToSignUp())
                }

                // Opens the drawer, where a payment period has to be chosen before continuing.
                R.string.subscription_selectPaymentPeriod -> {
                    _userRequestLiveData.value = ShowBottomDrawer
                }
            }
        }
    }

    /**
     * Picks the destination by subscription type. Every branch forwards period, price, discount,
     * currency and token unchanged.
     */
    private fun continueWithCard(
        subscriptionType: SubscriptionType,
        subscriptionPeriod: SubscriptionPeriod,
        price: String?,
        priceAfterDiscount: String?,
        currency: String?,
        token: String?
    ) {
        when (subscriptionType) {
            SubscriptionType.PRO_EXPORT -> {
                _userScreenNavigationData.postValue(true)
                goTo(
                    ToSubscriptionConfirmationScreen(
                        subscriptionType,
                        subscriptionPeriod,
                        price,
                        priceAfterDiscount,
                        currency,
                        token
                    )
                )
            }

            SubscriptionType.PRO_CLOUD -> {
                _userScreenNavigationData.postValue(true)
                // Cloud subscriptions need a logged-in user. Logged-out users go to sign-up
                // carrying the same purchase data, but without the type.
                if (authRepository.isUserLoggedIn) {
                    goTo(
                        ToSubscriptionConfirmationScreen(
                            subscriptionType,
                            subscriptionPeriod,
                            price,
                            priceAfterDiscount,
                            currency,
                            token
                        )
                    )
                } else {
                    goTo(
                        ToSignUp(
                            subscriptionPeriod,
                            price,
                            priceAfterDiscount,
                            currency,
                            token
                        )
                    )
                }
            }

            // These types go straight to confirmation and do not post to userScreenNavigationData.
            SubscriptionType.BASIC,
            SubscriptionType.AFFILIATED,
            SubscriptionType.DEMO -> {
                goTo(
                    ToSubscriptionConfirmationScreen(
                        subscriptionType,
                        subscriptionPeriod,
                        price,
                        priceAfterDiscount,
                        currency,
                        token
                    )
                )
            }
        }
    }

    override fun selectDialogOption(
        option: SubscriptionDialogOption,
        cardTitleRes: Int
    ) {
        // first throws NoSuchElementException when no card has this title, so this method only
        // works after the cards have been built.
        uiItem.cards.first { it.titleRes == cardTitleRes }.apply {
            subscriptionDialogData.apply {
                // Options are matched by text. For example, choosing "Annual" from ["Monthly",
                // "Annual"] leaves only "Annual" selected.
                options.forEach { dialogOption ->
                    dialogOption.isSelected = dialogOption.text == option.text
                }
                // If the chosen option is the plan already owned, the button is disabled so the
                // user cannot buy it again. first throws here if no option's text matched.
                btnEnabled = !options.first { it.isSelected }.isCurrentSubscription
            }
            uiItem.apply {
                // Marks the update as a dialog change. postResultWithProducts instead sets this
                // flag from whether a current card was given.
                dialogUpdated = true
                shouldShowProgressBar = false
            }
            _modelLiveData.postValue(ResultUiModel(uiItem))
        }
    }

    override fun refreshUI(currentCard: SubscriptionCard?) {
        // Replays the cached map through the normal path. The isNullOrEmpty check makes this a
        // no-op before any products are received.
        if (!productDetails.isNullOrEmpty()) {
            onSubscriptionProductListReceived(productDetails, currentCard)
        }
    }

    override fun cancel() {
        // This only asks for the drawer to close. Selections are cleared separately, in
        // onBottomDrawerClose.
        _userRequestLiveData.value = CloseBottomDrawer
    }

    fun onBottomDrawerClose() {
        // Clearing every selection means a reopened drawer starts with nothing picked. The
        // getStarted path then waits for a new choice instead of reusing an old one.
        uiItem.cards.forEach { subscriptionCard ->
            subscriptionCard.subscriptionDialogData.options.forEach { subscriptionDialogOption -> subscriptionDialogOption.isSelected = false }
        }
        uiItem.dialogUpdated = true
        uiItem.shouldShowProgressBar = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    private fun prepareSubscriptionCards(
        productDetails: Map<String, ProductDetails?>,
        currentCard: SubscriptionCard?
    ) {
        // App configuration types for which cloud subscriptions are offered
        val typesOfSyncSupport = setOf("type2", "type3", "type4")
        // get() returns null for an Err result. A null configuration goes to the non-cloud branch,
        // because contains(null) is false for this set.
        val appConfig: AppConfiguration? = appRepository.loadAppConfiguration().get()
        // A coroutine is needed because the card actions are suspend functions. The cards are
        // posted only after the coroutine finishes.
        viewModelScope.launch {
            val needToDisplayCloudFeatures = typesOfSyncSupport.contains(appConfig?.configType)
            if (needToDisplayCloudFeatures) {
                prepareSubscriptionCardsWhenCloudServicesAreAvailable(productDetails, currentCard)
            } else {
                prepareSubscriptionCardsWhenCloudServicesAreNotAvailable(
                    productDetails,
                    currentCard
                )
            }
        }
    }

    private suspend fun prepareSubscriptionCardsWhenCloudServicesAreNotAvailable(
        productDetails: Map<String, ProductDetails?>,
        currentCard: SubscriptionCard?
    ) {
        // Without cloud services, only the export product is used. A missing map entry simply
        // leaves that card out.
        val productDetailsProExport = productDetails[InAppConstantUtils.skuProExport]
        val subscriptionCards = ArrayList<SubscriptionCard>()
        if (buildConfigWrapper.isNA) {
            prepareNonCloudNACards(productDetailsProExport, subscriptionCards)
        } else {
            prepareNonCloudWorldCards(productDetailsProExport, subscriptionCards)
        }
        // A null currentCard means this is the first build. Otherwise, the dialog selection is
        // carried over to the rebuilt card that has the same title.
        val isFirstScreen = currentCard == null
        if (currentCard != null) {
            // The rebuilt list has to contain a card with the current card's title; otherwise
            // first throws.
            val updatedCard = subscriptionCards.first { it.titleRes == currentCard.titleRes }
            currentCard.subscriptionDialogData.options.find { it.isSelected }?.let { selectedOption ->
                updatedCard.subscriptionDialogData.btnEnabled = true
                // The rebuilt card needs an option with the same text, and both cards must have
                // the same type; otherwise first throws.
                updatedCard.subscriptionDialogData.options.first { it.text == selectedOption.text && updatedCard.type == currentCard.type}.isSelected =
                    true
            }
            // This runs after the carry-over. If the carried option is the current subscription,
            // it ends up unselected while btnEnabled stays true.
            updatedCard.subscriptionDialogData.options.find { it.isCurrentSubscription }?.isSelected =
                false
        }
        postResultWithProducts(subscriptionCards, isFirstScreen)
    }

    /**
     * Mirrors the non-cloud path but looks up four products. The current-card selection is
     * restored in the same way.
     */
    private suspend fun prepareSubscriptionCardsWhenCloudServicesAreAvailable(productDetails: Map<String, ProductDetails?>, currentCard: SubscriptionCard?) {
        val productDetailsProCloud = productDetails[InAppConstantUtils.skuProCloud]
        val productDetailsProExport = productDetails[InAppConstantUtils.skuProExport]
        // The test products are looked up in every build. Only the world branch turns them into
        // cards.
        val productDetailsAffiliatedTest = productDetails[InAppConstantUtils.skuAffiliatedDebug]
        val productDetailsDemoTest = productDetails[InAppConstantUtils.skuDemoDebug]
        val subscriptionCards = ArrayList<SubscriptionCard>()
        if (buildConfigWrapper.isNA) {
            prepareCloudNACards(
                productDetailsProCloud,
                subscriptionCards,
                productDetailsProExport
            )
        } else {
            prepareCloudWorldCards(
                productDetailsProCloud,
                subscriptionCards,
                productDetailsProExport,
                productDetailsAffiliatedTest,
                productDetailsDemoTest
            )
        }
        val isFirstScreen = currentCard == null
        if (currentCard != null) {
            val updatedCard = subscriptionCards.first { it.titleRes == currentCard.titleRes }
            currentCard.subscriptionDialogData.options.find { it.isSelected }?.let { selectedOption ->
                updatedCard.subscriptionDialogData.btnEnabled = true
                updatedCard.subscriptionDialogData.options.first { it.text == selectedOption.text && updatedCard.type == currentCard.type }.isSelected =
                    true
            }
            updatedCard.subscriptionDialogData.options.find { it.isCurrentSubscription }?.isSelected =
                false
        }
        postResultWithProducts(subscriptionCards, isFirstScreen)
    }

    /**
     * Both callers pass isFirstScreen as isUpdated. dialogUpdated is therefore false on the first
     * build and true when rebuilding around a current card.
     */
    private fun postResultWithProducts(
        subscriptionCards: List<SubscriptionCard>,
        isUpdated: Boolean = false
    ) {
        uiItem.apply {
            dialogUpdated = !isUpdated
            cards = subscriptionCards
            shouldShowProgressBar = false
            // Even when cards exist, the content stays hidden while offline.
            contentVisible = cards.isNotEmpty() && isNetworkConnected()
            firstScreenLaunch = false
        }
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    /**
     * Cards are added in this order: cloud, export, basic. The paid cards are added only when
     * their product exists, while the basic card is always added. Here the export payload gets a
     * second argument of true, which the non-cloud path omits.
     */
    private suspend fun prepareCloudNACards(productDetailsProCloudAndExport: ProductDetails?, subscriptionCards: MutableList<SubscriptionCard>, productDetailsProExport: ProductDetails?) {
        productDetailsProCloudAndExport?.let { proCloudDetails ->
            subscriptionCards.add(createNAProCloudAndExportSubscriptionCardAction.invoke(ActionPayload(proCloudDetails.productId)))
        }
        productDetailsProExport?.let { proExportDetails ->
            subscriptionCards.add(createNAProExportSubscriptionCardAction.invoke(ActionPayload(proExportDetails.productId, true)))
        }
        subscriptionCards.add(
            createNABasicSubscriptionCardAction.invoke(ActionPayload(isCloudSupported = true))
        )
    }

    private suspend fun prepareCloudWorldCards(
        productDetailsProCloudAndExport: ProductDetails?,
        subscriptionCards: MutableList<SubscriptionCard>,
        productDetailsProExport: ProductDetails?,
        productDetailsAffiliatedTest: ProductDetails?,
        productDetailsDemoTest: ProductDetails?
    ) {
        productDetailsProCloudAndExport?.let { proCloudDetails ->
            subscriptionCards.add(createWorldProCloudAndExportSubscriptionCardAction.invoke(ActionPayload(proCloudDetails.productId)))
        }
        productDetailsProExport?.let { proExportDetails ->
            subscriptionCards.add(createWorldProExportSubscriptionCardAction.invoke(ActionPayload(proExportDetails.productId, true)))
        }
        // Test cards require both a debug build and the flag that enables them. They sit between
        // the paid cards and the basic card.
        if (buildConfigWrapper.isDebug && buildConfigWrapper.areTestSubscriptionCardsEnabled) {
            productDetailsAffiliatedTest?.let { affiliatedDetails ->
                subscriptionCards.add(createAffiliatedTestCardAction.invoke(ActionPayload(affiliatedDetails.productId, true)))
            }
            productDetailsDemoTest?.let { demoTestDetails ->
                subscriptionCards.add(createDemoTestCardAction.invoke(ActionPayload(demoTestDetails.productId, true)))
            }
        }
        // The basic card is always last in the list and is marked as cloud-supported in this
        // branch.
        subscriptionCards.add(
            createWorldBasicSubscriptionCardAction.invoke(ActionPayload(isCloudSupported = true))
        )
    }

    /**
     * Without cloud support, the export payload carries only the product id, and the basic card
     * gets a default payload.
     */
    private suspend fun prepareNonCloudNACards(productDetailsProExport: ProductDetails?, subscriptionCards: MutableList<SubscriptionCard>) {
        productDetailsProExport?.let { proExportDetails ->
            subscriptionCards.add(createNAProExportSubscriptionCardAction.invoke(ActionPayload(proExportDetails.productId)))
        }
        subscriptionCards.add(createNABasicSubscriptionCardAction.invoke(ActionPayload()))
    }

    /**
     * The world counterpart of prepareNonCloudNACards: the export card is added only if its
     * product exists, and the basic card is always added last.
     */
    private suspend fun prepareNonCloudWorldCards(
        productDetailsProExport: ProductDetails?,
        subscriptionCards: MutableList<SubscriptionCard>
    ) {
        productDetailsProExport?.let { proExportDetails ->
            subscriptionCards.add(createWorldProExportSubscriptionCardAction.invoke(ActionPayload(proExportDetails.productId)))
        }
        subscriptionCards.add(createWorldBasicSubscriptionCardAction.invoke(ActionPayload()))
    }
}
