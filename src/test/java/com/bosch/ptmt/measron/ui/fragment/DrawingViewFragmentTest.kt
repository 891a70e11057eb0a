/*
 * Tests DrawingActivity's drawing fragment under Robolectric. The cases cover drawing a room by
 * touch, opening stored sketches the way the sketch view model navigates, and selecting walls in
 * measuring mode. They also cover adding and editing doors from sheets and from the wall view,
 * typed lengths with undo and redo, and a laser device connected through a replaced connection
 * factory. setUp resets MMPreference's static instance and stores canvas-1, which every sketch
 * here is saved to and opened from. Helpers build a sketch or screen, act on it (stroke, tapWall,
 * sheetItem, type), and idle the main looper after each step so posted work runs before the next
 * check. Many tests then reload the sketch with MMSketch.load to check what was stored.
 */
package com.bosch.ptmt.measron.ui.fragment

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import com.bosch.app.lib.ext.widget.editText
import com.bosch.app.lib.widget.BoschTextField
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.bluetooth.impl.BTDeviceManager
import com.bosch.ptmt.measron.bluetooth.impl.MTBluetoothDevice
import com.bosch.ptmt.measron.coordinate.MMAbsoluteCoordinateSystem
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.CGPoint
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.mtmeasurement.converter.impl.MTMeasurementConverterImpl
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState
import com.bosch.ptmt.measron.testdata.createWorkspace
import com.bosch.ptmt.measron.testdata.objectsonsketch.model.TestAttachableElementsCountData
import com.bosch.ptmt.measron.testdata.objectsonsketch.room.model.TestRoom
import com.bosch.ptmt.measron.ui.activity.DrawingActivity
import com.bosch.ptmt.measron.ui.activity.WallViewActivity
import com.bosch.ptmt.measron.ui.fragment.bluetooth.BluetoothDialogListFragment
import com.bosch.ptmt.measron.ui.fragment.bluetooth.DevicePageDialogFragment
import com.bosch.ptmt.measron.ui.sketch.SketchViewModel
import com.bosch.ptmt.measron.ui.view.PlanDrawView
import com.bosch.ptmt.measron.ui.view.UndoRedoLayout
import com.bosch.ptmt.measron.ui.view.wallview.WallDrawView
import com.bosch.ptmt.measron.utils.UndoManager
import com.bosch.ptmt.measron.utils.WallModelUtils
import com.bosch.ptmt.measron.wall.WallState
import com.bosch.ptmt.standin.laser.LaserDeviceStandIn
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.moagrius.widget.ScalingScrollView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** The drawing screen of a room, opened the way the sketch screen opens it. */
@RunWith(RobolectricTestRunner::class)
class DrawingViewFragmentTest {

    /**
     * Read anew on each use, so it is always the application of the test now running.
     */
    private val app get() = Measr.get()

    @Before
    fun setUp() {
        // MMPreference keeps its instance (and the bracket flag) statically across tests.
        ReflectionHelpers.setStaticField(MMPreference::class.java, "instance", null)
        // canvas-1, named Workspace, is the canvas that every helper below saves sketches to and
        // opens them from.
        app.component.get(LocalCanvasRepository::class.java)
            .saveLocalCanvas(CanvasModel().apply { setUUID("canvas-1"); setName("Workspace") })
    }

    /**
     * Built through the component with the canvas and project ids that the sketch screen's saved
     * state would hold.
     */
    private fun viewModel(): SketchViewModel = app.component.construct(
        SketchViewModel::class.java,
        SavedStateHandle(mapOf("canvas_uuid" to "canvas-1", "project_uuid" to "project-1"))
    ) as SketchViewModel

    /**
     * Runs every main-looper task due now without moving the clock; delayed work needs idleFor
     * instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Five points closing on the first: a 600 x 400 px rectangle whose top-left corner is at (100,
     * 100).
     */
    private val rectangle = arrayOf(Point(100, 100), Point(700, 100), Point(700, 500), Point(100, 500), Point(100, 100))

    /** The sketch screen's intent for a new sketch on its canvas (no SKETCH_ID). */
    private fun openNewSketch(): DrawingActivity = start(
        Intent(app, DrawingActivity::class.java)
            .putExtra("KEY_CANVAS_ID", "canvas-1").putExtra("project_uuid", "project-1")
            .putExtra("X", 0f).putExtra("Y", 0f)
    )

    /** A closed 600 x 400 px room stored on the canvas. */
    private fun storedRoom(): MMSketch {
        // Gets an undo manager and raw size before drawing; its name, Room 1, is what the Room 2
        // naming test builds on.
        val sketch = MMSketch().apply { setUndoManager(UndoManager()); setRawSize(80f, 80f); setName("Room 1") }
        // Turns the rectangle's points into the sketch's four walls without any touch input.
        viewModel().drawSimplifiedDrawing(rectangle, false, null, sketch)
        // Saved to canvas-1 in project-1 through both repositories, so it can later be loaded by
        // uuid.
        sketch.saveSketch("canvas-1", "project-1", false, true, false,
            app.component.get(ProjectRepository::class.java), app.component.get(LocalCanvasRepository::class.java))
        return sketch
    }

