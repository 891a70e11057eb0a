package com.bosch.ptmt.measron.ui.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.TestPlayStore
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.feature_manager.FeatureManager
import com.bosch.ptmt.measron.iap.InAppConstantUtils
import com.bosch.ptmt.measron.iap.PurchaseLicences
import com.bosch.ptmt.measron.model.GeometricEntity
import com.bosch.ptmt.measron.model.getMeasurementValueForType
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject
import com.bosch.ptmt.measron.model.roofslope.RoofSlopeType
import com.bosch.ptmt.measron.model.roofslope.SlopePointTouchArea
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType
import com.bosch.ptmt.measron.testdata.createWorkspace
import com.bosch.ptmt.measron.testdata.objectsonsketch.model.TestAttachableElementsCountData
import com.bosch.ptmt.measron.testdata.objectsonsketch.room.model.TestRoom
import com.bosch.ptmt.measron.ui.sketch.SketchViewModel
import com.bosch.ptmt.measron.ui.view.UndoRedoLayout
import com.bosch.ptmt.measron.ui.view.wallview.WallDrawView
import com.github.michaelbull.result.get
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** The walls of a canvas's sketch, opened from the sketch screen in the wall view. */
@RunWith(RobolectricTestRunner::class)
class WallViewActivityTest {

