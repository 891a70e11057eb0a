/*
 * Checks rules computed for the UI. StatusUtils picks which cloud icon a canvas shows from the
 * sign-in state, the subscription and the demo flag. DateUtils counts trash retention days and
 * trial days, and builds the last-sync label. sortEntities orders list entries by the stored sort
 * preference. StatusUtils and sortEntities read AppSharedPreference on the test application when
 * called, so changing subscriptionType or sort mid-test changes later answers from the same
 * objects.
 */
package com.bosch.ptmt.measron.data

import android.content.Intent
import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.base.UIEntityData
import com.bosch.ptmt.measron.utils.sort.sortEntities
import com.bosch.ptmt.measron.utils.sync.StatusUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Instant
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

@RunWith(RobolectricTestRunner::class)
class SyncStatusAndDateRulesTest {

    /** Signed in or not, as the test says; the rest of the sign-in is not used by the icons. */
    private class SignedIn(private val loggedIn: Boolean) : AuthRepository {
        /**
         * Every override except isUserLoggedIn returns a fixed empty result, so the icon rules see
         * only the logged-in flag.
         */
        override fun login() = Unit
        override fun getAuthorizationRequestIntent() = Intent()
        override fun handleAuthorizationResponseIntent(data: Intent?) = Unit
        override suspend fun refreshToken() = false
        override fun logout() = Unit
        override fun getEndSessionRequestIntent(shouldSkipAuthServiceConfig: Boolean): Intent? = null
        override fun handleEndSessionResponseIntent(data: Intent?) = Unit
        override fun isUserLoggedIn() = loggedIn
    }

    /**
     * The status may be null, to cover a canvas that was never given one; readOnly defaults to
     * false.
     */
    private fun canvas(status: CanvasSyncStatusType?, readOnly: Boolean = false) =
        CanvasModel().apply { syncStatus = status; this.readOnly = readOnly }

    @Test
    fun syncIconsFollowStatusOnlyForSignedInCloudUsers() {
        val prefs = AppSharedPreference(RuntimeEnvironment.getApplication())
        prefs.subscriptionType = "PRO_CLOUD"
        // cloudUser keeps this prefs object, so switching the subscription to BASIC further down
        // changes its answers without a new StatusUtils.
        val cloudUser = StatusUtils(SignedIn(true), prefs)
        assertEquals(R.drawable.ic_cloud_synced, cloudUser.getCanvasIcon(canvas(CanvasSyncStatusType.SYNCED)))
        assertEquals(R.drawable.ic_cloud_not_synced, cloudUser.getCanvasIcon(canvas(CanvasSyncStatusType.ERROR)))
        // A canvas with no status gets the syncing icon rather than none.
        assertEquals(R.drawable.ic_cloud_syncing, cloudUser.getCanvasIcon(canvas(null)))
        // signed out: no icon, except the lock of a read-only canvas
        val signedOut = StatusUtils(SignedIn(false), prefs)
        // 0 stands for no drawable at all.
        assertEquals(0, signedOut.getCanvasIcon(canvas(CanvasSyncStatusType.SYNCED)))
        assertEquals(R.drawable.ic_cloud_locked, signedOut.getCanvasIcon(canvas(CanvasSyncStatusType.SYNCED, readOnly = true)))
        // a free account sees the status of the demo canvas only
        prefs.subscriptionType = "BASIC"
        assertEquals(0, cloudUser.getCanvasIcon(canvas(CanvasSyncStatusType.SYNCED)))
        // isDemo lets a free account still see the real status icon.
        assertEquals(R.drawable.ic_cloud_synced, cloudUser.getCanvasIcon(canvas(CanvasSyncStatusType.SYNCED), isDemo = true))
    }

