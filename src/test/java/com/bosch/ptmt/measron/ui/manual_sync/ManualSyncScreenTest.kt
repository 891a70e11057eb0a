/*
 * Checks the manual sync view model against a LocalCloudServer, with a PRO_CLOUD subscription, a
 * token and one locally saved project. After init, the model shows pending with a last-sync label.
 * A sync click while offline only raises the info banner and leaves the server without the
 * project; a click once online uploads it. After both the upload and the completed-sync preference
 * have changed, updateCloudStatusOnSyncComplete must yield the uploaded status, with a label
 * counted from that run and the sync button enabled. Singletons are reset before each test;
 * afterwards the server is stopped, work is cancelled and the last-sync date is put back.
 */
package com.bosch.ptmt.measron.ui.manual_sync

import android.os.Looper
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.work.WorkManager
import com.bosch.ptmt.measron.data.periodic.resetSyncSingletons
import com.bosch.ptmt.measron.data.periodic.resetWorkManager
import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository as CloudProjectRepository
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.setOnline
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.github.michaelbull.result.get
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.cloud.LocalCloudServer

/**
 * The manual sync screen shows the cloud status and the last-sync label; "sync now" while offline
 * only shows the connection banner, and online it syncs the device's edits into the cloud, after
 * which the label counts from that sync.
 */
@RunWith(RobolectricTestRunner::class)
class ManualSyncScreenTest {

    /**
     * The server is started when the instance is constructed. JUnit builds one instance per test,
     * so each test gets its own server, which tearDown stops.
     */
    private val server = LocalCloudServer().also { it.start() }

    /** MMPreference and WorkManager keep the first application's state; each test has its own application. */
    @Before
    fun freshSingletons() {
        resetSyncSingletons()
    }

    @After
    fun tearDown() {
        // Queued work is cancelled before WorkManager is reset, and the last-sync date goes back
        // to DateUtils.resetDate so that later tests begin from the reset date.
        server.stop()
        WorkManager.getInstance(Measr.context).cancelAllWork()
        resetWorkManager()
        MMPreference.getInstance().cloudlastSyncDate = DateUtils.resetDate
    }

    /**
     * Unlike a silent helper, this fails with "timed out" after 20 seconds; between checks it
     * idles the main looper and sleeps 50 ms.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun showsPendingThenSyncsNow() {
        val context = Measr.context
        // Points the cloud client at the local server before the view model or the repositories
        // use the base URL.
        CloudEnvironment.setBaseUrl(context, server.baseUrl())
        val component = Measr.get().component
        // Sets the subscription type and a non-empty token, the preferences the sync runs under.
        component.get(AppSharedPreference::class.java).apply {
            subscriptionType = SubscriptionType.PRO_CLOUD.name
            token = "signed-in"
        }
        val date = "2024-05-03T10:00:00.000Z"
        // Project "Attic" with uuid p-m exists only locally, so the remote lookup returns null
        // until a sync uploads it.
        ProjectRepository(context).saveLocalProject(ProjectModel("Attic", date, date, uuid = "p-m"))
        val remote = component.get(CloudProjectRepository::class.java)

        // The view model is built through the app's own factory with empty creation extras, so it
        // gets the same dependencies the app would give it.
        val viewModel = Measr.get().viewModelFactory.create(ManualSyncViewModel::class.java, MutableCreationExtras())
        viewModel.init()
        // init fills uiItem asynchronously; a non-empty last-sync label marks that the first state
        // has arrived.
        waitUntil { viewModel.uiItem.value.lastSyncDateTimeLabel.isNotEmpty() }
        // An edit newer than the last sync: pending, with the "Last sync" label.
        assertEquals(R.string.pending, viewModel.uiItem.value.cloudStatusLabelResId)
        assertTrue(viewModel.uiItem.value.lastSyncDateTimeLabel.startsWith(context.getString(R.string.cloud_lastSync)))
        assertTrue(viewModel.uiItem.value.lastSyncDateTimeLabel.contains("1899"))

        // Offline at click time, so the click must take the no-connection path; the banner flag is
        // asserted with no waiting.
        setOnline(false)
        viewModel.onManualSyncClick()
        assertTrue(viewModel.shouldShowInfoBanner.value)
        // runBlocking awaits the remote lookup; null proves that nothing reached the server.
        assertNull(runBlocking { remote.getProjectById("p-m").get() })

        setOnline(true)
        // The model is told directly that the connection is back before the second click.
        viewModel.onNetworkConnectionStateChanged(true)
        viewModel.onManualSyncClick()
        // Waits for both the uploaded project and a completed-sync time other than
        // DateUtils.resetDate, so the status update below reads a finished run.
        waitUntil {
            runBlocking { remote.getProjectById("p-m").get() } != null &&
                MMPreference.getInstance().cloudSyncCompleted != DateUtils.resetDate
        }
        assertEquals("Attic", runBlocking { remote.getProjectById("p-m").get() }!!.name)

        // Called directly once the run has completed, so the model recomputes its status and
        // label.
        viewModel.updateCloudStatusOnSyncComplete()
        // The label counts from the run that completed, not from the never-synced date.
        val countsFromTheRun = { label: String -> label.startsWith(context.getString(R.string.cloud_lastSync)) && !label.contains("1899") }
        // The uploaded status and the new label may arrive asynchronously, so both are polled
        // together.
        waitUntil {
            viewModel.uiItem.value.cloudStatusLabelResId == R.string.cloud_workspacesAndProjectsAreUploaded &&
                countsFromTheRun(viewModel.uiItem.value.lastSyncDateTimeLabel)
        }
        assertTrue(viewModel.uiItem.value.isSyncNowButtonEnabled)
        assertTrue(viewModel.uiItem.value.lastSyncDateTimeLabel, countsFromTheRun(viewModel.uiItem.value.lastSyncDateTimeLabel))
    }
}
