/*
 * Sends canvases and picture files to a LocalCloudServer and back again; the server is started
 * before each test and stopped after it. setUp points CloudEnvironment at the server's base URL
 * before building Retrofit, so the canvas and project repositories made from that one Retrofit
 * talk to this server. Each test first creates its project on the server, then saves or fetches
 * canvases under it through the app's actions and reads the result back through the same
 * repositories. The last test stops the server before the call and expects the action to return
 * Err rather than throw.
 */
package com.bosch.ptmt.measron.functionality.canvas.remote

import android.app.Application
import androidx.room.Room
import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasRecursiveModel
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.CanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.picture.PhotoMarkupRepository
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepositoryImpl
import com.bosch.ptmt.cloudconnectionhandler.di.module.NetworkModule
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase
import com.bosch.ptmt.measron.data.factory.CanvasModelFactory
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository as LocalPhotoMarkupRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.canvas.ConvertCloudCanvasToLocalAction
import com.bosch.ptmt.measron.functionality.photoMarkup.MapCloudToLocalPhotoMarkupAction
import com.bosch.ptmt.measron.functionality.canvas.remote.download.DownloadRemoteCanvasesInput
import com.bosch.ptmt.measron.functionality.canvas.remote.download.GetRemoteProjectCanvasesAction
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.CreateCanvasContentInput
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.CreateCanvasOnCloudAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPhotoMarkupFromAzureAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPhotoMarkupFromAzureInput
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.upload.UploadPhotoMarkupToAzureAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.upload.UploadPhotoMarkupToAzureInput
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.get
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.cloud.LocalCloudServer

