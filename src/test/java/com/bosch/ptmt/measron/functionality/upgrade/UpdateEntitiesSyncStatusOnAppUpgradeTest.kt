/*
 * Checks the step that, on an app upgrade, rewrites the stored sync status of local canvases and
 * projects. Each test stores canvas c1 and project p1 that references it, both in ERROR. It then
 * stores an earlier version code in the preferences and runs the step once. The old code turns
 * both statuses into SYNCED and sets the new-statuses flag, while the newer code leaves ERROR in
 * place.
 */
package com.bosch.ptmt.measron.functionality.upgrade

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UpdateEntitiesSyncStatusOnAppUpgradeTest {

    /**
     * All three repositories and the preferences share the Robolectric application, so the step
     * writes to the same store the assertions read.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val canvases = LocalCanvasRepository(context)
    private val projects = ProjectRepository(context)
    private val prefs = AppSharedPreference(context)

    /**
     * ERROR is set before saving, so a SYNCED status afterwards can only come from the step under
     * test.
     */
    private fun setUpProject() {
        CanvasModel("2024-01-01T10:00:00Z", "Workspace", "c1", "", "2024-01-01T10:00:00Z", listOf("s1"), null, listOf())
            .also { it.syncStatus = CanvasSyncStatusType.ERROR; canvases.saveLocalCanvas(it) }
        ProjectModel("House", "2024-01-01T10:00:00Z", "2024-01-01T10:00:00Z", "", "p1", listOf("c1"), null, false)
            .also { it.syncStatus = CanvasSyncStatusType.ERROR; projects.saveLocalProject(it) }
    }

    @Test
    fun upgradeFromAnOldVersionMarksEntitiesSyncedOnce() = runBlocking {
        setUpProject()
        // The version code as if left by the earlier install; 24000 is one the step treats as old
        // enough to rewrite.
        prefs.appVersionCode = 24000
        UpdateEntitiesSyncStatusOnAppUpgrade(canvases, projects, prefs)()

        assertTrue(prefs.isNewSyncStatuses)
        assertEquals(CanvasSyncStatusType.SYNCED, canvases.getLocalCanvas("c1").component1()!!.syncStatus)
        assertEquals(CanvasSyncStatusType.SYNCED, projects.getLocalProject("p1").component1()!!.syncStatus)
    }

    @Test
    fun newerVersionLeavesStatusesAlone() = runBlocking {
        setUpProject()
        // 24043 is not, so the canvas keeps its ERROR status.
        prefs.appVersionCode = 24043
        UpdateEntitiesSyncStatusOnAppUpgrade(canvases, projects, prefs)()

        assertEquals(CanvasSyncStatusType.ERROR, canvases.getLocalCanvas("c1").component1()!!.syncStatus)
    }
}
