package com.bosch.ptmt.measron.functionality.project.remote

import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.github.michaelbull.result.get
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.cloud.LocalCloudServer

/**
 * A round trip through the sync engine: a project with its canvas and thumbnail goes up; once the
 * device has lost them (a new install), the next sync brings all three back down.
 */
@RunWith(RobolectricTestRunner::class)
class SyncRoundTripTest {

    private val server = LocalCloudServer().also { it.start() }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aProjectGoesUpAndComesBackWithItsCanvasAndThumbnail() = runBlocking {
        val context = Measr.context
        CloudEnvironment.setBaseUrl(context, server.baseUrl())
        val component = Measr.get().component
        component.get(AppSharedPreference::class.java).subscriptionType = SubscriptionType.PRO_CLOUD.name
        val projects = ProjectRepository(context)
        val canvases = LocalCanvasRepository(context)
        val thumbnails = ThumbnailRepository(context)
        val date = "2024-05-03T10:00:00.000Z"
        projects.saveLocalProject(ProjectModel("Cellar", date, date, "p-r.png", "p-r", listOf("c-r")))
        canvases.saveLocalCanvas(CanvasModel(date, "East wall", "c-r", null, date, emptyList(), emptyList(), emptyList()))
        File(thumbnails.localThumbnailFolder, "p-r.png").writeBytes(byteArrayOf(7, 1, 3))
        val sync = component.get(SyncProjects::class.java)

        sync.handle()
        projects.hardDeleteLocalProjectWithReferences("p-r")
        File(thumbnails.localThumbnailFolder, "p-r.png").delete()
        assertNull(projects.getLocalProject("p-r").get())
        sync.handle()

        val back = projects.getLocalProject("p-r").get()!!
        assertEquals("Cellar", back.name)
        assertEquals(listOf("c-r"), back.canvasReferences())
        assertEquals("East wall", canvases.getLocalCanvas("c-r").get()!!.name)
        assertArrayEquals(byteArrayOf(7, 1, 3), File(thumbnails.localThumbnailFolder, "p-r.png").readBytes())
    }
}
