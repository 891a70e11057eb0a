/*
 * Checks that the roof slope bottom sheet hands the chosen type to its listener when apply is
 * tapped. showTheSheetsTypes shows the sheet over a plain activity with SINGLE_HEIGHT preset, then
 * measures and lays out the row of types so its view holders exist. Tests tap a type by using its
 * enum ordinal as the adapter position, then tap apply. A second host activity implements the
 * listener itself, for the recreation case.
 */
package com.bosch.ptmt.measron.ui.roofslope

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.model.roofslope.RoofSlopeType
import com.bosch.ptmt.measron.ui.view.HorizontalItemsView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Setting a roof slope: the sheet of roof slope types hands the chosen type to the wall screen. */
@RunWith(RobolectricTestRunner::class)
class RoofslopeBottomSheetTest {

    /**
     * Set only by onApplyRoofslope, so it stays null if apply never reaches the listener.
     */
    private var applied: RoofSlopeType? = null

    /** Shows the sheet over a plain activity and lays out its row of types. */
    private fun showTheSheetsTypes(): Pair<RoofslopeBottomSheet, HorizontalItemsView> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = RoofslopeBottomSheet(object : RoofslopeBottomSheet.RoofslopeBottomSheetListener {
            override fun onRoofSlopeTypesBottomDrawerDismissed() {}
            override fun onMirrorRoofslope() {}
            override fun onBack() {}
            override fun onApplyRoofslope(selectedType: RoofSlopeType) {
                applied = selectedType
            }
        }, RoofSlopeType.SINGLE_HEIGHT)
        sheet.show(activity.supportFragmentManager, "roof_slope")
        // Idling runs the pending fragment transaction, so the sheet's view exists for
        // requireView.
        shadowOf(Looper.getMainLooper()).idle()

        val types = sheet.requireView().requireViewById<HorizontalItemsView>(R.id.hiv_roof_slope_type_selection)
        // An exact width of 4000 lets every type fit in one row, so each ordinal has a view
        // holder; the height is limited to at most 400.
        types.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        types.layout(0, 0, 4000, types.measuredHeight)
        return sheet to types
    }

    @Test
    fun theChosenRoofSlopeTypeIsApplied() {
        val (sheet, types) = showTheSheetsTypes()
        // Adapter positions follow RoofSlopeType ordinals, so this taps DOUBLE_SLOPE.
        types.findViewHolderForAdapterPosition(RoofSlopeType.DOUBLE_SLOPE.ordinal)!!.itemView.performClick()
        sheet.requireView().requireViewById<View>(R.id.btn_apply).performClick()

        assertEquals(RoofSlopeType.DOUBLE_SLOPE, applied)
    }

    /** A screen that takes the sheet's callbacks itself, as a sheet re-created by the framework finds it. */
    class SlopeScreen : AppCompatActivity(), RoofslopeBottomSheet.RoofslopeBottomSheetListener {
        var applied: RoofSlopeType? = null
        override fun onRoofSlopeTypesBottomDrawerDismissed() {}
        override fun onMirrorRoofslope() {}
        override fun onBack() {}
        override fun onApplyRoofslope(selectedType: RoofSlopeType) {
            applied = selectedType
        }
    }

    @Test
    fun theTypeIsAppliedAfterTheScreenIsRecreated() {
        val screen = Robolectric.buildActivity(SlopeScreen::class.java).setup()
        // The activity itself is passed as listener; after recreate the apply tap must reach the
        // new instance for the test to pass.
        RoofslopeBottomSheet(screen.get(), RoofSlopeType.DOUBLE_SLOPE).show(screen.get().supportFragmentManager, "roof_slope")
        shadowOf(Looper.getMainLooper()).idle()
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        screen.get().supportFragmentManager.findFragmentByTag("roof_slope")!!.requireView().requireViewById<View>(R.id.btn_apply).performClick()

        // screen.get() returns the recreated activity, not the one the sheet was built with.
        assertEquals(RoofSlopeType.DOUBLE_SLOPE, screen.get().applied)
    }

    @Test
    fun aTapBeforeTheChangedTypesAreLaidOutAgainIsIgnored() {
        val (sheet, types) = showTheSheetsTypes()
        val item = types.findViewHolderForAdapterPosition(RoofSlopeType.DOUBLE_SLOPE.ordinal)!!.itemView
        // The selection is changed without a new layout, so the held item view is stale. After the
        // tap, neither DOUBLE_SLOPE nor SINGLE_SLOPE is applied, only the SINGLE_HEIGHT passed at
        // construction.
        types.setSelectedPosition(RoofSlopeType.SINGLE_SLOPE.ordinal)
        item.performClick()
        sheet.requireView().requireViewById<View>(R.id.btn_apply).performClick()

        assertEquals(RoofSlopeType.SINGLE_HEIGHT, applied)
    }
}
