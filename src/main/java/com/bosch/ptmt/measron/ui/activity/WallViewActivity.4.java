package com.bosch.ptmt.measron.ui.activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.adapter.EditFlowWallObjectAdapter;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.data.BottomDrawerStateAction;
import com.bosch.ptmt.measron.databinding.ActivityWallViewBinding;
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObjectPositionChangeListener;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallViewModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.model.wall.WallModelConstraints;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode;
import com.bosch.ptmt.measron.ui.view.LocaleAwareDecimalInputEditText;
import com.bosch.ptmt.measron.ui.view.wallview.WallDrawView;
import com.bosch.ptmt.measron.ui.viewpager.CustomViewPagerAdapter;
import com.bosch.ptmt.measron.utils.BottomDrawerManager;
import com.bosch.ptmt.measron.utils.KeyBoardUtils;
import com.bosch.ptmt.measron.utils.MessageEvent;
import com.bosch.ptmt.measron.utils.OnItemChangedListener;
import com.bosch.ptmt.measron.utils.OnViewportChangedListener;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;
import com.bosch.ptmt.measron.utils.WallObjectsDataValidator;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * The type Wall view activity.
 */
@AndroidEntryPoint
public class WallViewActivity extends Hilt_WallViewActivity implements View.OnClickListener, MeasurementListFragmentInteractor, IBTDeviceManager.OnBTDeviceListener, LocaleAwareDecimalInputEditText.OnInputValueEdited, TextView.OnEditorActionListener, CustomViewPagerAdapter.WallDrawViewCallBackFromAdapter, UndoManager.UndoManagerDidCloseUndoGroupNotification, OnItemChangedListener<WallModel>, OnViewportChangedListener, EditFlowWallObjectAdapter.OnObjectInputValueEditedListener, WallObjectPositionChangeListener {

    //region Properties
    private ActivityWallViewBinding binding;
    private WallDrawView wallDrawView;
    private WallObject measuredWallObject;
    private WallViewModel viewModel;
    private WallModelConstraints.Helper constraintsHelper;
    private BottomDrawerManager roofSlopeTypeBottomDrawer;
    private BottomDrawerManager editWallBottomDrawerManager;
    private BottomDrawerManager editRoofSlopeBottomDrawerManager;
    private final List<WallModel> wallModels = new ArrayList<>();
    private MeasurementLabelTouchPosition measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;
    private final Settings settings = LocalSettings.getInstance();
    private WallModel wallModel;
    private boolean isInEditMode = false;
    private boolean isRoofSlopeInEditMode = false;
    private int bottomDrawerHeight = 0;

    @Inject
    UndoManager undoManager;

    //endregion

    //region Events
    @Override
    public void didReceiveGLMMeasurement(final DistanceMeasurementModel distanceMeasurementModel, final MTMeasurement mtMeasurement, final boolean isDownloadRunning) {
        if (distanceMeasurementModel != null) {
            // Only the model update is posted to the UI thread. The superclass handler runs on the
            // calling thread and may run before it. A null distance model drops the whole
            // measurement.
            runOnUiThread(() -> onMeasurement(mtMeasurement));
            super.onMeasurementResult(mtMeasurement);
        }
    }

