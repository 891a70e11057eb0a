package com.bosch.ptmt.measron.functionality.sync

import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasRecursiveModel
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository as CloudProjectRepository
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.CloudConflictProjects
import com.bosch.ptmt.measron.data.factory.CanvasModelFactory
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.widgets.CloudMergeConflictResolutionDialog.MergeConflictResolution
import com.github.michaelbull.result.get
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.cloud.LocalCloudServer

/**
 * A home workspace changed on both sides waits in the conflict queue; the user's "keep cloud"
 * brings the cloud's copy down over the app's and clears the queue.
 */
@RunWith(RobolectricTestRunner::class)
class WorkspaceConflictChoiceTest {

    private val server = LocalCloudServer().also { it.start() }

    @After
    fun tearDown() {
        server.stop()
        CloudConflictProjects.conflictWorkspaceList.clear()
    }

    private fun canvas(name: String, modified: String) =
        CanvasModel("2024-05-01T10:00:00.000Z", name, "w-1", null, modified, emptyList(), emptyList(), emptyList())

    @Test
    fun keepCloudTakesTheCloudsWorkspace() = runBlocking {
        val context = Measr.context
        CloudEnvironment.setBaseUrl(context, server.baseUrl())
        val component = Measr.get().component
        val remoteProjects = component.get(CloudProjectRepository::class.java)
        val remoteCanvases = component.get(ICanvasRepository::class.java)
        val home = ProjectModel("Home", uuid = "home", canvasRefs = listOf("w-1")).apply { setIsHomeWorkspaces(true) }
        ProjectRepository(context).saveLocalProject(home)
        LocalCanvasRepository(context).saveLocalCanvas(canvas("App name", "2024-05-02T11:00:00.000Z"))
        remoteProjects.createProject(ProjectModelFactory.toCloudProjectModel(home))
        val cloudCopy = CanvasModelFactory.toCloudCanvasModel(canvas("Cloud name", "2024-05-02T12:00:00.000Z"))
        remoteCanvases.createCanvas("home", CloudCanvasRecursiveModel(cloudCopy, null))
        CloudConflictProjects.conflictWorkspaceList.add(cloudCopy)

        val resolved = component.get(ResolveConflictWorkspaceAction::class.java)(MergeConflictResolution.KEEP_CLOUD)

        assertTrue(resolved)
        assertTrue(CloudConflictProjects.conflictWorkspaceList.isEmpty())
        assertEquals("Cloud name", LocalCanvasRepository(context).getLocalCanvas("w-1").get()!!.name)
    }
}
