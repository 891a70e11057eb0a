/*
 * Builds a one-room sketch and stores it under canvas c-t in project p-t with no image file. It
 * then runs thumbnail generation for that project with real repositories. The result is checked
 * three ways: the canvas now names its image c-t.png, that file exists in the thumbnail store, and
 * the decoded bitmap has the expected width, a white centre and dark pixels on its middle row.
 */
package com.bosch.ptmt.measron.model

import android.graphics.BitmapFactory
import android.graphics.Color
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.thumbnail.CreateThumbnailAction
import com.bosch.ptmt.measron.functionality.thumbnail.GenerateThumbnailForEntityAction
import com.bosch.ptmt.measron.functionality.thumbnail.GenerateThumbnailForEntityActionInput
import com.bosch.ptmt.measron.functionality.thumbnail.GetThumbnailDataAction
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.utils.JsonUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * A project's canvas without a thumbnail gets one drawn from its sketch, and the canvas records it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CanvasThumbnailTest {

    /**
     * The class's NATIVE graphics mode makes Robolectric draw real pixels, so getPixel on the
     * decoded file reflects what was drawn.
     */
    @Test
    fun missingCanvasThumbnailIsDrawnFromItsSketch() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val projects = ProjectRepository(context)
        val canvases = LocalCanvasRepository(context)
        val thumbnails = ThumbnailRepository(context)
        // Corners of a 4 by 3 rectangle.
        val corners = listOf(floatArrayOf(0f, 0f), floatArrayOf(4f, 0f), floatArrayOf(4f, 3f), floatArrayOf(0f, 3f))
        // Each wall joins corner i to the next one, and the modulo closes the loop: i = 3 runs
        // from (0,3) back to (0,0).
        val walls = corners.indices.map { i ->
            WallModel(corners[i], corners[(i + 1) % 4]).apply { uuid = JsonUtils.createIdentifier() }
        }
        val sketch = MMSketch().apply {
            setWallIds(walls.toMutableList())
            setAllWallReferenceIds(walls.map { it.uuid })
            // The same order as in the other sketch tests: walls, then their reference ids, then
            // the point update, then the save.
            updateWallPointsOnLoad()
            saveSketch("c-t", "p-t", false, false, false, projects, canvases)
        }
        // Created with a null image filename, so the canvas has no thumbnail before the action
        // runs.
        canvases.saveLocalCanvas(CanvasModel(null, "Attic", "c-t", null, null, listOf(sketch.uuid), null, null))
        projects.saveLocalProject(ProjectModel("Roof", null, null, "", "p-t", listOf("c-t")))

        // Called with the project uuid rather than the canvas; c-t is that project's only canvas.
        GenerateThumbnailForEntityAction(
            projects,
            GetThumbnailDataAction(canvases, NoteRepository(), PhotoMarkupRepository()),
            CreateThumbnailAction(thumbnails, canvases)
        )(GenerateThumbnailForEntityActionInput(projectUUID = "p-t", context = context))

        val fileName = canvases.getLocalCanvas("c-t").component1()!!.imageFilename
        // The file name is the canvas id followed by .png.
        assertEquals("c-t.png", fileName)
        val file = thumbnails.getFile(fileName)
        assertNotNull(file)
        val bitmap = BitmapFactory.decodeFile(file!!.path)
        assertEquals(CreateThumbnailAction.THUMBNAIL_SIZE_PIXELS, bitmap.width)
        // the room's outline is drawn: the middle is empty, some pixels are wall
        assertEquals(Color.WHITE, bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
        // Scanning the whole middle row finds at least one dark pixel (red under 64), whichever
        // columns the walls were drawn in.
        assertTrue((0 until bitmap.width).any { x -> Color.red(bitmap.getPixel(x, bitmap.height / 2)) < 64 })
    }
}
