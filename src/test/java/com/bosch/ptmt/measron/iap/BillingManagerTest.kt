/*
 * Runs BillingManager against TestPlayStore and records each listener callback in a field, so
 * tests can assert on the last result. The manager is built in a field initializer, so every test
 * gets a new one. Its responses arrive only when the main looper is idled, so each test idles
 * first to collect product details and owned purchases, then acts and idles again. One test feeds
 * the product details into the product feed actions and builds a subscription card from them. The
 * others launch checkout with the store either ending unpaid or paying.
 */
package com.bosch.ptmt.measron.iap

import android.app.Activity
import android.os.Looper
import androidx.room.Room
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.TestPlayStore
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.functionality.subscription.dialog.CreateProExportDialogAction
import com.bosch.ptmt.measron.functionality.subscription.northAmerica.CreateNAProExportSubscriptionCardAction
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedMultiLicenseProductsAction
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedProductsFromPlaystoreAction
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedRegularProductsAction
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedRegularProductsWithAffiliatedPurchaseAction
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedRegularProductsWithDiscountAction
import com.bosch.ptmt.measron.ui.subscription.overview.ActionPayload
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionPeriod
import com.bosch.ptmt.measron.utils.TextResolver
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction as TrackingSaveLog
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.LogRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.MultiLicenseProductRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.database.AppDatabase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.RegularProductRepositoryImpl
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
    /**
     * Set by onProductDetailsResponse; tests read it after idle() and treat it as non-null.
     */
    private var products: Map<String, ProductDetails>? = null
    private var owned: List<Purchase>? = null
    /**
     * Holds only the response code of the last purchase that did not complete; its debug message
     * is dropped.
     */
    private var notCompleted: Int? = null
    private var acknowledged: Purchase? = null

    /**
     * Asked about pro cloud and pro export; the tests look up pro export in products.
     */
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

    /**
     * Puts the store back to its default behaviour, so payAtCheckout in one test cannot make a
     * later checkout succeed.
     */
    @After
    fun tearDown() = TestPlayStore.reset()

    /**
     * Runs every message queued on the main looper, which is where the manager's callbacks are
     * delivered.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun planCardsShowPeriodsAndPricesFromTheStore() = runBlocking {
        idle()
        // Main-thread queries are allowed because Robolectric runs the test on the main thread.
        // The in-memory database disappears once it is closed at the end.
        val db = Room.inMemoryDatabaseBuilder(activity, AppDatabase::class.java).allowMainThreadQueries().build()
        val products = RegularProductRepositoryImpl(db.productDao())
        val licences = MultiLicenseProductRepositoryImpl()
        val prefs = EncryptedSharedPreference(activity)
        val log = SaveLogToLocalDbAction(TrackingSaveLog(LogRepositoryImpl(db.logDao())))
        FeedProductsFromPlaystoreAction(
            prefs, products, licences, FeedRegularProductsAction(products), FeedMultiLicenseProductsAction(licences),
            FeedRegularProductsWithDiscountAction(products), FeedRegularProductsWithAffiliatedPurchaseAction(products), log
        )(this@BillingManagerTest.products)
        // The flag shows that the feed stored the store's products.
        assertTrue(prefs.arePlayStoreProductsAvailable)

        val text = TextResolver(activity)
        val card = CreateNAProExportSubscriptionCardAction(text, prefs, CreateProExportDialogAction(text, prefs), products)(
            ActionPayload(InAppConstantUtils.skuProExport)
        )
        // The starting price is the monthly price, $3.99, with its period and tax note appended.
        assertEquals("\$3.99 per month incl. VAT", card.startingPrice)
        assertTrue(card.isTrialOfferAvailable)
        // The annual option comes first, then the monthly one, each with the store's original
        // price.
        assertEquals(
            listOf(SubscriptionPeriod.PRO_EXPORT_ANNUALLY to "\$39.99", SubscriptionPeriod.PRO_EXPORT_MONTHLY to "\$3.99"),
            card.subscriptionDialogData.options.map { it.subscriptionPeriod to it.originalPrice }
        )
        // No option is marked as the current subscription, in line with the empty owned list.
        assertTrue(card.subscriptionDialogData.options.none { it.isCurrentSubscription() })
        db.close()
    }

    @Test
    fun restoreFindsNothingAndSubscribingEndsUnpaid() {
        idle()
        // The owned-purchases query made at startup found nothing.
        assertEquals(emptyList<Purchase>(), owned)
        // Without payAtCheckout the store ends the checkout unpaid, which arrives as USER_CANCELED
        // through onPurchaseNotCompleted.
        manager.launchBillingFlow(activity, products!![InAppConstantUtils.skuProExport], "")
        idle()
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, notCompleted)
        // Asking again after the unpaid checkout still finds nothing owned.
        manager.queryOwnedPurchases()
        idle()
        assertEquals(emptyList<Purchase>(), owned)
    }

    @Test
    fun aPaidPurchaseIsAcknowledged() {
        idle()
        // Makes the store complete the next checkout as paid.
        TestPlayStore.payAtCheckout()
        manager.launchBillingFlow(activity, products!![InAppConstantUtils.skuProExport], "")
        idle()
        // The manager acknowledged the paid purchase and reported it through
        // onPurchaseAcknowledged.
        assertNotNull(acknowledged)
        manager.queryOwnedPurchases()
        idle()
        // single() also fails if the store lists more than one purchase.
        assertTrue(owned!!.single().isAcknowledged)
    }
}
