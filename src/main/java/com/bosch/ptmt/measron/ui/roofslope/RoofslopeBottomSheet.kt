/*
 * Bottom sheet fragment that lets the user pick a roof slope type and forwards the back, mirror
 * and apply actions and dismissal to a listener. The listener and the starting type come from the
 * secondary constructor. When the framework re-creates the fragment, onCreate reads the type back
 * from the saved bundle and looks for the listener on the parent fragment or the activity.
 * onViewCreated wires the buttons and fills the selection view, and onStart expands the sheet and
 * registers a callback that reports dismissal.
 */
package com.bosch.ptmt.measron.ui.roofslope

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bosch.ptmt.measron.data.BottomDrawerStateAction
import com.bosch.ptmt.measron.databinding.BottomsheetRoofSlopeBinding
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallViewModel
import com.bosch.ptmt.measron.model.roofslope.RoofSlopeType
import com.bosch.ptmt.measron.utils.BottomDrawerManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RoofslopeBottomSheet() : Hilt_RoofslopeBottomSheet() {

    /** The screen's; on re-creation by the framework, the screen showing the sheet, if it is one. */
    var listener: RoofslopeBottomSheetListener? = null
    /**
     * Starts as SINGLE_HEIGHT, is replaced on each selection in the view, and is the value passed
     * to onApplyRoofslope.
     */
    private var selectedRoofSlopeType = RoofSlopeType.SINGLE_HEIGHT

    /**
     * Framework re-creation calls the no-argument constructor, so these two values are set again
     * in onCreate rather than kept from here.
     */
    constructor(listener: RoofslopeBottomSheetListener, selectedRoofSlopeType: RoofSlopeType) : this() {
        this.listener = listener
        this.selectedRoofSlopeType = selectedRoofSlopeType
    }

    interface RoofslopeBottomSheetListener {
        fun onRoofSlopeTypesBottomDrawerDismissed()
        fun onMirrorRoofslope()
        fun onBack()
        fun onApplyRoofslope(selectedType: RoofSlopeType)
    }

    private val viewModel: WallViewModel by viewModels()
    private lateinit var binding: BottomsheetRoofSlopeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The parent fragment is tried before the activity. If neither implements the
            // interface, listener stays null and every listener call in this class does nothing.
            listener = parentFragment as? RoofslopeBottomSheetListener ?: activity as? RoofslopeBottomSheetListener
            // This cast expects the key written by onSaveInstanceState to be present in the
            // bundle.
            selectedRoofSlopeType = savedInstanceState.getSerializable(SELECTED_TYPE) as RoofSlopeType
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(SELECTED_TYPE, selectedRoofSlopeType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val newBinding = BottomsheetRoofSlopeBinding.inflate(inflater, container, false)
        binding = newBinding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivBackButton.setOnClickListener { listener?.onBack() }
        binding.btnMirror.setOnClickListener { listener?.onMirrorRoofslope() }
        binding.btnApply.setOnClickListener { listener?.onApplyRoofslope(selectedRoofSlopeType) }

        loadRoofslopeTypes()
    }

    override fun onStart() {
        super.onStart()
        initBottomDrawer()
    }

    override fun onDestroy() {
        // Dismissal is reported here as well as from the drawer callback, so the listener can
        // receive this call twice for one sheet.
        listener?.onRoofSlopeTypesBottomDrawerDismissed()
        super.onDestroy()
    }

    private fun loadRoofslopeTypes() {
        viewModel.initRoofslopeTypeActions()
        // The selected position maps to the roof slope type with the same ordinal
        binding.hivRoofSlopeTypeSelection.setAdapter(
            viewModel.bottomSheetRoofslopeActionItems
        ) {
            // For example, a position equal to DOUBLE_SLOPE.ordinal selects DOUBLE_SLOPE. Any
            // position that matches none of the listed ordinals, including SINGLE_HEIGHT's own,
            // falls to else and yields SINGLE_HEIGHT.
            selectedRoofSlopeType = when (it) {
                RoofSlopeType.SINGLE_SLOPE.ordinal -> RoofSlopeType.SINGLE_SLOPE
                RoofSlopeType.DOUBLE_HEIGHT.ordinal -> RoofSlopeType.DOUBLE_HEIGHT
                RoofSlopeType.SINGLE_CORNER_SLOPE.ordinal -> RoofSlopeType.SINGLE_CORNER_SLOPE
                RoofSlopeType.DOUBLE_SLOPE.ordinal -> RoofSlopeType.DOUBLE_SLOPE
                RoofSlopeType.DOUBLE_HEIGHT_AND_DOUBLE_SLOPE.ordinal -> RoofSlopeType.DOUBLE_HEIGHT_AND_DOUBLE_SLOPE
                RoofSlopeType.MULTI_HEIGHT_MULTI_CORNER_SLOPE.ordinal -> RoofSlopeType.MULTI_HEIGHT_MULTI_CORNER_SLOPE
                RoofSlopeType.MULTI_HEIGHT_MULTI_SLOPE.ordinal -> RoofSlopeType.MULTI_HEIGHT_MULTI_SLOPE
                RoofSlopeType.DOUBLE_SPLIT_SLOPE.ordinal -> RoofSlopeType.DOUBLE_SPLIT_SLOPE
                else -> RoofSlopeType.SINGLE_HEIGHT
            }
        }
        // Highlights the passed-in or restored type by its ordinal, which relies on the item order
        // matching the enum order.
        binding.hivRoofSlopeTypeSelection.setSelectedPosition(selectedRoofSlopeType.ordinal)
    }

    private fun initBottomDrawer() {
        // The parent of the fragment's root view is the container that BottomSheetBehavior.from is
        // applied to. requireView throws if there is no view, which is why this runs from onStart,
        // after onCreateView.
        BottomDrawerManager((requireView().parent as View)).apply {
            bottomDrawerBehavior = BottomSheetBehavior.from((requireView().parent as View))
            // Only the second slot of BottomDrawerStateAction is filled; it routes to
            // onRoofSlopeBottomSheetHiddenAction, and the other slots are null.
            initializeBottomDrawer(
                bottomDrawerStateAction = BottomDrawerStateAction(
                    null, { onRoofSlopeBottomSheetHiddenAction() }, null, null, null, null)
            )
            // Fully expands the sheet every time onStart runs.
            bottomDrawerBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun onRoofSlopeBottomSheetHiddenAction() {
        listener?.onRoofSlopeTypesBottomDrawerDismissed()
    }

    private companion object {
        /**
         * Bundle key for the selected type, written in onSaveInstanceState and read in onCreate.
         */
        const val SELECTED_TYPE = "selected_roof_slope_type"
    }
}
