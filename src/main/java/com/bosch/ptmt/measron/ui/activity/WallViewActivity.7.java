package com.bosch.ptmt.measron.ui.activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.adapter.EditFlowWallObjectAdapter;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.data.BottomDrawerStateAction;
import com.bosch.ptmt.measron.databinding.ActivityWallViewBinding;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Opening;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Passage;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObjectPositionChangeListener;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallViewModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.model.roofslope.RoofSlopeType;
import com.bosch.ptmt.measron.model.roofslope.RoofSlopeValidatorKt;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementUtils;
import com.bosch.ptmt.measron.tealium.DataLayerImpl;
import com.bosch.ptmt.measron.tealium.TealiumHelper;
import com.bosch.ptmt.measron.ui.view.LocaleAwareDecimalInputEditText;
import com.bosch.ptmt.measron.ui.view.wallview.WallDrawView;
import com.bosch.ptmt.measron.ui.viewpager.CustomViewPagerAdapter;
import com.bosch.ptmt.measron.utils.BottomDrawerManager;
import com.bosch.ptmt.measron.utils.DoorPlacement;
import com.bosch.ptmt.measron.utils.KeyBoardUtils;
import com.bosch.ptmt.measron.utils.OnItemChangedListener;
import com.bosch.ptmt.measron.utils.OnViewportChangedListener;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;
import com.bosch.ptmt.measron.utils.WindowPlacement;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;

