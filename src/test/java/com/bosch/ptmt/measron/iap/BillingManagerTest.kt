package com.bosch.ptmt.measron.iap

import android.app.Activity
import android.os.Looper
import androidx.room.Room
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.TestPlayStore
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedRegularProductsAction
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedRegularProductsInput
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedRegularProductsWithDiscountAction
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedRegularProductsWithDiscountInput
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.database.AppDatabase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.RegularProductRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.PaymentDuration
import com.github.michaelbull.result.get
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private var products: Map<String, ProductDetails>? = null
    private var owned: List<Purchase>? = null
    private var notCompleted: Int? = null
    private var acknowledged: Purchase? = null

    private val manager = BillingManager(activity, object : BillingListener {
        override fun onProductDetailsResponse(productDetails: Map<String, ProductDetails>) {
            products = productDetails
        }

        override fun onOwnedPurchasesResponse(purchases: List<Purchase>) {
            owned = purchases
        }

        override fun onPurchaseNotCompleted(responseCode: Int, debugMessage: String) {
            notCompleted = responseCode
        }

        override fun onPurchaseAcknowledged(billingResult: BillingResult, purchase: Purchase) {
            acknowledged = purchase
        }
    }, listOf(InAppConstantUtils.skuProCloud, InAppConstantUtils.skuProExport))

    @After
    fun tearDown() = TestPlayStore.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun planPricesAndPeriodsComeFromTheStore() = runBlocking {
        idle()
        val db = Room.inMemoryDatabaseBuilder(activity, AppDatabase::class.java).allowMainThreadQueries().build()
        val repository = RegularProductRepositoryImpl(db.productDao())
        val pro = products!![InAppConstantUtils.skuProCloud]!!
        pro.subscriptionOfferDetails.forEach {
            if (it.offerId == null) {
                FeedRegularProductsAction(repository)(FeedRegularProductsInput(pro.productId, it.basePlanId, it))
            } else {
                FeedRegularProductsWithDiscountAction(repository)(
                    FeedRegularProductsWithDiscountInput(pro.productId, it.basePlanId, it.offerId!!, it)
                )
            }
        }
        val first = repository.getRegularProductByIdWithPriority(pro.productId, "").get()!!
        assertEquals(PaymentDuration.MONTH, first.paymentDuration)
        assertEquals("$6.99", first.originalPrice)
        assertTrue(first.hasMonthlyTrial)
        assertTrue(repository.isTrialAvailableForRegularProductId(pro.productId).get()!!)
        val second = repository.getRegularProductIdWithSecondHighestPriority(pro.productId, first.basePlanId).get()!!
        assertEquals(PaymentDuration.YEAR, second.paymentDuration)
        assertEquals("$69.99", second.originalPrice)
        db.close()
    }

    @Test
    fun restoreFindsNothingAndSubscribingEndsUnpaid() {
        idle()
        assertEquals(emptyList<Purchase>(), owned)
        manager.launchBillingFlow(activity, products!![InAppConstantUtils.skuProExport], "")
        idle()
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, notCompleted)
        manager.queryOwnedPurchases()
        idle()
        assertEquals(emptyList<Purchase>(), owned)
    }

    @Test
    fun aPaidPurchaseIsAcknowledged() {
        idle()
        TestPlayStore.payAtCheckout()
        manager.launchBillingFlow(activity, products!![InAppConstantUtils.skuProExport], "")
        idle()
        assertNotNull(acknowledged)
        manager.queryOwnedPurchases()
        idle()
        assertTrue(owned!!.single().isAcknowledged)
    }
}
