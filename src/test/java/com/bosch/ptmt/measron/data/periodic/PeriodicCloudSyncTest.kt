package com.bosch.ptmt.measron.data.periodic

import android.net.ConnectivityManager
import android.os.Looper
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.di.module.NetworkModule
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventStatusHolder
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.PictureDao
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.PictureData
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository as CloudProjectRepository
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.setOnline
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.CloudSyncScheduler
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.sync.GetAllFailedEntityNamesAction
import com.bosch.ptmt.measron.functionality.sync.GetCloudSyncStatusAction
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.waitUntil
import com.github.michaelbull.result.get
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.cloud.LocalCloudServer

/**
 * The sync queued through the scheduler waits while the device is offline and runs in WorkManager
 * once it is online, for a signed-in user: the device's project goes up, the last sync date is
 * stamped and the next run is queued. The run saves what it did to the device's copy: an uploaded
 * project is synced, so once it is deleted in the cloud the next run moves it to the trash. A run
 * with the cloud down is reported as failed. The photo-markup pictures waiting go with the run.
 */
@RunWith(RobolectricTestRunner::class)
class PeriodicCloudSyncTest {

    private val server = LocalCloudServer().also { it.start() }

    /** MMPreference and WorkManager keep the first application's state; each test has its own application. */
    @Before
    fun freshSingletons() {
        resetSyncSingletons()
    }

    @After
    fun tearDown() {
        server.stop()
        WorkManager.getInstance(Measr.context).cancelAllWork()
        resetWorkManager()
    }