    /** The room's walls measured (as stored, in their measurements): the first [length] m long, all 2.5 m high. */
    private fun measure(sketch: MMSketch, length: Double) {
        // Only the first wall gets a length, set both as its measured length and as its MT
        // measurement item.
        sketch.allWalls[0].setMeasureLength(length, true, WallState.MEASURED)
        sketch.allWalls[0].setMtMeasurementLength(MTMeasurementConverterImpl().createMtMeasurementItem(length, 1), MeasuredElementState.measured)
        // Every wall gets the 2.5 m height in both forms.
        sketch.allWalls.forEach { it.setMeasureHeight(2.5); it.setMtMeasurementHeight(MTMeasurementConverterImpl().createMtMeasurementItem(2.5, 1)) }
    }

    /** Opens a stored sketch as the sketch screen does: its view model's onEditSketch target. */
    private fun openStored(sketchId: String): DrawingActivity {
        val viewModel = viewModel()
        viewModel.onEditSketch(sketchId, 0f, 0f)
        // A plain host activity for the navigation target to start from; its shadow records the
        // started intent rather than launching it.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        viewModel.navigationLiveData.value!!.goTo(host)
        // The recorded intent is then started as the drawing screen.
        return start(shadowOf(host).nextStartedActivity)
    }

    /**
     * Takes the screen through setup and then runs the work it posted on the main looper.
     */
    private fun start(intent: Intent): DrawingActivity =
        Robolectric.buildActivity(DrawingActivity::class.java, intent).setup().get().also { idle() }

    private val DrawingActivity.sketch: MMSketch get() = drawingFragment.sketch
    private val DrawingActivity.plan: PlanDrawView get() = requireViewById<PlanDrawView>(R.id.plan_draw_view)

    /**
     * Down time, event time and meta state are all 0; the coordinates go to the view unchanged, in
     * its own pixels.
     */
    private fun touch(view: View, action: Int, p: CGPoint) {
        val event = MotionEvent.obtain(0, 0, action, p.x, p.y, 0)
        // Called on the view itself, so no parent dispatch or interception is involved.
        view.onTouchEvent(event)
        event.recycle()
    }

    private fun stroke(plan: PlanDrawView, corners: Array<Point>) {
        touch(plan, MotionEvent.ACTION_DOWN, CGPoint.Make(corners[0].x.toFloat(), corners[0].y.toFloat()))
        // Each side is split into 10 moves; from (100, 100) to (700, 100) the x values run 160,
        // 220 and so on up to 700.
        for (i in 1 until corners.size) for (step in 1..10) {
            touch(plan, MotionEvent.ACTION_MOVE, CGPoint.Make(
                corners[i - 1].x + (corners[i].x - corners[i - 1].x) * step / 10f,
                corners[i - 1].y + (corners[i].y - corners[i - 1].y) * step / 10f))
        }
        // Lifts at the last point, which for a closed shape is the first one again.
        touch(plan, MotionEvent.ACTION_UP, CGPoint.Make(corners.last().x.toFloat(), corners.last().y.toFloat()))
        idle()
    }

    /** Taps the plan at a point [fraction] of the way along the wall. */
    private fun tapWall(activity: DrawingActivity, wall: WallModel, fraction: Float = 0.5f) {
        val a = wall.startPointModel.cgPointF
        val b = wall.endPointModel.cgPointF
        // Interpolates between the wall's end points, whose coordinates double as plan touch
        // coordinates; a fraction of 0.5 gives the middle, (a + b) / 2.
        val p = CGPoint.Make(a.x + (b.x - a.x) * fraction, a.y + (b.y - a.y) * fraction)
        // A down and an up at the same point, with no move in between.
        touch(activity.plan, MotionEvent.ACTION_DOWN, p)
        touch(activity.plan, MotionEvent.ACTION_UP, p)
        idle()
    }

    /** Measuring mode: the plan selects walls instead of drawing. */
    private fun measuringMode(activity: DrawingActivity) {
        // Unchecking the toggle switches the plan to measuring, as the KDoc says; the idle lets
        // the screen react.
        activity.requireViewById<ToggleButton>(R.id.toggle_button).isChecked = false
        idle()
    }

    /** The item of the wall's sheet that shows [text]. */
    private fun sheetItem(activity: DrawingActivity, text: String): View {
        // Measured and laid out by hand at 2000 x 300 px, so its item views exist before they are
        // searched.
        val bar = activity.requireViewById<ViewGroup>(R.id.bottomSheetActionBar)
        bar.measure(0, 0)
        bar.layout(0, 0, 2000, 300)
        // Every child is cast to TextView; first() throws if no item shows the text.
        return (0 until bar.childCount).map { bar.getChildAt(it) }.first { (it as TextView).text == text }
    }

    /**
     * One stroke of the closed rectangle must give four walls and a closed sketch. Back must then
     * finish the screen, return the sketch's uuid as SKETCH_ID and store all four walls.
     */
    @Test
    fun drawingARoomOnANewSketchStoresItsFourWallsWhenLeaving() {
        val activity = openNewSketch()

        stroke(activity.plan, rectangle)
        val sketch = activity.sketch
        assertEquals(4, sketch.allWalls.size)
        assertFalse(sketch.isSketchOpen)

        // Back goes through the dispatcher as a user's press would, and the idle runs the save
        // that follows.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(sketch.uuid, shadowOf(activity).resultIntent.getStringExtra("SKETCH_ID"))
        assertEquals(4, MMSketch.load(sketch.uuid)!!.allWalls.size)
    }

