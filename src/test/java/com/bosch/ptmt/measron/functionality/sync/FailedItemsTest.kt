/*
 * Saves three canvases and three projects with different sync statuses and offline flags, then
 * runs GetAllFailedEntityNamesAction once over the local repositories. The expected result is one
 * failed project name followed by one failed canvas name. This shows both the ordering and the two
 * exclusions: Shed, a failed project that is offline-only, and Loft, a failed canvas that is
 * offline-only.
 */
package com.bosch.ptmt.measron.functionality.sync

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.utils.wrapper.BuildConfigWrapper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The names the manual sync screen lists as not synced: failed projects, then failed canvases of
 * the projects that synced; offline-only items are not listed.
 */
@RunWith(RobolectricTestRunner::class)
class FailedItemsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun failedProjectsThenFailedCanvasesOfSyncedProjects() = runBlocking {
        val projects = ProjectRepository(context)
        val canvases = LocalCanvasRepository(context)
        // Each canvas's uuid is its name prefixed with c-, which is how House refers to them
        // below.
        fun canvas(name: String, status: CanvasSyncStatusType, offline: Boolean = false) =
            CanvasModel("2024-05-03T10:00:00.000Z", name, "c-$name", null, "2024-05-03T10:00:00.000Z", emptyList(), emptyList(), emptyList())
                .apply { syncStatus = status; isOfflineOnly = offline }
                .also { canvases.saveLocalCanvas(it) }

        canvas("Hall", CanvasSyncStatusType.ERROR)
        canvas("Loft", CanvasSyncStatusType.ERROR, offline = true)
        canvas("Bath", CanvasSyncStatusType.SYNCED)
        // Kitchen has failed and is not offline-only, so it is listed, and listed first.
        projects.saveLocalProject(ProjectModel("Kitchen", uuid = "p-1").apply { syncStatus = CanvasSyncStatusType.ERROR })
        // Shed has also failed but is offline-only, so it is left out.
        projects.saveLocalProject(ProjectModel("Shed", uuid = "p-2", isOfflineOnly = true).apply { syncStatus = CanvasSyncStatusType.ERROR })
        // House is synced, so its canvases are searched: Hall failed and is listed, Loft failed
        // but is offline-only, and Bath is synced.
        projects.saveLocalProject(ProjectModel("House", uuid = "p-3", canvasRefs = listOf("c-Hall", "c-Loft", "c-Bath")).apply {
            syncStatus = CanvasSyncStatusType.SYNCED
        })

        val names = GetAllFailedEntityNamesAction(projects, canvases, BuildConfigWrapper(context))()

        assertEquals(listOf("Kitchen", "Hall"), names)
    }
}
