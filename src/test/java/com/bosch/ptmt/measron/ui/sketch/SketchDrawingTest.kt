/*
 * Tests the sketch model through SketchViewModel and PlanDrawView. A rectangle is drawn either
 * with synthetic touch events on the plan view or directly with drawSimplifiedDrawing. The tests
 * then check the walls and the room's closure, undo and redo, snapping to a free end, rotation,
 * and a canvas rename. Each sketch gets its own UndoManager, which the undo test relies on. Each
 * view model is built from the component with a handle for "canvas-1" and "project-1", the uuid
 * the rename test stores.
 */
package com.bosch.ptmt.measron.ui.sketch

import android.graphics.Point
import android.os.Looper
import android.view.MotionEvent
import androidx.lifecycle.SavedStateHandle
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.enums.PlanActionMode
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.ui.view.PlanDrawView
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint
import com.bosch.ptmt.measron.utils.SketchTransformer
import com.bosch.ptmt.measron.utils.UndoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.github.michaelbull.result.get

/** Drawing a room on a sketch through the sketch screen's view model, and undoing it. */
@RunWith(RobolectricTestRunner::class)
class SketchDrawingTest {

    /**
     * Each call builds a new view model; the tests keep no shared one.
     */
    private fun viewModel(): SketchViewModel = Measr.get().component.construct(
        SketchViewModel::class.java,
        SavedStateHandle(mapOf("canvas_uuid" to "canvas-1", "project_uuid" to "project-1"))
    ) as SketchViewModel

    private fun emptySketch(): MMSketch = MMSketch().apply { setUndoManager(UndoManager()) }

    /** A stroke around a 600 x 400 px rectangle, back to its start. */
    private fun rectangleStroke() = arrayOf(
        Point(100, 100), Point(700, 100), Point(700, 500), Point(100, 500), Point(100, 100)
    )

    @Test
    fun aFingerStrokeAroundARoomOnThePlanMakesAClosedRoomOfFourWalls() {
        val sketch = emptySketch()
        // The sketch, view model and DRAW mode are set before any touch, so the view treats the
        // events as drawing.
        val plan = PlanDrawView(Measr.get()).apply {
            setSketch(sketch)
            setViewModel(viewModel())
            setActionMode(PlanActionMode.DRAW)
        }
        val corners = rectangleStroke()
        touch(plan, MotionEvent.ACTION_DOWN, corners[0])
        for (i in 1 until corners.size) {
            // Points along each side, as a finger passes them.
            for (step in 1..10) {
                // Multiplying before the integer division keeps the points exact. From (100,100)
                // to (700,100), step 3 gives x = 100 + 600 * 3 / 10 = 280 with y unchanged, and
                // step 10 lands on the corner.
                val x = corners[i - 1].x + (corners[i].x - corners[i - 1].x) * step / 10
                val y = corners[i - 1].y + (corners[i].y - corners[i - 1].y) * step / 10
                touch(plan, MotionEvent.ACTION_MOVE, Point(x, y))
            }
        }
        touch(plan, MotionEvent.ACTION_UP, corners.last())

        assertEquals(4, sketch.allWalls.size)
        assertFalse(sketch.isSketchOpen)
    }

    private fun touch(view: PlanDrawView, action: Int, point: Point) {
        // Both event times and the meta state are 0; recycle returns the event to the platform's
        // pool after use.
        val event = MotionEvent.obtain(0, 0, action, point.x.toFloat(), point.y.toFloat(), 0)
        view.onTouchEvent(event)
        event.recycle()
    }

    @Test
    fun undoRemovesTheDrawnRoomAndRedoBringsItBack() {
        val sketch = emptySketch()
        viewModel().drawSimplifiedDrawing(rectangleStroke(), false, null, sketch)

        // A single undo removes all four walls, so the drawing counts as one undo step, and a
        // single redo restores all four.
        sketch.undoManager.undo()
        assertEquals(0, sketch.allWalls.size)

        sketch.undoManager.redo()
        assertEquals(4, sketch.allWalls.size)
    }

    @Test
    fun aNoteDroppedOnARoomWhileUndoRegistrationIsOffStillMoves() {
        val undoManager = UndoManager()
        val note = NoteModel()

        UndoManager.executeWithoutUndoRegistration(undoManager) {
            // The origin is applied even though undo registration is suspended for this call.
            viewModel().setOriginForSketchAttachableElement(undoManager, note, UCPoint(3f, 4f))
        }

        assertEquals(UCPoint(3f, 4f), note.attachableProps().originUCPoint)
    }

    @Test
    fun aLineDrawnFromAFreeEndSnapsToTheOtherFreeEnd() {
        val sketch = emptySketch()
        // three sides of a room, open on the left
        viewModel().drawSimplifiedDrawing(arrayOf(Point(100, 100), Point(700, 100), Point(700, 500), Point(100, 500)), false, null, sketch)
        sketch.setLineDrawnOnCanvas(true)
        // The first wall's start is the free end left open at (100,100), opposite the stroke's
        // last point.
        val otherFreeEnd = sketch.allWalls[0].startPointModel
        val at = otherFreeEnd.cgPointF

        // Searching at that point's own coordinates with a radius of 1 returns that same point
        // model.
        assertEquals(otherFreeEnd, sketch.findNearestPoint(at.x, at.y, 1f, null, true))
    }

    @Test
    fun rotatingASketchTurnsItsRoomAQuarter() {
        val sketch = emptySketch()
        viewModel().drawSimplifiedDrawing(rectangleStroke(), false, null, sketch)
        val before = sketch.roomCGRect

        // A quarter turn swaps the room's extent: a rectangle 600 wide and 400 high becomes 400
        // wide and 600 high, within 0.5.
        SketchTransformer(sketch, sketch.allWalls, emptyList(), emptyList()).rotate(-90f)

        val after = sketch.roomCGRect
        assertEquals(before.size.width, after.size.height, 0.5)
        assertEquals(before.size.height, after.size.width, 0.5)
    }

    @Test
    fun renamingTheCanvasFromItsSheetRenamesTheStoredCanvas() {
        val canvases = Measr.get().component.get(LocalCanvasRepository::class.java)
        val canvas = CanvasModel().apply {
            setUUID("canvas-1")
            setName("Workspace")
        }
        canvases.saveLocalCanvas(canvas)
        val viewModel = viewModel()

        // The rename goes through the same confirmation callback as on the sheet, with the canvas
        // wrapped as a workspace entity.
        viewModel.onRenameDialogConfirmation("Kitchen", viewModel.getWorkspaceEntity(canvas))

        // Polls up to 200 times, idling the main looper and sleeping 20 ms between reads of the
        // stored name.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (canvases.getLocalCanvas("canvas-1").get()?.getName() == "Kitchen") return@repeat
            Thread.sleep(20)
        }
        assertEquals("Kitchen", canvases.getLocalCanvas("canvas-1").get()!!.getName())
    }
}
