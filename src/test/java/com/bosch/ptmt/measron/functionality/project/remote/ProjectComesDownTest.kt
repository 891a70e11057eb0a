/*
 * Tests the download path twice. The first test wires ProcessMissingProjectAction by hand from the
 * network module's clients and in-memory Room databases. The second goes through the app
 * component's SyncProjects. In the first, the server side is filled with a project, its canvas and
 * thumbnail bytes through the same cloud repositories the app uses. The action is then invoked
 * with the project as the server returns it, and the local repositories and thumbnail folder are
 * checked. In the second, a home project made on the device meets the cloud's home project, and
 * the local home project must end up with the cloud's uuid and both workspaces.
 */
package com.bosch.ptmt.measron.functionality.project.remote

import androidx.room.Room
import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasRecursiveModel
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.CanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.picture.PhotoMarkupRepository
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository as CloudProjectRepository
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepositoryImpl
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.di.module.NetworkModule
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.factory.CanvasModelFactory
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository as LocalPhotoMarkupRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.canvas.ConvertCloudCanvasToLocalAction
import com.bosch.ptmt.measron.functionality.photoMarkup.MapCloudToLocalPhotoMarkupAction
import com.bosch.ptmt.measron.functionality.canvas.remote.download.GetRemoteCanvasAction
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPhotoMarkupFromAzureAction
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.database.AppDatabase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.LogRepositoryImpl
import com.github.michaelbull.result.get
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.cloud.LocalCloudServer
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction as TrackingSaveLog

/**
 * A project made on the server (with a canvas and a thumbnail) comes down through the sync step
 * that handles cloud-only projects; so does the cloud's home project with its workspace.
 */
@RunWith(RobolectricTestRunner::class)
class ProjectComesDownTest {

    /**
     * Built for each test instance; tearDown stops it and closes both databases.
     */
    private val server = LocalCloudServer().also { it.start() }
    private val context = RuntimeEnvironment.getApplication()
    /**
     * In-memory Room databases keep nothing between tests, and allowMainThreadQueries lets the
     * DAOs be called from the runBlocking thread.
     */
    private val cloudDb = Room.inMemoryDatabaseBuilder(context, CloudDatabase::class.java).allowMainThreadQueries().build()
    private val logDb = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() {
        server.stop(); cloudDb.close(); logDb.close()
    }

    @Test
    fun aProjectMadeOnTheServerComesDown() = runBlocking {
        // Set before the Retrofit instance below is built from this context.
        CloudEnvironment.setBaseUrl(context, server.baseUrl())
        // This one OkHttp client serves the cloud clients, the raw thumbnail upload below and the
        // photo markup download action.
        val http = NetworkModule.provideOkHttpClient()
        val retrofit = NetworkModule.provideRetrofit(context, http)
        val remoteProjects = ProjectRepositoryImpl(NetworkModule.provideProjectClient(retrofit))
        val remoteCanvases = CanvasRepository(NetworkModule.provideCanvasClient(retrofit))
        val pictures = PhotoMarkupRepository(NetworkModule.providePictureClient(retrofit))

        // Made on the server side: a project with one canvas and a thumbnail.
        val made = ProjectModel("Attic", "2024-05-03T10:00:00.000Z", "2024-05-03T10:00:00.000Z", "p-9.png", "p-9", listOf("c-9"))
        // Converted by the app's own factory, so the server holds the same form a device upload
        // would send.
        remoteProjects.createProject(ProjectModelFactory.toCloudProjectModel(made))
        remoteCanvases.createCanvas("p-9", CloudCanvasRecursiveModel(CanvasModelFactory.toCloudCanvasModel(
            CanvasModel("2024-05-03T10:00:00.000Z", "Roof", "c-9", null, "2024-05-03T10:00:00.000Z", emptyList(), emptyList(), emptyList())
        ), null))
        // Only the returned upload URL is used; the bytes are sent in the next step.
        val uploadUrl = pictures.uploadProjectThumbnail(File("p-9.png"), "p-9", "p-9.png").get()!!
        // PUTs two bytes to that URL and closes the response; these two bytes are what the local
        // thumbnail must hold at the end.
        http.newCall(Request.Builder().url(uploadUrl).put(byteArrayOf(4, 2).toRequestBody()).build()).execute().close()

        val localProjects = ProjectRepository(context)
        val localCanvases = LocalCanvasRepository(context)
        val thumbnails = ThumbnailRepository(context)
        // Logging goes into the in-memory log database through the tracking library's save action.
        val log = SaveLogToLocalDbAction(TrackingSaveLog(LogRepositoryImpl(logDb.logDao())))
        // One canvas getter is shared by the home-project handler and by the main action; it turns
        // cloud canvases into local ones, using the in-memory picture DAO.
        val getCanvas = GetRemoteCanvasAction(remoteCanvases, ConvertCloudCanvasToLocalAction(localCanvases,
            MapCloudToLocalPhotoMarkupAction(LocalPhotoMarkupRepository()),
            cloudDb.pictureDao(), localProjects, NoteRepository()))
        // Gets the cloud and local project stores, the delete-tracking DAO, and helper actions for
        // home projects, thumbnails, photo markups and canvases; nothing here comes from the app
        // component.
        val action = ProcessMissingProjectAction(
            remoteProjects, localProjects, log, cloudDb.projectDeleteDao(),
            ProcessDifferentCloudAndLocalHomeProjectsAction(localProjects, log, getCanvas),
            DownloadProjectThumbnailUrlFromCloudAction(pictures), thumbnails,
            DownloadPhotoMarkupFromAzureAction(http), getCanvas
        )

        // Invoked with the project fetched back from the server, as a sync sees a project that
        // exists only in the cloud.
        action(remoteProjects.getProjectById("p-9").get()!!)

        val local = localProjects.getLocalProject("p-9").get()!!
        assertEquals("Attic", local.name)
        assertEquals(listOf("c-9"), local.canvasReferences())
        assertEquals("Roof", localCanvases.getLocalCanvas("c-9").get()!!.name)
        // contentEquals compares the arrays by value; the expected bytes are the two put at the
        // upload URL.
        assertTrue(File(thumbnails.localThumbnailFolder, "p-9.png").readBytes().contentEquals(byteArrayOf(4, 2)))
    }

