/*
 * Builds the status action from the local project repository and the shared preferences, and
 * builds the label action on top of that status. A single test then walks one sequence of states.
 * At each step it sets preference dates or saves a project and checks both outputs against the
 * same state. Times are made relative to now, so the checks hold whenever the test runs.
 */
package com.bosch.ptmt.measron.functionality.sync

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.utils.TextResolver
import com.github.michaelbull.result.get
import java.time.OffsetDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The cloud status and the last-sync label the manual sync screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class CloudSyncStatusTest {

    private val context = RuntimeEnvironment.getApplication()
    private val prefs = AppSharedPreference(context)
    private val projects = ProjectRepository(context)
    private val status = GetCloudSyncStatusAction(projects, prefs)
    private val label = GetCloudLastSyncTimeAgoLabelAction(status, TextResolver(context), prefs)

    /**
     * An ISO offset date-time string the given number of minutes before now; ago(0) means now.
     */
    private fun ago(minutes: Long) = OffsetDateTime.now().minusMinutes(minutes).toString()

    @Test
    fun aRunningSyncThenItsProjects() = runBlocking {
        // A start a minute ago is later than a last sync an hour ago, which reads as a sync in
        // progress.
        prefs.startSyncDate = ago(1)
        MMPreference.getInstance().cloudlastSyncDate = ago(60)
        assertEquals(CloudSyncStatusType.Syncing, status().get())
        assertTrue(label(null).startsWith("Started"))

        // Last sync and completion both now, after the start a minute ago, so the status becomes
        // synced.
        MMPreference.getInstance().cloudlastSyncDate = ago(0)
        MMPreference.getInstance().cloudSyncCompleted = ago(0)
        assertEquals(CloudSyncStatusType.Synced, status().get())
        assertTrue(label(null).startsWith("Last sync"))

        // One project in error turns the overall status to error while the sync dates above stay
        // unchanged.
        projects.saveLocalProject(ProjectModel("Kitchen", ago(5), ago(5), uuid = "p-1").apply {
            syncStatus = CanvasSyncStatusType.ERROR
        })
        assertEquals(CloudSyncStatusType.Error, status().get())
    }
}