@AndroidEntryPoint
public class WallViewActivity extends Hilt_WallViewActivity implements View.OnClickListener,
        MeasurementListFragmentInteractor, IBTDeviceManager.OnBTDeviceListener,
        LocaleAwareDecimalInputEditText.OnInputValueEdited, TextView.OnEditorActionListener,
        CustomViewPagerAdapter.WallDrawViewCallBackFromAdapter, UndoManager.UndoManagerDidCloseUndoGroupNotification,
        OnItemChangedListener<WallModel>, OnViewportChangedListener, EditFlowWallObjectAdapter.OnObjectInputValueEditedListener,
        WallObjectPositionChangeListener {

    private final Settings settings = LocalSettings.getInstance();

    @Inject
    UndoManager undoManager;

    private WallViewModel viewModel;
    private ActivityWallViewBinding binding;
    private WallDrawView wallDrawView; // WallDrawView which is being drawn on WallViewActivity

    private WallModel wallModel;
    private List<MTMeasurement> filterMTMeasurementList = new ArrayList<>();
    private int height;
    private String sketchIdentifier;
    private boolean isWallModified;
    private boolean backClicked = false;
    private BottomDrawerManager bottomDrawerManager;
    private BottomDrawerManager editWallBottomDrawerManager;
    private BottomDrawerManager roofSlopeTypeBottomDrawer;
    private RoofSlopeType selectedRoofSlopeType = RoofSlopeType.SINGLE_HEIGHT;
    private boolean isInEditMode = false;


    /**
     * Returns [net area, gross area] as formatted strings, using "–" for an area with no value,
     * and sends wall dimensions to tracking.
     */
    private ArrayList<String> calculateWallAreaParameters(WallDrawView wallDrawView) {
        ArrayList<String> areaValues = new ArrayList<>();
        String calculatedNetArea = "–", calculatedGrossArea ;

        double measuredHeight = wallDrawView.getWallModel().getMeasuredHeight();
        double measuredLength = wallDrawView.getWallModel().getMeasuredLength();

        float netAreaSquareMeters = wallDrawView.getWallModel().getNetAreaSquareMeters();
        float grossAreaSquareMeters = wallDrawView.getWallModel().getGrossAreaSquareMeters();
        float wallArea = (float) (measuredHeight * measuredLength);

        // Net area stays "–" unless strictly positive. Gross area below is formatted for any
        // non-zero value, negatives included.
        if (netAreaSquareMeters > 0.0) {
            // With base unit 尺, areas are formatted in 坪. Every other base unit formats areas in
            // itself.
            if (settings.getBaseUnit() == BaseUnit.尺) {
                calculatedNetArea = UnitFormatterUtils.getConvertedUnitAreaVolume(netAreaSquareMeters, true, false, BaseUnit.坪, settings.getDecimalPlaces(), 2);
            } else {
                calculatedNetArea = UnitFormatterUtils.getConvertedUnitAreaVolume(netAreaSquareMeters, true, false, settings.getBaseUnit(), settings.getDecimalPlaces(), 2);
            }
        }
        // The "–" placeholder bypasses formatBottomSheetCalculation.
        String totalFloorArea = "–".equals(calculatedNetArea)? "–" : formatBottomSheetCalculation(calculatedNetArea);
        areaValues.add(totalFloorArea);

        if (grossAreaSquareMeters == 0.0) {
            calculatedGrossArea = "–";
        } else {
            if (settings.getBaseUnit() == BaseUnit.尺) {
                calculatedGrossArea = UnitFormatterUtils.getConvertedUnitAreaVolume(grossAreaSquareMeters, true, false, BaseUnit.坪, settings.getDecimalPlaces(), 2);
            } else {
                calculatedGrossArea = UnitFormatterUtils.getConvertedUnitAreaVolume(grossAreaSquareMeters, true, false, settings.getBaseUnit(), settings.getDecimalPlaces(), 2);
            }
        }
        String wallTotalArea = "–".equals(calculatedGrossArea)? "–" : formatBottomSheetCalculation(calculatedGrossArea);
        areaValues.add(wallTotalArea);

        trackWallParameters(measuredHeight, measuredLength, netAreaSquareMeters, wallArea);
        return areaValues;
    }

    private void trackWallParameters(double wallHeightMeter1, double wallLengthMeter1
            , float wallNetArea, float wallGrossAreaForDataLayer) {
        // The gross-area event receives height × length (wallArea), not
        // getGrossAreaSquareMeters(). For example, 2.5 m × 4 m gives 10.0 m², tracked with value
        // 10.
        DataLayerImpl wallArea = new DataLayerImpl("wall - area", "squareMeters - "
                + getRange(1, wallGrossAreaForDataLayer), Math.round(wallGrossAreaForDataLayer));
        DataLayerImpl wallNetAreaForDataLayer = new DataLayerImpl("wall - area", "squareMeters - "
                + getRange(1, wallNetArea), Math.round(wallNetArea));
        DataLayerImpl wallHeight = new DataLayerImpl("wall - height", "meters - "
                + getRange(0.1, wallHeightMeter1), (int) Math.round(wallHeightMeter1));
        DataLayerImpl wallLength = new DataLayerImpl("wall - length", "meters - "
                + getRange(0.1, wallLengthMeter1), (int) Math.round(wallLengthMeter1));

        TealiumHelper.trackEvent("Object Dimension", wallArea.getData());
        TealiumHelper.trackEvent("Object Dimension", wallNetAreaForDataLayer.getData());
        TealiumHelper.trackEvent("Object Dimension", wallHeight.getData());
        TealiumHelper.trackEvent("Object Dimension", wallLength.getData());
    }

    private void updateBottomSheet() {
        binding.wallObjectBottomDrawer.wallInfoTitle.setText(getString(
                R.string.formatted_wall_number, String.valueOf(binding.wallContentView.pager.getCurrentItem() + 1)));
        invalidateBottomSheetActions();

    }

    private void invalidateBottomSheetActions() {
        DoorPlacement doorPlacement = new DoorPlacement(wallDrawView.getWallModel());
        WindowPlacement windowPlacement = new WindowPlacement(wallDrawView.getWallModel());
        // The placements are built once here and captured by the click handler below, so adding a
        // door or window uses the sizes delivered to this callback. Free space on each placement
        // decides which add actions wallObjectActions offers.
        viewModel.getUCSizeForDoorAndWindowPlacements((doorSize, windowSize) -> {
            doorPlacement.setWallObjectSize(doorSize);
            windowPlacement.setWallObjectSize(windowSize);
            viewModel.wallObjectActions(doorPlacement.isFreeSpaceLeft(), windowPlacement.isFreeSpaceLeft());
            // Adding a door or window saves the wall and refreshes it before the drawer closes.
            // The roof-slope action leaves the drawer open and navigates.
            binding.wallObjectBottomDrawer.bottomSheetActionBar.setAdapter(viewModel.bottomSheetActionItems, actionId -> {
                switch (actionId) {
                    case R.id.add_door:
                        onAddDoor(wallDrawView.getWallModel(), doorPlacement);
                        saveWall(wallDrawView.getWallModel());
                        onWallModelChanged();
                        dismissBottomDrawer();
                        return Unit.INSTANCE;
                    case R.id.add_window:
                        onAddWindow(wallDrawView.getWallModel(), windowPlacement);
                        saveWall(wallDrawView.getWallModel());
                        onWallModelChanged();
                        dismissBottomDrawer();
                        return Unit.INSTANCE;
                    case R.id.add_roof_slope:
                        navigateToRoofSlope();
                        return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            });
            return null;
        });
    }

    private void enforceZoomOutOnRoofSlopeBottomSheetOpen() {
        //reset zoom and translation to the default view
        wallDrawView.getWallModel().setZoomScale(1.0f);
        wallDrawView.setTranslation(0.0f, 0.0f);
        wallDrawView.invalidate();
    }

    private void showRoofSlopeTypeBottomDrawer() {
        // The roof-slope drawer peeks at half of height. For example, height 1800 gives a peek
        // height of 900.
        int peekHeight = height / 2;
        setWallAdjacentModels();
        wallDrawView.setRoofSlopeTypeBottomDrawerOpen(true);
        // Drawer setup runs 100 ms later on the main thread, after the draw view has been told the
        // roof-slope drawer is open.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            roofSlopeTypeBottomDrawer.initializeBottomDrawer(peekHeight,
                    BottomSheetBehavior.STATE_COLLAPSED,
                    new BottomDrawerStateAction(
                            null,
                            WallViewActivity.this::onRoofSlopeTypesBottomDrawerDismissed,
                            null,
                            null,
                            null,
                            null
                    ));
            initRoofSlopeTypeBottomDrawer();
            setOnActionListeners();
            binding.bottomsheetRoofSlope.hivRoofSlopeTypeSelection.setAdapter(viewModel.bottomSheetRoofslopeActionItems, pos -> {
                setSelectedType(pos);
                return Unit.INSTANCE;
            });
            // The slope type's ordinal is passed as the list position, so this relies on the item
            // order matching RoofSlopeType's declaration order. selectedRoofSlopeType has just
            // been set by initRoofSlopeTypeBottomDrawer, which runs earlier in this block.
            binding.bottomsheetRoofSlope.hivRoofSlopeTypeSelection.setSelectedPosition(selectedRoofSlopeType.ordinal());
        }, 100);
    }

    private void setOnActionListeners() {
        binding.bottomsheetRoofSlope.ivBackButton.setOnClickListener(view -> onBack());
        binding.bottomsheetRoofSlope.tvDone.setOnClickListener(view -> onDone());
        binding.bottomsheetRoofSlope.btnMirror.setOnClickListener(view -> onMirrorRoofslope());
        // The lambda reads selectedRoofSlopeType when tapped, not when the listener is set, so it
        // applies whatever type setSelectedType last stored.
        binding.bottomsheetRoofSlope.btnApply.setOnClickListener(view -> onApplyRoofSlope(selectedRoofSlopeType));
    }

    private void initRoofSlopeTypeBottomDrawer() {
        viewModel.initRoofslopeTypeActions();
        selectedRoofSlopeType = wallModel.getRoofSlope() != null ? RoofSlopeValidatorKt.getRoofSlopeType(wallModel.getRoofSlope()) : RoofSlopeType.SINGLE_HEIGHT;
        // Mirroring is disabled for SINGLE_HEIGHT. A wall without a roof slope counts as
        // SINGLE_HEIGHT.
        binding.bottomsheetRoofSlope.btnMirror.setEnabled(!selectedRoofSlopeType.equals(RoofSlopeType.SINGLE_HEIGHT));
        setWallAdjacentModels();
    }



    private void setSelectedType(int pos) {
        selectedRoofSlopeType = viewModel.getSlopeTypeForHorizontalItemsView(pos);
        binding.bottomsheetRoofSlope.hivRoofSlopeTypeSelection.setSelectedPosition(pos);
    }

    private void updateLayoutMarginsOnBottomDrawer(boolean isPeekHeightSet) {

        new Handler(Looper.getMainLooper()).postDelayed(()-> {
            // The drawer's measured height is read after the 80 ms delay, not when this is called.
            // A bottom margin of that height keeps relativeLayout above the drawer.
            int margin = isPeekHeightSet ? binding.wallObjectBottomDrawer.getRoot().getMeasuredHeight() : 0;
            // These new params replace any existing ones. Size becomes WRAP_CONTENT and every
            // margin except the bottom one becomes 0.
            CoordinatorLayout.LayoutParams mapLayoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mapLayoutParams.setMargins(0,0,0,margin);
            binding.relativeLayout.setLayoutParams(mapLayoutParams);

            if (isPeekHeightSet) {
                // The create button is hidden while the object drawer has a peek height, and shown
                // again after dismissal.
                binding.createWallObject.setVisibility(View.GONE);
            } else {
                binding.createWallObject.setVisibility(View.VISIBLE);
            }
        },80);

    }

    public void dismissInputLayoutOnWallViewChanged() {
        // Only one input layout is visible at a time. The fractional one has separate feet, inch
        // and fraction fields. The distance error is hidden in every case.
        if (valueInputLayout.getVisibility() == View.VISIBLE) {
            valueInputLayout.setVisibility(View.GONE);
            KeyBoardUtils.hideKeyboard(measurementEditText);
            updateUIonUnitInputVisibility(false);
        } else if (fractionalInputLayout.getVisibility() == View.VISIBLE) {
            fractionalInputLayout.setVisibility(View.GONE);
            KeyBoardUtils.hideKeyboard(fractionEditText);
            KeyBoardUtils.hideKeyboard(inchEditText);
            KeyBoardUtils.hideKeyboard(feetEditText);
            updateUIonUnitInputVisibility(false);
        }
        hideWallDistanceErrorNotification();
    }

    @Override
    protected void onPause() {
        // The cleanup is posted 200 ms ahead, so it runs after super.onPause(). wallDrawView may
        // still be unset at that point.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            dismissBottomDrawer();
            if(wallDrawView != null) {
                wallDrawView.deSelectWallObject();
                wallDrawView.setWallSelected(false);
                wallDrawView.invalidate();
            }
        },200);
        super.onPause();
    }

    private void dismissBottomDrawer() {
        bottomDrawerManager.dismissBottomDrawer(() -> {
            if(wallDrawView != null) {
                wallDrawView.setWallSelected(false);
                wallDrawView.invalidate();
            }
            updateLayoutMarginsOnBottomDrawer(false);
            return Unit.INSTANCE;
        });
    }

    private Unit onUndo(boolean fromMap) {
        // Without a wall view or model there is nothing to undo or redo, so the UI is left as it
        // is.
        if (wallDrawView == null || wallDrawView.getWallModel() == null) return Unit.INSTANCE;
        if (undoManager.canUndo()) {
            undoManager.undo(fromMap);
        }
        didChangeUndoStack();
        dismissObjectBottomDrawer(wallDrawView);
        sendCallBackOnViewSpaceTapRelease();
        // With 30 ms and 50 ms, onWallModelChanged is scheduled ahead of the full pager refresh.
        viewModel.executeWithDelay(30, this::onWallModelChanged);
        viewModel.executeWithDelay(50, this::fullyRefreshPagerAdapter);
        return Unit.INSTANCE;
    }

    private void dismissObjectBottomDrawer(WallDrawView wallDrawView) {
        if(wallDrawView.getSelectedObject() != null) {
            // An undo can remove the selected object from the wall. If it is gone from its type's
            // list, close the drawer and clear the selection. Objects of none of these four types
            // are never cleared here.
            if ((wallDrawView.getSelectedObject() instanceof Window
                    && !wallDrawView.getWallModel().getAllWindows().contains((Window) wallDrawView.getSelectedObject()))
                    || (wallDrawView.getSelectedObject() instanceof Door
                    && !wallDrawView.getWallModel().getAllDoors().contains((Door) wallDrawView.getSelectedObject()))
                    || (wallDrawView.getSelectedObject() instanceof Passage
                    && !wallDrawView.getWallModel().getAllPassages().contains((Passage) wallDrawView.getSelectedObject()))
                    || (wallDrawView.getSelectedObject() instanceof Opening
                    && !wallDrawView.getWallModel().getAllOpenings().contains((Opening) wallDrawView.getSelectedObject()))) {
                dismissBottomDrawer();
                wallDrawView.setSelectedObject(null);
            }
        }
    }

    private Unit onRedo() {
        if (wallDrawView == null || wallDrawView.getWallModel() == null) return Unit.INSTANCE;
        if (undoManager.canRedo()) {
            undoManager.redo();
        }
        didChangeUndoStack();
        sendCallBackOnViewSpaceTapRelease();
        // Both calls use 50 ms, so no delay separates the model update from the pager refresh.
        viewModel.executeWithDelay(50, this::onWallModelChanged);
        viewModel.executeWithDelay(50, this::fullyRefreshPagerAdapter);
        return Unit.INSTANCE;
    }

    @Override
    public void didChangeUndoStack() {
        binding.undoRedoLayout.toggleButtonsVisibility(undoManager);
    }

    private void filterLineDistanceMeasurements() {
        viewModel.loadMeasurements(measurements -> {
            // The full list is kept in the field. Only the filtered line measurements reach
            // refreshMeasurementsList.
            filterMTMeasurementList = (List<MTMeasurement>) measurements;
            List<MTMeasurement> intraItemMeasuringLines = new ArrayList<>();
            for (int i = 0; i < filterMTMeasurementList.size(); i++) {
                // type 0 is a line distance measurement
                if (MeasurementUtils.getMTMeasurementType(filterMTMeasurementList.get(i).getMeasurementMode()) == 0) {
                    intraItemMeasuringLines.add(filterMTMeasurementList.get(i));
                }
            }
            refreshMeasurementsList(intraItemMeasuringLines);
            return Unit.INSTANCE;
        });
    }

    private void dismissEditWallObjectBottomDrawer() {
        // A drawer with peek height 0 is treated as already dismissed, and edit mode is left
        // unchanged.
        if(editWallBottomDrawerManager != null && editWallBottomDrawerManager.getBottomDrawerBehavior() != null
                && editWallBottomDrawerManager.getBottomDrawerBehavior().getPeekHeight() != 0) {
            isInEditMode = false;
            editWallBottomDrawerManager.dismissBottomDrawer(null);
        }
    }



    public void onBackButtonPressed() {
        // This is set on every back press, even when the press only closes a drawer or leaves edit
        // mode.
        backClicked = true;
        // Priority order: the edit-object drawer, then the roof-slope edit drawer, and only then
        // leave the screen. A peek height of 0 means the edit drawer is already dismissed.
        if(this.binding.editWallObjectDrawer.getRoot().getVisibility() == View.VISIBLE && editWallBottomDrawerManager.getBottomDrawerBehavior() != null
                && editWallBottomDrawerManager.getBottomDrawerBehavior().getPeekHeight() != 0) {
            if(isInEditMode) {
                switchToOverviewMode();
            } else {
                wallDrawView.deSelectWallObject();
                editWallBottomDrawerManager.dismissBottomDrawer(null);
            }
        }else if(this.binding.roofSlopeValueEditBottomDrawer.getRoot().getVisibility() == View.VISIBLE) {
                dismissRoofSlopeEditBottomDrawer();
        } else {
            dismissInputLayoutOnWallViewChanged();
            if (wallDrawView != null) {
                wallDrawView.setCanDraw(true);
            }
            saveAllWalls(false);

            // Once isWallModified is true it stays true. Otherwise it takes canUndo(), which must
            // be read before removeAllActions() below empties the stack and would make it false.
            if (!isWallModified) {
                isWallModified = undoManager.canUndo();
            }
            undoManager.removeAllActions();

            if (wallModel != null) {
                // The total counts only doors and windows. Passages and openings are not included.
                int numberOfItem = wallModel.getAllDoorReferenceIds().size() + wallModel.getAllWindowReferenceIds().size();
                TealiumHelper.trackEvent("Item - Wall View", new DataLayerImpl("Total - Number Of Elements", "" + numberOfItem, numberOfItem).getData());
                TealiumHelper.trackEvent("Item - Wall View", new DataLayerImpl("Item - Windows", "" + wallModel.getAllWindowReferenceIds().size(), wallModel.getAllWindowReferenceIds().size()).getData());
                TealiumHelper.trackEvent("Item - Wall View", new DataLayerImpl("Item - Doors", "" + wallModel.getAllDoorReferenceIds().size(), wallModel.getAllDoorReferenceIds().size()).getData());
            }

            Intent intent = new Intent();
            intent.putExtra("SKETCH_ID", sketchIdentifier);
            intent.putExtra("IS_SKETCH_MODIFIED", isWallModified);
            // The caller reads result code 1002 together with the SKETCH_ID and IS_SKETCH_MODIFIED
            // extras.
            setResult(1002, intent);
            finish();
            overridePendingTransition(R.anim.transition_left_in, R.anim.transition_right_out);
        }
    }

    @Override
    public void onItemChanged(WallModel allItems) {
        if(allItems != null) {
            // UC coordinates are recalculated before the map view receives the model. A null model
            // is passed through unchanged.
            allItems.recalculateUCCoordinates();
        }
        binding.wallMapView.setWallModel(allItems);
    }

    @Override
    public void onViewportChanged(float left, float top, float right, float bottom) {
        binding.wallMapView.setHighlight(left, top, right, bottom);
    }

}
