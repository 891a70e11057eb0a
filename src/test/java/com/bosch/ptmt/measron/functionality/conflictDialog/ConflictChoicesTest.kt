/*
 * Runs the conflict actions against a LocalCloudServer, the device's project and canvas stores,
 * and in-memory log and cloud databases. Each test points CloudEnvironment at the server and
 * builds its own Retrofit and repositories. It then wires UploadFullCanvasActionOnCloud to the
 * same local canvas store and a remote canvas repository; the keep-app actions push canvases
 * through it. Sync results are read from GlobalEventStatusHolder.listOfSyncItemStatuses, a list
 * shared through a static holder, which each test clears before acting. One test makes canvas
 * creation fail and checks that the cloud project keeps its old name.
 */
package com.bosch.ptmt.measron.functionality.conflictDialog

import androidx.room.Room
import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasRecursiveModel
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.CanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepositoryImpl
import com.bosch.ptmt.cloudconnectionhandler.di.module.NetworkModule
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventStatusHolder
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase
import com.bosch.ptmt.measron.data.factory.CanvasModelFactory
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.canvas.ConvertCloudCanvasToLocalAction
import com.bosch.ptmt.measron.functionality.photoMarkup.MapCloudToLocalPhotoMarkupAction
import com.bosch.ptmt.measron.functionality.canvas.remote.DeleteRemoteCanvasAction
import com.bosch.ptmt.measron.functionality.canvas.remote.download.GetRemoteProjectCanvasesAction
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.CreateCanvasOnCloudAction
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.UpdateCanvasReferencesOnCloudAction
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.UploadFullCanvasActionOnCloud
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.database.AppDatabase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.LogRepositoryImpl
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response
import standin.cloud.LocalCloudServer

/**
 * A home workspace changed on both sides: keeping the app's copy puts it in the cloud; keeping the
 * cloud's side of a workspace deleted there removes it from the device.
 */
@RunWith(RobolectricTestRunner::class)
class ConflictChoicesTest {

    private val server = LocalCloudServer().also { it.start() }
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Both databases allow main-thread queries because runBlocking runs the actions on the test
     * thread.
     */
    private val logDb = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val cloudDb = Room.inMemoryDatabaseBuilder(context, CloudDatabase::class.java).allowMainThreadQueries().build()
    /**
     * The device-side project and canvas stores. The keep-cloud actions and the final asserts read
     * back from these.
     */
    private val localProjects = ProjectRepository(context)
    private val localCanvases = LocalCanvasRepository(context)

    @After
    fun tearDown() {
        server.stop(); logDb.close(); cloudDb.close()
    }

    /**
     * A canvas with no references. Only uuid, name and modified time change between uses, so the
     * app's copy and the cloud's copy can be told apart by name.
     */
    private fun canvas(uuid: String, name: String, modified: String) =
        CanvasModel("2024-05-01T10:00:00.000Z", name, uuid, null, modified, emptyList(), emptyList(), emptyList())

