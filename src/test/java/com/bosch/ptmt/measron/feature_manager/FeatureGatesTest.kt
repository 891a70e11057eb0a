/*
 * Takes a signed-out user through a full pro export purchase and checks the feature gates at each
 * step, all inside a Robolectric activity. A FeatureManager is built over AppFeatureConditions,
 * which reads the encrypted preferences. A BillingManager talks to TestPlayStore, and its listener
 * keeps the product details and writes each acknowledged purchase into those same preferences.
 * That shared prefs object is how a purchase reaches the gates, so updateConditions is called
 * after each store round before any flag is read. idle() runs whatever the store and configuration
 * queued on the main looper before the next step.
 */
package com.bosch.ptmt.measron.feature_manager

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.TestPlayStore
import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository
import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfiguration
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import androidx.room.Room
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedMultiLicenseProductsAction
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedProductsFromPlaystoreAction
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedRegularProductsAction
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedRegularProductsWithAffiliatedPurchaseAction
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedRegularProductsWithDiscountAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction as TrackingSaveLog
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.database.AppDatabase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.LogRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.MultiLicenseProductRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.RegularProductRepositoryImpl
import kotlinx.coroutines.runBlocking
import com.bosch.ptmt.measron.iap.BillingListener
import com.bosch.ptmt.measron.iap.BillingManager
import com.bosch.ptmt.measron.iap.InAppConstantUtils
import com.bosch.ptmt.measron.iap.PurchaseLicences
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The pro gates (export, cloud, measurement-group buttons and PDF logo through the pro feature,
 * trash retention through the pro account flag) refuse a user who has paid nothing, and open for
 * one whose pro export purchase went through the store.
 */
@RunWith(RobolectricTestRunner::class)
class FeatureGatesTest {

    /** A user who is not signed in to the cloud. */
    private val signedOut = object : AuthRepository {
        // Each member does nothing or answers false, null or an empty Intent, so the conditions
        // see a user with no session and no token refresh.
        override fun login() = Unit
        override fun getAuthorizationRequestIntent() = Intent()
        override fun handleAuthorizationResponseIntent(data: Intent?) = Unit
        override suspend fun refreshToken() = false
        override fun logout() = Unit
        override fun getEndSessionRequestIntent(shouldSkipAuthServiceConfig: Boolean): Intent? = null
        override fun handleEndSessionResponseIntent(data: Intent?) = Unit
        // This answer is fixed at false, and the test expects cloudFeature to stay closed even
        // after paying.
        override fun isUserLoggedIn() = false
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity, preferences,
     * feature manager and billing manager.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The same object goes to the feature conditions and to the billing listener. A purchase the
     * listener records therefore lands in the store the conditions were given.
     */
    private val prefs = EncryptedSharedPreference(activity)
    private val features = FeatureManager(AppFeatureConditions(activity, prefs, AppSharedPreference(activity), signedOut))
    /**
     * The billing listener fills this when product details arrive. Until then it is empty, and
     * products.getValue would throw NoSuchElementException.
     */
    private var products: Map<String, ProductDetails> = emptyMap()

    /**
     * The only product asked for is skuProExport. The test relies on its details reaching this
     * listener by the first idle().
     */
    private val billing = BillingManager(activity, object : BillingListener {
        override fun onProductDetailsResponse(productDetails: Map<String, ProductDetails>) {
            products = productDetails
        }

        // The test expects isProAccount to read true once this has run for the paid checkout.
        override fun onPurchaseAcknowledged(billingResult: BillingResult, purchase: Purchase) {
            PurchaseLicences.record(purchase, prefs)
        }
    }, listOf(InAppConstantUtils.skuProExport))

    /**
     * TestPlayStore is called statically, so its checkout mode (changed by payAtCheckout) would
     * otherwise carry into the next test.
     */
    @After
    fun tearDown() = TestPlayStore.reset()

    /**
     * Runs the tasks queued on the main looper, so asynchronous store and preference work finishes
     * before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The app's feed of the store's products (it records that the store offers pro). */
    private fun feed(products: Map<String, ProductDetails>) = runBlocking {
        // A fresh in-memory database for each call. Main-thread queries are allowed because
        // runBlocking runs the feed on the test thread. The database is closed at the end, so no
        // feed data outlives the call.
        val db = Room.inMemoryDatabaseBuilder(activity, AppDatabase::class.java).allowMainThreadQueries().build()
        val regular = RegularProductRepositoryImpl(db.productDao())
        val licences = MultiLicenseProductRepositoryImpl()
        // The action is invoked directly with the map, and the four feed actions and the log saver
        // share its repositories.
        FeedProductsFromPlaystoreAction(
            prefs, regular, licences, FeedRegularProductsAction(regular), FeedMultiLicenseProductsAction(licences),
            FeedRegularProductsWithDiscountAction(regular), FeedRegularProductsWithAffiliatedPurchaseAction(regular),
            SaveLogToLocalDbAction(TrackingSaveLog(LogRepositoryImpl(db.logDao())))
        )(products)
        db.close()
    }

    @Test
    fun unpaidUserIsRefusedAndPaidUserLetThrough() {
        // The app configuration is saved first, and idle() lets it settle before the feed and the
        // first updateConditions.
        AppConfiguration("type2").save(activity)
        idle()
        // products holds what the billing listener received by now; if the store had not answered,
        // the feed would get an empty map.
        feed(products)
        features.updateConditions()
        // Before any purchase, all three features report restricted and the account is not pro.
        assertTrue(features.exportProFeature.isRestricted)
        assertTrue(features.proFeature.isRestricted)
        assertTrue(features.cloudFeature.isRestricted)
        assertFalse(prefs.isProAccount)

        // The purchase sheet ends unpaid: nothing opens.
        billing.launchBillingFlow(activity, products.getValue(InAppConstantUtils.skuProExport), "")
        // TestPlayStore has not been told to pay yet, so this checkout ends without a purchase and
        // both gates stay closed.
        idle()
        features.updateConditions()
        assertFalse(features.exportProFeature.isEnabled)
        assertFalse(features.proFeature.isEnabled)

        // Switches the store so that the next checkout completes, then buys the same product again
        // through the same billing manager.
        TestPlayStore.payAtCheckout()
        billing.launchBillingFlow(activity, products.getValue(InAppConstantUtils.skuProExport), "")
        idle()
        // Refreshed again so that the asserts see the conditions taken after the paid checkout.
        features.updateConditions()
        assertTrue(features.exportProFeature.isEnabled)
        assertTrue(features.proFeature.isEnabled)
        assertTrue(prefs.isProAccount)
        // Paying for pro export opens export and pro, but not cloud, while the user stays signed
        // out.
        assertFalse(features.cloudFeature.isEnabled)
    }
}