    @Test
    fun trashRetentionIsThirtyDaysForProAndSevenOtherwise() = runBlocking {
        // The extra minute keeps the age past ten whole days. Pro keeps 30 − 10 = 20 days; the
        // free week would give 7 − 10, which is expected as -1 rather than -3.
        val tenDaysAgo = ZonedDateTime.now().minusDays(10).minusMinutes(1).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        val now = ZonedDateTime.now().minusMinutes(1).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        assertEquals(20L, DateUtils.getRemainingRetentionDays("c1", tenDaysAgo, true))
        // Created a minute ago, so no whole day has passed and the full seven days remain.
        assertEquals(7L, DateUtils.getRemainingRetentionDays("c1", now, false))
        // past the free week: -1, the trash deletes it for good
        assertEquals(-1L, DateUtils.getRemainingRetentionDays("c1", tenDaysAgo, false))
        // assertThrows' lambda is not a coroutine, so the call needs its own runBlocking. An
        // unparsable date throws here, unlike the trial-day count below.
        assertThrows(DateTimeParseException::class.java) {
            runBlocking { DateUtils.getRemainingRetentionDays("c1", "null", false) }
        }
        // runBlocking returns its last value; ending on Unit makes the test method return void,
        // which JUnit 4 requires.
        Unit
    }

    @Test
    fun trialDaysLeftCountToTheExpiryDate() {
        // The expiry is given as an ISO local date: five days ahead gives 5, two days past gives
        // -2, and text that does not parse gives 0 instead of throwing.
        assertEquals(5L, DateUtils.getNumberOfTrialDaysLeft(LocalDate.now().plusDays(5).toString()))
        assertEquals(-2L, DateUtils.getNumberOfTrialDaysLeft(LocalDate.now().minusDays(2).toString()))
        assertEquals(0L, DateUtils.getNumberOfTrialDaysLeft("not a date"))
    }

    @Test
    fun lastSyncLabelCountsFromStartWhileRunningAndFromEndOtherwise() {
        // A fixed now is passed in, so the label does not depend on the clock.
        val now = Instant.parse("2024-03-10T12:00:00Z")
        val start = now.minusSeconds(5 * 60)
        val end = now.minusSeconds(2 * 3600)
        // The result pairs the instant counted from with the label. The label is only checked for
        // the digit because its wording comes from resources.
        val running = DateUtils.getCloudLastSyncTimeAgoLabel(start, end, true, now)
        assertEquals(start, running.first)
        assertTrue(running.second, running.second.contains("5"))
        val finished = DateUtils.getCloudLastSyncTimeAgoLabel(start, end, false, now)
        assertEquals(end, finished.first)
        assertTrue(finished.second, finished.second.contains("2"))
        // With neither time known, the label is empty.
        assertEquals("", DateUtils.getCloudLastSyncTimeAgoLabel(null, null, false, now).second)
    }

    @Test
    fun entitiesSortByTheStoredOrderAndNewestFirstOtherwise() = runBlocking {
        val prefs = AppSharedPreference(RuntimeEnvironment.getApplication())
        // The uuid reuses the name, which is enough to tell entries apart.
        fun entity(name: String, date: String) = UICanvasEntity(UIEntityData(name = name, uuid = name, date = date))
        val entities = listOf(
            entity("kitchen", "2024-03-01T10:00:00+01:00"),
            entity("Bath", "2024-03-03T10:00:00+01:00"),
            entity("attic", "2024-03-02T10:00:00+01:00"),
        )
        // Name order ignores case: plain String ordering would put "Bath" first, since upper-case
        // letters sort before lower-case ones.
        prefs.sort = AppSharedPreference.SortingType.NAME_ASCENDING.value
        assertEquals(listOf("attic", "Bath", "kitchen"), sortEntities(entities, prefs).map { it.data.name })
        // Oldest date first: kitchen, then attic, then Bath.
        prefs.sort = AppSharedPreference.SortingType.DATE_ASCENDING.value
        assertEquals(listOf("kitchen", "attic", "Bath"), sortEntities(entities, prefs).map { it.data.name })
        // an unknown stored order falls back to the newest first
        prefs.sort = "by colour"
        assertEquals(listOf("Bath", "attic", "kitchen"), sortEntities(entities, prefs).map { it.data.name })
    }
}