    @Test
    fun aStoredRoomOpensWithItsWallsInView() {
        // As on a new start of the app: the shared coordinate system has no size yet; the room lies round the board's centre.
        (Measr.mmCordinateSystemprovider.coordinateSystem as MMAbsoluteCoordinateSystem).size = null
        // A 300 x 200 room centred on the origin, so its walls lie around the board's centre
        // rather than at the view's corner.
        val sketch = MMSketch().apply { setUndoManager(UndoManager()); setRawSize(80f, 80f); setName("Room 1") }
        viewModel().drawSimplifiedDrawing(arrayOf(Point(-150, -100), Point(150, -100), Point(150, 100), Point(-150, 100), Point(-150, -100)), false, null, sketch)
        sketch.saveSketch("canvas-1", "project-1", false, true, false,
            app.component.get(ProjectRepository::class.java), app.component.get(LocalCanvasRepository::class.java))

        val activity = openStored(sketch.uuid)
        // the screen's scroll to the board's centre
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // computeScroll applies any scroll still under way before scrollX and scrollY are read.
        val scroller = activity.requireViewById<ScalingScrollView>(R.id.drawing_scroller).apply { computeScroll() }
        // The room rectangle's origin must fall inside the visible part of the scroller, from
        // scrollX/scrollY to that plus the width and height.
        val centre = activity.sketch.roomCGRect.origin
        assertTrue(Rect(scroller.scrollX, scroller.scrollY, scroller.scrollX + scroller.width, scroller.scrollY + scroller.height)
            .contains(centre.x.toInt(), centre.y.toInt()))
    }

    @Test
    fun aNewRoomOnACanvasHoldingRoom1IsNamedRoom2() {
        // component1() of the lookup is the stored canvas; adding the room's reference makes
        // canvas-1 hold Room 1.
        val canvases = app.component.get(LocalCanvasRepository::class.java)
        val room = storedRoom()
        canvases.saveLocalCanvas(canvases.getLocalCanvas("canvas-1").component1()!!.apply { addSketchReferenceId(room) })

        // A new sketch on that canvas is expected to take the next number.
        assertEquals("Room 2", openNewSketch().sketch.name)
    }

    @Test
    fun addingADoorFromAWallsSheetPutsItOnTheWall() {
        // The wall is measured at 6 m, so a 0.9 m door can start anywhere up to 5.1 m, and the
        // test accepts starts from 0.1 m to 5.1 m.
        val wall = addADoorFromAWallsSheet().sketch.allWalls[0]

        assertEquals(1, wall.allDoors.size)
        assertTrue(wall.allDoors[0].startPoint[0] in 0.1f..5.1f)
    }

    /** The test data's room, 5 m x 3.75 m and 2.5 m high, its walls measured: its sketch's id. */
    private fun measuredRoom(): String {
        // A room of 5 x 3.75 m, 2.5 m high with every wall flagged, built in a new workspace; only
        // the canvas id is kept from the result.
        val (_, canvas) = createWorkspace(app, TestRoom(2.5, shouldMeasure = true,
            roomOptions = listOf(5f to true, 3.75f to true, 5f to true, 3.75f to true)), attachableElementsCount = TestAttachableElementsCountData())
        // The canvas's first sketch reference is the room's sketch id.
        return app.component.get(LocalCanvasRepository::class.java).getLocalCanvas(canvas).component1()!!.sketchReferences()[0]
    }

    /** Opens the room, adds a door from its first wall's sheet and leaves (back closes the sheet first): where the door was put. */
    private fun addADoorAndLeave(sketchId: String): Float {
        val activity = openStored(sketchId)
        measuringMode(activity)
        val wall = activity.sketch.allWalls[0]
        tapWall(activity, wall)
        sheetItem(activity, activity.getString(R.string.add_door)).performClick()
        idle()
        // Read before leaving: the door's start along the wall, in metres, as it was placed.
        val placed = wall.allDoors[0].startPoint[0]
        // Up to two presses, skipping one once the screen is finishing, since the first press may
        // only close the wall's sheet.
        repeat(2) { if (!activity.isFinishing) { activity.onBackPressedDispatcher.onBackPressed(); idle() } }
        assertTrue(activity.isFinishing)
        return placed
    }

    @Test
    fun aDoorAddedFromAWallsSheetIsStoredWhereItWasPut() {
        // The door should land inside the 5 m wall with room to spare (1 to 4 m), and the reloaded
        // sketch should keep it within 1 mm.
        val sketchId = measuredRoom()
        val placed = addADoorAndLeave(sketchId)

        assertTrue("$placed", placed in 1f..4f)
        assertEquals(placed, MMSketch.load(sketchId)!!.allWalls[0].allDoors[0].startPoint[0], 0.001f)
    }

