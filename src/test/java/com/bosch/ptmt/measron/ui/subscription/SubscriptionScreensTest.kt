/*
 * Checks the subscription overview and the plan confirmation view models, both built by the app
 * component. storeProducts builds a BillingManager on a throwaway activity. Its listener captures
 * the product details the TestPlayStore reports, and draining the main looper makes the response
 * arrive before the map is returned. The overview test first feeds those products to
 * FeedProductsFromPlaystoreAction, then to the view model, and polls until the first-launch state
 * clears. The confirmation test passes the plan through a SavedStateHandle. tearDown resets
 * TestPlayStore after every test.
 */
package com.bosch.ptmt.measron.ui.subscription

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.TestPlayStore
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedProductsFromPlaystoreAction
import com.bosch.ptmt.measron.iap.BillingListener
import com.bosch.ptmt.measron.iap.BillingManager
import com.bosch.ptmt.measron.iap.InAppConstantUtils
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.model.OnSubscribe
import com.bosch.ptmt.measron.ui.iap.overview.SubscriptionPeriod as PlanPeriod
import com.bosch.ptmt.measron.ui.iap.overview.SubscriptionType as PlanType
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionType
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionUiItem
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionViewModel
import com.bosch.ptmt.measron.ui.subscriptionfonfirmation.SubscriptionConfirmationUiItem
import com.bosch.ptmt.measron.ui.subscriptionfonfirmation.SubscriptionConfirmationViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The subscription overview and the confirmation of a chosen plan, built by the app's component
 * from what the billing stand-in lists.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionScreensTest {

    /**
     * The cast fails at once if the test application is not Measr, which is needed for the
     * component lookups below.
     */
    private val app = RuntimeEnvironment.getApplication() as Measr

    @After
    fun tearDown() = TestPlayStore.reset()

    /**
     * Runs every task queued on the main looper, so LiveData values posted there are readable
     * afterwards.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun overviewListsThePlansOfTheStore() {
        val products = storeProducts()
        // The action is invoked as a suspending function, so runBlocking waits for it to finish
        // before the view model is constructed.
        runBlocking { app.component.get(FeedProductsFromPlaystoreAction::class.java)(products) }
        val viewModel = app.component.construct(SubscriptionViewModel::class.java) as SubscriptionViewModel

        viewModel.onSubscriptionProductListResponse(products)
        idle()
        // The loop below keeps reading this same item object, so it ends early only if
        // firstScreenLaunch changes on that object; otherwise it runs until the deadline and the
        // assertion on firstScreenLaunch fails.
        val item = (viewModel.modelLiveData.value as ResultUiModel).result as SubscriptionUiItem
        // The deadline is 5,000 ms; each pass drains the looper and then sleeps 20 ms, which gives
        // at most about 250 passes.
        val end = System.currentTimeMillis() + 5_000
        while (item.firstScreenLaunch && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        // Order matters: the pro export card must come before the basic one.
        assertEquals(listOf(SubscriptionType.PRO_EXPORT, SubscriptionType.BASIC), item.cards.map { it.type })
        assertTrue(item.cards.first().startingPrice.isNotEmpty())
        assertFalse(item.firstScreenLaunch)
    }

    @Test
    fun confirmationShowsThePlanAndAsksToSubscribe() {
        // construct returns an untyped instance, hence the cast; the SavedStateHandle map supplies
        // the plan arguments under the view model's own keys.
        val viewModel = app.component.construct(
            SubscriptionConfirmationViewModel::class.java,
            SavedStateHandle(
                mapOf(
                    SubscriptionConfirmationViewModel.PLAN_TYPE to PlanType.PRO_EXPORT,
                    SubscriptionConfirmationViewModel.PLAN_PERIOD to PlanPeriod.PRO_EXPORT_MONTHLY,
                    SubscriptionConfirmationViewModel.PLAN_PRICE to "\$3.99",
                    SubscriptionConfirmationViewModel.PLAN_CURRENCY to "USD",
                    SubscriptionConfirmationViewModel.PLAN_TOKEN to "token",
                )
            )
        ) as SubscriptionConfirmationViewModel

        viewModel.init()
        idle()
        val item = (viewModel.modelLiveData.value as ResultUiModel).result as SubscriptionConfirmationUiItem
        // The price is shown with a suffix after the slash, so only the "$3.99/" prefix is
        // checked.
        assertTrue(item.planPrice!!.startsWith("\$3.99/"))

        // No purchase is made here, so asking to subscribe only posts OnSubscribe, and export pro
        // stays disabled.
        viewModel.openSubscriptionFlow()
        assertEquals(OnSubscribe, viewModel.userRequestLiveData.value)
        assertFalse(viewModel.featureManager.exportProFeature.isEnabled)
    }

    /**
     * storeProducts lives in the companion object so other tests can build the same product map.
     */
    companion object {
        /** The products the billing stand-in lists, as the app's BillingManager receives them. */
        fun storeProducts(
            vararg skus: String = arrayOf(InAppConstantUtils.skuProCloud, InAppConstantUtils.skuProExport)
        ): Map<String, ProductDetails> {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            // The listener below writes to this captured variable; if no response arrives while
            // the looper is drained, the empty map is returned.
            var products: Map<String, ProductDetails> = emptyMap()
            BillingManager(activity, object : BillingListener {
                override fun onProductDetailsResponse(productDetails: Map<String, ProductDetails>) {
                    products = productDetails
                }
                // Only the product details matter here, so the purchase callbacks do nothing.
                override fun onOwnedPurchasesResponse(purchases: List<Purchase>) = Unit
                override fun onPurchaseNotCompleted(responseCode: Int, debugMessage: String) = Unit
                override fun onPurchaseAcknowledged(billingResult: BillingResult, purchase: Purchase) = Unit
            }, skus.toList())
            // The BillingManager's product query answers on the main looper, so draining it
            // delivers onProductDetailsResponse before the return.
            shadowOf(Looper.getMainLooper()).idle()
            return products
        }
    }
}
