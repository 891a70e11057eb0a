/*
 * Tests ComposeInfoBanner's auto-dismiss under Robolectric. Each test hosts the banner in a plain
 * ComponentActivity and counts onDismiss calls. Real time is advanced by sleeping 20 ms between
 * main looper idles until a deadline on the wall clock. The second test starts the banner hidden
 * through a mutable state and checks that no dismiss comes while it is hidden.
 */
package com.bosch.ptmt.measron.ui.compose.components.banner

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.InfoBannerData
import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ComposeInfoBannerTest {

    /**
     * Auto-dismiss after 1000 ms; both tests wait longer than this before or while checking.
     */
    private val data = InfoBannerData(
        isAutoDismiss = true,
        autoDismissDuration = 1000L,
        backgroundColorRes = R.color.boschRed90,
        messageRes = R.string.accessibility_notification_warning,
        messageColorRes = R.color.boschBlack,
        iconRes = R.drawable.bosch_alert_warning
    )

    @Test
    fun autoDismissBannerClosesItselfAfterItsDuration() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var dismissed = 0
        activity.setContent {
            ComposeInfoBanner(data = data, shouldShowInfoBanner = true, onDismiss = { dismissed++ })
        }
        // Runs the first composition; the 1000 ms have not passed, so nothing may have been
        // dismissed yet.
        ShadowLooper.idleMainLooper()
        assertEquals(0, dismissed)

        // Polls for up to 5 s of wall time and stops at the first dismiss; the count must then be
        // exactly 1.
        val end = System.currentTimeMillis() + 5000
        while (dismissed == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(1, dismissed)
    }

    @Test
    fun bannerShownAfterStartingHiddenClosesItselfOnlyOnceShown() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var dismissed = 0
        val shown = mutableStateOf(false)
        activity.setContent {
            ComposeInfoBanner(data = data, shouldShowInfoBanner = shown.value, onDismiss = { dismissed++ })
        }
        // Hidden for 1500 ms, longer than the 1000 ms duration, so a timer that ran while hidden
        // would already have dismissed.
        val hiddenUntil = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < hiddenUntil) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(0, dismissed)

        // Setting the state recomposes at the next idle; from then on the dismiss has 5 s to come.
        shown.value = true
        val end = System.currentTimeMillis() + 5000
        while (dismissed == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(1, dismissed)
    }
}
