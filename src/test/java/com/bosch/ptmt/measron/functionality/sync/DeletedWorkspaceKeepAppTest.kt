/*
 * Sets up, against the local server, a home project whose device copy and workspace canvas changed
 * after the last sync. The cloud holds a copy with the same uuid, a later date and no canvas
 * references. One SyncProjects run must put the workspace into
 * CloudConflictProjects.deletedCloudHomeWorkspaces, a shared list that tearDown clears.
 * ResolveConflictDeletedWorkspaceAction is then invoked with KEEP_APP. The test checks that the
 * list is emptied and that the canvas and its reference are in the cloud again.
 */
package com.bosch.ptmt.measron.functionality.sync

import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository as CloudProjectRepository
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.CloudConflictProjects
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.project.remote.SyncProjects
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
import org.robolectric.util.ReflectionHelpers
import standin.cloud.LocalCloudServer

/**
 * A home workspace deleted in the cloud while it was changed on the device: the sync queues it for
 * the user, and "keep app" puts it back into the cloud.
 */
@RunWith(RobolectricTestRunner::class)
class DeletedWorkspaceKeepAppTest {

    /**
     * Started with the test instance and stopped in tearDown.
     */
    private val server = LocalCloudServer().also { it.start() }

    @After
    fun tearDown() {
        server.stop()
        // The list is static state that outlives this instance; clearing it in an After method
        // runs even when an assertion has failed.
        CloudConflictProjects.deletedCloudHomeWorkspaces.clear()
    }

    @Test
    fun keepAppPutsTheWorkspaceBackIntoTheCloud() = runBlocking {
        // Drops the cached MMPreference instance so that the last sync date below is set on a
        // fresh one.
        ReflectionHelpers.setStaticField(MMPreference::class.java, "instance", null)
        val context = Measr.context
        CloudEnvironment.setBaseUrl(context, server.baseUrl())
        val component = Measr.get().component
        component.get(AppSharedPreference::class.java).subscriptionType = SubscriptionType.PRO_CLOUD.name
        val remoteProjects = component.get(CloudProjectRepository::class.java)
        // The creation date of every model here; the last sync comes two hours after it, the
        // device change later still, and the cloud change last.
        val synced = "2024-05-01T10:00:00.000Z"
        val home = ProjectModel("Home", synced, "2024-05-02T10:00:00.000Z", uuid = "home", canvasRefs = listOf("w-1"))
            .apply { setIsHomeWorkspaces(true) }
        ProjectRepository(context).saveLocalProject(home)
        // Changed on the device after the last sync ...
        LocalCanvasRepository(context).saveLocalCanvas(CanvasModel(synced, "Hall", "w-1", null, "2024-05-02T10:00:00.000Z",
            emptyList(), emptyList(), emptyList()))
        // Lies between creation and the device change, so the canvas counts as changed since the
        // last sync.
        MMPreference.getInstance().cloudlastSyncDate = "2024-05-01T12:00:00.000Z"
        // ... and deleted in the cloud later on.
        remoteProjects.createProject(ProjectModelFactory.toCloudProjectModel(
            ProjectModel("Home", synced, "2024-05-03T10:00:00.000Z", uuid = "home").apply { setIsHomeWorkspaces(true) }))

        // The sync finds the cloud home project without the w-1 reference and queues the workspace
        // for the user.
        component.get(SyncProjects::class.java).handle()
        assertEquals(listOf("w-1"), CloudConflictProjects.deletedCloudHomeWorkspaces.map { it.uuid })

        // The action is taken from the component and invoked directly with the user's choice; the
        // test expects it to return true.
        assertTrue(component.get(ResolveConflictDeletedWorkspaceAction::class.java)(MergeConflictResolution.KEEP_APP))
        assertTrue(CloudConflictProjects.deletedCloudHomeWorkspaces.isEmpty())
        // Read back from the server, the canvas carries the name it was given on the device.
        assertEquals("Hall", component.get(ICanvasRepository::class.java).getCanvasById("w-1", "home").get()!!.body()!!.content.name)
        // The cloud project references w-1 again.
        assertEquals(listOf("w-1"), remoteProjects.getProjectById("home").get()!!.references.canvas)
    }
}
