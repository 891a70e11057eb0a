/*
 * Opens several Compose screens under Robolectric after first storing the data each one shows: a
 * project with a sync status, a soft-deleted project, and a measurement group with or without a
 * measurement. Each test calls open(). It pauses the Choreographer, installs ComposeRoots, builds
 * the activity, then polls the main looper until the view tree's collected texts hold the expected
 * string. The sync singletons are reset before every test, and WorkManager's work is cancelled and
 * reset after it. One test draws the group screen into a bitmap under native graphics and looks
 * for the row icon's black pixels.
 */
package com.bosch.ptmt.measron.ui.compose

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.AppStartTest
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepository
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.measurementGroup.MeasurementGroupModel
import com.bosch.ptmt.measron.model.DeleteReason
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.manual_sync.ManualSyncActivity
import com.bosch.ptmt.measron.ui.measurementGroup.details.MeasurementGroupDetailsActivity
import com.bosch.ptmt.measron.ui.trash.TrashActivity
import com.bosch.ptmt.measron.waitUntil
import androidx.work.WorkManager
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.periodic.resetSyncSingletons
import com.bosch.ptmt.measron.data.periodic.resetWorkManager
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/** Screens whose items Compose paints with the app's icons open and show those items (home: HomeScreenTest). */
@RunWith(RobolectricTestRunner::class)
class PaintedIconsScreensTest {

    /**
     * The component of the running application; the repositories below are taken from it for each
     * test instance.
     */
    private val component = Measr.get().component
    private val projects = component.get(ProjectRepository::class.java)

    /**
     * Stores a project locally with the given sync status (SYNCED by default) and returns it.
     */
    private fun project(name: String, status: CanvasSyncStatusType = CanvasSyncStatusType.SYNCED): ProjectModel {
        val now = DateUtils.currentDateTime
        // The uuid is the lowercased name, so the project "Attic" is later found as "attic", as
        // the trash test does.
        val model = ProjectModel(name = name, createdDate = now, modifiedDate = now, uuid = name.lowercase())
        model.syncStatus = status
        projects.saveLocalProject(model)
        return model
    }

    /** Opens [screen] and waits until it shows [expected]; a screen that fails to paint throws here. */
    private fun <T : Activity> open(screen: Class<T>, expected: String, intent: Intent? = null): T {
        // While paused, frames run only as the looper's clock moves, so each idleFor below
        // advances the screen by a known step.
        ShadowChoreographer.setPaused(true)
        // An earlier test's screen may have left Compose's frame dispatcher waiting.
        ComposeRoots.install()
        // setup() takes the activity through create, start, resume and visible before the texts
        // are first read.
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        val texts = mutableListOf<String>()
        waitUntil {
            // Each round advances the main looper 200 ms so that posted frames and Compose work
            // run before the texts are gathered again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // Cleared each round so only the texts of the current view tree are checked.
            texts.clear()
            AppStartTest.collectTexts(activity.window.decorView, texts)
            texts.contains(expected)
        }
        // Fails with the expected text and every text found, should the wait end without it.
        assertTrue("$expected not in $texts", texts.contains(expected))
        return activity
    }

    /** A signed-in user's screens queue the sync: MMPreference and WorkManager outlive each test's application. */
    @Before
    fun freshSingletons() {
        // Runs before each test because these objects keep state statically between tests.
        resetSyncSingletons()
    }

    @After
    fun tearDown() {
        // All queued work is cancelled first, then WorkManager itself is reset for the next test.
        WorkManager.getInstance(Measr.context).cancelAllWork()
        resetWorkManager()
    }

    /**
     * Puts a PRO_CLOUD subscription type and a token into the shared preference, as the sync
     * screen sees them for a signed-in user.
     */
    private fun signInAsProCloudUser() = component.get(AppSharedPreference::class.java).apply {
        subscriptionType = SubscriptionType.PRO_CLOUD.name
        token = "signed-in"
    }

    @Test
    fun theManualSyncScreenShowsTheCloudStatus() {
        signInAsProCloudUser()
        // A project in WARNING status gives the sync screen something to list before its sync-now
        // text is awaited.
        project("Attic", CanvasSyncStatusType.WARNING)
        open(ManualSyncActivity::class.java, Measr.context.getString(R.string.sync_now))
    }

    @Test
    fun theTrashShowsATrashedProject() {
        project("Attic")
        // Soft-deleted under the uuid that project() derived from the name, so the trash lists it
        // as "Attic".
        projects.softDeleteLocalProject("attic", DeleteReason.USER_INITIATED)
        open(TrashActivity::class.java, "Attic")
    }

    private fun openGroup(measurementIds: List<String>, expected: String): Activity {
        // The group lists measurement ids under the MEASUREMENT model type's key; an empty list
        // gives a group without rows.
        val group = MeasurementGroupModel(name = "Kitchen", references = mapOf(MMModelType.MEASUREMENT.value to measurementIds))
        component.get(MeasurementGroupRepository::class.java).saveMeasurementGroup(group)
        // The details screen is given the group to show through this uuid extra.
        val intent = Intent(Measr.context, MeasurementGroupDetailsActivity::class.java)
            .putExtra("measurement_group_uuid", group.uuid)
        return open(MeasurementGroupDetailsActivity::class.java, expected, intent)
    }

    @Test
    fun anEmptyGroupsDetailsShowTheGroup() {
        openGroup(emptyList(), "Kitchen")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aGroupsMeasurementRowShowsItsTypeIcon() {
        // A 3.25 distance measurement named Hall, stored without the second flag, so the group row
        // shows that name.
        val measurement = MTMeasurement().apply {
            name = "Hall"
            setValue(3.25)
            setMeasurementMode(MTMeasurementMode.distance)
        }
        component.get(MeasurementRepository::class.java).saveMeasurement(measurement, false)
        // The uuid is read after saving; open() waits until "Hall" shows, which proves the row was
        // composed.
        val root = openGroup(listOf(measurement.uuid!!), "Hall").window.decorView
        // The whole window is drawn into an ARGB bitmap, so its pixels share window coordinates
        // with boundsInWindow.
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        // the type icon, tinted black, leads the row: 16 to 40 dp from the left, above the name's line
        val dp = Measr.context.resources.displayMetrics.density
        // ComposeRoots was installed by open(), so it finds the name's semantics node and its
        // bounds in window pixels.
        val name = ComposeRoots.withText("Hall")!!.boundsInWindow
        // At a density of 2 this is x from 32 up to 80 px, the 80 excluded.
        val lead = (16 * dp).toInt() until (40 * dp).toInt()
        // From 24 dp above the name's top down to its bottom; for a top of 300 px at density 2,
        // rows start at 252.
        val rows = (name.top - 24 * dp).toInt() until name.bottom.toInt()
        // Passes if any pixel in that box is exactly opaque black.
        assertTrue(lead.any { x -> rows.any { y -> screen.getPixel(x, y) == Color.BLACK } })
    }
}