    @Test
    fun keepAppAndKeepCloud() = runBlocking {
        CloudEnvironment.setBaseUrl(context, server.baseUrl())
        val retrofit = NetworkModule.provideRetrofit(context, NetworkModule.provideOkHttpClient())
        val remoteProjects = ProjectRepositoryImpl(NetworkModule.provideProjectClient(retrofit))
        val remoteCanvases = CanvasRepository(NetworkModule.provideCanvasClient(retrofit))
        // The stored subscription type is set to PRO_CLOUD before these preferences are handed to
        // the upload action.
        val prefs = AppSharedPreference(context).apply { subscriptionType = SubscriptionType.PRO_CLOUD.name }

        // The home project refers to w-1 and w-2 and is flagged as the home workspace. It is saved
        // locally and created on the server, but only w-1 is created as a canvas in the cloud.
        val home = ProjectModel("Home", uuid = "home", canvasRefs = listOf("w-1", "w-2")).apply { setIsHomeWorkspaces(true) }
        localProjects.saveLocalProject(home)
        remoteProjects.createProject(ProjectModelFactory.toCloudProjectModel(home))
        remoteCanvases.createCanvas("home", CloudCanvasRecursiveModel(
            CanvasModelFactory.toCloudCanvasModel(canvas("w-1", "Cloud name", "2024-05-02T10:00:00.000Z")), null))
        // Same uuid as the cloud's w-1, but a different name and a later modified time; this is
        // the copy the user keeps.
        val appCopy = canvas("w-1", "App name", "2024-05-02T11:00:00.000Z").also { localCanvases.saveLocalCanvas(it) }

        val upload = UploadFullCanvasActionOnCloud(
            CreateCanvasOnCloudAction(localCanvases, remoteCanvases), localCanvases,
            SaveLogToLocalDbAction(LogRepositoryImpl(logDb.logDao())), prefs,
            UpdateCanvasReferencesOnCloudAction(localCanvases, remoteCanvases)
        )
        // Cleared first because the list is shared, and the assert below matches any entry in it.
        GlobalEventStatusHolder.listOfSyncItemStatuses.clear()
        // Keeping the app's copy must overwrite the cloud's w-1 and record a SYNCED status for
        // that canvas.
        KeepAppWorkspaceAction(localProjects, remoteProjects, localCanvases, remoteCanvases, upload, GlobalEventTracker())(appCopy)

        assertEquals("App name", remoteCanvases.getCanvasById("w-1", "home").get()!!.body()!!.content.name)
        assertTrue(GlobalEventStatusHolder.listOfSyncItemStatuses.any { it.canvasUUID == "w-1" && it.type == CanvasSyncStatusType.SYNCED })

        // w-2 exists only on the device and plays a workspace that was deleted in the cloud.
        val deletedInCloud = canvas("w-2", "Gone", "2024-05-02T10:00:00.000Z").also { localCanvases.saveLocalCanvas(it) }
        // Keeping the cloud's side must remove w-2 from local storage and from the home project's
        // canvas references, leaving only w-1.
        KeepCloudDeletedWorkspaceAction(localProjects, localCanvases, cloudDb, GlobalEventTracker())(deletedInCloud)
        assertNull(localCanvases.getLocalCanvas("w-2").get())
        assertEquals(listOf("w-1"), localProjects.getInternalProject().get()!!.canvasReferences())
    }

    @Test
    fun keepAppLeavesTheCloudProjectAsItWasWhenACanvasCannotBeSent() = runBlocking {
        CloudEnvironment.setBaseUrl(context, server.baseUrl())
        val retrofit = NetworkModule.provideRetrofit(context, NetworkModule.provideOkHttpClient())
        val remoteProjects = ProjectRepositoryImpl(NetworkModule.provideProjectClient(retrofit))
        val remoteCanvases = CanvasRepository(NetworkModule.provideCanvasClient(retrofit))
        // The connection drops after the cloud's canvases are deleted.
        val offline = object : ICanvasRepository by remoteCanvases {
            // Every canvas creation fails with an IOException without reaching the server; reads
            // and deletes still go through remoteCanvases.
            override suspend fun createCanvas(projectId: String, canvas: CloudCanvasRecursiveModel): Result<Response<ResponseBody>, Exception> =
                Err(IOException("offline"))
        }
        val prefs = AppSharedPreference(context).apply { subscriptionType = SubscriptionType.PRO_CLOUD.name }
        // The upload path uses the failing repository both for creating canvases and for updating
        // references. The delete action given to KeepAppProjectAction below uses the working one.
        val upload = UploadFullCanvasActionOnCloud(
            CreateCanvasOnCloudAction(localCanvases, offline), localCanvases,
            SaveLogToLocalDbAction(LogRepositoryImpl(logDb.logDao())), prefs,
            UpdateCanvasReferencesOnCloudAction(localCanvases, offline)
        )
        // In the cloud, project p-c is named Cloud and has no canvases; on the device, p-c is
        // named App and has canvas c-app.
        remoteProjects.createProject(ProjectModelFactory.toCloudProjectModel(ProjectModel("Cloud", uuid = "p-c")))
        val appCopy = ProjectModel("App", uuid = "p-c", canvasRefs = listOf("c-app")).also { localProjects.saveLocalProject(it) }
        localCanvases.saveLocalCanvas(canvas("c-app", "App canvas", "2024-05-02T11:00:00.000Z"))
        GlobalEventStatusHolder.listOfSyncItemStatuses.clear()

        // Keeping the app's copy of p-c needs c-app uploaded, and that upload fails here.
        KeepAppProjectAction(localProjects, remoteProjects, localCanvases, DeleteRemoteCanvasAction(remoteCanvases), upload, GlobalEventTracker())(
            KeepAppProjectInput(remoteProjects.getProjectById("p-c").get()!!, appCopy)
        )
        // The cloud project keeps its name, and no project-level SYNCED status (one with no canvas
        // uuid) is recorded.
        assertEquals("Cloud", remoteProjects.getProjectById("p-c").get()!!.name)
        assertFalse(GlobalEventStatusHolder.listOfSyncItemStatuses.any { it.canvasUUID == null && it.type == CanvasSyncStatusType.SYNCED })
    }