    /** The device made its own home project before its first sync; the cloud's one replaces it. */
    @Test
    fun theCloudsHomeProjectComesDownWithItsWorkspace() = runBlocking {
        // Unlike the first test, this one resolves everything from the app component, so the base
        // URL and subscription type must be set before SyncProjects is fetched.
        CloudEnvironment.setBaseUrl(context, server.baseUrl())
        val component = Measr.get().component
        component.get(AppSharedPreference::class.java).subscriptionType = SubscriptionType.PRO_CLOUD.name
        val date = "2024-05-03T10:00:00.000Z"
        // Both workspaces and both home projects share one timestamp, so neither side is newer by
        // date.
        fun workspace(name: String, uuid: String) = CanvasModel(date, name, uuid, null, date, emptyList(), emptyList(), emptyList())
        fun home(uuid: String, workspace: String) = ProjectModel("Home", date, date, uuid = uuid, canvasRefs = listOf(workspace))
            .apply { setIsHomeWorkspaces(true) }
        // Cloud side: home project home-cloud, which references workspace w-cloud named Porch.
        component.get(CloudProjectRepository::class.java).createProject(ProjectModelFactory.toCloudProjectModel(home("home-cloud", "w-cloud")))
        component.get(ICanvasRepository::class.java).createCanvas("home-cloud",
            CloudCanvasRecursiveModel(CanvasModelFactory.toCloudCanvasModel(workspace("Porch", "w-cloud")), null))
        val localProjects = ProjectRepository(context)
        val localCanvases = LocalCanvasRepository(context)
        // Device side: home project home-device, which references w-device named Shed and has
        // never been synced.
        localProjects.saveLocalProject(home("home-device", "w-device"))
        localCanvases.saveLocalCanvas(workspace("Shed", "w-device"))

        component.get(SyncProjects::class.java).handle()

        // getInternalProject returns the home project; after the sync its uuid must be the
        // cloud's, and the device's workspace must have moved over rather than been dropped.
        val home = localProjects.getInternalProject().get()!!
        assertEquals("home-cloud", home.uuid)
        // Compared as sets, since the order of the merged references is not part of the check.
        assertEquals(setOf("w-cloud", "w-device"), home.canvasReferences().toSet())
        assertEquals("Porch", localCanvases.getLocalCanvas("w-cloud").get()!!.name)
    }
}
