/*
 * Drives the project list activity under Robolectric. The init block stores a project "Kitchen"
 * with one canvas reference before every test. start opens the screen with the extras the canvas
 * list passes and waits until the canvas list has tiles. Tests tap views and then read the started
 * intent, the repository or the visible text. The main looper advances only through idle, so each
 * interaction is followed by idle before checking. The project's options are reached through the
 * navigation bar button, and the dialog it opens is found through ShadowDialog.
 */
package com.bosch.ptmt.measron.ui.projectList

import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.bosch.app.lib.widget.BoschTextField
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.github.michaelbull.result.get
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** The older project screen: it lists a project's canvases, opens one, renames and deletes the project. */
@RunWith(RobolectricTestRunner::class)
class ProjectListActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The repository is built directly on the application context rather than taken from a
     * component.
     */
    private val projects = ProjectRepository(context)
    private val kitchen: ProjectModel
    private val wall: CanvasModel

    init {
        val now = DateUtils.currentDateTime
        wall = CanvasModel.createCanvasInsideProject("5d1f2c3a-0d7e-4c55-8a11-2b1e7a9c0001", "North wall", "")
        kitchen = ProjectModel(name = "Kitchen", createdDate = now, modifiedDate = now, uuid = "5d1f2c3a-0d7e-4c55-8a11-2b1e7a9c0002")
        // The canvas reference is added before the save, so the stored project already points at
        // the wall.
        kitchen.addCanvasReferenceToProject(wall.uuid)
        projects.saveLocalProject(kitchen)
    }

    /**
     * Runs main-looper tasks due within millis of simulated time; the default of 0 runs only what
     * is due now.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Opened as the canvas list opens a project. */
    private fun start(): ProjectListActivity {
        val intent = Intent(context, ProjectListActivity::class.java)
            .putExtra("project_name", kitchen.name)
            .putExtra("project_uuid", kitchen.uuid)
            .putExtra("project_thumb_url", "")
        val screen = Robolectric.buildActivity(ProjectListActivity::class.java, intent).setup().get()
        // Polls at most 50 times, idling 20 ms each time, which is at most 1 s of looper time. If
        // the list is still empty after that, the screen is returned anyway.
        repeat(50) { if (tiles(screen).isEmpty()) idle(20) }
        return screen
    }

    /**
     * Collects the text of visible TextViews depth-first; a ViewGroup that is not visible hides
     * its whole subtree.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> if (view.visibility == View.VISIBLE) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
        else -> emptyList()
    }

    /**
     * Lists only the child views the RecyclerView has laid out, not every adapter item.
     */
    private fun tiles(screen: ProjectListActivity): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.clp)!!
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Opens the project's options from the navigation bar and picks the row [row]. */
    private fun pickProjectOption(screen: ProjectListActivity, row: Int) {
        screen.findViewById<View>(R.id.meon_navigation_bar_button_custom)!!.performClick()
        idle()
        // The row is looked up in the latest dialog, so the bar button click must have opened it
        // first.
        ShadowDialog.getLatestDialog().findViewById<View>(row)!!.performClick()
        idle()
    }

    @Test
    fun listsTheProjectsCanvasesWithTheAddTile() {
        val screen = start()
        assertTrue(tiles(screen).any { "North wall" in texts(it) })
        // Two items: the project's one canvas plus the add tile.
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.clp)!!.adapter!!.itemCount)
    }

    @Test
    fun opensCanvasInSketchScreen() {
        val screen = start()
        tiles(screen).first { "North wall" in texts(it) }.performClick()
        val sketch = shadowOf(screen).nextStartedActivity
        assertEquals("com.bosch.ptmt.measron.ui.sketch.SketchActivity", sketch.component!!.className)
        assertEquals(wall.uuid, sketch.getStringExtra("canvas_uuid"))
        assertEquals(kitchen.uuid, sketch.getStringExtra("project_uuid"))
    }

    @Test
    fun renamedProjectIsStoredAndTitled() {
        val screen = start()
        pickProjectOption(screen, R.id.lyt_rename)
        // The rename dialog is a fragment tagged "dialog"; its view holds the name field and the
        // save button.
        val dialog = screen.supportFragmentManager.findFragmentByTag("dialog")!!.requireView()
        dialog.findViewById<BoschTextField>(R.id.editNameTextField)!!.setText("Kitchen 2")
        dialog.findViewById<View>(R.id.saveNameButton)!!.performClick()
        // 100 ms lets the save and the title update run before the checks.
        idle(100)

        assertEquals("Kitchen 2", projects.getLocalProject(kitchen.uuid).get()!!.name)
        assertTrue("Kitchen 2" in texts(screen.findViewById<View>(R.id.meon_navigation_bar)!!))
    }

    @Test
    fun aTitleSetOnTheScreenShowsInItsNavigationBar() {
        val screen = start()
        screen.title = "Kitchen 2"
        assertEquals("Kitchen 2", screen.findViewById<TextView>(R.id.meon_navigation_bar_title)!!.text.toString())
    }

    @Test
    fun aRecreatedScreenShutsItsSpeechEngineDown() {
        val screen = start()
        // The private speech engine is read by reflection before recreate, since the old instance
        // is the one that must be shut down.
        val speech = ReflectionHelpers.getField<TextToSpeech>(screen, "textToSpeech")
        screen.recreate()
        idle()
        assertTrue(shadowOf(speech).isShutdown)
    }

    @Test
    fun aRenameOpenWhileTheScreenIsRecreatedCloses() {
        val screen = start()
        pickProjectOption(screen, R.id.lyt_rename)
        // The controller is taken from the shadow so that controller.get() returns the recreated
        // activity; screen still refers to the old one.
        val controller = ReflectionHelpers.getField<ActivityController<ProjectListActivity>>(shadowOf(screen), "controller")
        controller.recreate()
        idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("dialog"))
    }

    @Test
    fun deletedProjectGoesToTrashAndScreenCloses() {
        val screen = start()
        pickProjectOption(screen, R.id.lyt_delete)
        // The delete row opens a confirmation dialog; its delete button performs the delete.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bottom_delete)!!.performClick()
        idle()

        assertTrue(projects.getLocalProject(kitchen.uuid).get()!!.isDeleted)
        assertTrue(screen.isFinishing)
    }
}
