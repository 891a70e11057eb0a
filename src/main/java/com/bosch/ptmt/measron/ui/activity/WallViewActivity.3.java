package com.bosch.ptmt.measron.ui.activity;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.adapter.EditFlowWallObjectAdapter;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.bluetooth.model.DevicePageModel;
import com.bosch.ptmt.measron.databinding.ActivityWallViewBinding;
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Opening;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Passage;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObjectPositionChangeListener;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObjectType;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallViewModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window;
import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.mtmeasurement.converter.MTMeasurementConverter;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.bosch.ptmt.measron.ui.view.LocaleAwareDecimalInputEditText;
import com.bosch.ptmt.measron.ui.view.wallview.WallDrawView;
import com.bosch.ptmt.measron.ui.viewpager.CustomViewPagerAdapter;
import com.bosch.ptmt.measron.utils.BottomDrawerManager;
import com.bosch.ptmt.measron.utils.KeyBoardUtils;
import com.bosch.ptmt.measron.utils.MathUtils;
import com.bosch.ptmt.measron.utils.OnItemChangedListener;
import com.bosch.ptmt.measron.utils.OnViewportChangedListener;
import com.bosch.ptmt.measron.utils.UndoManager;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Screen that shows walls one per pager page and edits their objects, measurements and roof
 * slopes; "wallModel" is always the entry of "wallModels" at "position".
 */