    /**
     * A 4 x 3 m room [roomHeight] high on a new canvas, a door 0.5 m from the first wall's start;
     * its first wall opened as the sketch screen opens it.
     */
    private fun openFirstWall(roomHeight: Double = 2.5): WallViewActivity {
        val app = Measr.get()
        val room = TestRoom(roomHeight = roomHeight, doorCount = 1, shouldMeasure = true,
            roomOptions = listOf(4f to true, 3f to true, 4f to true, 3f to true))
        val (projectId, canvasId) = createWorkspace(app, room, attachableElementsCount = TestAttachableElementsCountData())
        val canvas = LocalCanvasRepository(app).getLocalCanvas(canvasId).get()!!
        val sketchId = canvas.sketchReferences().first()
        val wallId = MMSketch.load(sketchId).allWallReferenceIds.first()

        val sketchViewModel = Measr.get().component.construct(SketchViewModel::class.java,
            SavedStateHandle(mapOf("canvas_uuid" to canvasId, "project_uuid" to projectId))) as SketchViewModel
        sketchViewModel.onViewWalls(4.0, wallId, sketchId, true, false, floatArrayOf(800f, 600f))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        sketchViewModel.navigationLiveData.value!!.goTo(host)
        val intent = shadowOf(host).nextStartedActivity
        val wallView = Robolectric.buildActivity(WallViewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return wallView
    }

    @After
    fun tearDown() = TestPlayStore.reset()

    @Test
    fun aWallOfTheSketchOpensInTheWallView() {
        val wallView = openFirstWall()
        val pager = wallView.findViewById<androidx.viewpager.widget.ViewPager>(com.bosch.ptmt.measron.R.id.pager)
        assertEquals(4, pager!!.adapter!!.count)
        // the door keeps its place on the wall through the screen's save
        assertEquals(0.5f, wallView.drawView().wallModel.allDoors.single().startPoint[0], 0.01f)
    }

    @Test
    fun theWallIsDrawnAgainWhenTheScreenIsRecreated() {
        val controller = ReflectionHelpers.getField<ActivityController<WallViewActivity>>(shadowOf(openFirstWall()), "controller")
        controller.recreate()
        idle()
        assertEquals(0.5f, controller.get().drawView().wallModel.allDoors.single().startPoint[0], 0.01f)
    }

    @Test
    fun aWallWithNoMeasuredHeightShowsItsDoorAndKeepsItsPlaceThroughASave() {
        val wallView = openFirstWall(roomHeight = 0.0)
        val door = wallView.drawView().wallModel.allDoors.single()
        // leaving the screen lays the door out again from the drawn wall and saves every wall
        wallView.onBackButtonPressed()
        idle()
        assertEquals(0.5f, door.startPoint[0], 0.01f)
    }

    private fun WallViewActivity.drawView(): WallDrawView {
        fun View.find(): WallDrawView? = this as? WallDrawView
            ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find() } }
        // drawn once, as the screen draws it before a label can be tapped
        return window.decorView.find()!!.apply { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** The values of the wall drawer's area rows (net, gross), laid out as the screen shows them. */
    private fun WallViewActivity.areas(): List<String> {
        findViewById<View>(R.id.create_wall_object)!!.performClick()
        idle()
        val list = findViewById<RecyclerView>(R.id.wall_info_details)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.wall_measure_value)!!.text.toString() }
    }

    /** Taps the drawer's action at [index] (add door, add window, slope), as the wall drawer lays them out. */
    private fun WallViewActivity.action(index: Int) {
        val actions = findViewById<RecyclerView>(R.id.bottomSheetActionBar)!!
        actions.measure(0, 0)
        actions.layout(0, 0, 1000, 200)
        actions.getChildAt(index).performClick()
        idle()
    }

    @Test
    fun aDoorAddedFromTheDrawerTakesItsAreaFromTheNetAreaAndAnOutOfRangeWidthIsRefused() {
        val wallView = openFirstWall()
        // 4 x 2.5 m less the test data's 0.9 x 2.032 m door
        assertEquals(listOf("8.17 m²", "10.00 m²"), wallView.areas())

        wallView.action(0) // add door
        val drawView = wallView.drawView()
        val door = drawView.wallModel.allDoors.last()
        assertEquals(listOf("6.34 m²", "10.00 m²"), wallView.areas())

        // the new door's width label tapped and a width typed
        val input = wallView.findViewById<View>(R.id.valueInputLayout)!!
        fun typeWidth(width: String) {
            wallView.sendCallBackToWallViewAdapter(drawView, 2.5, Pair.create(door, MeasurementLabelTouchPosition.OBJECT_WIDTH))
            input.findViewById<com.bosch.app.lib.widget.BoschTextField>(R.id.input)!!.setText(width)
            input.findViewById<View>(R.id.img_done)!!.performClick()
            idle()
        }
        typeWidth("1.2")
        assertEquals(1.2, door.objectSize.width, 1e-6)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("5.73 m²", "10.00 m²"), wallView.areas())
        // 5 m on the 4 m wall: refused, the widest value allowed is taken
        typeWidth("5")
        assertEquals("Value out of range: at most 4.00 m", ShadowToast.getTextOfLatestToast())
        assertEquals(4.0, door.objectSize.width, 1e-6)
    }

    @Test
    fun aDoorIsDrawnAgainAfterItsWidthAndHeightAreTyped() {
        val wallView = openFirstWall()
        val door = wallView.drawView().wallModel.allDoors.single()
        for ((label, value) in listOf(MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_WIDTH to "1.2",
                MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_HEIGHT to "2.1")) {
            // the label tapped on the drawn wall (near its lower edge: the height label's touch area
            // reaches below the width label's), the value typed and confirmed, the wall drawn again
            val view = wallView.drawView()
            val rect = door.rectFHashMap[label]!!
            val x = view.translationDx + view.translationScale * rect.centerX()
            val y = view.translationDy + view.translationScale * (rect.bottom - 2)
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
            }
            idle()
            val input = wallView.findViewById<View>(R.id.valueInputLayout)!!
            input.findViewById<com.bosch.app.lib.widget.BoschTextField>(R.id.input)!!.setText(value)
            input.findViewById<View>(R.id.img_done)!!.performClick()
            idle()
            wallView.drawView()
        }
        assertEquals(1.2, door.objectSize.width, 1e-6)
        assertEquals(2.1, door.objectSize.height, 1e-6)
    }

    /** A finger drags [door] 150 px along the wall. */
    private fun WallViewActivity.drag(door: WallObject) {
        val view = drawView()
        val rect = view.wallModel.rectFromObject(door)
        val x = view.translationDx + view.translationScale * rect.centerX()
        val y = view.translationDy + view.translationScale * rect.centerY()
        for ((action, dx) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 75f,
                MotionEvent.ACTION_MOVE to 150f, MotionEvent.ACTION_UP to 150f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + dx, y, 0))
        }
        idle()
    }

    @Test
    fun aDoorAddedOrDraggedIsTakenBackByTheScreensUndo() {
        val wallView = openFirstWall()
        val undo = wallView.findViewById<UndoRedoLayout>(R.id.undo_redo_layout)!!.undoButton
        val door = wallView.drawView().wallModel.allDoors.single()
        wallView.drag(door)
        assertTrue(door.startPoint[0] > 1f)
        undo.performClick()
        idle()
        assertEquals(0.5f, door.startPoint[0], 0.01f)

        wallView.findViewById<View>(R.id.create_wall_object)!!.performClick()
        wallView.action(0) // add door
        assertEquals(2, wallView.drawView().wallModel.allDoors.size)
        undo.performClick()
        idle()
        assertEquals(1, wallView.drawView().wallModel.allDoors.size)
    }

    @Test
    fun aDoorWidenedPastTheWallsEndIsPulledBackToEndThere() {
        val wallView = openFirstWall()
        val drawView = wallView.drawView()
        val door = drawView.wallModel.allDoors.single()
        wallView.drag(door) // to 3.1 m of the 4 m wall
        // 9 m typed for its width: refused, the wall's 4 m taken
        wallView.sendCallBackToWallViewAdapter(drawView, 2.5, Pair.create(door, MeasurementLabelTouchPosition.OBJECT_WIDTH))
        val input = wallView.findViewById<View>(R.id.valueInputLayout)!!
        input.findViewById<com.bosch.app.lib.widget.BoschTextField>(R.id.input)!!.setText("9")
        input.findViewById<View>(R.id.img_done)!!.performClick()
        idle()
        wallView.onBackButtonPressed()
        idle()

        val stored = MMSketch.load(wallView.intent.getStringExtra("sketch_identifier"))!!.allWalls[0].allDoors.single()
        assertEquals(4.0, stored.objectSize.width, 1e-6)
        assertEquals(0f, stored.startPoint[0], 0.01f)
    }

    @Test
    fun aWidthTypedInTheDoorsEditDrawerPastTheWallsLengthIsRefused() {
        val wallView = openFirstWall()
        val view = wallView.drawView()
        val door = view.wallModel.allDoors.single()
        // the door selected (as the wall view reports it), Edit, 9 m typed for its width on the 4 m wall
        wallView.sendCallBackObjectSelected(door, view)
        idle()
        wallView.findViewById<View>(R.id.edit_wall_object_drawer)!!.findViewById<View>(R.id.btn_edit_item)!!.performClick()
        val rows = wallView.findViewById<RecyclerView>(R.id.rv_wall_object_attributes_info)!!
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1000, 2000)
        val width = rows.getChildAt(0).findViewById<EditText>(R.id.tiet_wall_object_measurement_value)!!
        width.requestFocus()
        width.setText("9")
        width.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()

        assertEquals("Value out of range: at most 4.00 m", ShadowToast.getTextOfLatestToast())
        assertEquals(4.0, door.objectSize.width, 1e-6)
        assertEquals(0f, door.startPoint[0], 0.01f)
    }

    /** A finger taps the drawn wall at ([x], [y]) in the wall's units. */
    private fun WallViewActivity.tap(x: Float, y: Float) {
        val view = drawView()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.translationDx + view.translationScale * x,
                view.translationDy + view.translationScale * y, 0))
        }
        idle()
    }

    /** [wallObject] tapped beside its right edge, clear of its own labels: it is selected and its labels are drawn. */
    private fun WallViewActivity.select(wallObject: WallObject) {
        val rect = drawView().wallModel.rectFromObject(wallObject)
        tap(rect.right + 12 / drawView().translationScale, rect.centerY())
        drawView()
    }

    /** The drawn [label] tapped and [value] typed in the input that it opens. */
    private fun WallViewActivity.typeThrough(label: RectF, value: String) {
        tap(label.centerX(), label.centerY())
        val input = findViewById<View>(R.id.valueInputLayout)!!
        input.findViewById<com.bosch.app.lib.widget.BoschTextField>(R.id.input)!!.setText(value)
        input.findViewById<View>(R.id.img_done)!!.performClick()
        idle()
    }

    @Test
    fun aWidthTypedThroughTheSelectedDoorsDimensionRowIsStored() {
        val wallView = openFirstWall()
        val door = wallView.drawView().wallModel.allDoors.single()
        // the door selected (its edit drawer opens), then its width label in the dimension row above the wall
        wallView.select(door)
        wallView.typeThrough(door.rectFHashMap[MeasurementLabelTouchPosition.OBJECT_WIDTH]!!, "1.2")

        assertEquals(1.2, door.objectSize.width, 1e-6)
        assertEquals(0.5f, door.startPoint[0], 0.01f)
    }

    /** The drawn object's distance from the wall's left end, in metres. */
    private fun WallDrawView.leftDistance(wallObject: WallObject) =
        (wallModel.rectFromObject(wallObject).left - wallModel.allPoints[0].cgPointF.x) / wallModel.scaleFactor.toFloat()

    /** Left, then opened again from storage, drawn and left with no change: the first wall as stored. */
    private fun WallViewActivity.leftAndOpenedAgain(): WallModel {
        onBackButtonPressed()
        idle()
        val again = Robolectric.buildActivity(WallViewActivity::class.java, intent).setup().get()
        again.drawView()
        again.onBackButtonPressed()
        idle()
        return MMSketch.load(intent.getStringExtra("sketch_identifier"))!!.allWalls[0]
    }

    @Test
    fun distancesTypedFromADoorsAndAWindowsEdgesPlaceThemAtOnceAndAfterTheWallViewIsOpenedAgain() {
        val wallView = openFirstWall()
        wallView.findViewById<View>(R.id.create_wall_object)!!.performClick()
        wallView.action(1) // add window
        val door = wallView.drawView().wallModel.allDoors.single()
        val window = wallView.drawView().wallModel.allWindows.single()
        // each selected, then the door's left distance ("Wall distance") and the window's sill
        // label tapped, and 1.0 typed in each
        for ((wallObject, side) in listOf(door to MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_LEFT_OF_WIDTH,
                window to MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT)) {
            wallView.select(wallObject)
            wallView.typeThrough(wallObject.rectFHashMap[side]!!, "1.0")
        }
        assertEquals(1.0f, wallView.drawView().leftDistance(door), 0.01f)
        assertEquals(1.0f, window.startPoint[1], 0.01f)

        val stored = wallView.leftAndOpenedAgain()
        assertEquals(1.0f, stored.allDoors.single().startPoint[0], 0.01f)
        assertEquals(1.0f, stored.allWindows.single().startPoint[1], 0.01f)
    }

    @Test
    fun aWidthTypedAfterARightDistanceKeepsItAndALeftDistanceLeavingNoRoomPutsTheDoorAtTheWallsEnd() {
        val wallView = openFirstWall()
        wallView.findViewById<View>(R.id.create_wall_object)!!.performClick()
        wallView.action(1) // add window
        val door = wallView.drawView().wallModel.allDoors.single()
        val window = wallView.drawView().wallModel.allWindows.single()
        // on the 4 m wall: the 0.90 door's left distance 3.8, which leaves it no room; the 1.00
        // window's right distance 1.0, then its width 1.2 through its width label
        wallView.select(door)
        wallView.typeThrough(door.rectFHashMap[MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_LEFT_OF_WIDTH]!!, "3.8")
        wallView.select(window)
        wallView.typeThrough(window.rectFHashMap[MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_RIGHT_OF_WIDTH]!!, "1.0")
        wallView.drawView() // drawn where the window now stands, its width label with it
        wallView.typeThrough(window.rectFHashMap[MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_WIDTH]!!, "1.2")
        val view = wallView.drawView()
        assertEquals(3.1f, view.leftDistance(door), 0.01f) // 3.10-4.00, right 0
        assertEquals(0.0, door.measureRight, 0.01)
        assertEquals(1.8f, view.leftDistance(window), 0.01f) // 1.80-3.00, right 1.0
        assertEquals(1.0, window.right.value, 0.01)

        val stored = wallView.leftAndOpenedAgain()
        assertEquals(3.1f, stored.allDoors.single().startPoint[0], 0.01f)
        with(stored.allWindows.single()) {
            assertEquals(1.8f, startPoint[0], 0.01f)
            assertEquals(1.2, objectSize.width, 1e-6)
            assertEquals(1.0, right.value, 0.01)
        }
    }

    @Test
    fun aDoorOnAWallWithTwoDoorsIsDragged() {
        val wallView = openFirstWall()
        wallView.findViewById<View>(R.id.create_wall_object)!!.performClick()
        wallView.action(0) // add door
        val door = wallView.drawView().wallModel.allDoors.first()
        wallView.drag(door)
        assertTrue(door.startPoint[0] > 1f)
    }

    /** The first wall opened with a pro licence (roof slopes are a pro feature) and a double slope applied to it. */
    private fun openFirstWallWithADoubleSlope(): WallViewActivity {
        val licences = Measr.get().component.get(EncryptedSharedPreference::class.java)
        PurchaseLicences.record(TestPlayStore.ownSubscription(InAppConstantUtils.skuProExport, Measr.get().packageName), licences)
        licences.arePlayStoreProductsAvailable = true
        Measr.get().component.get(FeatureManager::class.java).updateConditions()
        val wallView = openFirstWall()
        wallView.findViewById<View>(R.id.create_wall_object)!!.performClick()
        wallView.action(2) // roof slope
        val types = wallView.findViewById<RecyclerView>(R.id.hiv_roof_slope_type_selection)!!
        types.measure(0, 0)
        types.layout(0, 0, 2000, 200)
        types.findViewHolderForAdapterPosition(RoofSlopeType.DOUBLE_SLOPE.ordinal)!!.itemView.performClick()
        wallView.findViewById<View>(R.id.btn_apply)!!.performClick()
        idle()
        return wallView
    }

    @Test
    fun aDoubleSlopeAppliedToTheWallIsTakenFromItsGrossArea() {
        val wallView = openFirstWallWithADoubleSlope()
        // 4 m wide, 2.5 m high in the middle and 1.25 m at both ends, less the door
        assertEquals(listOf("5.67 m²", "7.50 m²"), wallView.areas())
    }

    @Test
    fun backClosesAnOpenSlopePointDrawerAndThenLeavesAnsweringTheSketch() {
        val wallView = openFirstWallWithADoubleSlope()
        val drawer = wallView.findViewById<View>(R.id.roof_slope_value_edit_bottom_drawer)!!
        // the ridge point of the drawn wall tapped (as its page reports a tap): its value drawer opens
        val ridge = ReflectionHelpers.getField<List<SlopePointTouchArea>>(wallView.drawView(), "slopeTouchAreas")[1].slopePoint
        wallView.sendCallBackOnSlopePointTapped(ridge)
        idle()
        assertEquals(View.VISIBLE, drawer.visibility)

        wallView.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(wallView.isFinishing)
        assertTrue(drawer.visibility != View.VISIBLE)

        wallView.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(wallView.isFinishing)
        assertEquals(1002, shadowOf(wallView).resultCode)
        assertEquals(wallView.intent.getStringExtra("sketch_identifier"), shadowOf(wallView).resultIntent.getStringExtra("SKETCH_ID"))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun aHeightTypedThroughASlopePointsHeightLabelIsStored() {
        val wallView = openFirstWallWithADoubleSlope()
        // the wall drawn, then to the next wall and back, which lays the slope's new page out in view
        wallView.drawView()
        for (button in listOf(R.id.next_wall_button, R.id.previous_wall_button)) {
            wallView.findViewById<View>(button)!!.performClick()
            idle()
        }
        // the height label beside the slope's right edge point tapped on the drawn wall, 3.2 typed
        val labels = ReflectionHelpers.getField<Map<RectF, GeometricEntity>>(wallView.drawView(), "slopePointHeightMeasurementLabels")
        val (label, point) = labels.entries.maxBy { it.key.left }
        val index = wallView.drawView().wallModel.roofSlope.entities.indexOf(point)
        wallView.typeThrough(label, "3.2")

        val stored = MMSketch.load(wallView.intent.getStringExtra("sketch_identifier"))!!.allWalls[0].roofSlope.entities[index]
        assertEquals(3.2, stored.getMeasurementValueForType(MeasuredType.bottom)!!, 1e-6)
        // drawn at the stored heights: the wall's edges 1.25 and 3.2 m, its slope lines those from the 2.5 m ridge
        assertEquals(listOf("≈1.25", "≈2.36", "≈2.12", "≈3.20"), wallView.drawnTexts().take(4))
    }

    /** The texts the wall view draws, in the order it draws them. */
    private fun WallViewActivity.drawnTexts(): List<String> {
        val view = drawView()
        val texts = mutableListOf<String>()
        view.draw(object : Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts += text }
        })
        return texts
    }

    @Test
    fun aThirdWallOpenedFromTheDrawingScreenIsDrawnInTheViewAndItsWindowIsSelectedByATap() {
        // a 4 x 3 m room, its windows on walls 2 and 3; wall 3 opened as the drawing screen's wall sheet opens it
        val app = Measr.get()
        val room = TestRoom(roomHeight = 2.5, doorCount = 1, windowCount = 2, shouldMeasure = true,
            roomOptions = listOf(4f to true, 3f to true, 4f to true, 3f to true))
        val (projectId, canvasId) = createWorkspace(app, room, attachableElementsCount = TestAttachableElementsCountData())
        val sketchId = LocalCanvasRepository(app).getLocalCanvas(canvasId).get()!!.sketchReferences().first()
        val sketchViewModel = app.component.construct(SketchViewModel::class.java,
            SavedStateHandle(mapOf("canvas_uuid" to canvasId, "project_uuid" to projectId))) as SketchViewModel
        sketchViewModel.onViewWalls(4.0, MMSketch.load(sketchId).allWallReferenceIds[2], sketchId, false, false, floatArrayOf(800f, 600f))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        sketchViewModel.navigationLiveData.value!!.goTo(host)
        val wallView = Robolectric.buildActivity(WallViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()

        // the page shown, drawn: the wall's floor line lies in the view
        val pager = wallView.findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager)!!
        val view = (pager.adapter!!.instantiateItem(pager, pager.currentItem) as androidx.fragment.app.Fragment).requireView() as WallDrawView
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        val floor = view.translationDy + view.translationScale * (view.wallRect.top + view.wallRect.bottom)
        assertTrue("floor line at $floor of ${view.height}", floor > 0 && floor < view.height)
        // the window tapped beside its right edge is selected
        val window = view.wallModel.allWindows.single()
        val rect = view.wallModel.rectFromObject(window)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.translationDx + view.translationScale * rect.right + 12,
                view.translationDy + view.translationScale * rect.centerY(), 0))
        }
        idle()
        assertEquals(window, view.selectedObject)
    }
}