    @Test
    fun aProjectKeepsTheAppsOrTheCloudsCopy() = runBlocking {
        CloudEnvironment.setBaseUrl(context, server.baseUrl())
        val retrofit = NetworkModule.provideRetrofit(context, NetworkModule.provideOkHttpClient())
        val remoteProjects = ProjectRepositoryImpl(NetworkModule.provideProjectClient(retrofit))
        val remoteCanvases = CanvasRepository(NetworkModule.provideCanvasClient(retrofit))
        val prefs = AppSharedPreference(context).apply { subscriptionType = SubscriptionType.PRO_CLOUD.name }
        val upload = UploadFullCanvasActionOnCloud(
            CreateCanvasOnCloudAction(localCanvases, remoteCanvases), localCanvases,
            SaveLogToLocalDbAction(LogRepositoryImpl(logDb.logDao())), prefs,
            UpdateCanvasReferencesOnCloudAction(localCanvases, remoteCanvases)
        )
        // In the cloud: project "Cloud" with canvas c-cloud; in the app: project "App" with canvas c-app.
        val cloudCopy = ProjectModel("Cloud", uuid = "p-c", canvasRefs = listOf("c-cloud"))
        // The cloud's p-c and its canvas c-cloud are created on the server, while the app's p-c
        // with c-app is saved locally.
        remoteProjects.createProject(ProjectModelFactory.toCloudProjectModel(cloudCopy))
        remoteCanvases.createCanvas("p-c", CloudCanvasRecursiveModel(
            CanvasModelFactory.toCloudCanvasModel(canvas("c-cloud", "Cloud canvas", "2024-05-02T10:00:00.000Z")), null))
        val appCopy = ProjectModel("App", uuid = "p-c", canvasRefs = listOf("c-app")).also { localProjects.saveLocalProject(it) }
        localCanvases.saveLocalCanvas(canvas("c-app", "App canvas", "2024-05-02T11:00:00.000Z"))

        // The project as the server returns it, passed in as the cloud side of the conflict.
        val conflict = remoteProjects.getProjectById("p-c").get()!!
        // After keeping the app's copy, the server's project must carry the app's name, with c-app
        // as its only canvas reference.
        KeepAppProjectAction(localProjects, remoteProjects, localCanvases, DeleteRemoteCanvasAction(remoteCanvases), upload, GlobalEventTracker())(
            KeepAppProjectInput(conflict, appCopy)
        )
        val inCloud = remoteProjects.getProjectById("p-c").get()!!
        assertEquals("App", inCloud.name)
        assertEquals(listOf("c-app"), inCloud.references.canvas)

        // Now the cloud's copy wins: it is changed there and taken over on the device.
        remoteProjects.updateProjectById(ProjectModelFactory.toCloudProjectModel(
            ProjectModel("Cloud again", uuid = "p-c", canvasRefs = listOf("c-cloud2"))))
        // The cloud now names the project Cloud again and refers to c-cloud2, which is created
        // there. c-app is still on the device.
        remoteCanvases.createCanvas("p-c", CloudCanvasRecursiveModel(
            CanvasModelFactory.toCloudCanvasModel(canvas("c-cloud2", "Cloud canvas 2", "2024-05-03T10:00:00.000Z")), null))
        // Keeping the cloud's copy fetches its canvases through GetRemoteProjectCanvasesAction,
        // which is wired to the local stores and the cloud database's picture DAO.
        KeepCloudProjectAction(localProjects, localCanvases, remoteCanvases,
            GetRemoteProjectCanvasesAction(ConvertCloudCanvasToLocalAction(localCanvases,
                MapCloudToLocalPhotoMarkupAction(PhotoMarkupRepository()),
                cloudDb.pictureDao(), localProjects, NoteRepository())), GlobalEventTracker()
        )(remoteProjects.getProjectById("p-c").get()!!)
        // The device must end with the cloud's name, with c-cloud2 stored locally and c-app gone,
        // because the cloud's project no longer refers to it.
        val onDevice = localProjects.getLocalProject("p-c").get()!!
        assertEquals("Cloud again", onDevice.name)
        assertEquals("Cloud canvas 2", localCanvases.getLocalCanvas("c-cloud2").get()!!.name)
        assertNull(localCanvases.getLocalCanvas("c-app").get())
    }
}
