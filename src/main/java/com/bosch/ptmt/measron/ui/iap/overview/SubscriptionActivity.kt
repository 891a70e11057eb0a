/*
 * Shows the subscription plans as a horizontally snapping card carousel, with a payment button and
 * legal disclaimer that follow the visible card, plus billing callbacks. The view model pushes
 * SubscriptionUiItem results into handleResult, which rebuilds the Epoxy list and re-attaches the
 * snap helper, indicator and scroll listener. The scroll listener writes
 * currentPositionInRecyclerView, the shared state read by onResume, the button click and the
 * drawer methods to pick the card in view. The payment bottom drawer is one
 * SubscriptionPaymentDialog instance, refreshed in place when it already exists.
 */
package com.bosch.ptmt.measron.ui.iap.overview

import android.content.Context
import android.content.res.Configuration
import android.text.Html
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.Carousel
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.bosch.ptmt.measron.ListItemNoInternetConnectionBindingModel_
import com.bosch.ptmt.measron.ListItemNoProductsAvailableBindingModel_
import com.bosch.ptmt.measron.ListItemSubscriptionCardBindingModel_
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.databinding.ActivitySubscriptionBinding
import com.bosch.ptmt.measron.iap.AckSubscriptionUnableToPurchaseListener
import com.bosch.ptmt.measron.iap.PurchaseHistoryResponseListener
import com.bosch.ptmt.measron.iap.SubscriptionProductResponseListener
import com.bosch.ptmt.measron.language.LocaleManager
import com.bosch.ptmt.measron.ui.UserSubscriptionFlowManager
import com.bosch.ptmt.measron.ui.base.model.BottomDrawerComposeAction
import com.bosch.ptmt.measron.ui.base.model.ShowPopUp
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionCard
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionType as PlanType
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionUiItem
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionViewModel
import com.bosch.ptmt.measron.ui.widgets.SubscriptionPaymentDialog
import com.bosch.ptmt.measron.utils.DeviceUtils
import com.bosch.ptmt.measron.utils.Dimensions
import com.bosch.ptmt.measron.utils.RestoreSubscriptionPopup
import com.bosch.ptmt.measron.utils.ViewUtils
import com.bosch.ptmt.measron.utils.handleUrlClicks
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID
import kotlin.reflect.KClass

