/*
 * Seeds a project repository with a home workspace holding one canvas and a separate project, then
 * drives CanvasListActivity under Robolectric. start() waits until tiles appear, texts() and
 * tile() find a tile by its visible text, and pickOption() opens a tile's option sheet and clicks
 * a row. The tests check the tiles and their layout, the intents sent on a tap, the add tile,
 * rename, delete with its undo snackbar, and a notice tied to the app's version name.
 */
package com.bosch.ptmt.measron.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.app.lib.widget.BoschTextField
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.projectList.ProjectListActivity
import com.bosch.ptmt.measron.ui.sketch.SketchActivity
import com.bosch.ptmt.measron.ui.sketch.SketchViewModel
import androidx.lifecycle.ViewModelProvider
import com.github.michaelbull.result.get
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The older canvas list: it lists the home workspace's canvases and the projects, opens, renames and deletes them. */
@RunWith(RobolectricTestRunner::class)
class CanvasListActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Later assertions read back through this repository what the screen wrote, so the test relies
     * on it seeing the same storage as the activity.
     */
    private val projects = ProjectRepository(context)

    /** The home workspace holding the canvas "Hall", and the project "Kitchen". */
    private val hall: CanvasModel
    private val kitchen: ProjectModel

    /**
     * JUnit creates a new instance for each test, so this runs before every test and stores both
     * projects before any activity starts. The fixed uuids let a test look up the home project by
     * its literal uuid.
     */
    init {
        val now = DateUtils.currentDateTime
        hall = CanvasModel.createCanvasInsideProject("0b6c9a52-4a55-4d8c-9f1e-6f5c3f3f0001", "Hall", "")
        val home = ProjectModel(name = "Home", createdDate = now, modifiedDate = now, uuid = "0b6c9a52-4a55-4d8c-9f1e-6f5c3f3f0002")
        home.setIsHomeWorkspaces(true)
        home.addCanvasReferenceToProject(hall.uuid)
        projects.saveLocalProject(home)
        kitchen = ProjectModel(name = "Kitchen", createdDate = now, modifiedDate = now, uuid = "0b6c9a52-4a55-4d8c-9f1e-6f5c3f3f0003")
        projects.saveLocalProject(kitchen)
    }

    /**
     * Advances the main looper's clock by millis and runs whatever tasks fall due. The default of
     * 0 runs only the tasks that are due now.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun start(): ActivityController<CanvasListActivity> {
        val controller = Robolectric.buildActivity(CanvasListActivity::class.java).setup()
        // Polls up to 50 times at 20 ms each, at most one second of looper time, because the list
        // can fill after setup returns. Once tiles appear, the remaining rounds do nothing.
        repeat(50) { if (tiles(controller.get()).isEmpty()) idle(20) }
        return controller
    }

    /**
     * Walks the views depth first. A hidden ViewGroup drops its whole subtree, so a label inside a
     * hidden part of a tile never matches.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> if (view.visibility == View.VISIBLE) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
        else -> emptyList()
    }

    /**
     * Returns only the RecyclerView's attached children, not every adapter item. For that reason
     * the item count is asserted separately through the adapter.
     */
    private fun tiles(screen: CanvasListActivity): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * first throws NoSuchElementException when no visible tile shows the name.
     */
    private fun tile(screen: CanvasListActivity, name: String) = tiles(screen).first { name in texts(it) }

    /** Opens the options of the tile [name] and picks the row [row]. */
    private fun pickOption(screen: CanvasListActivity, name: String, more: Int, row: Int) {
        // more is the id of the tile's options button. The 400 ms idle lets the option sheet
        // appear before getLatestDialog reads it.
        tile(screen, name).findViewById<View>(more)!!.performClick()
        idle(400)
        ShadowDialog.getLatestDialog().findViewById<View>(row)!!.performClick()
        idle()
    }

    @Test
    fun listsProjectsAndHomeWorkspacesWithTheAddTile() {
        val screen = start().get()
        val names = tiles(screen).map { texts(it) }
        assertTrue(names.any { "Kitchen" in it })
        assertTrue(names.any { "Hall" in it })
        // Three items: the Kitchen project, the Hall canvas and the add tile.
        assertEquals(3, screen.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount)
        // A tile shows its picture on top, its name and date below it.
        for ((name, ids) in listOf("Hall" to listOf(R.id.workspaceCanvasImage, R.id.canvasWorkspaceName, R.id.canvasWorkspaceDate),
                "Kitchen" to listOf(R.id.canvas_Image, R.id.canvasProjectName, R.id.canvasDate))) {
            val (image, label, date) = ids.map { tile(screen, name).findViewById<View>(it)!! }
            // The tile's name is the failure message. The image must have a height and sit above
            // the label, and the label must sit above the date.
            assertTrue(name, image.height > 0 && image.bottom <= label.top && label.bottom <= date.top)
        }
    }

    @Test
    fun opensCanvasInSketchScreenAndProjectInItsList() {
        val screen = start().get()
        tile(screen, "Hall").performClick()
        // nextStartedActivity removes the intent it returns, so the second call below sees the
        // project's intent and not the canvas's.
        val sketch = shadowOf(screen).nextStartedActivity
        assertEquals(SketchActivity::class.java.name, sketch.component!!.className)
        assertEquals(hall.uuid, sketch.getStringExtra("canvas_uuid"))

        tile(screen, "Kitchen").performClick()
        val project = shadowOf(screen).nextStartedActivity
        assertEquals(ProjectListActivity::class.java.name, project.component!!.className)
        assertEquals(kitchen.uuid, project.getStringExtra("project_uuid"))
    }

    @Test
    fun theAddTileOpensANewWorkspaceOfTheHomeProjectOnTheSketchScreen() {
        val screen = start().get()
        tile(screen, screen.getString(R.string.tap_to_add_workspace)).performClick()
        // Starts the sketch screen from the intent the add tile sent. Afterwards, single()
        // requires the home project to hold exactly one reference besides Hall, and that reference
        // must be the canvas the sketch view model opened.
        val sketch = Robolectric.buildActivity(SketchActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val added = projects.getLocalProject("0b6c9a52-4a55-4d8c-9f1e-6f5c3f3f0002").get()!!
            .canvasReferences().single { it != hall.uuid }
        assertEquals(added, ViewModelProvider(sketch.sketchFragment)[SketchViewModel::class.java].canvasUUID)
    }

    @Test
    fun renamedCanvasIsStoredAndListed() {
        val screen = start().get()
        pickOption(screen, "Hall", R.id.workspace_canvas_iv_more, R.id.lyt_rename)
        // The rename dialog is a fragment found by the tag "dialog".
        val dialog = screen.supportFragmentManager.findFragmentByTag("dialog")!!.requireView()
        dialog.findViewById<BoschTextField>(R.id.editNameTextField)!!.setText("Hallway")
        dialog.findViewById<View>(R.id.saveNameButton)!!.performClick()
        idle(100)

        assertEquals("Hallway", LocalCanvasRepository(context).getLocalCanvas(hall.uuid).get()!!.name)
        assertTrue(tiles(screen).any { "Hallway" in texts(it) })
    }

    @Test
    fun deletedCanvasLeavesListAndGoesToTrashWhenUndoIsNotUsed() {
        val controller = start()
        val screen = controller.get()
        pickOption(screen, "Hall", R.id.workspace_canvas_iv_more, R.id.lyt_delete)
        // Confirms the deletion in the second dialog the delete row opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bottom_delete)!!.performClick()
        idle(100)
        assertFalse(tiles(screen).any { "Hall" in texts(it) })

        // Only after the screen pauses does the test expect the reference to be gone from the home
        // project and the canvas to be listed among the deleted ones.
        controller.pause()
        val home = projects.getInternalProject().get()!!
        assertFalse(hall.uuid in home.canvasReferences())
        assertTrue(LocalCanvasRepository(context).getAllDeletedCanvases().get()!!.any { it.uuid == hall.uuid })
    }

    @Test
    fun undoIsNoLongerOfferedOnceLeavingTheScreenDeletedTheCanvas() {
        val controller = start()
        val screen = controller.get()
        pickOption(screen, "Hall", R.id.workspace_canvas_iv_more, R.id.lyt_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bottom_delete)!!.performClick()
        idle(100)
        // The screen leaves and returns before the snackbar's action is looked for. The click uses
        // a safe call, so the test holds whether or not the action is still shown; Hall must stay
        // out of the list either way.
        controller.pause().resume()
        idle(1000)
        screen.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action)?.performClick()
        idle(100)
        assertFalse(tiles(screen).any { "Hall" in texts(it) })
    }

    @Test
    fun newFeatureNoticeShowsOnceInItsVersion() {
        val tag = "CLOUD_FEATURE_INTRO"
        // With the version name the runner starts with, no notice is shown and the flag stays
        // true.
        assertNull(start().get().supportFragmentManager.findFragmentByTag(tag))
        assertTrue(AppSharedPreference(context).showNewFeatureScreen)

        // Changing the package's version name makes the next start show the notice once and clear
        // the flag. A third start then shows nothing.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "11.0.2"
        assertNotNull(start().get().supportFragmentManager.findFragmentByTag(tag))
        assertFalse(AppSharedPreference(context).showNewFeatureScreen)
        assertNull(start().get().supportFragmentManager.findFragmentByTag(tag))
    }
}
