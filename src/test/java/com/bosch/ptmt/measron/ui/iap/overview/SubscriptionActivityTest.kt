/*
 * Robolectric tests that open SubscriptionActivity the way a gated action does, and check its plan
 * cards and dialogs against the product details fed into the app. openOverview marks the active
 * network as having internet and feeds the products in. It then starts the overview through
 * ToSubscriptionActivity from a plain activity and polls until the binding's item has cards. Tests
 * read the cards and bound views, call the view model directly, and find the dialogs it opens
 * through ShadowDialog or the fragment manager. TestPlayStore is reset after each test.
 */
package com.bosch.ptmt.measron.ui.iap.overview

import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.TestPlayStore
import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfiguration
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.app.MeasrComponent
import com.bosch.ptmt.measron.iap.InAppConstantUtils
import com.bosch.ptmt.measron.ui.SignupCredentialsActivity
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedProductsFromPlaystoreAction
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.subscription.SubscriptionScreensTest
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionType as PlanType
import com.bosch.ptmt.measron.utils.wrapper.BuildConfigWrapper
import com.bosch.ptmt.measron.ui.widgets.SubscriptionPaymentDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The plan overview as a gated action opens it, with the plans the billing stand-in lists. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionActivityTest {

    @After
    fun tearDown() = TestPlayStore.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Walks the view tree and collects the text of every TextView, buttons included; other leaf
     * views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Online, with the store's products already fed in, as the home screen does on its start. */
    private fun openOverview(products: Map<String, ProductDetails> = SubscriptionScreensTest.storeProducts()): SubscriptionActivity {
        // Gives the active network the internet capability, so the overview treats the device as
        // online.
        val connectivity = Measr.context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // runBlocking waits until the feed has finished, so the products are there when the
        // overview loads.
        runBlocking { Measr.get().component.get(FeedProductsFromPlaystoreAction::class.java)(products) }
        // goTo only starts an intent from the plain activity; Robolectric records it, and the
        // overview is built from that intent.
        ToSubscriptionActivity().goTo(from)
        val intent = shadowOf(from).nextStartedActivity
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java, intent).setup().get()
        // Polls for up to ten seconds, idling the looper every 20 ms, until cards appear. After a
        // timeout, the caller's assertions fail on the empty cards.
        val end = System.currentTimeMillis() + 10_000
        while (activity.binding.item?.cards.isNullOrEmpty() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        idle()
        return activity
    }

    @Test
    fun anUnpaidUserSeesThePlansWithPricesAndRestoresNothing() {
        val activity = openOverview()
        val cards = activity.binding.item!!.cards
        assertTrue(cards.isNotEmpty())
        val shown = texts(activity.binding.rvSubscriptionCards)
        assertTrue(shown.contains(activity.getString(cards.first().titleRes)))
        assertTrue(shown.contains(cards.first().startingPrice))

        // Restore is tapped, and then the test polls for up to five seconds for the dialog that
        // the restore opens.
        activity.binding.btnRestore.performClick()
        val end = System.currentTimeMillis() + 5_000
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        val popup = ShadowDialog.getLatestDialog() as AlertDialog
        // An unpaid user has nothing to restore, and the dialog says so.
        assertEquals(activity.getString(R.string.subscription_nothingToRestore),
            popup.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun thePaymentPeriodIsChosenInTheDrawer() {
        val activity = openOverview()
        // The first card that has payment periods to choose from.
        val card = activity.binding.item!!.cards.first { it.subscriptionDialogData.options.isNotEmpty() }
        // Scrolls the card into view, so that its item view is bound.
        activity.binding.rvSubscriptionCards.scrollToPosition(activity.binding.item!!.cards.indexOf(card))
        // The copy carries the select-payment-period label, and continuing with it opens the
        // payment drawer found below.
        activity.viewModel.continueWithPaymentProcess(card.copy(btnRes = R.string.subscription_selectPaymentPeriod))
        idle()
        val drawer = activity.supportFragmentManager.findFragmentByTag("SubscriptionPaymentDialog") as SubscriptionPaymentDialog
        val options = drawer.requireView().findViewById<ViewGroup>(R.id.rgOptions)!!
        // Clicks the first enabled period option.
        val free = (0 until options.childCount).map { options.getChildAt(it) as RadioButton }.first { it.isEnabled }
        free.performClick()
        idle()
        // The click marks the matching option, found by its text, as selected in the card's data,
        // and the continue button becomes enabled.
        assertTrue(card.subscriptionDialogData.options.first { it.text == free.text.toString() }.isSelected)
        assertTrue(drawer.requireView().findViewById<View>(R.id.btnContinue)!!.isEnabled)

        drawer.requireView().findViewById<View>(R.id.btnCancel)!!.performClick()
        idle()
        // Cancel removes the drawer fragment.
        assertFalse(drawer.isAdded)
    }

    @Test
    fun theMultiLicenceDrawerOffersLicenceAmountsAndContactsSales() {
        // The world build (the North America one offers no multi-licence), with the cloud plans configured.
        val app = Measr.get()
        @Suppress("UNCHECKED_CAST")
        val singletons = MeasrComponent::class.java.getDeclaredField("singletons").apply { isAccessible = true }
            .get(app.component) as HashMap<String, Any>
        // Replaces BuildConfigWrapper with one whose context reports the package name this test
        // needs.
        singletons[BuildConfigWrapper::class.java.name] =
            BuildConfigWrapper(object : ContextWrapper(app) { override fun getPackageName() = "com.bosch.ptmt.measron" })
        AppConfiguration("type2").save(app)
        // Only the pro cloud, pro export and three-licence products are fed in.
        val activity = openOverview(SubscriptionScreensTest.storeProducts(InAppConstantUtils.skuProCloud,
            InAppConstantUtils.skuProExport, InAppConstantUtils.skuMultiLicense3))
        val card = activity.binding.item!!.cards.single { it.type == PlanType.PRO_MULTI_LICENSE }
        // With a price of $6.99 per licence, three licences cost 3 × 6.99 = $20.97, the amount the
        // first drawer entry shows.
        assertEquals("\$6.99 per licence", card.startingPrice)

        activity.viewModel.continueWithPaymentProcess(card)
        idle()
        var drawer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("3 licences  \$20.97", drawer.listView.adapter.getItem(0).toString())
        // Choosing three licences opens a confirmation dialog, which replaces the list dialog.
        drawer.listView.performItemClick(drawer.listView, 0, 0)
        idle()
        drawer = ShadowDialog.getLatestDialog() as AlertDialog
        drawer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val signUp = shadowOf(activity).nextStartedActivity
        // Confirming passes the chosen amount of 3 on to the screen that starts next.
        assertEquals(3, signUp.getIntExtra("plan_license_amount", 0))
        // A signed-out user signs up first, on the app's sign-up screen.
        assertEquals(SignupCredentialsActivity::class.java.name, signUp.component!!.className)

        // The multi-licence dialog is opened again, this time to use its neutral button, which
        // contacts sales.
        activity.viewModel.openMultiLicenseDialog()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        val mail = shadowOf(activity).nextStartedActivity
        // Sales is contacted by email, through an ACTION_SENDTO intent with the custom quote
        // subject.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(activity.getString(R.string.emailSubject_customQuote), mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
