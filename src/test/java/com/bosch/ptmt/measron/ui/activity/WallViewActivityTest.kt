package com.bosch.ptmt.measron.ui.activity

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.SavedStateHandle
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.testdata.createWorkspace
import com.bosch.ptmt.measron.testdata.objectsonsketch.model.TestAttachableElementsCountData
import com.bosch.ptmt.measron.testdata.objectsonsketch.room.model.TestRoom
import com.bosch.ptmt.measron.ui.sketch.SketchViewModel
import com.github.michaelbull.result.get
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The walls of a canvas's sketch, opened from the sketch screen in the wall view. */
@RunWith(RobolectricTestRunner::class)
class WallViewActivityTest {

    /** A 4 x 3 m room 2.5 m high on a new canvas; its first wall opened as the sketch screen opens it. */
    private fun openFirstWall(): WallViewActivity {
        val app = Measr.get()
        val room = TestRoom(roomHeight = 2.5, shouldMeasure = true,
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

    @Test
    fun aWallOfTheSketchOpensInTheWallView() {
        val wallView = openFirstWall()
        val pager = wallView.findViewById<androidx.viewpager.widget.ViewPager>(com.bosch.ptmt.measron.R.id.pager)
        assertEquals(4, pager!!.adapter!!.count)
    }
}