/**
 * A local canvas and a picture go up to the cloud stand-in and come back; a stopped server is an
 * error result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CanvasAndPictureCloudTest {

    /**
     * A new server for each test instance, started in setUp and stopped in tearDown.
     */
    private val server = LocalCloudServer()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * These are built in setUp after the base URL is set, not when the class is constructed.
     */
    private lateinit var canvases: CanvasRepository
    private lateinit var projects: ProjectRepositoryImpl
    private lateinit var localCanvases: LocalCanvasRepository

    @Before
    fun setUp() {
        server.start()
        // Set before provideRetrofit is called, so the Retrofit built from this context uses the
        // server's URL.
        CloudEnvironment.setBaseUrl(context, server.baseUrl())
        val retrofit = NetworkModule.provideRetrofit(context, NetworkModule.provideOkHttpClient())
        canvases = CanvasRepository(NetworkModule.provideCanvasClient(retrofit))
        projects = ProjectRepositoryImpl(NetworkModule.provideProjectClient(retrofit))
        // Local canvases live on the device, reached through the context. The create action reads
        // the canvas from here, not from the server.
        localCanvases = LocalCanvasRepository(context)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Builds canvas c-1 with one sketch reference and one note reference, saves it locally and
     * returns it. The create action needs it on the device.
     */
    private fun localCanvas() = CanvasModel(
        "2024-05-01T10:00:00.000Z", "Floor plan", "c-1", "c-1.png", "2024-05-01T10:00:00.000Z",
        listOf("s-1"), emptyList(), listOf("n-1")
    ).also { localCanvases.saveLocalCanvas(it) }

    @Test
    fun aCanvasGoesUpAndComesBackAndIsDeleted() = runBlocking {
        // The canvas is created under project p-1, so that project is made on the server first.
        projects.createProject(ProjectModelFactory.toCloudProjectModel(ProjectModel("Kitchen", uuid = "p-1")))
        localCanvas()

        // Reads c-1 from local storage and sends it under p-1; Ok means the server accepted it.
        assertTrue(CreateCanvasOnCloudAction(localCanvases, canvases)(CreateCanvasContentInput("p-1", "c-1")) is Ok)

        // get() unwraps Ok to the Retrofit response, or gives null on Err. body() and content then
        // give the cloud canvas, and any null on the way fails the test with a
        // NullPointerException.
        val back = canvases.getCanvasById("c-1", "p-1").get()!!.body()!!.content
        // Converted back into a local model so that the fields that went up can be compared: name,
        // sketch references and note references.
        val local = CanvasModelFactory.create(back, true, false)
        assertEquals("Floor plan", local.name)
        assertEquals(listOf("s-1"), local.sketchReferences())
        assertEquals(listOf("n-1"), local.noteReferences())

        // The delete action takes a pair of project id and canvas ids. Afterwards, fetching c-1
        // must not give a successful response, whether the result is Err (null) or an HTTP error.
        assertTrue(DeleteRemoteCanvasAction(canvases)("p-1" to listOf("c-1")) is Ok)
        assertTrue(canvases.getCanvasById("c-1", "p-1").get()?.isSuccessful != true)
    }

    @Test
    fun aCanvasMadeOnTheServerComesDown() = runBlocking {
        projects.createProject(ProjectModelFactory.toCloudProjectModel(ProjectModel("Garage", uuid = "p-3")))
        val made = CanvasModelFactory.toCloudCanvasModel(
            CanvasModel("2024-05-02T10:00:00.000Z", "Wall", "c-3", null, "2024-05-02T10:00:00.000Z", listOf("s-3"), emptyList(), emptyList())
        )
        // Created straight through the repository with no local copy, so only the download can put
        // c-3 on the device.
        canvases.createCanvas("p-3", CloudCanvasRecursiveModel(made, null))

        // The download action converts each cloud canvas with ConvertCloudCanvasToLocalAction.
        // That converter gets an in-memory picture database's DAO and new local project, note and
        // markup repositories.
        val download = GetRemoteProjectCanvasesAction(ConvertCloudCanvasToLocalAction(localCanvases,
            MapCloudToLocalPhotoMarkupAction(LocalPhotoMarkupRepository()),
            Room.inMemoryDatabaseBuilder(context, CloudDatabase::class.java).build().pictureDao(),
            ProjectRepository(context), NoteRepository()))
        assertTrue(download(DownloadRemoteCanvasesInput("p-3", listOf("c-3"), canvases)) is Ok)
        val local = localCanvases.getLocalCanvas("c-3").get()!!
        assertEquals("Wall", local.name)
        assertEquals(listOf("s-3"), local.sketchReferences())
        // A canvas that came down is stored locally as SYNCED.
        assertEquals(CanvasSyncStatusType.SYNCED, local.syncStatus)

        // Asking for a canvas id the server does not have makes the whole call Err.
        assertTrue(download(DownloadRemoteCanvasesInput("p-3", listOf("missing"), canvases)) is Err)
    }

    @Test
    fun aPictureGoesUpAndComesDown() = runBlocking {
        projects.createProject(ProjectModelFactory.toCloudProjectModel(ProjectModel("Hall", uuid = "p-2")))
        // The picture client gets its own Retrofit, built from the same context and therefore the
        // same URL.
        val pictures = PhotoMarkupRepository(NetworkModule.providePictureClient(NetworkModule.provideRetrofit(context, NetworkModule.provideOkHttpClient())))
        // A three-byte file whose name is what the server is asked about for both the upload URL
        // and the download URL.
        val file = File(context.filesDir, "pm-1.png").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        val http = NetworkModule.provideOkHttpClient()

        // The repository returns a URL for the bytes, and the upload action sends the file there
        // with a plain OkHttp client.
        val uploadUrl = pictures.uploadPhotoMarkup("p-2", file.name).get()!!
        assertTrue(UploadPhotoMarkupToAzureAction(http)(UploadPhotoMarkupToAzureInput(uploadUrl, file)) is Ok)

        val target = File(context.cacheDir, "down/pm-1.png")
        val downloadUrl = pictures.downloadPhotoMarkup("p-2", file.name).get()!!
        // On Ok the download action returns the file it wrote, which must equal target. Its bytes
        // must then match the three that went up.
        assertEquals(target, DownloadPhotoMarkupFromAzureAction(http)(DownloadPhotoMarkupFromAzureInput(downloadUrl, target)).get())
        assertEquals(listOf<Byte>(7, 8, 9), target.readBytes().toList())
    }

    @Test
    fun aStoppedServerIsAnError() = runBlocking {
        localCanvas()
        // The server is stopped after the canvas is saved locally, so only the network step can
        // fail and the Err comes from the lost connection.
        server.stop()
        assertTrue(CreateCanvasOnCloudAction(localCanvases, canvases)(CreateCanvasContentInput("p-1", "c-1")) is Err)
    }
}
