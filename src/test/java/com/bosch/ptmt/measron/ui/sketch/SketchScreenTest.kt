/*
 * Runs Robolectric tests that drive the sketch screen the way a user does, then check what reached
 * the views and the local repositories. `openCanvas` and `open` launch `SketchActivity` from a
 * plain host activity through `ToSketchActivityForResult`, build the screen from the intent the
 * host recorded, and poll the main looper until the view model holds the canvas. `storedRoom` and
 * `openCanvasWithRoom` save content before the screen opens. Gesture helpers (`touch`, `tap`,
 * `clickItem`, `option`, `create`, `drop`) feed events into the views, and `drawRoom`, `writeNote`
 * and `pickPicture` play the other screens and return their answers. The fields `canvasUUID` and
 * `screen` are set only by `open`, so every test opens a canvas before it reads them.
 */
package com.bosch.ptmt.measron.ui.sketch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ToggleButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.runner.intent.IntentCallback
import androidx.test.runner.intent.IntentMonitorRegistry
import com.bosch.app.lib.ext.widget.editText
import com.bosch.app.lib.widget.BoschTextField
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.PictureDao
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.FileProviderRoots
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.data.repository.sketch.SketchRepository
import com.bosch.ptmt.measron.functionality.canvas.local.AddCanvasToProjectAction
import com.bosch.ptmt.measron.model.CGSize
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.notes.NotesManager
import com.bosch.ptmt.measron.testdata.createWorkspace
import com.bosch.ptmt.measron.testdata.objectsonsketch.model.TestAttachableElementsCountData
import com.bosch.ptmt.measron.testdata.objectsonsketch.room.model.TestRoom
import com.bosch.ptmt.measron.ui.NoteAttachableActivity
import com.bosch.ptmt.measron.ui.activity.DrawingActivity
import com.bosch.ptmt.measron.ui.activity.PhotoMarkupActivity
import com.bosch.ptmt.measron.ui.activity.WallViewActivity
import com.bosch.ptmt.measron.ui.base.ToSketchActivityForResult
import com.bosch.ptmt.measron.ui.compose.ComposeRoots
import com.bosch.ptmt.measron.ui.home.HomeActivity
import com.bosch.ptmt.measron.ui.view.PlanDrawView
import com.bosch.ptmt.measron.ui.view.ResizableImageView
import com.bosch.ptmt.measron.ui.view.UndoRedoLayout
import com.bosch.ptmt.measron.ui.widgets.CircularThumbnailElement
import com.bosch.ptmt.measron.ui.widgets.NoteIconElement
import com.bosch.ptmt.measron.ui.widgets.SketchDrawingElement
import com.bosch.ptmt.measron.utils.UndoManager
import com.github.michaelbull.result.get
import com.moagrius.widget.ScalingScrollView
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.DragEventBuilder
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/** The sketch screen's jobs, on a canvas opened as the home screen opens it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SketchScreenTest {

    /**
     * Every lookup in this class goes through this component: the repositories,
     * `AddCanvasToProjectAction`, `SketchViewModel`, `PictureDao` and the preferences. JUnit 4
     * makes a new instance for each test, so these fields are set up again for every test.
     */
    private val component = Measr.get().component
    private val projects = component.get(ProjectRepository::class.java)
    private val canvases = component.get(LocalCanvasRepository::class.java)
    /**
     * Set by `open` and read by tests after the screen is up. It is lateinit, so reading it before
     * any canvas has been opened throws.
     */
    private lateinit var canvasUUID: String
    /**
     * Controller of the sketch screen most recently built by `open` or by a test. Tests that
     * pause, stop or destroy the screen go through it.
     */
    private lateinit var screen: ActivityController<SketchActivity>

    /**
     * Runs every task already due on the main looper without moving the clock, so posts delayed
     * into the future stay queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 200 times. Each round moves the main looper clock 100 ms and then sleeps 20 ms
     * of real time, which is at most 20 s of looper time and about 4 s of sleep. If the condition
     * never holds it returns quietly, and the assertions that follow report the failure.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(200) {
            // The screen hands results on 100 ms later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            // The real sleep gives work on other threads time to finish, because `idleFor` only
            // advances the main looper.
            Thread.sleep(20)
        }
    }

    /** A new canvas in the home project, opened through the sketch screen's To* target. */
    private fun openCanvas(prepare: (String) -> Unit = {}): SketchActivity {
        // The project UUID is the fixed string "home", which `storedRoom` and `open` also pass as
        // the project.
        val home = ProjectModel(name = "Home", createdDate = DateUtils.currentDateTime,
            modifiedDate = DateUtils.currentDateTime, uuid = "home")
        home.setIsHomeWorkspaces(true)
        projects.saveLocalProject(home)
        // `runBlocking` waits for the action to finish, so the project's canvas references are
        // filled in before they are read on the next line.
        runBlocking { component.get(AddCanvasToProjectAction::class.java)("home") }
        // `!!` throws if the project can't be read, and `first()` throws if it has no canvas
        // reference.
        canvasUUID = projects.getLocalProject("home").get()!!.canvasReferences().first()
        // `prepare` runs after the canvas exists but before the screen is launched, so anything it
        // stores is there when the screen loads the canvas.
        prepare(canvasUUID)
        return open(canvasUUID, "home")
    }

    /** The workspace [canvas] of [project], opened through the sketch screen's To* target. */
    private fun open(canvas: String, project: String): SketchActivity {
        canvasUUID = canvas
        // The host exists only to own a result launcher. Its callback ignores answers, because
        // tests hand results back through the shadows.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val launcher = host.activityResultRegistry.register("sketch", ActivityResultContracts.StartActivityForResult()) {}
        // `goTo` starts the screen through the launcher. Robolectric records the intent on the
        // host, and the next line takes it out so the screen gets exactly the extras the app
        // builds.
        ToSketchActivityForResult(launcher, "Workspace 1", canvas, project, false).goTo(host)
        // `setup()` takes the screen through create, start, post-create, resume and visible before
        // the looper is idled.
        screen = Robolectric.buildActivity(SketchActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val activity = screen.get()
        // The screen hands the canvas it read on through the main looper.
        waitUntil { activity.viewModel().canvasModel != null }
        // Lets the canvas take its size and be laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // Returns the live activity. The controller stays in `screen` for lifecycle steps.
        return activity
    }

    /** A room drawn as on the drawing screen, saved into the canvas as that screen saves it. */
    private fun storedRoom(canvasUUID: String, corners: Array<Point>): MMSketch {
        // The sketch gets its own `UndoManager` and a name before the view model draws into it.
        val sketch = MMSketch().apply { setUndoManager(UndoManager()); setName("Sketch 1") }
        // The view model is built through the component with a `SavedStateHandle` that carries the
        // canvas and the "home" project under the keys `canvas_uuid` and `project_uuid`.
        val viewModel = component.construct(SketchViewModel::class.java, SavedStateHandle(
            mapOf("canvas_uuid" to canvasUUID, "project_uuid" to "home"))) as SketchViewModel
        // The corners are handed over as one polygon. The default rectangle repeats its first
        // point at the end to close the outline.
        viewModel.drawSimplifiedDrawing(corners, false, null, sketch)
        // Writes the sketch through the given project and canvas repositories. The caller still
        // has to add the sketch's reference to the canvas.
        sketch.saveSketch(canvasUUID, "home", false, true, false, projects, canvases)
        return sketch
    }

    /**
     * The playground is the view group that holds the canvas's elements, such as rooms, notes and
     * photo markups.
     */
    private fun SketchActivity.playground(): ViewGroup = requireViewById(R.id.idPlayground)
    /**
     * Reads the playground's children in order and keeps only the room elements. Notes and photo
     * markups drop out here.
     */
    private fun SketchActivity.sketchElements() =
        (0 until playground().childCount).map { playground().getChildAt(it) }.filterIsInstance<SketchDrawingElement>()

    /**
     * An EXACTLY spec forces the given size whatever the parent offers, so a list can be laid out
     * outside a real layout pass.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /** The create button's sheet, and its option at [position]. */
    private fun SketchActivity.create(position: Int) {
        // The idle lets the create sheet attach as the last child fragment of `sketchFragment`.
        // The positions the tests use are 0 for drawing a room, 1 for the picture chooser and 2
        // for a note.
        requireViewById<View>(R.id.sketch_fb_createproject).performClick()
        idle()
        clickItem(sketchFragment.childFragmentManager.fragments.last().requireView()
            .requireViewById(R.id.list), position)
    }

    /** A canvas opened with one stored room on it, drawn round [corners] (a 600 x 400 px rectangle). */
    private fun openCanvasWithRoom(corners: Array<Point> = arrayOf(Point(100, 100), Point(700, 100), Point(700, 500),
            Point(100, 500), Point(100, 100)), more: (CanvasModel) -> Unit = {}): Pair<SketchActivity, MMSketch> {
        // Filled inside the `prepare` block. `openCanvas` always runs that block before opening,
        // so `room!!` below can't fail on a missing value.
        var room: MMSketch? = null
        val activity = openCanvas { room = storedRoom(it, corners).also { sketch ->
            val canvas = canvases.getLocalCanvas(it).get()!!
            // The stored sketch shows on the canvas only once the canvas lists its reference.
            canvas.addSketchReferenceId(sketch)
            // `more` edits the same canvas object, so the one save below stores the room reference
            // and the caller's additions together.
            more(canvas)
            canvases.saveLocalCanvas(canvas)
        } }
        return activity to room!!
    }

    /**
     * The event carries down time 0, event time 0 and meta state 0. It goes straight to
     * `onTouchEvent`, which skips any `OnTouchListener` and any parent that would intercept it,
     * and `(x, y)` are in the view's own coordinates.
     */
    private fun touch(view: View, action: Int, point: Point) {
        val event = MotionEvent.obtain(0, 0, action, point.x.toFloat(), point.y.toFloat(), 0)
        view.onTouchEvent(event)
        event.recycle()
    }

    /**
     * Down and up at (10, 10) through `dispatchTouchEvent`, so listeners and any child under that
     * point take part, unlike in `touch`.
     */
    private fun tap(view: View) {
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(0, 0, action, 10f, 10f, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        // The idle lets the sheet or dialog that the tap posts come up before the caller looks for
        // it.
        idle()
    }

    /**
     * Scrolling puts the item in range. The manual measure and layout at 1000 x 2000 then make the
     * list create its holders, which a list in a dialog or sheet otherwise may not have. `!!`
     * throws if the position has no holder.
     */
    private fun clickItem(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        list.measure(exactly(1000), exactly(2000)); list.layout(0, 0, 1000, 2000)
        // The idle after the click lets whatever the item starts, such as a dialog, fragment or
        // activity, be posted and run.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** Taps the element and picks the option at [position] of its sheet. */
    private fun SketchActivity.option(element: View, position: Int) {
        tap(element)
        // The latest dialog is the sheet the tap just opened, and its actions sit in
        // `bottomSheetActionBar`.
        clickItem(ShadowDialog.getLatestDialog().requireViewById<RecyclerView>(R.id.bottomSheetActionBar), position)
    }

    /**
     * Reads the name back from the repository, not from the element, so only a change that was
     * saved passes. `!!` throws once the sketch is gone.
     */
    private fun storedName(uuid: String) = component.get(SketchRepository::class.java).getLocalSketch(uuid).get()!!.getName()

    /**
     * The stored room appears as exactly one room element whose identifier is the sketch's UUID
     * and whose width matches `roomCGRect` within 1 px.
     */
    @Test
    fun aStoredSketchShowsOnTheOpenedCanvas() {
        val (activity, room) = openCanvasWithRoom()
        assertEquals(listOf(room.uuid), activity.sketchElements().map { it.identifier })
        // at the room's size
        assertEquals(room.roomCGRect.size.width, activity.sketchElements().single().width.toDouble(), 1.0)
    }

    /**
     * The room lies wholly at negative coordinates, and its element must still take the room's own
     * size.
     */
    @Test
    fun aRoomLyingLeftOfAndAboveTheOriginShowsAtItsSize() {
        // an L room of 200 x 250 px whose corners are all negative
        val (activity, _) = openCanvasWithRoom(arrayOf(Point(-400, -400), Point(-200, -400), Point(-200, -275),
            Point(-300, -275), Point(-300, -150), Point(-400, -150), Point(-400, -400)))
        val element = activity.sketchElements().single()
        // Worked numbers: the x values run from -400 to -200, giving a width of 200, and the y
        // values run from -400 to -150, giving a height of 250.
        assertEquals(200, element.width)
        assertEquals(250, element.height)
    }

    @Test
    fun aSketchIsRenamedRotatedAndDeletedFromItsOptions() {
        val (activity, room) = openCanvasWithRoom()
        // Captured before any option runs, so the rotation can be checked against the unturned
        // size.
        val before = room.roomCGRect

        // Option 0 opens the rename dialog fragment. Its name field and save button are reached
        // through the fragment's view.
        activity.option(activity.sketchElements().single(), 0)
        val rename = activity.supportFragmentManager.findFragmentByTag("renameDialogFragmentTag")!!.requireView()
        rename.requireViewById<BoschTextField>(R.id.editNameTextField).setText("Kitchen")
        rename.requireViewById<View>(R.id.saveNameButton).performClick()
        idle()
        // "Kitchen" is read back from storage, which proves the rename was saved and not only
        // shown.
        assertEquals("Kitchen", storedName(room.uuid))

        // Option 3 turns the room a quarter turn, which swaps its sides. With the default 600 x
        // 400 rectangle, the stored height becomes 600 within 0.5.
        activity.option(activity.sketchElements().single(), 3)
        val turned = component.get(SketchRepository::class.java).getLocalSketch(room.uuid).get()!!.roomCGRect
        assertEquals(before.size.width, turned.size.height, 0.5)

        // Option 4 asks for confirmation in a second dialog, and `bottom_delete` confirms.
        activity.option(activity.sketchElements().single(), 4)
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.bottom_delete).performClick()
        idle()
        assertTrue(activity.sketchElements().isEmpty())
        // Deletion must remove both the element and the canvas's stored reference to the sketch.
        assertFalse(canvases.getLocalCanvas(canvasUUID).get()!!.sketchReferences().contains(room.uuid))
    }

    /**
     * The create sheet's room entry: a finger goes round a room on the drawing screen, whose back
     * saves it and answers; [started] sees the drawing screen's intent. Gives the room's UUID.
     */
    private fun SketchActivity.drawRoom(measured: (DrawingActivity) -> Unit = {}, started: (Intent) -> Unit = {}): String {
        create(0)
        // Takes the intent recorded for the drawing screen, so `started` sees it before that
        // screen is built from it.
        val drawingIntent = shadowOf(this).nextStartedActivityForResult.intent
        started(drawingIntent)
        val drawing = Robolectric.buildActivity(DrawingActivity::class.java, drawingIntent).setup().get()
        // Gives the drawing screen 200 ms of looper time to lay out before the finger goes down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val plan = drawing.requireViewById<PlanDrawView>(R.id.plan_draw_view)
        val corners = listOf(Point(100, 100), Point(700, 100), Point(700, 500), Point(100, 500), Point(100, 100))
        touch(plan, MotionEvent.ACTION_DOWN, corners[0])
        // Each side is split into 10 moves with integer maths. For example, step 3 from (100, 100)
        // to (700, 100) lands on (100 + 600 * 3 / 10, 100) = (280, 100).
        corners.zipWithNext { a, b -> (1..10).forEach { touch(plan, MotionEvent.ACTION_MOVE,
            Point(a.x + (b.x - a.x) * it / 10, a.y + (b.y - a.y) * it / 10)) } }
        touch(plan, MotionEvent.ACTION_UP, corners.last())
        // `measured` runs before back, so whatever it types is part of what the drawing screen
        // saves and returns.
        measured(drawing)
        // Back makes the drawing screen save and set its result. The result is read from its
        // shadow and given to the sketch screen with the original intent, so the request it
        // matches is the one the screen made.
        drawing.onBackPressedDispatcher.onBackPressed()
        idle()
        val answer = shadowOf(drawing)
        shadowOf(this).receiveResult(drawingIntent, answer.resultCode, answer.resultIntent)
        waitUntil { sketchElements().isNotEmpty() }
        // The answer must carry `SKETCH_ID`, and `!!` fails the test if it doesn't.
        return answer.resultIntent.getStringExtra("SKETCH_ID")!!
    }

    /**
     * Drawing a room from the create sheet launches `DrawingActivity` for this canvas, and the
     * answer puts one visible room element on the canvas.
     */
    @Test
    fun aSketchDrawnOnTheDrawingScreenComesBackOntoTheCanvas() {
        val activity = openCanvas()
        val room = activity.drawRoom { started ->
            assertEquals(DrawingActivity::class.java.name, started.component!!.className)
            assertEquals(canvasUUID, started.getStringExtra("KEY_CANVAS_ID"))
        }

        assertEquals(listOf(room), activity.sketchElements().map { it.identifier })
        assertTrue(activity.sketchElements().single().getGlobalVisibleRect(Rect()))
        // Four walls are expected, one for each side of the rectangle traced in `drawRoom`.
        assertEquals(4, component.get(SketchRepository::class.java).getLocalSketch(room).get()!!.allWalls.size)
        assertTrue(canvases.getLocalCanvas(canvasUUID).get()!!.sketchReferences().contains(room))
    }

    @Test
    fun aRoomDrawnInAWorkspaceMadeOnHomeShowsInItsThumbnail() {
        // The home-workspaces project must exist before the home screen opens, since the new
        // workspace is made from there.
        projects.saveLocalProject(ProjectModel(name = "Home", createdDate = DateUtils.currentDateTime,
            modifiedDate = DateUtils.currentDateTime, uuid = "home").apply { setIsHomeWorkspaces(true) })
        // Home's device button spins without end: frames run only as the clock is advanced.
        ShadowChoreographer.setPaused(true)
        ComposeRoots.install()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // + and its Workspace entry
        home.get().viewModel.openCreateDialog()
        ComposeRoots.idle()
        // The entry is found by its label text, and `click` returns false when no such entry is
        // shown.
        assertTrue(ComposeRoots.click(home.get().getString(R.string.workspace)))
        // The home screen starts the sketch screen after a delay, so the test polls for the
        // recorded intent.
        waitUntil { shadowOf(home.get()).peekNextStartedActivityForResult() != null }
        val started = shadowOf(home.get()).nextStartedActivityForResult
        // Home goes to the background as it would when the sketch screen covers it.
        home.pause().stop()
        screen = Robolectric.buildActivity(SketchActivity::class.java, started.intent).setup()
        val activity = screen.get()
        // the opening scroll to the board's middle, which a drawn screen computes as it draws
        val scroller = activity.requireViewById<ScalingScrollView>(R.id.sketch_scroller)
        // The scroll counts as settled once `scrollX` is positive and a call to `computeScroll`
        // leaves it unchanged.
        waitUntil { val x = scroller.scrollX; scroller.computeScroll(); x > 0 && scroller.scrollX == x }
        activity.drawRoom()

        // back to home, which lists the workspace with its thumbnail
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.isFinishing }
        // Home receives the sketch screen's answer with its original intent, so the request
        // matches what home launched.
        shadowOf(home.get()).receiveResult(started.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        // The idle between pause and stop lets anything that pausing posts to the main looper run
        // while the screen is still alive.
        screen.pause()
        idle()
        screen.stop().destroy()
        // Home is brought back to the foreground and must then list the single workspace with a
        // non-empty thumbnail path.
        home.restart().resume()
        waitUntil { home.get().viewModel.entities.value.singleOrNull()?.data?.imagePath?.isNotEmpty() == true }
        val thumbnail = BitmapFactory.decodeFile(home.get().viewModel.entities.value.single().data.imagePath)
        val pixels = IntArray(thumbnail.width * thumbnail.height)
        thumbnail.getPixels(pixels, 0, thumbnail.width, 0, 0, thumbnail.width, thumbnail.height)
        // Requires at least one fairly opaque pixel whose red channel is below 128. Transparent
        // and white pixels don't match, so a blank thumbnail fails.
        assertTrue(pixels.any { Color.alpha(it) > 128 && Color.red(it) < 128 })
    }

    /** The drawing screen's first walls measured by typing [lengths] (the first scales the plan to one unit per metre). */
    private fun DrawingActivity.typeWalls(vararg lengths: String) {
        // Unchecks the toggle before any wall is tapped. The walls are then measured one by one in
        // the order of `allWalls`.
        requireViewById<ToggleButton>(R.id.toggle_button).isChecked = false
        idle()
        val plan = requireViewById<PlanDrawView>(R.id.plan_draw_view)
        lengths.forEachIndexed { i, length ->
            val wall = drawingFragment.sketch.allWalls[i]
            // The tap point is the wall's midpoint, computed in float and truncated to int. For
            // example, a wall from (100, 100) to (700, 100) is tapped at (400, 100).
            val middle = Point(((wall.startPointModel.cgPointF.x + wall.endPointModel.cgPointF.x) / 2).toInt(),
                ((wall.startPointModel.cgPointF.y + wall.endPointModel.cgPointF.y) / 2).toInt())
            touch(plan, MotionEvent.ACTION_DOWN, middle); touch(plan, MotionEvent.ACTION_UP, middle); idle()
            // For each wall the length input is opened, the value is typed and done confirms it,
            // with an idle after each step so the views react in order.
            requireViewById<View>(R.id.length_input).performClick(); idle()
            requireViewById<BoschTextField>(R.id.input).editText.setText(length)
            requireViewById<View>(R.id.img_done).performClick(); idle()
        }
    }

    /**
     * A room wider than the view at the farthest zoom must stay centred after returning from the
     * drawing screen, and again after the fit.
     */
    @Test
    fun aRoomWiderThanTheFarthestZoomShowsIsCentredAcrossBackFromTheDrawingAndByTheFit() {
        val activity = openCanvas()
        // 70 x 40 m: 3500 px wide, 350 px at the farthest zoom (0.1) on the 320 px wide screen
        activity.drawRoom(measured = { it.typeWalls("70", "40") })
        val scroller = activity.requireViewById<ScalingScrollView>(R.id.sketch_scroller)
        val element = activity.sketchElements().single()
        // first as the sketch centres the edited room on its own, then after the fit
        for (fit in listOf(false, true)) {
            if (fit) activity.sketchFragment.updateAllAttachableItemsOnCanvas(false, true)
            // The scale stays at the farthest zoom, 0.1, in both passes.
            assertEquals(0.1f, scroller.scale, 0.001f)
            // The element's centre in content pixels times the scale, minus `scrollX`, gives its
            // on-screen x, which must be half the scroller's width within 1 px. On the 320 px
            // screen that is 160.
            assertEquals("fit=$fit", scroller.width / 2f, (element.x + element.width / 2f) * scroller.scale - scroller.scrollX, 1f)
        }
    }

    /**
     * A height typed after Edit must end up on all four walls, both as the measured height and as
     * the measurement's value, and survive a visit to the wall view.
     */
    @Test
    fun theRoomHeightTypedAfterEditStaysOnTheLastWallThroughTheWallView() {
        val (activity, room) = openCanvasWithRoom()
        // Edit: the room's height typed on the drawing screen, and back
        tap(activity.sketchElements().single())
        // Edit in the element's dialog launches the drawing screen for this room, and that screen
        // is then built from the recorded intent.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_edit_item).performClick()
        idle()
        val started = shadowOf(activity).nextStartedActivityForResult
        val drawing = Robolectric.buildActivity(DrawingActivity::class.java, started.intent).setup().get()
        idle()
        // Opens the wall height entry, types 2.5 and confirms, all before back makes the drawing
        // screen save.
        drawing.requireViewById<View>(R.id.wall_height_layout).performClick()
        drawing.requireViewById<BoschTextField>(R.id.input).editText.setText("2.5")
        drawing.requireViewById<View>(R.id.img_done).performClick()
        drawing.onBackPressedDispatcher.onBackPressed()
        idle()
        shadowOf(activity).receiveResult(started.intent, shadowOf(drawing).resultCode, shadowOf(drawing).resultIntent)
        waitUntil { activity.sketchElements().isNotEmpty() }

        // View wall, and back
        activity.option(activity.sketchElements().single(), 2)
        val wallView = Robolectric.buildActivity(WallViewActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The wall view is left through its own back handler, which may write the sketch again.
        // That is why the heights are checked only after it closes.
        wallView.onBackButtonPressed()
        idle()

        // Loads the sketch from storage, not from the on-screen element, so only heights that were
        // saved count.
        val walls = MMSketch.load(room.uuid)!!.allWalls
        assertEquals(listOf(2.5, 2.5, 2.5, 2.5), walls.map { it.measuredHeight })
        assertEquals(listOf(2.5, 2.5, 2.5, 2.5), walls.map { it.mtMeasurementHeight?.value })
    }

    /** The note editor the screen started, given [title] and saved, and its answer handed back. */
    private fun SketchActivity.writeNote(title: String) {
        // Takes the next intent started for a result, so call this right after the screen has
        // started the note editor.
        val started = shadowOf(this).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(NoteAttachableActivity::class.java, started.intent).setup().get()
        editor.requireViewById<EditText>(R.id.note_title).setText(title)
        editor.requireViewById<View>(R.id.note_save).performClick()
        // The editor writes the note on the persistence layer's thread; the screen reads it back at once.
        val noteId = shadowOf(editor).resultIntent.getStringExtra("NOTE_ID")
        waitUntil { NoteRepository().getLocalNote(noteId).get()?.name == title }
        // Hands the editor's answer back only once the note can be read under its new title,
        // because the screen reads the note when the answer arrives.
        shadowOf(this).receiveResult(started.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
    }

    /**
     * Note views and photo markup views share this view type, so tests that expect photos filter
     * on `dataItem`.
     */
    private fun SketchActivity.noteViews() = playground().children.filterIsInstance<ResizableImageView>().toList()

    /**
     * A note made from the create sheet's entry 2 appears on the canvas and is stored in its
     * references. Tapping it reopens the editor, and the new title reaches the view's data.
     */
    @Test
    fun aNoteWrittenFromTheCanvasIsPlacedOnItAndEditedFromThere() {
        val activity = openCanvas()
        activity.create(2)
        activity.writeNote("Socket")
        waitUntil { activity.noteViews().isNotEmpty() }
        // Exactly one note reference is stored on the canvas for the one note written.
        assertEquals(1, canvases.getLocalCanvas(canvasUUID).get()!!.noteReferences().size)

        tap(activity.noteViews().single())
        activity.writeNote("Two sockets")
        // Polls because the new title reaches the view's data only after the screen has read the
        // saved note.
        waitUntil { (activity.noteViews().single().dataItem as NoteModel).name == "Two sockets" }

        assertEquals("Two sockets", (activity.noteViews().single().dataItem as NoteModel).name)
    }

    @Test
    fun aNoteGivenItsViewAgainShowsOnlyTheNewOne() {
        // The note is saved and referenced on the canvas before the screen opens, so it loads with
        // the canvas.
        val note = NoteModel().apply { name = "Socket"; noteDescription = "" }
        val activity = openCanvas { canvasId ->
            NoteRepository().saveLocalNote(note)
            waitUntil { NoteRepository().getLocalNote(note.uuid).get() != null }
            canvases.getLocalCanvas(canvasId).get()!!.apply { addNoteReferencesID(note.uuid, false) }
                .also { canvases.saveLocalCanvas(it) }
        }
        val noteView = activity.noteViews().single()
        val children = noteView.childCount

        // A new text view, sized to the note view, is given to the note view in place of its
        // current content.
        noteView.addNoteToView(NotesManager.drawTextView(activity, "Two sockets", "",
            CGSize.Make(noteView.width.toDouble(), noteView.height.toDouble())), activity.requireViewById(R.id.sketch_scroller))

        // An unchanged child count shows that the old content was replaced and not kept beside the
        // new one.
        assertEquals(children, noteView.childCount)
    }

    /**
     * Scoped to `sketchFragment`. `ViewModelProvider` returns the instance already held by that
     * owner, so this reads the same state the screen uses.
     */
    private fun SketchActivity.viewModel() = ViewModelProvider(sketchFragment)[SketchViewModel::class.java]

    /** A drag of [element] dropped on the canvas at ([x], [y]). */
    private fun SketchActivity.drop(element: View, x: Float, y: Float) {
        // Sends started, drop and ended to the canvas view with `element` as the local state,
        // which is how a receiver can tell what was dragged. `(x, y)` are in the canvas view's
        // coordinates.
        val canvasView = requireViewById<View>(R.id.rl_sketch_draw)
        for (action in listOf(DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED)) {
            canvasView.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action)
                .setX(x).setY(y).setLocalState(element).build())
        }
        idle()
    }

    /**
     * The canvas model's view rectangle follows zoom and scroll, and a reopened screen comes back
     * at the saved zoom.
     */
    @Test
    fun zoomAndScrollAreKeptAsTheCanvasViewAndComeBackWhenReopened() {
        val (activity, _) = openCanvasWithRoom()
        val scroller = activity.requireViewById<ScalingScrollView>(R.id.sketch_scroller)
        scroller.scrollTo(100, 100)
        // Taken at the starting zoom, after a first scroll, as the rectangle the zoomed one is
        // compared with.
        val whole = activity.viewModel().canvasModel!!.viewUCRect!!

        scroller.setScale(2f)
        scroller.scrollTo(300, 200)

        val seen = activity.viewModel().canvasModel!!.viewUCRect!!
        // After zooming to 2, the stored width must be twice the earlier one within 0.5, and its
        // origin must have moved right and down with the scroll.
        assertEquals(2 * whole.size.width, seen.size.width, 0.5)
        assertTrue(seen.origin.x > whole.origin.x && seen.origin.y > whole.origin.y)

        // Leaving makes the thumbnail (zoomed to the content); reopening shows the user's zoom.
        screen.pause().stop().destroy()
        val again = Robolectric.buildActivity(SketchActivity::class.java, activity.intent).setup().get()
        waitUntil { again.viewModel().canvasModel != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The zoom set before leaving, 2, must come back within 0.01.
        assertEquals(2f, again.requireViewById<ScalingScrollView>(R.id.sketch_scroller).scale, 0.01f)
    }

    @Test
    fun aNewEmptyCanvasHasRoomToPutThingsOn() {
        // Even with nothing on it, the canvas view must be laid out with a positive width and
        // height.
        val canvas = openCanvas().requireViewById<View>(R.id.rl_sketch_draw)
        assertTrue(canvas.width > 0 && canvas.height > 0)
    }

    /**
     * A note dropped on a room moves from the canvas's references into the room's attached notes.
     * Its icon dropped 150 px left of the room moves it back.
     */
    @Test
    fun aNoteIsDraggedFromTheCanvasOntoARoomAndBackOut() {
        val note = NoteModel().apply { name = "Socket"; noteDescription = "" }
        val (activity, _) = openCanvasWithRoom { canvas ->
            NoteRepository().saveLocalNote(note)
            waitUntil { NoteRepository().getLocalNote(note.uuid).get() != null }
            canvas.addNoteReferencesID(note.uuid, false)
        }
        val element = activity.sketchElements().single()
        val noteView = activity.noteViews().single()
        // Only started and drop are sent, straight to the room element, with the note view as the
        // local state. The drop point (20, 20) is inside the room.
        for (action in listOf(DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP)) {
            element.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action)
                .setX(20f).setY(20f).setLocalState(noteView).build())
        }
        idle()
        assertTrue((element.dataItem as MMSketch).allAttachedNoteIds.contains(note.uuid))
        // The note leaves the canvas's references, so it ends up held by the room alone.
        assertFalse(activity.viewModel().canvasModel!!.noteReferences().contains(note.uuid))

        val icon = element.children.filterIsInstance<NoteIconElement>().single()
        // The icon inside the room stands for the attached note, and it is dropped on the canvas
        // just outside the room's left edge.
        activity.drop(icon, element.x - 150f, element.y)

        assertTrue(activity.viewModel().canvasModel!!.noteReferences().contains(note.uuid))
        assertFalse((element.dataItem as MMSketch).allAttachedNoteIds.contains(note.uuid))
    }

    @Test
    fun aSketchMovedOnTheCanvasIsPutBackByUndoAndMovedAgainByRedo() {
        val (activity, _) = openCanvasWithRoom()
        val element = activity.sketchElements().single()
        val sketch = element.dataItem as MMSketch
        // `copy()` keeps the starting values even if the sketch changes its origin object in
        // place.
        val before = sketch.origin.copy()

        // The room is dropped 150 px right of and 100 px below its own position.
        activity.drop(element, element.x + 150f, element.y + 100f)
        val moved = sketch.origin.copy()
        assertTrue(moved.x != before.x)

        val undoRedo = activity.requireViewById<UndoRedoLayout>(R.id.undo_redo_layout)
        undoRedo.undoButton.performClick()
        idle()
        // Undo must restore the origin's x within 0.01, and redo must restore the moved x.
        assertEquals(before.x, sketch.origin.x, 0.01f)
        undoRedo.redoButton.performClick()
        idle()
        assertEquals(moved.x, sketch.origin.x, 0.01f)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun aNewWorkspaceOnAPhoneOpensWithItsRoomInView() {
        // A 4 x 3 room is made by `createWorkspace` with no other elements, then opened as a
        // workspace of its project.
        val room = TestRoom(roomOptions = listOf(4f to true, 3f to true, 4f to true, 3f to true))
        val (project, canvas) = createWorkspace(Measr.get(), room, attachableElementsCount = TestAttachableElementsCountData())
        val activity = open(canvas, project)
        // the screen's opening scroll
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // `computeScroll` applies any scroll still pending before the visible window is read.
        val scroller = activity.requireViewById<ScalingScrollView>(R.id.sketch_scroller).apply { computeScroll() }
        val element = activity.sketchElements().single()
        // The element's bounds are mapped into the scroller's coordinates and must lie wholly
        // inside the visible window from `scrollX`/`scrollY` to `scrollX + width`/`scrollY +
        // height`.
        val bounds = Rect(0, 0, element.width, element.height).also { scroller.offsetDescendantRectToMyCoords(element, it) }
        assertTrue("$bounds", Rect(scroller.scrollX, scroller.scrollY, scroller.scrollX + scroller.width,
            scroller.scrollY + scroller.height).contains(bounds))
    }

    @Test
    fun anElementDroppedOnTheBorderExtendsTheCanvas() {
        // Dropping the room at (1, 1), the canvas's corner, must make the canvas model's raw width
        // larger than before.
        val (activity, _) = openCanvasWithRoom()
        val size = activity.viewModel().canvasModel!!.getRawSize().x

        activity.drop(activity.sketchElements().single(), 1f, 1f)

        assertTrue(activity.viewModel().canvasModel!!.getRawSize().x > size)
    }

    @Test
    fun anUnpaidUserSharingAsPdfOrCadIsSentToTheSubscriptionScreenAndScreenshotsAreBlocked() {
        // The store offers pro; the user has bought nothing.
        component.get(EncryptedSharedPreference::class.java).setArePlayStoreProductsAvailable(true)
        FileProviderRoots.clear()
        val (activity, _) = openCanvasWithRoom()
        // The window carries `FLAG_SECURE`, which stops screenshots and screen recording of the
        // window.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)

        val viewModel = activity.viewModel()
        // Each paid share item must start the subscription screen. `nextStartedActivity` takes the
        // intent out of the queue, so the second pass sees its own launch.
        for (item in listOf(R.string.share_as_pdf, R.string.share_as_x)) {
            viewModel.onShareItemTap()
            // `onShareItemTap` posts the share sheet, and its type and entity are passed back with
            // the chosen item, as the sheet itself would pass them.
            val sheet = viewModel.shouldOpenBottomSheet.value!!
            viewModel.onBottomSheetItemClicked(item, sheet.sheetType, sheet.entity)
            idle()
            assertEquals("com.bosch.ptmt.measron.ui.iap.overview.SubscriptionActivity",
                shadowOf(activity).nextStartedActivity.component!!.className)
        }

        // A screenshot is still shared, with the watermark drawn over the canvas.
        viewModel.onShareItemTap()
        val sheet = viewModel.shouldOpenBottomSheet.value!!
        viewModel.onBottomSheetItemClicked(R.string.share_screenshot, sheet.sheetType, sheet.entity)
        idle()
        // The screenshot path ends in a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
    }

    /** A picture picked through the create button's chooser; the photo markup editor it opens. */
    private fun SketchActivity.pickPicture(): Intent {
        // A 40 x 30 blank PNG in the cache dir serves as the picked file, handed back as a file
        // URI.
        val file = File(cacheDir, "plan.png")
        FileOutputStream(file).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        // Entry 1 of the create sheet starts the chooser for a result, and the picked file is
        // answered as `RESULT_OK`.
        create(1)
        val chooser = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        var markup: Intent? = null
        waitUntil {
            // Drains the recorded intents until one targets `PhotoMarkupActivity`, skipping any
            // others. `markup ?:` keeps the match once found, because drained intents don't come
            // back.
            markup = markup ?: generateSequence { shadowOf(this).nextStartedActivity }
                .firstOrNull { it.component?.className == PhotoMarkupActivity::class.java.name }
            markup != null
        }
        return markup!!
    }

    /**
     * A picked picture is referenced on the canvas and queued for upload with this project,
     * canvas, picture and file name.
     */
    @Test
    fun aPicturePickedFromTheCanvasIsStoredOnItAndOpensInThePhotoMarkupScreen() {
        val activity = openCanvas()
        val pictureId = activity.pickPicture().getStringExtra("KEY_PICTURE_ID")
        assertTrue(canvases.getLocalCanvas(canvasUUID).get()!!.photoMarkupReferences().contains(pictureId))
        // Its picture waits to go up with the next sync.
        val pictures = component.get(PictureDao::class.java)
        // The DAO query is subscribed on the io scheduler and blocked on, and it is polled because
        // the row is written after the pick.
        waitUntil { pictures.loadAllPictures(true).subscribeOn(Schedulers.io()).blockingGet().isNotEmpty() }
        val waiting = pictures.loadAllPictures(true).subscribeOn(Schedulers.io()).blockingGet().single()
        // The single waiting row must match the "home" project, this canvas, the picture id and
        // the image file name stored on the photo markup.
        assertEquals(listOf("home", canvasUUID, pictureId, MMPhotoMarkup.getPhotoMarkupModel(pictureId).imageFilename),
            listOf(waiting.projectID, waiting.canvasID, waiting.photoMarkupID, waiting.fileName))
    }

    @Test
    fun aPicturePickedOnACanvasWithARoomOpensTheEditorFromTheScreensThread() {
        // Any launch of the photo markup editor is recorded with the thread it came from, and it
        // must be exactly one launch on the main thread.
        val (activity, _) = openCanvasWithRoom()
        // The editor opens when the picture is saved, and resets the undo buttons on the thread that tells it.
        val threads = CopyOnWriteArrayList<Thread>()
        val monitor = IntentCallback { if (it.component?.className == PhotoMarkupActivity::class.java.name) threads += Thread.currentThread() }
        IntentMonitorRegistry.getInstance().addIntentCallback(monitor)
        try {
            activity.pickPicture()
        } finally {
            // Removed in `finally`, so the callback never outlives this test even when the pick
            // fails.
            IntentMonitorRegistry.getInstance().removeIntentCallback(monitor)
        }
        assertEquals(listOf(Looper.getMainLooper().thread), threads)
    }

    /**
     * A photo markup's full-size arrows are hidden and shown again, and a drag from its
     * bottom-right corner must still resize it.
     */
    @Test
    fun aPhotoMarkupWhoseArrowsAreHiddenAndShownAgainIsResizedByItsHandle() {
        val room = TestRoom(roomOptions = listOf(4f to true, 3f to true, 4f to true, 3f to true))
        val (project, canvas) = createWorkspace(Measr.get(), room, attachableElementsCount = TestAttachableElementsCountData(photoCount = 1))
        val photo = open(canvas, project).playground().children.filterIsInstance<ResizableImageView>().single { it.dataItem is MMPhotoMarkup }
        photo.showNoteFullSizeArrows(View.GONE)
        photo.showNoteFullSizeArrows(View.VISIBLE)
        val width = photo.width
        // The view is drawn once into an offscreen bitmap of its own size before any touch.
        photo.draw(android.graphics.Canvas(Bitmap.createBitmap(photo.width, photo.height, Bitmap.Config.ARGB_8888)))

        // The drag starts on the last pixel of the bottom-right corner and moves 50 px to the
        // right. If the width is 300, the expected layout width is 350.
        touch(photo, MotionEvent.ACTION_DOWN, Point(photo.width - 1, photo.height - 1))
        touch(photo, MotionEvent.ACTION_MOVE, Point(width + 50, photo.height))
        touch(photo, MotionEvent.ACTION_UP, Point(width + 50, photo.height))

        assertEquals(width + 50, photo.layoutParams.width)
    }

    /**
     * Photo markups load both on the canvas and on a room, and Edit on the canvas photo opens the
     * photo markup editor.
     */
    @Test
    fun photoMarkupsOnTheCanvasAndOnARoomShowAndOpenInTheEditor() {
        val room = TestRoom(attachedPhotoCount = 1, roomOptions = listOf(4f to true, 3f to true, 4f to true, 3f to true))
        val (project, canvas) = createWorkspace(Measr.get(), room, attachableElementsCount = TestAttachableElementsCountData(photoCount = 1))
        val activity = open(canvas, project)

        val photo = activity.playground().children.filterIsInstance<ResizableImageView>().single { it.dataItem is MMPhotoMarkup }
        // The room shows its one attached photo as a circular thumbnail inside its element.
        assertEquals(1, activity.sketchElements().single().children.filterIsInstance<CircularThumbnailElement>().count())
        tap(photo)
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_edit_item).performClick()
        idle()
        assertEquals(PhotoMarkupActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun aPhotoOnARoomDraggedAStepStaysOnTheRoom() {
        // A room with one attached photo and no canvas photos, so the only thumbnail is the room's
        // own.
        val room = TestRoom(attachedPhotoCount = 1, roomOptions = listOf(4f to true, 3f to true, 4f to true, 3f to true))
        val (project, canvas) = createWorkspace(Measr.get(), room, attachableElementsCount = TestAttachableElementsCountData())
        val activity = open(canvas, project)
        val element = activity.sketchElements().single()
        val thumbnail = element.children.filterIsInstance<CircularThumbnailElement>().single()
        val photoId = (thumbnail.dataItem as MMPhotoMarkup).uuid
        val canvasView = activity.requireViewById<ViewGroup>(R.id.rl_sketch_draw)
        // The thumbnail's drawing rect mapped into the canvas view's coordinates gives the spot
        // for `drop`, which works in those coordinates.
        val spot = Rect().also { thumbnail.getDrawingRect(it); canvasView.offsetDescendantRectToMyCoords(thumbnail, it) }

        // Dropped a little off where it lay, still over itself and the room: the room takes it.
        activity.drop(thumbnail, spot.exactCenterX() + 2f, spot.exactCenterY() + 2f)

        // The photo stays attached to the room, and the canvas doesn't gain a reference to it.
        assertTrue((element.dataItem as MMSketch).allAttachedPhotoMarkupIds.contains(photoId))
        // The room shows the photo through a new thumbnail view, not the one that was dragged.
        assertNotSame(thumbnail, element.children.filterIsInstance<CircularThumbnailElement>().single())
        assertFalse(activity.viewModel().canvasModel!!.photoMarkupReferences().contains(photoId))
    }

}