@AndroidEntryPoint
class SubscriptionActivity :
    Hilt_SubscriptionActivity<ActivitySubscriptionBinding, SubscriptionViewModel, SubscriptionUiItem>(),
    AckSubscriptionUnableToPurchaseListener, PurchaseHistoryResponseListener,
    SubscriptionProductResponseListener {
    /**
     * Assigned in initViews, so billing callbacks that use it must arrive after initViews has run.
     */
    private lateinit var userSubscriptionFlowManager: UserSubscriptionFlowManager<SubscriptionActivity>
    private var subscriptionPaymentDialog: SubscriptionPaymentDialog? = null
    private var multiLicenceDialog: AlertDialog? = null
    /**
     * Index of the card in view. It is reset by nothing but the scroll listener, so it survives
     * list rebuilds and may point past the end of a shorter list.
     */
    private var currentPositionInRecyclerView = 0
    private var cardScrollListener: RecyclerView.OnScrollListener? = null

    override fun initViews() {
        DeviceUtils.setOrientation(this)
        // Lets the circle indicator follow item count changes of the adapter present at this
        // point.
        binding.rvSubscriptionCards.adapter?.registerAdapterDataObserver(binding.circleIndicator.adapterDataObserver)
        userSubscriptionFlowManager = UserSubscriptionFlowManager.createAndAttach(
            this, viewModel.encryptedPrefs, viewModel.authRepository, viewModel.userRepository, viewModel.globalEventTracker
        )
        // Tablets in portrait get the scroll view height scaled by WIDTH_COEFFICIENT (0.6).
        if (DeviceUtils.isTabletDevice(this) && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewUtils.updateViewHeightSize(binding.nsv, this, WIDTH_COEFFICIENT)
        }
        // Row direction with no wrapping lays the cards out side by side in one line, which the
        // pager snap helper then steps through.
        with(FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.NOWRAP)) {
            binding.rvSubscriptionCards.layoutManager = this
            binding.rvSubscriptionCards.setHasFixedSize(false)
            initTabletCarouselModifications()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.logScreenNameEvent(SubscriptionActivity::class.simpleName.toString())
        // The card at the stored position is passed on, or null when no card is there.
        val displayCard = binding.item?.cards?.getOrNull(currentPositionInRecyclerView)
        // Lets the view model refresh the drawer content for the card in view when the screen
        // returns.
        viewModel.updateVisibleCardDialog(displayCard)
    }

    override fun onPause() {
        super.onPause()
        val isUserTappedBottomNavigation =
            viewModel.isNavigating.value ?: false
        // The drawer stays open only when the pause comes from bottom navigation; any other pause
        // closes it.
        if (!isUserTappedBottomNavigation) {
            closeBottomDrawer()
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(Measr.localeManager.setLocale(base))
    }

    override fun initListeners() {
        with(binding.bbSelectPaymentMethod) {
            setOnClickListener {
                val displayCard =
                    binding.item?.cards?.getOrNull(currentPositionInRecyclerView) ?: SubscriptionCard()
                viewModel.continueWithPaymentProcess(displayCard)
            }
        }
    }

    override fun showPopUp(model: ShowPopUp) {
        RestoreSubscriptionPopup(this, model.isSuccessful).showPopup()
    }

    /*
    Fills the card list with the received UI item
     */
    override fun handleResult(result: SubscriptionUiItem) {
        // Runs before the early exit below, so a dialog-only update still refreshes the drawer
        // without rebuilding the list.
        setCardSpecificContent(result.cards, result.dialogUpdated)
        if (!result.dialogUpdated) {
            binding.item = result
            binding.interaction = viewModel
            // With dialogUpdated false, the whole model list is dropped and rebuilt, and each
            // model gets a fresh random id. So Epoxy treats every card as new on each result.
            binding.rvSubscriptionCards.clear()
            binding.rvSubscriptionCards.withModels {
                // Exactly one of three shapes is built: one card per plan, a single no-products
                // item, or a single no-internet item.
                if (result.isConnectedToNetwork) {
                    if (result.cards.isNotEmpty()) {
                        result.cards.forEach {
                            ListItemSubscriptionCardBindingModel_()
                                .id(UUID.randomUUID().toString())
                                .item(it)
                                .addTo(this@withModels)
                        }
                    } else {
                        ListItemNoProductsAvailableBindingModel_()
                            .id(UUID.randomUUID().toString())
                            .isVisible(!result.firstScreenLaunch)
                            .addTo(this@withModels)
                    }
                } else {
                    ListItemNoInternetConnectionBindingModel_().id(UUID.randomUUID().toString())
                        .addTo(this@withModels)
                }
            }
            // Must run after each rebuild so the snap helper, indicator and scroll listener are
            // bound to the current list.
            initCarouselAndCircleIndicator()
            binding.rvSubscriptionCards.scrollToPosition(currentPositionInRecyclerView)
        }
    }

    private fun initTabletCarouselModifications() {
        if (DeviceUtils.isTabletDevice(this)) {
            val isLandscape =
                resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val horizontalPadding =
                Dimensions.dpToPxByFontScale(if (isLandscape) 150 else 50)
            val bottomDisclaimerPadding =
                Dimensions.dpToPxByFontScale(if (isLandscape) 300 else 100)
            binding.rvSubscriptionCards.setPadding(
                Carousel.Padding.dp(horizontalPadding, 0, horizontalPadding, horizontalPadding, ITEM_SPACING_DP)
            )
            binding.blLegalDisclaimer.setPadding(bottomDisclaimerPadding, 40, bottomDisclaimerPadding, 40)
            val lp = binding.rvSubscriptionCards.layoutParams
            // Margins are set only when the list sits in a LinearLayout. Other parent layouts keep
            // their own margins.
            if (lp is LinearLayout.LayoutParams) {
                val marginBottomDp =
                    if (isLandscape) ((-horizontalPadding * 2) + 80) else (-horizontalPadding - 80)
                lp.setMargins(0, marginBottomDp, 0, 0)
                binding.rvSubscriptionCards.layoutParams = lp
            }
            setBtnMarginsForTablet(horizontalPadding)
        }
    }


    /**
    Functions with actions for Subscription Dialog
     */
    private fun setCardSpecificContent(
        cards: List<SubscriptionCard>, isDialogUpdated: Boolean = false
    ) {
        // Empty lists leave the button, disclaimer and drawer as they were.
        if (cards.isNotEmpty()) {
            // The scroll listener can store RecyclerView.NO_POSITION (-1) from
            // findFirstVisibleItemPosition or findTargetSnapPosition, and a rebuilt list can be
            // shorter than the stored position, so positions outside the list are skipped.
            if (currentPositionInRecyclerView in cards.indices) {
                val displayCard = cards[currentPositionInRecyclerView]
                // A dialog-only update skips the button and disclaimer and only refreshes the
                // drawer data.
                if (!isDialogUpdated) {
                    binding.bbSelectPaymentMethod.isEnabled =
                        displayCard.isBtnEnabled
                    binding.bbSelectPaymentMethod.text =
                        getString(displayCard.btnRes)
                    binding.blLegalDisclaimer.text = Html.fromHtml(
                        displayCard.legalDisclaimer, Html.FROM_HTML_MODE_LEGACY
                    )
                    // Links in the HTML disclaimer are reported to the view model on click.
                    binding.blLegalDisclaimer.handleUrlClicks({
                        viewModel.onLegalDisclaimerClick()
                    })
                }
                initOrRefreshSubscriptionPaymentDialog(displayCard)
            }
        }
    }

    /**
     * Bottom Drawer
     */
    private fun initOrRefreshSubscriptionPaymentDialog(displayCard: SubscriptionCard) {
        // Reuses the existing drawer instance when there is one. The constructor runs only while
        // the field is null.
        subscriptionPaymentDialog?.refreshData(displayCard) ?: kotlin.run {
            subscriptionPaymentDialog = SubscriptionPaymentDialog(displayCard)
        }
    }

    private fun setBtnMarginsForTablet(cardPadding: Int) {
        val layoutParams = binding.bbSelectPaymentMethod.layoutParams as ViewGroup.MarginLayoutParams
        // Each side gets cardPadding plus 16, both converted through dpToPxByFontScale, so the
        // button lines up with the padded cards.
        layoutParams.setMargins(
            Dimensions.dpToPxByFontScale(cardPadding) + Dimensions.dpToPxByFontScale(
                16
            ), 0, Dimensions.dpToPxByFontScale(cardPadding) + Dimensions.dpToPxByFontScale(
                16
            ), 0
        )
        binding.bbSelectPaymentMethod.layoutParams = layoutParams
    }

    override fun showBottomDrawer() {
        // Unlike the other lookups, get() is used here, so the stored position must be inside the
        // card list. The new dialog replaces any earlier instance held in the field.
        val displayCard = binding.item?.cards?.get(currentPositionInRecyclerView)
        subscriptionPaymentDialog = SubscriptionPaymentDialog(displayCard)
        subscriptionPaymentDialog?.show(supportFragmentManager, "SubscriptionPaymentDialog")
    }

    override fun closeBottomDrawer() {
        // Does nothing unless the drawer is currently attached to the fragment manager.
        if (subscriptionPaymentDialog?.isAdded == true) {
            val displayCard = binding.item?.cards?.get(currentPositionInRecyclerView)
            // Restore the current subscription as the selected option before closing
            binding.item?.cards?.first {
                it.type == displayCard?.type
            }?.apply {
                this.subscriptionDialogData.btnEnabled = false
                this.subscriptionDialogData.options.firstOrNull {
                    it.isCurrentSubscription()
                }?.isSelected = true

            }
            subscriptionPaymentDialog?.dismiss()
        }
    }
    /** The multi-licence drawer: the licence amounts with their totals, continue, cancel and contact sales. */
    override fun handleBottomDrawerComposeAction(uiActionModel: BottomDrawerComposeAction) {
        // The earlier dialog is dismissed first, so at most one multi-licence dialog is held at a
        // time, and a close action only dismisses.
        multiLicenceDialog?.dismiss()
        val options = binding.item?.cards?.firstOrNull { it.type == PlanType.PRO_MULTI_LICENSE }
            ?.multiLicenceDialog?.options.orEmpty()
        // Stops after dismissing when the action closes the drawer or no multi-licence card with
        // options exists.
        if (!uiActionModel.isOpen || options.isEmpty()) return
        val labels = options.map { getString(R.string.xLicenses, it.licenceAmount.toString()) + "  " + it.totalPrice }
        multiLicenceDialog = AlertDialog.Builder(this)
            .setTitle(R.string.subscription_selectLicenseAmount)
            .setSingleChoiceItems(labels.toTypedArray(), options.indexOfFirst { it.isSelected }) { _, which ->
                viewModel.onMultiLicenseOptionSelected(options[which])
            }
            .setPositiveButton(R.string.str_continue) { _, _ ->
                options.firstOrNull { it.isSelected }?.let { viewModel.toMultiLicenseConfirmation(it) }
            }
            .setNegativeButton(R.string.cancel) { _, _ -> viewModel.cancelMultiLicenseDialog() }
            .setNeutralButton(R.string.subscription_contactSales) { _, _ -> viewModel.contactSales() }
            .show()
    }

    /**
    End of Dialog functions
     */

    override fun onAckSubscriptionUnableToPurchase(responseCode: Int, debugMessage: String) {
        // Only cancel, unavailable and already-owned codes give feedback. Every other code is
        // ignored.
        when (responseCode) {
            BillingResponseCode.USER_CANCELED, BillingResponseCode.ITEM_UNAVAILABLE -> {
                // Pop-up message
                Toast.makeText(this, R.string.subscription_cancelled, Toast.LENGTH_SHORT).show()
            }

            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // Showing toast if previously it was purchased
                Toast.makeText(this, R.string.already_subscribed, Toast.LENGTH_SHORT).show()

            }
        }
    }

    /*
        Saves the details of every purchase from the purchase history.
     */
    override fun onPurchaseHistoryResponse(purchasesList: MutableList<Purchase>?) {
        // A null list is ignored. Each purchase is passed on one at a time to the flow manager.
        purchasesList?.forEach {
            userSubscriptionFlowManager.saveInAppPurchaseDetails(it)
        }
    }

    override fun onSubscriptionProductListResponse(productDetailsHashMap: Map<String, ProductDetails>) {
        // Product details go straight to the view model, which is expected to send a new
        // SubscriptionUiItem back to handleResult.
        viewModel.onSubscriptionProductListResponse(productDetailsHashMap)
    }

    private fun initCarouselAndCircleIndicator() {
        // attachToRecyclerView throws when a fling listener is already set, and this method runs
        // on every rebuild, so the listener from the previous helper is cleared first.
        binding.rvSubscriptionCards.onFlingListener = null
        val pagerSnapHelper =
            PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(binding.rvSubscriptionCards)
        binding.circleIndicator.attachToRecyclerView(binding.rvSubscriptionCards, pagerSnapHelper)
        // Removes the listener added by the previous call, so only one scroll listener updates the
        // position.
        cardScrollListener?.let { binding.rvSubscriptionCards.removeOnScrollListener(it) }
        binding.rvSubscriptionCards.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as FlexboxLayoutManager
                // Left-to-right layouts use the first visible item. Right-to-left layouts ask the
                // snap helper for the target of the current scroll delta.
                val positionToBeFoundByScrollX =
                    if (!LocaleManager.doesRightToLeftLanguageSelected(this@SubscriptionActivity)) {
                        layoutManager.findFirstVisibleItemPosition()
                    } else {
                        pagerSnapHelper.findTargetSnapPosition(
                            layoutManager,
                            dx, dy
                        )
                    }
                currentPositionInRecyclerView = positionToBeFoundByScrollX
                binding.item?.cards?.let {
                    // Runs on every scroll callback with isDialogUpdated false, so the button,
                    // disclaimer and drawer track the card being scrolled to.
                    setCardSpecificContent(it)
                }
            }
        }.also { cardScrollListener = it })
    }

    override val layoutId = R.layout.activity_subscription
    override fun provideVMClass(): KClass<SubscriptionViewModel> = SubscriptionViewModel::class

    companion object {
        /**
         * Spacing between carousel cards, used in the tablet padding.
         */
        private const val ITEM_SPACING_DP = 15
        private const val WIDTH_COEFFICIENT = 0.6
    }
}
