/*
 * Tests how a home workspace and a project workspace that changed on both sides get resolved. The
 * store and a local cloud server are seeded through the same repositories the app uses. Two tests
 * put the cloud copy straight into the static conflict queue and call the resolve action. One
 * queues a real sync run and clicks the dialog that Home shows. The last replays two devices in
 * turn on one local store, switching the last-sync time between runs. The queue and the work
 * manager outlive a test, so tearDown empties and cancels them.
 */
package com.bosch.ptmt.measron.functionality.sync

import android.content.DialogInterface
import android.os.Looper
import androidx.work.WorkManager
import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasRecursiveModel
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository as CloudProjectRepository
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.CloudConflictProjects
import com.bosch.ptmt.measron.data.CloudSyncScheduler
import com.bosch.ptmt.measron.data.factory.CanvasModelFactory
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.periodic.resetSyncSingletons
import com.bosch.ptmt.measron.data.periodic.resetWorkManager
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.project.remote.SyncProjects
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.setOnline
import com.bosch.ptmt.measron.ui.compose.ComposeRoots
import com.bosch.ptmt.measron.ui.home.HomeActivity
import com.bosch.ptmt.measron.ui.widgets.CloudMergeConflictResolutionDialog.MergeConflictResolution
import com.bosch.ptmt.measron.waitUntil
import com.github.michaelbull.result.get
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import standin.cloud.LocalCloudServer

/**
 * A home workspace changed on both sides waits in the conflict queue; the user's "keep cloud"
 * brings the cloud's copy down over the app's and clears the queue. A sync run that meets such a
 * conflict has home show the conflict dialog.
 */
@RunWith(RobolectricTestRunner::class)
class WorkspaceConflictChoiceTest {

    /**
     * Started as the instance is built, and JUnit builds one instance per test method, so each
     * test gets its own server, which tearDown stops.
     */
    private val server = LocalCloudServer().also { it.start() }

    @After
    fun tearDown() {
        server.stop()
        // The conflict queue is static and shared between tests. Without clearing it, a leftover
        // entry would show up in the next test's queue checks and resolutions.
        CloudConflictProjects.conflictWorkspaceList.clear()
        // Work queued by a test, such as the sync run in the dialog test, is cancelled here so
        // that it is not left pending when the next test starts.
        WorkManager.getInstance(Measr.context).cancelAllWork()
        resetWorkManager()
    }

    /**
     * Every canvas built here has id w-1 and the same creation time, and only its name and
     * modified time differ. The app's copy and the cloud's copy are therefore one workspace in two
     * versions, told apart by name in the assertions.
     */
    private fun canvas(name: String, modified: String) =
        CanvasModel("2024-05-01T10:00:00.000Z", name, "w-1", null, modified, emptyList(), emptyList(), emptyList())

    @Test
    fun keepCloudTakesTheCloudsWorkspace() = runBlocking {
        val context = Measr.context
        // Points the cloud client at this test's server before any repository is taken from the
        // component.
        CloudEnvironment.setBaseUrl(context, server.baseUrl())
        val component = Measr.get().component
        val remoteProjects = component.get(CloudProjectRepository::class.java)
        val remoteCanvases = component.get(ICanvasRepository::class.java)
        // Marked as the home workspaces project and referencing w-1, so the cloud canvas created
        // under uuid home belongs to it.
        val home = ProjectModel("Home", uuid = "home", canvasRefs = listOf("w-1")).apply { setIsHomeWorkspaces(true) }
        ProjectRepository(context).saveLocalProject(home)
        // The app's copy was changed at 11:00, an hour before the cloud's copy at 12:00. Both
        // exist, and only the queue entry below marks them as conflicting.
        LocalCanvasRepository(context).saveLocalCanvas(canvas("App name", "2024-05-02T11:00:00.000Z"))
        remoteProjects.createProject(ProjectModelFactory.toCloudProjectModel(home))
        val cloudCopy = CanvasModelFactory.toCloudCanvasModel(canvas("Cloud name", "2024-05-02T12:00:00.000Z"))
        remoteCanvases.createCanvas("home", CloudCanvasRecursiveModel(cloudCopy, null))
        // The conflict is put in the queue by hand rather than found by a sync run, so this test
        // exercises only the resolve action.
        CloudConflictProjects.conflictWorkspaceList.add(cloudCopy)

        // The action is invoked directly with the user's choice and reports success as a Boolean.
        val resolved = component.get(ResolveConflictWorkspaceAction::class.java)(MergeConflictResolution.KEEP_CLOUD)

        assertTrue(resolved)
        assertTrue(CloudConflictProjects.conflictWorkspaceList.isEmpty())
        // The local store now holds the cloud's name for w-1 in place of the app's.
        assertEquals("Cloud name", LocalCanvasRepository(context).getLocalCanvas("w-1").get()!!.name)
    }