    @Test
    fun theQueuedSyncWaitsForTheNetworkRunsAndQueuesTheNext() {
        val context = Measr.context
        val component = Measr.get().component
        val remote = signInWithALocalProject("p-2")

        // Queued while the device has no validated connection: the sync waits.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        component.get(CloudSyncScheduler::class.java).enqueueWork(0)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(500)
        assertNull(runBlocking { remote.getProjectById("p-2").get() })

        // Online: it runs.
        setOnline(true)
        val deadline = System.currentTimeMillis() + 20_000
        while (runBlocking { remote.getProjectById("p-2").get() } == null ||
            MMPreference.getInstance().cloudlastSyncDate == DateUtils.resetDate) {
            check(System.currentTimeMillis() < deadline) { "the queued sync did not run " + WorkManager.getInstance(context).getWorkInfosForUniqueWork(CloudSyncScheduler.WORK_NAME).get() }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals("Garage", runBlocking { remote.getProjectById("p-2").get() }!!.name)
        assertNotEquals(DateUtils.resetDate, MMPreference.getInstance().cloudlastSyncDate)
        val next = WorkManager.getInstance(context).getWorkInfosForUniqueWork(CloudSyncScheduler.WORK_NAME).get()
        assertEquals(WorkInfo.State.ENQUEUED, next.single().state)
    }

    /** A pro cloud user signed in against the stand-in server, with the device-only project "Garage". */
    private fun signInWithALocalProject(uuid: String): CloudProjectRepository {
        CloudEnvironment.setBaseUrl(Measr.context, server.baseUrl())
        val component = Measr.get().component
        component.get(AppSharedPreference::class.java).apply {
            subscriptionType = SubscriptionType.PRO_CLOUD.name
            token = "signed-in"
        }
        val date = "2024-05-03T10:00:00.000Z"
        ProjectRepository(Measr.context).saveLocalProject(ProjectModel("Garage", date, date, uuid = uuid))
        return component.get(CloudProjectRepository::class.java)
    }

    @Test
    fun anUploadedProjectIsSyncedAndGoesToTheTrashOnceDeletedInTheCloud() {
        val context = Measr.context
        val component = Measr.get().component
        val projects = ProjectRepository(context)
        val remote = signInWithALocalProject("p-3")
        val scheduler = component.get(CloudSyncScheduler::class.java)
        setOnline(true)

        scheduler.enqueueWork(0)
        // Until the run has saved the status and queued the next run (the file may be mid-write).
        waitUntil {
            projects.getLocalProject("p-3").get()?.syncStatus == CanvasSyncStatusType.SYNCED &&
                WorkManager.getInstance(context).getWorkInfosForUniqueWork(CloudSyncScheduler.WORK_NAME).get().any { it.state == WorkInfo.State.ENQUEUED }
        }
        assertEquals(CanvasSyncStatusType.SYNCED, projects.getLocalProject("p-3").get()!!.syncStatus)

        runBlocking { remote.deleteProjectById("p-3", DateUtils.toTimeStamp(DateUtils.currentDateTime)) }
        scheduler.enqueueWork(0)
        waitUntil {
            projects.getLocalProject("p-3").get()?.isDeleted == true &&
                WorkManager.getInstance(context).getWorkInfosForUniqueWork(CloudSyncScheduler.WORK_NAME).get().any { it.state == WorkInfo.State.ENQUEUED }
        }
        assertTrue(projects.getLocalProject("p-3").get()!!.isDeleted)
        assertNull(runBlocking { remote.getProjectById("p-3").get() })
    }

    @Test
    fun aRunWithTheCloudDownIsReportedAsFailed() {
        val component = Measr.get().component
        val projects = ProjectRepository(Measr.context)
        signInWithALocalProject("p-4")
        setOnline(true)
        server.stop()

        component.get(CloudSyncScheduler::class.java).enqueueWork(0)
        waitUntil {
            projects.getLocalProject("p-4").get()?.syncStatus == CanvasSyncStatusType.ERROR &&
                WorkManager.getInstance(Measr.context).getWorkInfosForUniqueWork(CloudSyncScheduler.WORK_NAME).get().any { it.state == WorkInfo.State.ENQUEUED }
        }
        // What home's banner and the manual sync page read; no sync date is stamped.
        assertEquals(CloudSyncStatusType.Error, runBlocking { component.get(GetCloudSyncStatusAction::class.java)().get() })
        assertEquals(listOf("Garage"), runBlocking { component.get(GetAllFailedEntityNamesAction::class.java)() })
        assertEquals(DateUtils.resetDate, MMPreference.getInstance().cloudlastSyncDate)
        assertEquals(DateUtils.resetDate, MMPreference.getInstance().cloudSyncCompleted)
    }

    /**
     * A request queued while a run ends (a trash, say) stops that run; the stopped run must not
     * replace the request with its successor a period later.
     */
    @Test
    fun aRunStoppedByANewRequestLeavesThatRequestQueued() {
        val component = Measr.get().component
        val remote = signInWithALocalProject("p-5")
        val scheduler = component.get(CloudSyncScheduler::class.java)
        setOnline(true)

        val statuses = GlobalEventStatusHolder.listOfSyncItemStatuses
        synchronized(statuses) {
            scheduler.enqueueWork(0)
            // The run has put the project up and waits to report it.
            waitUntil {
                runBlocking { remote.getProjectById("p-5").get() } != null &&
                    Thread.getAllStackTraces().any { (thread, stack) ->
                        thread.state == Thread.State.BLOCKED && stack.any { it.className.startsWith("java.util.Collections\$Synchronized") }
                    }
            }
            setOnline(false)
            scheduler.enqueueWork(0)
        }
        // The stopped run ends.
        waitUntil { MMPreference.getInstance().cloudSyncCompleted != DateUtils.resetDate }
        ProjectRepository(Measr.context).saveLocalProject(ProjectModel("Shed", "2024-05-04T10:00:00.000Z", "2024-05-04T10:00:00.000Z", uuid = "p-6"))
        setOnline(true)
        waitUntil { runBlocking { remote.getProjectById("p-6").get() } != null }
        assertEquals("Shed", runBlocking { remote.getProjectById("p-6").get() }!!.name)
    }

    /**
     * The photo-markup pictures waiting in the cloud database: one made on this device (as the
     * canvas screen queues it) goes up, one made on another device comes down.
     */
    @Test
    fun thePicturesWaitingGoUpAndComeDownWithTheRun() {
        val component = Measr.get().component
        signInWithALocalProject("p-7")
        val folder = ThumbnailRepository(Measr.context).localThumbnailFolder
        val pictures = component.get(PictureDao::class.java)
        File(folder, "pm-up.jpeg").writeBytes(byteArrayOf(1, 2))
        NetworkModule.provideOkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "blobs/projects/p-7/pm-down.jpeg")
            .put(byteArrayOf(3, 4).toRequestBody()).build()).execute().close()
        runBlocking {
            pictures.insertPicture(PictureData("pm-up.jpeg", "p-7", "c-7", "pm-1", "pm-up.jpeg", true))
            pictures.insertPicture(PictureData("pm-down.jpeg", "p-7", "c-7", "pm-2", "pm-down.jpeg", false))
        }
        setOnline(true)

        component.get(CloudSyncScheduler::class.java).enqueueWork(0)
        waitUntil { server.blob("projects/p-7/pm-up.jpeg") != null && File(folder, "pm-down.jpeg").exists() }
        assertArrayEquals(byteArrayOf(1, 2), server.blob("projects/p-7/pm-up.jpeg"))
        assertArrayEquals(byteArrayOf(3, 4), File(folder, "pm-down.jpeg").readBytes())
    }
}