    @Test
    fun aDoorAddedBeforeBackClosesTheWallsSheetIsStoredWhenTheAppGoesToTheBackground() {
        val sketchId = measuredRoom()
        val viewModel = viewModel()
        viewModel.onEditSketch(sketchId, 0f, 0f)
        // Opened by hand as openStored does, to keep the ActivityController, which pause and stop
        // need.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        viewModel.navigationLiveData.value!!.goTo(host)
        val screen = Robolectric.buildActivity(DrawingActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val activity = screen.get().also { idle() }
        measuringMode(activity)
        tapWall(activity, activity.sketch.allWalls[0])
        sheetItem(activity, activity.getString(R.string.add_door)).performClick()
        idle()

        // back only closes the wall's sheet; then the app goes to the background
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(activity.isFinishing)
        // Pause then stop stands for the app going to the background; the door must be stored even
        // though the screen never finished.
        screen.pause().stop()

        assertEquals(1, MMSketch.load(sketchId)!!.allWalls[0].allDoors.size)
    }

    @Test
    fun aStoredDoorIsOnThePlanWhereItWasPutWhenTheRoomIsOpenedAgain() {
        val sketchId = measuredRoom()
        val placed = addADoorAndLeave(sketchId)

        // Reopened from storage; with the door placed at 2.05 m on the 5 m wall, the tap below
        // falls at (2.05 + 0.45) / 5 = 0.5 of the wall.
        val activity = openStored(sketchId)
        measuringMode(activity)
        val wall = activity.sketch.allWalls[0]
        // The middle of the 0.9 m door, along the wall.
        tapWall(activity, wall, (placed + 0.45f) / wall.measuredLength.toFloat())
        // The door's sheet opens only if the reloaded door lies under the tap.
        assertTrue(activity.drawingFragment.isInWallObjectBottomSheetVisible)
    }

    @Test
    fun aDoorAddedInTheWallViewOfAWallIsKeptWhenLeavingTheDrawingScreen() {
        val activity = openStored(storedRoom().uuid)
        measuringMode(activity)
        // The first wall is measured 6 m before its wall view opens, so the view has a measured
        // wall to place the door on.
        measure(activity.sketch, 6.0)
        val sketchId = activity.sketch.uuid
        // in the wall view: a door added from its drawer, then back
        val (request, wallView) = openWallView(activity, activity.sketch.allWalls[0])
        wallView.addDoorFromItsDrawer()
        wallView.onBackPressedDispatcher.onBackPressed()
        // 500 ms lets the wall view's delayed work after back run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(wallView.isFinishing)
        // Robolectric passes no result between activities by itself, so the wall view's result
        // code and intent are delivered here for the request the drawing screen made.
        shadowOf(activity).receiveResult(request, shadowOf(wallView).resultCode, shadowOf(wallView).resultIntent)
        idle()

        // back closes the wall's drawer, back again leaves the drawing screen, saving the sketch
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); idle() }
        assertTrue(activity.isFinishing)
        // The reloaded first wall must hold exactly the one door added in the wall view.
        assertEquals(1, MMSketch.load(sketchId)!!.allWalls[0].allDoors.size)
    }

    @Test
    fun aStoredDoorStaysWhereItWasOnThePlanAfterATypedLength() {
        val sketchId = measuredRoom()
        val placed = addADoorAndLeave(sketchId)
        val activity = openStored(sketchId)
        measuringMode(activity)
        val wall = activity.sketch.allWalls[0]

        // The second wall is selected and given 3 m, a change to another wall, while the first
        // wall holds the door.
        tapWall(activity, activity.sketch.allWalls[1])
        type(activity, R.id.length_input, "3")
        // the screen's pull-back of doors past their wall's end runs 100 ms after the value
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        // single() also fails if the door was lost or doubled by the change.
        assertEquals(placed, wall.allDoors.single().startPoint[0], 0.001f)
        // The middle of the 0.9 m door, along the 5 m wall.
        tapWall(activity, wall, (placed + 0.45f) / 5f)
        assertTrue(activity.drawingFragment.isInWallObjectBottomSheetVisible)
    }

    @Test
    fun tappingADoorOnThePlanOpensItsEditSheetWhichTurnsItAndTakesATypedWidth() {
        // openADoorsSheet leaves the door's edit sheet open as the latest dialog.
        val door = openADoorsSheet().sketch.allWalls[0].allDoors[0]

        val type = door.doorType
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.object_edit_rotate_door).performClick()
        // The rotate button steps the door type on by one and wraps after the fourth: ordinal 3
        // goes to 0.
        assertEquals((type.ordinal + 1) % 4, door.doorType.ordinal)

        // The width is typed in metres and taken with the done action, giving a width of 1.2.
        typeTheSheetsWidth("1.2")
        idle()
        assertEquals(1.2, door.objectSize.width, 0.001)
    }

    @Test
    fun aDoorsSheetOpenWhileTheScreenIsRecreatedCloses() {
        // The controller is read from the shadow's private field, since the helpers keep only the
        // activity.
        val controller = ReflectionHelpers.getField<ActivityController<DrawingActivity>>(shadowOf(openADoorsSheet()), "controller")
        // recreate() destroys the activity and builds a new one; no sheet fragment may be under
        // that tag in the new one's manager.
        controller.recreate()
        idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("wall_object_bottom_sheet"))
    }

    @Test
    fun aDoorThatItsSheetsWidthPulledBackStaysThereOnThePlanAfterItsWallsLengthIsTyped() {
        // A door at 2.05 m on the 5 m wall is widened to 3.5 m, which is pulled back so that it
        // ends at the wall's end. The wall is then stretched to 6 m, and the pulled-back start
        // must stay put.
        val sketchId = measuredRoom()
        val placed = addADoorAndLeave(sketchId)
        val activity = openStored(sketchId)
        measuringMode(activity)
        val wall = activity.sketch.allWalls[0]
        val door = wall.allDoors.single()

        // 3.5 m from 2.05 m runs past the 5 m wall's end: the door is pulled back to 1.5-5.0 m
        tapWall(activity, wall, (placed + 0.45f) / 5f)
        typeTheSheetsWidth("3.5")
        // Dismissed here, since taking the width leaves the sheet's dialog open.
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        // 5.0 - 3.5 = 1.5 m.
        assertEquals(1.5f, door.startPoint[0], 0.001f)

        // At 0.1 of 5 m, 0.5 m along, the tap hits the wall itself rather than the door at 1.5 to
        // 5.0 m.
        tapWall(activity, wall, 0.1f)
        type(activity, R.id.length_input, "6")
        // The pull-back runs after a delay, so 500 ms of clock time passes before the start is
        // checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1.5f, door.startPoint[0], 0.001f)
    }

    @Test
    fun undoOfADoorsSheetWidthPutsTheDoorBackOnThePlanInOnePressAndRedoMovesItAgain() {
        val sketchId = measuredRoom()
        val placed = addADoorAndLeave(sketchId)
        val activity = openStored(sketchId)
        measuringMode(activity)
        val door = activity.sketch.allWalls[0].allDoors.single()
        tapWall(activity, activity.sketch.allWalls[0], (placed + 0.45f) / 5f)
        typeTheSheetsWidth("3.5")
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        // Reaches the screen's undo and redo buttons; a single undo must also bring back the start
        // the plan drew from.
        val buttons = activity.requireViewById<UndoRedoLayout>(R.id.undo_redo_layout)

        // pulled back to 1.5-5.0 m; one undo gives back the 0.9 m width and the place the plan draws from
        buttons.undoButton.performClick(); idle()
        assertEquals(0.9, door.objectSize.width, 0.001)
        assertEquals(placed, door.startPoint[0], 0.001f)
        // Redo must put back the pulled-back start of 1.5 m.
        buttons.redoButton.performClick(); idle()
        assertEquals(1.5f, door.startPoint[0], 0.001f)
    }

    @Test
    fun tappingADoorOnThePlanLeavesItsWallAsItWas() {
        val activity = openStored(measuredRoom())
        measuringMode(activity)
        val wall = activity.sketch.allWalls[0]
        tapWall(activity, wall)
        sheetItem(activity, activity.getString(R.string.add_door)).performClick()
        idle()
        // The wall's drawn length before the door is tapped; the tap must not change it by 1 mm or
        // more.
        val length = WallModelUtils.drawnLength(wall)

        // The middle of the 0.9 m door, along the 5 m wall.
        tapWall(activity, wall, (wall.allDoors[0].startPoint[0] + 0.45f) / 5f)

        assertTrue(activity.drawingFragment.isInWallObjectBottomSheetVisible)
        assertEquals(length, WallModelUtils.drawnLength(wall), 0.001)
    }

    @Test
    fun undoAndRedoOfTheScreenTakeBackAndBringBackTheDrawnRoom() {
        // Undo runs until its button is disabled, so every step of the stroke is taken back, and
        // redo then runs until all of it returns.
        val activity = openNewSketch()
        stroke(activity.plan, rectangle)
        val buttons = activity.requireViewById<UndoRedoLayout>(R.id.undo_redo_layout)

        // The canvas growing with the room is undone first, then the room.
        while (buttons.undoButton.isEnabled) { buttons.undoButton.performClick(); idle() }
        assertEquals(0, activity.sketch.allWalls.size)

        while (buttons.redoButton.isEnabled) { buttons.redoButton.performClick(); idle() }
        // After every redo the room's four walls are back.
        assertEquals(4, activity.sketch.allWalls.size)
    }

    @Test
    fun typingAWallsLengthMeasuresItAndTheRoomFollows() {
        val activity = openStored(storedRoom().uuid)
        measuringMode(activity)
        // Only wall 0 is measured (6 m) when 5 m is typed for it.
        measure(activity.sketch, 6.0)
        val walls = activity.sketch.allWalls

        tapWall(activity, walls[0])
        // The length field opens a shared input; its text is set, and the done image takes the
        // value.
        activity.requireViewById<View>(R.id.length_input).performClick()
        idle()
        activity.requireViewById<BoschTextField>(R.id.input).editText.setText("5")
        activity.requireViewById<View>(R.id.img_done).performClick()
        idle()

        // The only measured wall scales the 600 x 400 px room: the opposite wall follows.
        assertEquals(5.0, walls[0].measuredLength, 0.001)
        // The 600 px wall becomes 5 m, so each pixel is 5/600 m: the opposite 600 px wall is
        // estimated at 5 m, and a 400 px side at 400 x 5/600 = 10/3 m.
        assertEquals(5.0, walls[2].estimatedLength, 0.001)
        assertEquals(10 / 3.0, walls[1].estimatedLength, 0.001)
    }

    @Test
    fun aLengthTypedRightAfterDrawingTheRoomIsTakenAndUndoneAndRedone() {
        // The length is typed on a room just drawn by stroke, with no earlier measurement; undo
        // must clear it to 0 and redo must bring back 5.
        val activity = openNewSketch()
        stroke(activity.plan, rectangle)
        measuringMode(activity)
        val wall = activity.sketch.allWalls[0]

        tapWall(activity, wall)
        activity.requireViewById<View>(R.id.length_input).performClick()
        idle()
        activity.requireViewById<BoschTextField>(R.id.input).editText.setText("5")
        activity.requireViewById<View>(R.id.img_done).performClick()
        idle()
        assertEquals(5.0, wall.measuredLength, 0.001)

        val buttons = activity.requireViewById<UndoRedoLayout>(R.id.undo_redo_layout)
        buttons.undoButton.performClick(); idle()
        assertEquals(0.0, wall.measuredLength, 0.001)
        buttons.redoButton.performClick(); idle()
        assertEquals(5.0, wall.measuredLength, 0.001)
    }

    @Test
    fun redoOfASecondTypedLengthBringsBackTheStretchedWall() {
        val activity = openStored(storedRoom().uuid)
        measuringMode(activity)
        measure(activity.sketch, 6.0)
        // The second wall, 400 px, is typed 5 m while wall 0 already holds 6 m.
        val wall = activity.sketch.allWalls[1]
        tapWall(activity, wall)
        type(activity, R.id.length_input, "5")
        // The drawn length after the typed value; after undo and then redo it must return to
        // within 0.5.
        val drawn = WallModelUtils.drawnLength(wall)

        val buttons = activity.requireViewById<UndoRedoLayout>(R.id.undo_redo_layout)
        buttons.undoButton.performClick(); idle()
        buttons.redoButton.performClick(); idle()
        assertEquals(drawn, WallModelUtils.drawnLength(wall), 0.5)
    }

    /** The open door (window) sheet's width typed and taken, as the keyboard's done key takes it. */
    /** A stored room whose first wall is measured 6 m, with a door added from that wall's sheet. */
    private fun addADoorFromAWallsSheet(): DrawingActivity {
        // A 600 x 400 px room measured 6 m along its first wall, opened in measuring mode; the
        // door comes from that wall's sheet.
        val activity = openStored(storedRoom().uuid)
        measuringMode(activity)
        measure(activity.sketch, 6.0)
        tapWall(activity, activity.sketch.allWalls[0])
        sheetItem(activity, activity.getString(R.string.add_door)).performClick()
        idle()
        return activity
    }

    /** The door of [addADoorFromAWallsSheet] tapped on the plan: its sheet is open. */
    private fun openADoorsSheet(): DrawingActivity {
        val activity = addADoorFromAWallsSheet()
        val wall = activity.sketch.allWalls[0]

        // The middle of the 0.9 m door, along the 6 m wall.
        tapWall(activity, wall, (wall.allDoors[0].startPoint[0] + 0.45f) / 6f)
        // Fails here already if the tap did not open the door's sheet.
        assertTrue(activity.drawingFragment.isInWallObjectBottomSheetVisible)
        return activity
    }

    private fun typeTheSheetsWidth(value: String) {
        // The latest dialog is the door's edit sheet.
        val width = ShadowDialog.getLatestDialog().requireViewById<EditText>(R.id.object_edit_width)
        // Focus, text and then the done editor action, so the sheet takes the width the way it
        // would from the keyboard.
        width.requestFocus()
        width.setText(value)
        width.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    /**
     * Clicks the field to open the shared input, sets its text and confirms with the done image;
     * both the length and the height fields use this.
     */
    private fun type(activity: DrawingActivity, field: Int, value: String) {
        activity.requireViewById<View>(field).performClick()
        idle()
        activity.requireViewById<BoschTextField>(R.id.input).editText.setText(value)
        activity.requireViewById<View>(R.id.img_done).performClick()
        idle()
    }

    /** The wall's sheet opens its wall view: the request the drawing screen made, and the screen. */
    private fun openWallView(activity: DrawingActivity, wall: WallModel): Pair<Intent, WallViewActivity> {
        tapWall(activity, wall)
        sheetItem(activity, activity.getString(R.string.view_wall)).performClick()
        idle()
        // The drawing screen starts the wall view for a result; the shadow gives back that intent,
        // which is then started by hand.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val wallView = Robolectric.buildActivity(WallViewActivity::class.java, request).setup().get()
        // One second of clock time lets the wall view finish its posted and delayed start-up work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return request to wallView
    }

    /** The wall view's drawer: its first action adds a door. */
    private fun WallViewActivity.addDoorFromItsDrawer() {
        requireViewById<View>(R.id.create_wall_object).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val actions = requireViewById<RecyclerView>(R.id.bottomSheetActionBar)
        actions.measure(0, 0)
        // Laid out by hand at 1000 x 200 px so that the recycler view creates its first item
        // before it is clicked.
        actions.layout(0, 0, 1000, 200)
        actions.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** The wall view's drawn wall, drawn once as the screen draws it. */
    private fun WallViewActivity.drawView(): WallDrawView {
        // Depth-first search of the view tree that returns the first WallDrawView found.
        fun View.find(): WallDrawView? = this as? WallDrawView
            ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find() } }
        // Drawn once into a bitmap of the view's own size, so one draw pass has run before its
        // translation values are read.
        return window.decorView.find()!!.apply { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
    }

    @Test
    fun theFirstTypedLengthScalesAHandDrawnRoomToItSoTheWallViewPutsADoorWhereThePlanHasIt() {
        val activity = openNewSketch()
        // 200 x 150 dp: 4 x 3 units of the plan, not one unit per metre
        stroke(activity.plan, arrayOf(Point(60, 100), Point(260, 100), Point(260, 250), Point(60, 250), Point(60, 100)))
        measuringMode(activity)
        val sketchId = activity.sketch.uuid
        val walls = activity.sketch.allWalls
        // Lengths rounded to hundredths: Math.round(x * 100) / 100.0, so 3.7501 gives 3.75.
        fun lengths() = walls.map { Math.round(it.length() * 100) / 100.0 }
        assertEquals(listOf(4.0, 3.0, 4.0, 3.0), lengths())

        tapWall(activity, walls[0])
        // Typing 5 for wall 0 scales every wall by 5/4, so 3 becomes 3.75.
        type(activity, R.id.length_input, "5")
        assertEquals(listOf(5.0, 3.75, 5.0, 3.75), lengths())
        val buttons = activity.requireViewById<UndoRedoLayout>(R.id.undo_redo_layout)
        // Undo and redo must move all four walls back and forth together.
        buttons.undoButton.performClick(); idle()
        assertEquals(listOf(4.0, 3.0, 4.0, 3.0), lengths())
        buttons.redoButton.performClick(); idle()
        assertEquals(listOf(5.0, 3.75, 5.0, 3.75), lengths())

        // the wall view of wall 0: a door added and dragged (by way of a point further right) to 2.00 m from the wall's left end
        type(activity, R.id.wall_height_layout, "2.5")
        val (request, wallView) = openWallView(activity, walls[0])
        // Drawn before the door is added and again afterwards, so the door's rectangle and the
        // view's translation are current.
        wallView.drawView()
        wallView.addDoorFromItsDrawer()
        val view = wallView.drawView()
        val door = view.wallModel.allDoors.single()
        val rect = view.wallModel.rectFromObject(door)
        // The door's centre in view pixels: the view's translation plus its scale times the model
        // rectangle's centre.
        val x = view.translationDx + view.translationScale * rect.centerX()
        val y = view.translationDy + view.translationScale * rect.centerY()
        // Pixels left to drag: the metres to 2.0 times the model's scale factor and the view's
        // scale, negative if the door starts right of 2.0.
        val dx = ((2.0 - door.measureLeft) * view.wallModel.scaleFactor * view.translationScale).toFloat()
        // Down at the centre, a move 100 px to the right, a move to the target offset, then up
        // there.
        for ((action, move) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_MOVE to dx, MotionEvent.ACTION_UP to dx)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + move, y, 0))
        }
        // 500 ms lets the drag's delayed work finish before the wall is drawn again and read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        wallView.drawView()
        // left about 2.00 (the drag lands to a pixel), width 0.90, and the rest of the 5 m wall to
        // the right (2.10); stored at the left's metres
        val left = door.measureLeft
        assertEquals(2.0, left, 0.02)
        assertEquals(5 - 0.9 - left, door.measureRight, 0.005)
        assertEquals(left, door.startPoint[0].toDouble(), 0.005)

        wallView.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The wall view's result is handed back as in the earlier wall-view test; two backs then
        // close the drawer and leave, saving.
        shadowOf(activity).receiveResult(request, shadowOf(wallView).resultCode, shadowOf(wallView).resultIntent)
        idle()
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); idle() }
        // The stored door must keep the start at which the wall view left it.
        assertEquals(left, MMSketch.load(sketchId)!!.allWalls[0].allDoors.single().startPoint[0].toDouble(), 0.005)
        // on the plan opened again the door lies at 2.0-2.9 m of the wall: a tap on its middle finds it
        val again = openStored(sketchId)
        measuringMode(again)
        // With the door at about 2.0 m, the tap falls at (2.0 + 0.45) / 5, about 0.49 of the wall.
        tapWall(again, again.sketch.allWalls[0], (left.toFloat() + 0.45f) / 5)
        assertTrue(again.drawingFragment.isInWallObjectBottomSheetVisible)
    }

    /** A stored room open in measuring mode with the stand-in laser device connected: the screen and the device. */
    private fun roomWithLaserDevice(): Pair<DrawingActivity, LaserDeviceStandIn> {
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        // The shadow adapter is enabled, so the device manager sees Bluetooth as on.
        shadowOf(adapter).setEnabled(true)
        val manager = app.getBTDeviceManager() as BTDeviceManager
        val devices = mutableListOf<LaserDeviceStandIn>()
        // Storage work runs on the calling thread at once.
        manager.setStorageExecutor(Runnable::run)
        // Every connection becomes a LaserDeviceStandIn that is kept in devices and reported
        // connected straight away.
        manager.setConnectionFactory { _, device, listener ->
            LaserDeviceStandIn(device.displayName, device.device.address, true).also { devices += it; listener.onConnected(it) }
        }
        val activity = openStored(storedRoom().uuid)
        measuringMode(activity)
        measure(activity.sketch, 6.0)
        // A remote device from the shadow adapter, given a name; startAutoConnect then connects it
        // through the factory above.
        val device = adapter.getRemoteDevice("00:11:22:33:44:88")
        shadowOf(device).setName("PLR 50C")
        manager.startAutoConnect(MTBluetoothDevice(device, "PLR 50C"))
        idle()
        // devices[0] is the single connection that auto-connect made.
        return activity to devices[0]
    }

    @Test
    fun aDistanceFromTheLaserDeviceIsTakenIntoTheSelectedWall() {
        val (activity, device) = roomWithLaserDevice()

        val wall = activity.sketch.allWalls[1]
        tapWall(activity, wall)
        // The device reports 4.2 while wall 1 is selected.
        device.measureDistance(4.2f)
        idle()
        // The measurement strip is laid out by hand; its last item is the newest measurement, and
        // clicking it applies that value to the selected wall.
        val strip = activity.requireViewById<RecyclerView>(R.id.measurement_list)
        strip.measure(0, 0); strip.layout(0, 0, 2000, 200)
        strip.findViewHolderForAdapterPosition(strip.adapter!!.itemCount - 1)!!.itemView.performClick()
        idle()

        assertEquals(4.2, wall.measuredLength, 0.001)
    }

    @Test
    fun closingTheDevicePageLeavesNoWallSelectedSoEmptySpaceDeselectsAgain() {
        val (activity, _) = roomWithLaserDevice()
        val walls = activity.sketch.allWalls
        tapWall(activity, walls[0])

        // The Bluetooth button opens the device page, whose fragment tag is its class name.
        activity.requireViewById<View>(R.id.fl_bluetooth_connect).performClick()
        idle()
        val page = activity.supportFragmentManager.findFragmentByTag(DevicePageDialogFragment::class.java.name) as DevicePageDialogFragment
        // A click on the dialog's touch_outside view closes the page as a tap outside the sheet
        // would.
        page.requireDialog().requireViewById<View>(com.google.android.material.R.id.touch_outside).performClick()
        idle()
        assertNull(activity.drawingFragment.selectedWallModel)
        // Both the fragment's selection and the wall's own tapped flag must be cleared.
        assertFalse(walls[0].isWallTapped)

        // a wall tapped later, then the room's empty middle
        tapWall(activity, walls[1])
        // (400, 300) is the middle of the 600 x 400 rectangle drawn from (100, 100), away from
        // every wall.
        touch(activity.plan, MotionEvent.ACTION_DOWN, CGPoint.Make(400f, 300f))
        touch(activity.plan, MotionEvent.ACTION_UP, CGPoint.Make(400f, 300f))
        idle()
        assertNull(activity.drawingFragment.selectedWallModel)
    }

    @Test
    fun closingTheDevicePageWhileMoreOptionsStillExpandsItThrowsNothing() {
        val (activity, _) = roomWithLaserDevice()
        activity.requireViewById<View>(R.id.fl_bluetooth_connect).performClick()
        idle()
        val page = activity.supportFragmentManager.findFragmentByTag(DevicePageDialogFragment::class.java.name) as DevicePageDialogFragment
        val dialog = page.requireDialog()
        // frames run only as the clock moves: the sheet is 50 ms into its slide when the outside is tapped
        ShadowChoreographer.setPaused(true)
        dialog.requireViewById<View>(R.id.tv_more_options).performClick()
        // 50 ms of clock time starts the sheet's slide without finishing it, as the next assertion
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals(BottomSheetBehavior.STATE_SETTLING, BottomSheetBehavior.from(dialog.requireViewById<View>(com.google.android.material.R.id.design_bottom_sheet)).state)
        dialog.requireViewById<View>(com.google.android.material.R.id.touch_outside).performClick()
        idle()
        // the sheet slides on and settles after the page has gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The test passes if nothing is thrown while the sheet settles after the page has gone,
        // and the page is no longer added.
        assertFalse(page.isAdded)
    }

    /** The device page opened by the Bluetooth button, and its "Switch tool": the device list it opens. */
    private fun switchTool(activity: DrawingActivity): BluetoothDialogListFragment {
        activity.requireViewById<View>(R.id.fl_bluetooth_connect).performClick()
        idle()
        val page = activity.supportFragmentManager.findFragmentByTag(DevicePageDialogFragment::class.java.name) as DevicePageDialogFragment
        // Laid out by hand at 2000 x 300 px, as in sheetItem, so that the Switch tool item can be
        // found and clicked.
        val bar = page.requireDialog().requireViewById<ViewGroup>(R.id.bottomSheetActionBar)
        bar.measure(0, 0)
        bar.layout(0, 0, 2000, 300)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { (it as TextView).text == activity.getString(R.string.switch_tool) }.performClick()
        idle()
        // The device list opened by Switch tool, found by its class name as the tag.
        return activity.supportFragmentManager.findFragmentByTag(BluetoothDialogListFragment::class.java.name) as BluetoothDialogListFragment
    }

    @Test
    fun aToolPickedInTheDeviceListWhileAnotherIsConnectedIsConnectedInItsPlace() {
        val (activity, _) = roomWithLaserDevice()
        val list = switchTool(activity)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        val other = adapter.getRemoteDevice("00:11:22:33:44:99").also { shadowOf(it).setName("PLR 40C") }
        // The connected device and then the new one are fed as scan results to every scan callback
        // the shadow scanner holds.
        for (device in listOf(adapter.getRemoteDevice("00:11:22:33:44:88"), other)) {
            shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach { it.onScanResult(1, ScanResult(device, null, -40, 0L)) }
        }
        idle()
        val items = list.requireView().requireViewById<ListView>(R.id.bluetooth_dialog_list_devices)
        // Clicks the row at position 1, the second device found.
        items.performItemClick(items.getChildAt(1), 1, 1)
        idle()

        // The picked device replaces the first one as connected, and the list closes.
        assertEquals("PLR 40C", app.getBTDeviceManager().connectedDeviceName)
        assertFalse(list.isAdded)
    }

    @Test
    fun closingTheDeviceListThatSwitchToolOpenedLeavesNoWallSelected() {
        val (activity, _) = roomWithLaserDevice()
        val walls = activity.sketch.allWalls
        tapWall(activity, walls[0])

        val list = switchTool(activity)
        // Back on the list's dialog closes it; the wall tapped before must end up deselected.
        list.requireDialog().onBackPressed()
        idle()
        assertNull(activity.drawingFragment.selectedWallModel)
        assertFalse(walls[0].isWallTapped)

        tapWall(activity, walls[1])
        // A tap on the room's empty middle at (400, 300) must leave no wall selected.
        touch(activity.plan, MotionEvent.ACTION_DOWN, CGPoint.Make(400f, 300f))
        touch(activity.plan, MotionEvent.ACTION_UP, CGPoint.Make(400f, 300f))
        idle()
        assertNull(activity.drawingFragment.selectedWallModel)
    }
}