    @Test
    fun keepCloudWithoutALocalCopyBringsTheCloudsWorkspace() = runBlocking {
        val context = Measr.context
        CloudEnvironment.setBaseUrl(context, server.baseUrl())
        val component = Measr.get().component
        val home = ProjectModel("Home", uuid = "home", canvasRefs = listOf("w-1")).apply { setIsHomeWorkspaces(true) }
        // Unlike the test above, no local canvas is saved: the project lists w-1, yet keep cloud
        // must still end with a local w-1 carrying the cloud's name.
        ProjectRepository(context).saveLocalProject(home)
        component.get(CloudProjectRepository::class.java).createProject(ProjectModelFactory.toCloudProjectModel(home))
        val cloudCopy = CanvasModelFactory.toCloudCanvasModel(canvas("Cloud name", "2024-05-02T12:00:00.000Z"))
        component.get(ICanvasRepository::class.java).createCanvas("home", CloudCanvasRecursiveModel(cloudCopy, null))
        CloudConflictProjects.conflictWorkspaceList.add(cloudCopy)

        assertTrue(component.get(ResolveConflictWorkspaceAction::class.java)(MergeConflictResolution.KEEP_CLOUD))
        assertTrue(CloudConflictProjects.conflictWorkspaceList.isEmpty())
        assertEquals("Cloud name", LocalCanvasRepository(context).getLocalCanvas("w-1").get()!!.name)
    }

    /**
     * Workspace 1, last synced on the 1st, changed in the app and then by another device's sync:
     * the run that the app queues meets the conflict, and home, open in front, shows the conflict
     * dialog without a delete first; its "Keep cloud version" brings the cloud's copy.
     */
    @Test
    fun aSyncRunThatMeetsTheConflictShowsTheDialogOnHome() {
        // Sync singletons are reset first, since this test starts a real run through them.
        resetSyncSingletons()
        val context = Measr.context
        CloudEnvironment.setBaseUrl(context, server.baseUrl())
        val component = Measr.get().component
        // The preferences are set as for a signed-in cloud subscriber before the run is queued.
        component.get(AppSharedPreference::class.java).apply {
            subscriptionType = SubscriptionType.PRO_CLOUD.name
            token = "signed-in"
        }
        // The home project is built for each side with its own modified time: the app's at 11:00
        // and the cloud's at 12:00.
        fun home(modified: String) = ProjectModel("Home", "2024-05-01T10:00:00.000Z", modified, uuid = "home", canvasRefs = listOf("w-1"))
            .apply { setIsHomeWorkspaces(true) }
        // The last sync was at 12:00 the day before. The app's change at 11:00 and the cloud's at
        // 12:00 both come after it, so each side changed since the last sync; that is the conflict
        // the run is meant to meet.
        MMPreference.getInstance().cloudlastSyncDate = "2024-05-01T12:00:00.000Z"
        ProjectRepository(context).saveLocalProject(home("2024-05-02T11:00:00.000Z"))
        LocalCanvasRepository(context).saveLocalCanvas(canvas("App name", "2024-05-02T11:00:00.000Z"))
        runBlocking {
            component.get(CloudProjectRepository::class.java).createProject(ProjectModelFactory.toCloudProjectModel(home("2024-05-02T12:00:00.000Z")))
            component.get(ICanvasRepository::class.java).createCanvas("home", CloudCanvasRecursiveModel(
                CanvasModelFactory.toCloudCanvasModel(canvas("Cloud name", "2024-05-02T12:00:00.000Z")), null))
        }
        setOnline(true)
        // Home's frames, and so the messages posted behind them, run only as the clock is advanced.
        ShadowChoreographer.setPaused(true)
        ComposeRoots.install()
        // Home is created and started with frames paused, so it shows nothing posted until
        // advanceUntil moves the clock.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Each poll moves the main looper's clock 100 ms forward, runs what fell due and then
        // tests the condition; waitUntil repeats this whole step.
        fun advanceUntil(condition: () -> Boolean) = waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }

        // Queues the run through the scheduler, as the app does, rather than calling the sync
        // directly.
        component.get(CloudSyncScheduler::class.java).enqueueWork(0)
        // Polls until some dialog is showing; the next assertion checks by its title that it is
        // the conflict dialog.
        advanceUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(context.getString(R.string.conflict_dialog_title), dialog?.let { shadowOf(it).title })

        // The negative button is the dialog's keep-cloud-version choice, as the test's description
        // says.
        dialog!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Resolution carries on after the click, so the test polls until the local copy carries
        // the cloud's name before asserting.
        advanceUntil { LocalCanvasRepository(context).getLocalCanvas("w-1").get()?.name == "Cloud name" }
        assertEquals("Cloud name", LocalCanvasRepository(context).getLocalCanvas("w-1").get()!!.name)
    }

    /**
     * Project 1's workspace changed on both devices before either synced; B's run came first, A's
     * met the conflict and A kept the app's copy. B's next run, nothing changed on B, brings A's
     * copy down and leaves it in the cloud.
     */
    @Test
    fun keepAppOnAProjectConflictIsTakenByTheOtherDevicesNextRun() = runBlocking {
        resetSyncSingletons()
        val context = Measr.context
        CloudEnvironment.setBaseUrl(context, server.baseUrl())
        val component = Measr.get().component
        // No token is set here, because this test calls SyncProjects and the resolve action
        // directly instead of queueing a run.
        component.get(AppSharedPreference::class.java).subscriptionType = SubscriptionType.PRO_CLOUD.name
        val remoteCanvases = component.get(ICanvasRepository::class.java)
        // Project p-1, with a fixed creation time and the given modified time, referencing w-1.
        fun project(modified: String) = ProjectModel("Project 1", "2024-05-01T10:00:00.000Z", modified, uuid = "p-1", canvasRefs = listOf("w-1"))
        // Plays one device by rewriting the single local store: its last-sync time, plus the
        // project and its w-1 canvas with that device's change time and room name. Each call
        // replaces the previous device's state.
        fun onDevice(lastSync: String, modified: String, name: String) {
            MMPreference.getInstance().cloudlastSyncDate = lastSync
            ProjectRepository(context).saveLocalProject(project(modified))
            LocalCanvasRepository(context).saveLocalCanvas(canvas(name, modified))
        }
        // B's run has sent B's copy, changed at 12:00, up.
        component.get(CloudProjectRepository::class.java).createProject(ProjectModelFactory.toCloudProjectModel(project("2024-05-02T12:00:00.000Z")))
        remoteCanvases.createCanvas("p-1", CloudCanvasRecursiveModel(
            CanvasModelFactory.toCloudCanvasModel(canvas("B's room", "2024-05-02T12:00:00.000Z")), null))

        // Device A last synced the day before at 12:00 and changed its copy at 11:00. B's 12:00
        // copy in the cloud is also newer than A's last sync, so this run meets the conflict and
        // the resolve action has something to act on.
        onDevice("2024-05-01T12:00:00.000Z", "2024-05-02T11:00:00.000Z", "A's room")
        component.get(SyncProjects::class.java).handle()
        // KEEP_APP keeps A's room for w-1. The final assertion on the server shows that A's copy
        // also went up to the cloud.
        assertTrue(component.get(ResolveConflictProjectAction::class.java)(MergeConflictResolution.KEEP_APP))
        // Device B last synced at 12:00:01, one second after its own 12:00 change, so B has
        // nothing new. Its run must take A's copy down rather than push B's room back up.
        onDevice("2024-05-02T12:00:01.000Z", "2024-05-02T12:00:00.000Z", "B's room")
        component.get(SyncProjects::class.java).handle()

        assertEquals("A's room", LocalCanvasRepository(context).getLocalCanvas("w-1").get()!!.name)
        // Reads w-1 from the server under project p-1; the canvas sits in the response body's
        // content.
        assertEquals("A's room", remoteCanvases.getCanvasById("w-1", "p-1").get()!!.body()!!.content.name)
    }
}