    private void onMeasurement(MTMeasurement mtMeasurement) {

        if (mtMeasurement.getMeasurementMode() == MTMeasurementMode.distance ||
                mtMeasurement.getMeasurementMode() == MTMeasurementMode.indirectHeight ||
                mtMeasurement.getMeasurementMode() == MTMeasurementMode.indirectLength ||
                mtMeasurement.getMeasurementMode() == MTMeasurementMode.doubleIndirectHeight ||
                mtMeasurement.getMeasurementMode() == MTMeasurementMode.minMax ||
                mtMeasurement.getMeasurementMode() == MTMeasurementMode.trapezoid) {

            // A reading changes the model only while an input field is open or a label is touched.
            // Otherwise it is only shown as a read-out.
            if (valueInputLayout.getVisibility() == View.VISIBLE || fractionalInputLayout.getVisibility() == View.VISIBLE || !MeasurementLabelTouchPosition.NONE.equals(measurementLabelTouchPosition)) {
                // The edit drawer counts as open only if its peek height is not zero and edit mode
                // is set.
                if (editWallBottomDrawerManager != null && editWallBottomDrawerManager.getBottomDrawerBehavior() != null && editWallBottomDrawerManager.getBottomDrawerBehavior().getPeekHeight() != 0 && isInEditMode) {
                    // In fractional units the raw meter value goes to the input display. Decimal
                    // units are formatted with the base unit and decimal places, then validated
                    // against the wall constraints.
                    if (settings.getBaseUnit().isFraction()) {
                        showMeasurement(String.valueOf(mtMeasurement.getValue()));
                    } else {
                        final String wallHeightText = UnitFormatterUtils.getConvertedUnitValue(mtMeasurement.getValue(), false, true, settings.getBaseUnit(), settings.getDecimalPlaces());
                        updateWallObjectMeasure(WallObjectsDataValidator.validateAndAssignValue(constraintsHelper, wallModel, wallHeightText, measurementLabelTouchPosition));
                        updateRemoteMeasureValues();
                    }
                } else if (editRoofSlopeBottomDrawerManager != null && isRoofSlopeInEditMode) {
                    if (measurementLabelTouchPosition == MeasurementLabelTouchPosition.ROOF_SLOPE_WALL_DISTANCE) {
                        validateWallDistanceAndUpdate(mtMeasurement.getValue().floatValue(), true);
                    } else {
                        updateValuesInRoofSlopeDrawer(mtMeasurement.getValue().floatValue());
                    }
                } else {
                    updateVisibilityOnMeasurementReceived();
                    setNavigationButtonsVisibility(binding.wallContentView.pager.getCurrentItem(), binding.previousWallButton, binding.nextWallButton);
                    if ((measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_HEIGHT))) {
                        undoManager.beginUndoGrouping();
                        if (wallDrawView != null && wallDrawView.getWallModel() != null) {
                            // The height goes to the whole room, so every wall in wallModels is
                            // passed along.
                            wallDrawView.getWallModel().setMeasureHeightForRoom(mtMeasurement.getValue(), wallModels, mtMeasurement);
                            undoManager.endUndoGrouping();
                            wallDrawView.setSelectedMeasurementLabel(null);
                            EventBus.getDefault().post(new MessageEvent("Dismiss_bluetooth_bottom_sheet"));
                            wallDrawView.invalidate();
                        }
                    } else {
                        // One undo group covers the object update and the save, so a single undo
                        // reverts both. The save runs even when no object is being measured.
                        undoManager.beginUndoGrouping();

                        // This branch assumes wallDrawView is set. Only the wall height branch
                        // above checks it.
                        if (wallDrawView.getWallModel() != null && measuredWallObject != null) {
                            measuredWallObject.setUndoManager(undoManager);
                            updateWallObjectMeasurements(mtMeasurement, measuredWallObject, measurementLabelTouchPosition, wallDrawView.getWallModel(), mtMeasurement.getValue().doubleValue(), false);
                            EventBus.getDefault().post(new MessageEvent("Dismiss_bluetooth_bottom_sheet"));
                        }

                        saveWall(wallDrawView.getWallModel(), false);
                        undoManager.endUndoGrouping();
                        wallDrawView.setSelectedMeasurementLabel(null);
                        wallDrawView.invalidate();
                    }
                }
            } else {
                callMeasurementReadOut(mtMeasurement.getValue(), mtMeasurement.getMeasurementMode());
            }

            // filter the multiple line distance measurement received
            filterLineDistanceMeasurements();
            // The roof slope wall distance target survives each measurement, so later readings
            // keep going to it. Every other label is cleared so the next reading is not applied to
            // the same label again.
            if (measurementLabelTouchPosition != MeasurementLabelTouchPosition.ROOF_SLOPE_WALL_DISTANCE) {
                measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;
            }
        } else if (mtMeasurement.getMeasurementMode() == MTMeasurementMode.area || mtMeasurement.getMeasurementMode() == MTMeasurementMode.wallArea || mtMeasurement.getMeasurementMode() == MTMeasurementMode.volume || mtMeasurement.getMeasurementMode() == MTMeasurementMode.angle) {

            // Area, wall area, volume and angle readings are only displayed and never change the
            // wall. Any other mode is ignored.
            showMeasurementReadOutView(mtMeasurement.getValue(), mtMeasurement.getMeasurementMode());
        }

