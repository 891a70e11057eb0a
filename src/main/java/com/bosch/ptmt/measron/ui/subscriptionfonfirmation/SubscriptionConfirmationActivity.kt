/*
 * Shows the confirmation of a chosen plan and runs its purchase through a
 * UserSubscriptionFlowManager built from the view model's repositories. initViews has to come
 * first: it creates the manager and wires the layout's taps to the view model, and only then calls
 * viewModel.init. handleResult copies each SubscriptionConfirmationUiItem into the item type of
 * the shared confirmation layout. onSubscribe opens the store flow for the view model's SKU, and
 * the two acknowledgement callbacks pass the outcome to the view model; a bought purchase is saved
 * by the manager first.
 */
package com.bosch.ptmt.measron.ui.subscriptionfonfirmation

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.databinding.ActivitySubscriptionConfirmationBinding
import com.bosch.ptmt.measron.iap.AckSubscriptionListener
import com.bosch.ptmt.measron.iap.AckSubscriptionUnableToPurchaseListener
import com.bosch.ptmt.measron.ui.UserSubscriptionFlowManager
import com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationInteraction as ConfirmationLayoutInteraction
import com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationUiItem as ConfirmationLayoutItem
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionPeriod
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionType
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

/**
 * The confirmation of a chosen plan before it is bought: the plan, its price, the legal texts, the
 * agreement and the subscribe button, which starts the store's purchase flow. The layout binds the
 * current confirmation item, so each state of this package's view model is shown through it.
 */
@AndroidEntryPoint
class SubscriptionConfirmationActivity :
    Hilt_SubscriptionConfirmationActivity<ActivitySubscriptionConfirmationBinding, SubscriptionConfirmationViewModel, SubscriptionConfirmationUiItem>(),
    AckSubscriptionListener, AckSubscriptionUnableToPurchaseListener {

    /**
     * Set only in initViews, so onSubscribe or onAckSubscriptionPurchased running before it would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var userSubscriptionFlowManager: UserSubscriptionFlowManager<SubscriptionConfirmationActivity>

    override val layoutId = R.layout.activity_subscription_confirmation

    override fun provideVMClass(): KClass<SubscriptionConfirmationViewModel> = SubscriptionConfirmationViewModel::class

    override fun initViews() {
        // Takes its encrypted preferences, repositories and event tracker from the view model, so
        // the view model must already exist when initViews runs.
        userSubscriptionFlowManager = UserSubscriptionFlowManager.createAndAttach(
            this, viewModel.encryptedSharedPreference, viewModel.authRepository, viewModel.userRepository,
            viewModel.globalEventTracker
        )
        // The layout's interaction type, from the subscription.confirmation package, also has the
        // two voucher actions. The other five forward one to one to the view model.
        binding.interaction = object : ConfirmationLayoutInteraction {
            override fun cancel() = viewModel.cancel()
            override fun back() = viewModel.back()
            override fun openDocument(type: String) = viewModel.openDocument(type)
            override fun serviceDescriptionActon() = viewModel.serviceDescriptionActon()
            override fun openSubscriptionFlow() = viewModel.openSubscriptionFlow()
            // The plan of this screen takes no voucher, so the voucher field stays hidden.
            override fun applyVoucherCode() = Unit
            override fun clearVoucherCode() = Unit
        }
        // Runs last, once the manager exists and the layout's taps reach the view model.
        viewModel.init()
    }

    override fun initListeners() {
        // Each toggle of the agreement check mark goes to the view model as the switch state.
        binding.agreementCheckMark.setOnCheckedChangeListener { _, isChecked -> viewModel.setSwitchState(isChecked) }
    }

    override fun handleResult(result: SubscriptionConfirmationUiItem) {
        // The enums are converted by name, so every constant name of the source enums must also
        // exist in the overview enums, or valueOf throws IllegalArgumentException; a null stays
        // null. The discounted price is passed only while shouldShowPriceDiscountLabel is true, so
        // a false flag gives null even when a price is set.
        binding.uiItem = with(result) {
            ConfirmationLayoutItem(
                subscriptionType = subscriptionType?.let { SubscriptionType.valueOf(it.name) },
                subscriptionPeriod = subscriptionPeriod?.let { SubscriptionPeriod.valueOf(it.name) },
                providerLabelType = providerLabelType,
                planTitle = planTitle,
                planPrice = planPrice,
                priceAfterDiscount = priceAfterDiscount.takeIf { shouldShowPriceDiscountLabel },
                planTypeLabel = planTypeLabel,
                robertBoschLabelResId = robertBoschLabelResId,
                providerFormatLabel = providerFormatLabel,
                termsAndConditionsResId = termsAndConditionsResId,
                dataProtectionResId = dataProtectionResId,
                withdrawResId = withdrawResId,
                shouldShowProgressBar = shouldShowProgressBar,
                isConnectedToNetwork = isConnectedToNetwork,
                showServiceDescriptionLabel = showServiceDescriptionLabel,
                isAgreementAccepted = isAgreementAccepted,
            )
        }
    }

    override fun onSubscribe() {
        // Uses the view model's SKU each time, so the plan bought is whichever the view model
        // holds when the button is pressed.
        userSubscriptionFlowManager.openPlanSubscriptionFlow(viewModel.getSku(), null, "")
    }

    override fun onAckSubscriptionPurchased(billingResult: BillingResult, purchase: Purchase) {
        // The manager stores the purchase details before the view model handles the purchase.
        userSubscriptionFlowManager.saveInAppPurchaseDetails(purchase)
        viewModel.onAckSubscriptionPurchased(purchase)
    }

    override fun onAckSubscriptionUnableToPurchase(billingResultCode: Int, billingMessage: String) {
        // The code and message go to the view model unchanged, and nothing is saved for a failed
        // purchase.
        viewModel.onAckSubscriptionUnableToPurchase(billingResultCode, billingMessage)
    }
}
