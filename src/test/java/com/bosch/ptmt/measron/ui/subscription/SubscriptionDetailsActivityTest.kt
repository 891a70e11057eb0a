/*
 * Checks that a user who has paid for pro export and opens subscription management reaches a
 * details screen showing their plan. The purchase is made through the confirmation test's checkout
 * helper. A bare AppCompatActivity then hosts a UserSubscriptionFlowManager built from the app
 * component's dependencies. The intent the manager starts is used to build
 * SubscriptionDetailsActivity, and its Compose texts are collected through ComposeRoots. After
 * each test, tearDown resets TestPlayStore so the paid state does not carry into other tests.
 */
package com.bosch.ptmt.measron.ui.subscription

import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.TestPlayStore
import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.ui.UserSubscriptionFlowManager
import com.bosch.ptmt.measron.ui.compose.ComposeRoots
import com.bosch.ptmt.measron.ui.subscriptionfonfirmation.SubscriptionConfirmationActivityTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscriptionDetailsActivityTest {

    /**
     * Dependencies are looked up by class on the application's component, so this test uses the
     * same instances the app does.
     */
    private val component = Measr.get().component

    @After
    fun tearDown() = TestPlayStore.reset()

    @Test
    fun aPaidUserManagingTheSubscriptionSeesItsDetails() {
        SubscriptionConfirmationActivityTest.payForProExportAtCheckout()
        val prefs = component.get(EncryptedSharedPreference::class.java)
        val users = component.get(UserRepository::class.java)
        // Only create() runs here, so the manager is attached before the activity goes through
        // start and resume.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val manager = UserSubscriptionFlowManager.createAndAttach(
            controller.get(), prefs, component.get(AuthRepository::class.java), users,
            component.get(GlobalEventTracker::class.java)
        )
        controller.start().resume()

        manager.openManageSubscription(users, component.get(AppSharedPreference::class.java))

        // Robolectric returns the intent the manager started from the host activity; if nothing
        // was started, the result is null and the next line fails.
        val intent = shadowOf(controller.get()).nextStartedActivity
        assertEquals(SubscriptionDetailsActivity::class.java.name, intent.component!!.className)
        // install is called before the details activity is built and idle after setup, so texts
        // reads what the screen shows once it has settled.
        ComposeRoots.install()
        val details = Robolectric.buildActivity(SubscriptionDetailsActivity::class.java, intent).setup().get()
        ComposeRoots.idle()
        val texts = ComposeRoots.texts()
        // Each assertion passes the collected texts as its message, so a failure prints everything
        // the screen showed.
        assertTrue(texts.toString(), texts.contains(details.getString(R.string.button_seeAllPlans)))
        assertTrue(texts.toString(), texts.contains(details.getString(R.string.unsubscribe_measureon_pro)))
        // The expiry the checkout recorded: a month after the purchase.
        assertTrue(texts.toString(), texts.any { Regex("Expires on \\w.*\\. Monthly, Play store").matches(it) })
    }
}