        // Linear modes reset the label position to NONE above, so this delayed refresh runs only
        // for measurements outside that branch.
        if (measurementLabelTouchPosition == MeasurementLabelTouchPosition.WALL_HEIGHT) {
            // The 300 ms delay lets pending changes settle before the pager adapter is rebuilt.
            viewModel.executeWithDelay(300L, this::fullyRefreshPagerAdapter);
        }
    }

    private void updateVisibilityOnMeasurementReceived() {
        // The keyboard is hidden from every input field, since any of them may hold focus.
        KeyBoardUtils.hideKeyboard(measurementEditText);
        updateVisibility();
        fractionalInputLayout.setVisibility(View.GONE);
        KeyBoardUtils.hideKeyboard(fractionEditText);
        KeyBoardUtils.hideKeyboard(inchEditText);
        KeyBoardUtils.hideKeyboard(feetEditText);
    }

    /**
     * Runs after a remote value is applied in edit mode. It refreshes the object parameters and
     * the edit drawer, then closes the keyboard.
     */
    public void updateRemoteMeasureValues() {

        updateObjectParameters();
        setObjectDetailsInEditMode(wallModel);
        KeyBoardUtils.closeSoftKeyboard(this);
    }

    private void updateWallObjectMeasurements(MTMeasurement mtMeasurement, WallObject measuredWallObject, MeasurementLabelTouchPosition measurementLabelTouchPosition, WallModel wallModel, double measureValue, boolean isDroppedItem) {
        switch (measurementLabelTouchPosition) {
            case OBJECT_WIDTH:
            case WALL_VIEW_OBJECT_WIDTH:
                // The width is stored without redistributing offsets when both side offsets exist,
                // or when it exceeds the wall width minus the one known offset. Wall width is (x
                // of point 2 minus x of point 0) / scale factor. Example: x 0 and 800 at scale 200
                // give 4.0; with left 1.5, a width of 3.0 exceeds 2.5 and is kept as is.
                if ((measuredWallObject.getLeft() != null && measuredWallObject.getWidth() != null && measuredWallObject.getRight() != null) ||
                        (measuredWallObject.getLeft() != null && measuredWallObject.getRight() != null) ||
                        (measuredWallObject.getLeft() != null && (measureValue > (wallModel.getAllPoints().get(2).getCGPointF().x / wallModel.getScaleFactor()) - (wallModel.getAllPoints().get(0).getCGPointF().x / wallModel.getScaleFactor()) - measuredWallObject.getMeasureLeft())) ||
                        (measuredWallObject.getRight() != null && (measureValue > (wallModel.getAllPoints().get(2).getCGPointF().x / wallModel.getScaleFactor()) - (wallModel.getAllPoints().get(0).getCGPointF().x / wallModel.getScaleFactor()) - measuredWallObject.getMeasureRight()))) {
                    measuredWallObject.setMeasureWidth(measureValue, false);
                    measuredWallObject.setWidth(mtMeasurement);
                    updateWallObjectStatus(wallModel, isDroppedItem);
                    return;
                }

                // Otherwise the wall model recalculates the neighbouring width offsets from this
                // width.
                measuredWallObject.setMeasureWidth(measureValue, true);
                measuredWallObject.setWidth(mtMeasurement);
                wallModel.updateWallObjectWidthMeasurements(measuredWallObject, measurementLabelTouchPosition);
                break;
            case OBJECT_HEIGHT:
            case WALL_VIEW_OBJECT_HEIGHT:

                if (measuredWallObject instanceof Window) {
                    // Windows use the same rule vertically: wall height is (y of point 2 minus y
                    // of point 3) / scale factor, so the wall needs at least four points.
                    if (measuredWallObject.getTop() != null && measuredWallObject.getHeight() != null && measuredWallObject.getBottom() != null ||
                            measuredWallObject.getTop() != null && measuredWallObject.getBottom() != null ||
                            (measuredWallObject.getBottom() != null && (measureValue > (wallModel.getAllPoints().get(2).getCGPointF().y / wallModel.getScaleFactor()) - (wallModel.getAllPoints().get(3).getCGPointF().y / wallModel.getScaleFactor()) - measuredWallObject.getMeasureBottom())) ||
                            (measuredWallObject.getTop() != null && (measureValue > (wallModel.getAllPoints().get(2).getCGPointF().y / wallModel.getScaleFactor()) - (wallModel.getAllPoints().get(3).getCGPointF().y / wallModel.getScaleFactor()) - measuredWallObject.getMeasureTop()))) {
                        measuredWallObject.setMeasureHeight(measureValue, false);
                        measuredWallObject.setHeight(mtMeasurement);
                        updateWallObjectStatus(wallModel, isDroppedItem);
                        return;
                    }

                } else if (measuredWallObject.getTop() != null) {
                    measuredWallObject.setMeasureHeight(measureValue, false);
                    measuredWallObject.setHeight(mtMeasurement);
                    updateWallObjectStatus(wallModel, isDroppedItem);
                    return;
                }

                measuredWallObject.setMeasureHeight(measureValue, true);
                measuredWallObject.setHeight(mtMeasurement);
                wallModel.updateWallObjectHeightMeasurements(measuredWallObject, measurementLabelTouchPosition);
                break;
            case OBJECT_MEASUREMENT_LEFT_OF_WIDTH:
                measuredWallObject.setMeasureLeft(measureValue);
                measuredWallObject.setLeft(mtMeasurement);
                wallModel.updateWallObjectWidthMeasurements(measuredWallObject, measurementLabelTouchPosition);
                break;
            case OBJECT_MEASUREMENT_RIGHT_OF_WIDTH:
                measuredWallObject.setMeasureRight(measureValue);
                measuredWallObject.setRight(mtMeasurement);
                wallModel.updateWallObjectWidthMeasurements(measuredWallObject, measurementLabelTouchPosition);
                break;
            case OBJECT_MEASUREMENT_TOP_OF_HEIGHT:
                measuredWallObject.setMeasureTop(measureValue);
                measuredWallObject.setTop(mtMeasurement);
                wallModel.updateWallObjectHeightMeasurements(measuredWallObject, measurementLabelTouchPosition);
                break;
            case OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT:
                measuredWallObject.setMeasureBottom(measureValue);
                measuredWallObject.setBottom(mtMeasurement);
                wallModel.updateWallObjectHeightMeasurements(measuredWallObject, measurementLabelTouchPosition);
                break;
            // Reveal depth does not change the wall layout, so no offsets are recalculated.
            case REVEAL_DEPTH:
                measuredWallObject.setDepth(mtMeasurement);
                measuredWallObject.setMeasureDepth(measureValue, true);
                break;
            default:
                break;
        }
        updateWallObjectStatus(wallModel, isDroppedItem);
    }

    private void updateWallObjectStatus(WallModel wallModel, boolean isDroppedItem) {
        if (wallDrawView != null && !isDroppedItem) {
            // Every object on the wall is flagged for redraw, not just the measured one. Nothing
            // is flagged for dropped items or while there is no draw view.
            wallModel.getWallObjects().forEach(wallObject -> wallObject.setRedrawWallObject(true));

        }
    }

    private void callMeasurementReadOut(double value, MTMeasurementMode resultType) {
        showMeasurementReadOutView(value, resultType);
    }

    //region MeasurementListFragmentInteractor
    @Override
    public void refreshMeasurementsList() {
        viewModel.loadMeasurements(mtMeasurementList -> {
            // The loader hands back an untyped list, which is cast to measurements here.
            this.mtMeasurementList = (List<MTMeasurement>) mtMeasurementList;
            refreshMeasurementsList(this.mtMeasurementList);
            return Unit.INSTANCE;
        });
    }

    /**
     * Hides the manual input screen and resets the touched measurement label.
     */
    @Override
    public void saveInputFieldValue() {
        // Clearing the touched label sends the next device reading to the read-out, not into the
        // model.
        KeyBoardUtils.hideKeyboard(measurementEditText);
        updateVisibility();
        measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;
    }
    //endregion MeasurementListFragmentInteractor

    //region TextView.OnEditorActionListener
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            v.clearFocus();
            // Fields are told apart by tag identity. DONE moves feet to inch and inch to fraction,
            // and only the fraction field commits the value.
            if (v.getTag() == feetEditText.getTag()) {
                inchEditText.requestFocus();
                inchEditText.selectAll();
                KeyBoardUtils.showSoftKeyboard(this, inchEditText);
                lytNumberPicker.setVisibility(View.GONE);
            } else if (v.getTag() == inchEditText.getTag()) {
                KeyBoardUtils.hideKeyboard(inchEditText);
                fractionEditText.requestFocus();
                fractionEditText.selectAll();
                lytNumberPicker.setVisibility(View.VISIBLE);
            } else if (v.getTag() == fractionEditText.getTag()) {
                addNewMeasurement(true);
                fractionalInputLayout.setVisibility(View.GONE);
                lytNumberPicker.setVisibility(View.GONE);
                updateUIonUnitInputVisibility(false);
            } else if (v.getTag() == measurementEditText.getTag()) {
                // An empty field commits nothing, yet the action is still consumed below.
                if (!isWallHeightFieldEmpty()) {
                    if (measurementLabelTouchPosition == MeasurementLabelTouchPosition.ROOF_SLOPE_WALL_DISTANCE) {
                        validateWallDistanceAndUpdate(getValueInMeterFromInputField(), false);
                        // A visible error notification keeps the input open and adds no
                        // measurement.
                        if (binding.valueInputLayout.valueInputErrorNotification.getVisibility() == View.VISIBLE) {
                            return true;
                        }
                    }
                    addNewMeasurement(true);
                    KeyBoardUtils.hideKeyboard(measurementEditText);
                    updateVisibility();
                }
            }
            // Every DONE action is consumed, so the keyboard's default action never runs.
            return true;
        }
        return false;

    }
    //endregion TextView.OnEditorActionListener

    //endregion

    //region Helpers
    private void updateVisibility() {
        valueInputLayout.setVisibility(View.GONE);
        fractionalInputLayout.setVisibility(View.GONE);
        binding.previousWallButton.setVisibility(View.VISIBLE);
        binding.nextWallButton.setVisibility(View.VISIBLE);
        updateUIonUnitInputVisibility(false);
    }

    private void updateUIonUnitInputVisibility(boolean isVisible) {

        if (wallDrawView != null) {
            // When both input layouts are visible, the fractional one wins.
            if (isVisible && fractionalInputLayout.getVisibility() == View.VISIBLE) {

                binding.containerInputMeasurementList.setBackgroundResource(R.color.bosch_grey);
                binding.createWallObject.setVisibility(View.GONE);
                // This assumes both bottom drawer managers exist whenever the draw view does.
                editWallBottomDrawerManager.dismissBottomDrawer(null);
                roofSlopeTypeBottomDrawer.dismissBottomDrawer(null);
                wallDrawView.setRoofSlopeTypeBottomDrawerOpen(false);
                binding.imgDimBackground.setVisibility(View.VISIBLE);
                feetEditText.requestFocus();
                wallDrawView.setPlanClickable(false);
            } else if (isVisible && valueInputLayout.getVisibility() == View.VISIBLE) {

                binding.containerInputMeasurementList.setBackgroundResource(R.color.bosch_grey);
                binding.createWallObject.setVisibility(View.GONE);
                editWallBottomDrawerManager.dismissBottomDrawer(null);
                roofSlopeTypeBottomDrawer.dismissBottomDrawer(null);
                wallDrawView.setRoofSlopeTypeBottomDrawerOpen(false);
                binding.imgDimBackground.setVisibility(View.VISIBLE);
                measurementEditText.requestFocus();
                wallDrawView.setPlanClickable(false);
            } else {

                binding.containerInputMeasurementList.setBackgroundResource(R.color.transparent);
                // The create button comes back after a 200 ms delay.
                new Handler(Looper.getMainLooper()).postDelayed(() -> binding.createWallObject.setVisibility(View.VISIBLE), 200);
                binding.imgDimBackground.setVisibility(View.GONE);
                wallDrawView.setSelectedMeasurementLabel(null);
                wallDrawView.setPlanClickable(true);
                if (lytNumberPicker != null && lytNumberPicker.isShown()) {
                    lytNumberPicker.setVisibility(View.GONE);
                }
                if (wallDrawView.getSelectedObject() != null) {
                    showWallObjectBottomDrawerForObjectLabels();
                }
            }
        }

        // Undo and redo buttons follow input visibility, whether or not the draw view exists.
        binding.undoRedoLayout.toggleButtonsVisibility(undoManager, isVisible);
        binding.wallMapViewContainer.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        if (isVisible) {
            binding.createWallObject.setVisibility(View.GONE);
        } else {
            // The create button is shown again 200 ms later, even when the draw view is not yet
            // set.
            new Handler(Looper.getMainLooper()).postDelayed(() -> binding.createWallObject.setVisibility(View.VISIBLE), 200);
        }
    }

    private void showWallObjectBottomDrawerForObjectLabels() {
        updateObjectParameters();
        if (editWallBottomDrawerManager.getBottomDrawerBehavior() != null){
            // The drawer is expanded at once, then set up again 100 ms later with its state
            // callbacks and the stored height.
            editWallBottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            new Handler(Looper.getMainLooper()).postDelayed(() ->
                    editWallBottomDrawerManager.initializeBottomDrawer(bottomDrawerHeight, BottomSheetBehavior.STATE_EXPANDED,
            new BottomDrawerStateAction(this::onBottomSheetDefaultAction, this::onEditBottomSheetHiddenAction, this::onBottomSheetCollapsedAction, this::onBottomSheetExpandedAction, null, null)), 100);
        }
    }

}