public class WallViewActivity extends Hilt_WallViewActivity implements View.OnClickListener, MeasurementListFragmentInteractor,
        IBTDeviceManager.OnBTDeviceListener, LocaleAwareDecimalInputEditText.OnInputValueEdited,
        TextView.OnEditorActionListener, CustomViewPagerAdapter.WallDrawViewCallBackFromAdapter,
        UndoManager.UndoManagerDidCloseUndoGroupNotification, OnItemChangedListener<WallModel>,
        OnViewportChangedListener, EditFlowWallObjectAdapter.OnObjectInputValueEditedListener,
        WallObjectPositionChangeListener {

    private final List<WallModel> wallModels = new ArrayList<>();
    private ActivityWallViewBinding binding;
    private WallModel wallModel;
    private WallViewModel viewModel;
    private MTMeasurementConverter mtConverter;
    /**
     * Currently Selected Index of ViewPager
     */
    private int position = 0;
    private Double measureValue;
    private MeasurementLabelTouchPosition measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;
    private final Settings settings = LocalSettings.getInstance();
    private BottomDrawerManager bottomDrawerManager;
    private WallObject selectedObject;
    @Inject
    UndoManager undoManager;
    private BottomDrawerManager editWallBottomDrawerManager;
    private WallObject measuredWallObject;
    private boolean isWallModified;
    private BottomDrawerManager roofSlopeTypeBottomDrawer;
    private BottomDrawerManager editRoofSlopeBottomDrawerManager;
    private WallDrawView wallDrawView;
    private boolean isRoofSlopeInEditMode = false;
    private MeasuredType selectedRoofSlopeMeasureType = MeasuredType.left;
    private boolean isWallChanged = false;

    /**
     * Drops the first associated measurement of the selected object whose type matches the touched
     * label. Does nothing when no object was measured.
     */
    public void removeObjectMeasurements() {
        if (measuredWallObject == null)
            return;
        MeasuredType measuredType = null;
        if (measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_LEFT_OF_WIDTH)) {
            measuredType = MeasuredType.left;
        } else if (measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_RIGHT_OF_WIDTH)) {
            measuredType = MeasuredType.right;
        } else if (measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.OBJECT_WIDTH)) {
            measuredType = MeasuredType.width;
        } else if (measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_TOP_OF_HEIGHT)) {
            measuredType = MeasuredType.top;
        } else if (measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT) && measuredWallObject instanceof Window) {
            measuredType = MeasuredType.bottom;
        } else if (measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.OBJECT_HEIGHT)) {
            measuredType = MeasuredType.height;
        }
        // The lookup runs even with a null type; the check below keeps that case from removing
        // anything.
        int index = AssociatedMeasurement.getFirstMTAssociatedMeasurementIndexByType(measuredType, measuredWallObject.getAssociatedMeasurements());
        if (measuredType != null && index != -1) {
            measuredWallObject.getAssociatedMeasurements().remove_2(index);
        }
    }

    private void updateWallObjectMeasurements(WallObject measuredWallObject, MeasurementLabelTouchPosition measurementLabelTouchPosition, WallModel wallModel, float value) {
        MTMeasurement mtMeasurement = saveManualMtMeasurements(value);
        updateWallObjectMeasurements(mtMeasurement, measuredWallObject, measurementLabelTouchPosition, wallModel, value, false);
    }

    /**
     * Unlike the overload below, this one also stores the new measurement as the wall's height
     * before saving it.
     */
    private MTMeasurement saveManualMtMeasurements(double measuredValue, WallModel wallModel) {
        MTMeasurement mtMeasurement = mtConverter.createMtMeasurementItem(measuredValue, 1);
        wallModel.setMtMeasurementHeight(mtMeasurement);
        viewModel.measurementRepository.saveMeasurement(mtMeasurement, false);
        return mtMeasurement;
    }

    private MTMeasurement saveManualMtMeasurements(double measuredValue) {
        MTMeasurement mtMeasurement = mtConverter.createMtMeasurementItem(measuredValue, 1);
        viewModel.measurementRepository.saveMeasurement(mtMeasurement, false);
        return mtMeasurement;
    }

    private void saveWall(WallModel wallModel, boolean isOnlyRoofSlopeDataChange) {
        new WallModel().saveWall(wallModel, false, false, false, false, this, isOnlyRoofSlopeDataChange);
    }

    /**
     * Same as the two-argument save, but with the fourth flag set to true and never marked as a
     * roof-slope-only change.
     */
    private void saveWall(WallModel wallModel) {
        new WallModel().saveWall(wallModel, false, false, true, false, this, false);
    }

    private void showMeasurement(String measuredValue) {
        switch (settings.getBaseUnit()) {
            case ftfractin:
                fractionalInputLayout.setVisibility(View.VISIBLE);
                updateUIonUnitInputVisibility(true);
                setInputField(feetEditText, measuredValue);
                break;
            case fractin:
                fractionalInputLayout.setVisibility(View.VISIBLE);
                updateUIonUnitInputVisibility(true);
                setInputField(inchEditText, measuredValue);
                break;
            case mm:
            case cm:
            case m:
            case yd:
            case in:
            case ft:
            case 尺:
                // If the decimal field is already open, only the visibility is refreshed rather
                // than showing it a second time.
                if (valueInputLayout.getVisibility() == View.VISIBLE) {
                    updateVisibility();
                } else {
                    valueInputLayout.setVisibility(View.VISIBLE);
                    updateUIonUnitInputVisibility(true);
                }
                setInputField(measurementEditText, measuredValue);
                break;
        }
    }

    private void addMeasurementToEditText(String measuredValue) {
        switch (settings.getBaseUnit()) {
            case mm:
            case cm:
            case m:
            case yd:
            case in:
            case ft:
            case 尺:
                setInputField(measurementEditText, measuredValue);
                break;
            case ftfractin:
                setInputField(feetEditText, measuredValue);
                break;
            case fractin:
                setInputField(inchEditText, measuredValue);
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_done:
                // An empty wall or roof-slope-point height is not saved; the keyboard and input
                // layouts stay as they are.
                if (isWallHeightFieldEmpty()) return;
                // Object sizes and reveal depth are written into the wall object; every other
                // label creates a new measurement.
                if (measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.OBJECT_WIDTH) ||
                        measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_WIDTH) ||
                        measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.OBJECT_HEIGHT) ||
                        measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_HEIGHT) ||
                        measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.REVEAL_DEPTH)
                )
                    saveInWallObjectMeasure();
                else
                    addNewMeasurement(true);
                KeyBoardUtils.hideKeyboard(measurementEditText);
                updateVisibility();
                setNavigationButtonsVisibility(binding.wallContentView.pager.getCurrentItem(), binding.previousWallButton, binding.nextWallButton);
                break;
            case R.id.img_left_arrow:
                enableMeasureLeftLayout();
                break;
            case R.id.img_right_arrow:
                enableMeasureRightLayout();
                break;
            case R.id.img_ok:
            case R.id.txt_done:
                submitEditFractionMeasurement();
                break;

            case R.id.previous_wall_button:
                dismissRoofSlopeEditBottomDrawer();
                isWallChanged = true;
                // Clamped at 0, so "previous" on the first wall stays on it.
                int updatedPosition = Math.max(binding.wallContentView.pager.getCurrentItem() - 1, 0);
                updateViewPager(updatedPosition);
                onWallModelChanged();
                break;
            case R.id.next_wall_button:
                dismissRoofSlopeEditBottomDrawer();
                isWallChanged = true;
                // Clamped to the last index, e.g. with 3 walls at index 2 the target stays 2.
                updatedPosition = (int) MathUtils.coerceIn(0.0, binding.wallContentView.pager.getCurrentItem() + 1, wallModels.size() - 1);
                updateViewPager(updatedPosition);
                onWallModelChanged();
                break;
            case R.id.img_backward:
                fractionalInputLayout.setVisibility(View.VISIBLE);
                lytNumberPicker.setVisibility(View.GONE);
                inchEditText.requestFocus();
                inchEditText.setSelection(inchEditText.getText().length());
                KeyBoardUtils.showSoftKeyboard(this, inchEditText);
                updateUIonUnitInputVisibility(true);
                break;
            case R.id.input1:
                binding.lytNumberPicker.getRoot().setVisibility(View.GONE);
                break;
            case R.id.input2:
                binding.lytNumberPicker.getRoot().setVisibility(View.GONE);
                break;
            case R.id.input3:
                KeyBoardUtils.hideKeyboard(inchEditText);
                binding.lytNumberPicker.getRoot().setVisibility(View.VISIBLE);
                break;
            case R.id.txt_done_bd:
                dismissRoofSlopeEditBottomDrawer();
                break;
            case R.id.btn_apply_bd:
                applyUpdatedRoofSlopePoint();
                onWallModelChanged();
                // The wall is refreshed right away and once more 300 ms later on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(this::onWallModelChanged, 300L);
                break;
            case R.id.img_dim_background:
                // The typed value is kept before the drawer is refreshed (edit mode) or closed.
                saveInputFieldValue();
                if (isRoofSlopeInEditMode)
                    updateRoofSlopeEditBottomDrawer();
                else
                    dismissRoofSlopeEditBottomDrawer();
                break;
            case R.id.et_height_bd:
                // The height field edits the bottom value of the roof slope.
                selectedRoofSlopeMeasureType = MeasuredType.bottom;
                measurementLabelTouchPosition = MeasurementLabelTouchPosition.ROOF_SLOPE_HEIGHT;
                showRoofSlopeMeasurementInputValueLayout(binding.roofSlopeValueEditBottomDrawer.etHeightBd.getEditableText().toString());
                break;
            case R.id.et_wall_distance:
                // The wall distance is measured from whichever side is currently selected in the
                // draw view.
                selectedRoofSlopeMeasureType = (wallDrawView.isMeasureRightSelected()) ? MeasuredType.right : MeasuredType.left;
                measurementLabelTouchPosition = MeasurementLabelTouchPosition.ROOF_SLOPE_WALL_DISTANCE;
                showRoofSlopeMeasurementInputValueLayout(binding.roofSlopeValueEditBottomDrawer.etWallDistance.getEditableText().toString());
                doWallDistanceValidation();
                break;
            case R.id.fl_bluetooth_connect:
                dismissInputLayoutOnWallViewChanged();
                // Both bottom drawers are closed before the device dialog opens; the canvas,
                // project and sketch ids are left empty.
                bottomDrawerManager.dismissBottomDrawer(null);
                editWallBottomDrawerManager.dismissBottomDrawer(null);
                updateLayoutMarginsOnBottomDrawer(false);
                DevicePageModel devicePageModel = new DevicePageModel();
                devicePageModel.setDisplayType("connected_device_display_mini");
                devicePageModel.setCanvasId("");
                devicePageModel.setProjectId("");
                devicePageModel.setSketchId("");
                devicePageModel.setLaunchScreen(WallViewActivity.class.getName());
                showBluetoothDialog(devicePageModel, binding.bleIconLyt.flBluetoothConnect);
                binding.createWallObject.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns true only for wall height or roof slope point height with all four input fields
     * empty. For any other label it is always false.
     */
    private boolean isWallHeightFieldEmpty() {
        if ((measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_HEIGHT) ||
                measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.ROOF_SLOPE_POINT_HEIGHT)) &&
                measurementEditText.getText().toString().isEmpty() &&
                feetEditText.getText().toString().isEmpty() &&
                inchEditText.getText().toString().isEmpty() &&
                fractionEditText.getText().toString().isEmpty()) {
            return true;
        }
        return false;
    }

    private void submitEditFractionMeasurement() {
        if (isWallHeightFieldEmpty()) return;
        addNewMeasurement(true);
        fractionalInputLayout.setVisibility(View.GONE);
        lytNumberPicker.setVisibility(View.GONE);
        // The keyboard is hidden from the field that had focus: feet for ftfractin, inch
        // otherwise.
        KeyBoardUtils.hideKeyboard(BaseUnit.ftfractin.equals(settings.getBaseUnit()) ? feetEditText : inchEditText);
        updateVisibility();
        setNavigationButtonsVisibility(binding.wallContentView.pager.getCurrentItem(), binding.previousWallButton, binding.nextWallButton);
    }

    /**
     * Each wall is stored with zoom 1 and content offset (0, 0), so saved walls keep no viewport
     * state. A null offset is left as it is.
     */
    private void saveAllWalls(boolean isOnlyRoofSlopDataWallModifed) {
        for (WallModel wallModel : wallModels) {
            wallModel.setZoomScale(1);
            if (wallModel.getContentOffset() != null)
                wallModel.getContentOffset().set(0f, 0f);
            saveWall(wallModel, isOnlyRoofSlopDataWallModifed);
        }
    }

    /**
     * Cycles the selected door: InsideLeft, OutsideLeft, OutsideRight, InsideRight, then
     * InsideLeft again. Other door types are unchanged. A selected object that is not a Door makes
     * the cast throw ClassCastException.
     */
    private void setRotationTypeForDoor(WallDrawView wallDrawView) {
        Door door = ((Door) wallDrawView.getSelectedObject());
        if (door != null) {
            if (door.getDoorType().equals(WallObjectType.InsideLeftShadow)) {
                door.setDoorType(WallObjectType.OutsideLeftShadow);
            } else if (door.getDoorType().equals(WallObjectType.OutsideLeftShadow)) {
                door.setDoorType(WallObjectType.OutsideRightShadow);
            } else if (door.getDoorType().equals(WallObjectType.OutsideRightShadow)) {
                door.setDoorType(WallObjectType.InsideRightShadow);
            } else if (door.getDoorType().equals(WallObjectType.InsideRightShadow)) {
                door.setDoorType(WallObjectType.InsideLeftShadow);
            }
        }
        // The wall is saved and redrawn even when no door is selected.
        saveWall(wallDrawView.getWallModel());
        wallDrawView.invalidate();
    }

    /**
     * Deletes the selected object through the delete method for its type. A subtype not listed
     * here is not deleted, but the selection is still cleared.
     */
    private void deleteObject() {
        if (wallDrawView.getSelectedObject() != null) {
            WallObject wallObject = wallDrawView.getSelectedObject();
            if (wallObject instanceof Door) {
                wallDrawView.getWallModel().deleteDoor((Door) wallObject);
            } else if (wallObject instanceof Window) {
                wallDrawView.getWallModel().deleteWindow((Window) wallObject);
            } else if (wallObject instanceof Opening) {
                wallDrawView.getWallModel().deleteOpening((Opening) wallObject);
            } else if (wallObject instanceof Passage) {
                wallDrawView.getWallModel().deletePassage((Passage) wallObject);
            }
            wallDrawView.setSelectedObject(null);
        }
    }

    /**
     * Switches to the wall at "position", which must be a valid index of "wallModels".
     */
    private void updateViewPager(int position) {
        // Undo history is cleared only when the page actually changes, so undo steps of one wall
        // are never applied to another.
        if (position != binding.wallContentView.pager.getCurrentItem()) {
            undoManager.removeAllActions();
            didChangeUndoStack();
        }
        // The outgoing wall is saved before "wallModel" is replaced below.
        saveWall(wallModel);
        setBracketsAlreadyVerified(false);
        binding.wallContentView.pager.setCurrentItem(position, true);
        this.position = position;
        this.wallModel = wallModels.get(this.position);
        // Selection and drawer cleanup runs only after the draw view exists.
        if (wallDrawView != null) {
            wallDrawView.setWallModel(this.wallModel);
            wallDrawView.deSelectWallObject();
            // Once set, "isWallModified" stays true for the rest of the screen's life.
            if (!isWallModified) {
                isWallModified = undoManager.canUndo();
            }
            dismissBottomDrawer();
            roofSlopeTypeBottomDrawer.dismissBottomDrawer(null);
            editWallBottomDrawerManager.dismissBottomDrawer(null);
            wallDrawView.setRoofSlopeTypeBottomDrawerOpen(false);
            dismissRoofSlopeEditBottomDrawer();
        }
    }

    private void setNavigationButtonsVisibility(int position, ImageView prevButton, ImageView nextButton) {
        // Don't show navigation buttons in these cases:
        if (wallModels.size() <= 1) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            //Hide on first screen
        } else if (position == 0) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            // Hide on last screen
        } else if (position == wallModels.size() - 1) {
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.VISIBLE);
            // Display both arrows when applicable
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMeasurementItemSelected(MTMeasurement measurementModel) {
        // Picked measurements are ignored while no label is touched.
        if (measurementModel != null && measurementLabelTouchPosition != MeasurementLabelTouchPosition.NONE) {
            mtMeasurementModel = measurementModel;
            measureValue = measurementModel.getValue();
            // In roof slope edit mode the value goes into the drawer instead of the input fields;
            // a wall distance is validated first.
            if (editRoofSlopeBottomDrawerManager != null && isRoofSlopeInEditMode) {
                if (measurementLabelTouchPosition == MeasurementLabelTouchPosition.ROOF_SLOPE_WALL_DISTANCE)
                    validateWallDistanceAndUpdate(measureValue.floatValue(), true);
                else
                    updateValuesInRoofSlopeDrawer(measureValue.floatValue());
            } else {
                // Fractional units fill the feet or inch field; decimal units fill the single
                // value field.
                if (settings.getBaseUnit().isFraction()) {
                    addMeasurementToEditText(getConvertedUnitValue(measurementModel.getValue().doubleValue()));
                } else {
                    measurementEditText.setText(getConvertedUnitValueWithoutFraction(measurementModel.getValue().doubleValue()));
                }
                addNewMeasurement(false);
                valueInputLayout.setVisibility(View.GONE);
                fractionalInputLayout.setVisibility(View.GONE);
                lytNumberPicker.setVisibility(View.GONE);
                KeyBoardUtils.hideKeyboard(measurementEditText);
                updateVisibility();
                setNavigationButtonsVisibility(binding.wallContentView.pager.getCurrentItem(), binding.previousWallButton, binding.nextWallButton);
            }
        }
    }

    @Override
    public void onMeasurementItemDragged(MTMeasurement measurementModel) {
        if (measurementModel != null) {
            measureValue = measurementModel.getValue();
        }
        // Assigned even when null, while "measureValue" keeps its previous value in that case.
        mtMeasurementModel = measurementModel;
    }

    @Override
    public void onMeasurementMenuItemPressed() {
        // Both drawers are closed so the measurement groups open over a free screen.
        dismissBottomDrawer();
        dismissEditWallObjectBottomDrawer();
        viewModel.showMeasurementGroups();
    }
}
