/*
 * Runs the project sync against a local server for a user with a cloud subscription and checks two
 * outcomes. setUp clears the cached MMPreference singleton, points the cloud base URL at the
 * server and sets the subscription type, and each test fetches SyncProjects from the component
 * only after that. The first test saves a project and its canvas on the device, syncs once, then
 * reads both back through the cloud-side repositories. The second stops the server before syncing
 * and checks that neither device project ends up marked deleted.
 */
package com.bosch.ptmt.measron.functionality.project.remote

import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository as CloudProjectRepository
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.github.michaelbull.result.get
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.measron.app.MMPreference
import org.robolectric.util.ReflectionHelpers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.cloud.LocalCloudServer

/**
 * The first sync of a paying user puts a project that exists only on the device, with its canvas,
 * into the cloud, where it reads back as it was made; a sync that cannot reach the cloud leaves the
 * device's projects as they are.
 */
@RunWith(RobolectricTestRunner::class)
class FirstSyncUploadTest {

    /**
     * Started when the test instance is built, so each test method gets its own running server;
     * tearDown stops it.
     */
    private val server = LocalCloudServer().also { it.start() }

    /** A paying user whose cloud is the local server. */
    @Before
    fun setUp() {
        // Clears the MMPreference singleton by reflection so that a later getInstance() cannot
        // hand back an instance, with its last sync date, set up by an earlier test.
        ReflectionHelpers.setStaticField(MMPreference::class.java, "instance", null)
        // Every cloud call in these tests goes to the local server's address.
        CloudEnvironment.setBaseUrl(Measr.context, server.baseUrl())
        // The subscription type is stored as the enum constant's name string.
        Measr.get().component.get(AppSharedPreference::class.java).subscriptionType = SubscriptionType.PRO_CLOUD.name
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aLocalProjectAndItsCanvasGoUp() = runBlocking {
        val context = Measr.context
        val component = Measr.get().component
        val date = "2024-05-03T10:00:00.000Z"
        ProjectRepository(context).saveLocalProject(ProjectModel("Kitchen", date, date, uuid = "p-1", canvasRefs = listOf("c-1")))
        LocalCanvasRepository(context).saveLocalCanvas(CanvasModel(date, "North wall", "c-1", null, date, emptyList(), emptyList(), emptyList()))

        // One sync pass; the assertions below run only after it returns, since the test body runs
        // inside runBlocking.
        component.get(SyncProjects::class.java).handle()

        // Read back through the cloud repository, so the project is checked as the server holds it
        // rather than as the device saved it.
        val inCloud = component.get(CloudProjectRepository::class.java).getProjectById("p-1").get()!!
        assertEquals("Kitchen", inCloud.name)
        assertEquals(listOf("c-1"), inCloud.references.canvas)
        // The canvas is fetched by its id within project p-1, and body() unwraps the response
        // before the name is compared.
        val canvas = component.get(ICanvasRepository::class.java).getCanvasById("c-1", "p-1").get()!!.body()!!
        assertEquals("North wall", canvas.content.name)
        // After the upload, the device's copy is not offline-only.
        assertFalse(ProjectRepository(context).getLocalProject("p-1").get()!!.isOfflineOnly)
    }

    @Test
    fun aSyncWithTheCloudDownKeepsTheDevicesProjects() = runBlocking {
        val context = Measr.context
        val component = Measr.get().component
        val projects = ProjectRepository(context)
        // Attic is synced and dated before the last sync date set below, while Kitchen is dated
        // after it and never synced, so the run covers both kinds of project.
        projects.saveLocalProject(ProjectModel("Attic", "2024-05-01T10:00:00.000Z", "2024-05-01T10:00:00.000Z", uuid = "p-a")
            .apply { syncStatus = CanvasSyncStatusType.SYNCED })
        projects.saveLocalProject(ProjectModel("Kitchen", "2024-05-03T10:00:00.000Z", "2024-05-03T10:00:00.000Z", uuid = "p-k"))
        // This value lies between the two projects' dates.
        MMPreference.getInstance().cloudlastSyncDate = "2024-05-02T10:00:00.000Z"
        // With the server stopped, every cloud call made by the next sync fails.
        server.stop()

        component.get(SyncProjects::class.java).handle()

        // The uuid is passed as the assertion message, so a failure names the project.
        for (uuid in listOf("p-a", "p-k")) assertFalse(uuid, projects.getLocalProject(uuid).get()!!.isDeleted)
    }
}
