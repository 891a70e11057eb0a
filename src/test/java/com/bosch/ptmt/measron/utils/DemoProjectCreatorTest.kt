/*
 * Clicks the demo row in the settings screen, then polls the repositories until the first
 * workspace's photo markup has an image file name. It then checks the project, its workspaces, the
 * sketch, the note and the photo file. Last, it checks that the sketch view model refuses to move
 * the workspace to the trash. The loop idles the main looper and sleeps between reads, because the
 * project is created in steps the test must wait for.
 */
package com.bosch.ptmt.measron.utils

import android.os.Looper
import android.view.View
import androidx.lifecycle.SavedStateHandle
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.data.repository.sketch.SketchRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.ui.SettingsActivity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.ui.sketch.SketchViewModel
import com.bosch.ptmt.measron.R
import com.github.michaelbull.result.get
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The settings' demo row creates the demo project: three workspaces, the first holding a room, a note and a
 * photo. Its workspaces cannot be put in the trash.
 */
@RunWith(RobolectricTestRunner::class)
class DemoProjectCreatorTest {

    @Test
    fun demoRowCreatesTheDemoProjectThatIsReadBackAsSuch() {
        val context = Measr.get()
        val projects = context.component.get(ProjectRepository::class.java)
        val canvases = LocalCanvasRepository(context)
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

        screen.findViewById<View>(R.id.layout_create_demo)!!.performClick()
        var markup: String? = null
        // Up to 500 rounds of 20 ms, about 10 s; the loop stops once the markup has an image file
        // name, so a markup stored before its image is not taken.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            // Any missing project, reference or canvas yields null, and the loop goes on.
            val canvas = projects.getLocalDemoProject().get()?.canvasReferences()?.firstOrNull()?.let { canvases.getLocalCanvas(it).get() }
            markup = canvas?.photoMarkupReferences()?.firstOrNull()?.takeIf { PhotoMarkupRepository().getLocalPhotoMarkup(it).get()?.imageFilename != null }
            if (markup != null) break
            Thread.sleep(20)
        }

        val demo = projects.getLocalDemoProject().get()!!
        assertEquals("Demo project", demo.name)
        assertEquals(3, demo.canvasReferences().size)
        val canvas = canvases.getLocalCanvas(demo.canvasReferences()[0]).get()!!
        assertEquals("Demo workspace", canvas.name)
        val sketch = SketchRepository().getLocalSketch(canvas.sketchReferences().single()).get()!!
        assertEquals("Living room", sketch.name)
        assertEquals(6, sketch.allWalls.size)
        // Six walls whose measured lengths sum to 22.96 m within 1 cm.
        assertEquals(22.96, sketch.allWalls.sumOf { it.measuredLength }, 0.01)
        assertEquals("To do", NoteRepository().getLocalNote(canvas.noteReferences().single()).get()!!.name)
        assertNotNull(markup)
        val photo = PhotoMarkupRepository().getLocalPhotoMarkup(markup).get()!!.imageFilename
        // The file exists in thumbnail storage, so the image was written and not only named.
        assertTrue(ThumbnailRepository(context).getFile(photo)!!.exists())

        // the sketch screen refuses to put the demo workspace in the trash
        val sketchScreen = context.component.construct(SketchViewModel::class.java,
            SavedStateHandle(mapOf("canvas_uuid" to canvas.uuid, "project_uuid" to demo.uuid))) as SketchViewModel
        sketchScreen.onBottomSheetItemClicked(R.string.action_moveToTrash, BottomSheetType.WORKSPACE, sketchScreen.getWorkspaceEntity(canvas))
        // The refusal puts the restricted-action message into the delete snackbar state.
        assertEquals(context.getString(R.string.demo_project_restricted_action_message), sketchScreen.shouldShowDeleteSnackBar.value)
        // deletedDate stays null, so the workspace was not moved to the trash.
        assertEquals(null, canvases.getLocalCanvas(canvas.uuid).get()!!.deletedDate)
    }
}
