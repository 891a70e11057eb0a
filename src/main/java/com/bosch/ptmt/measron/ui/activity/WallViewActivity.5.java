package com.bosch.ptmt.measron.ui.activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.adapter.EditFlowWallObjectAdapter;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.data.BottomDrawerStateAction;
import com.bosch.ptmt.measron.databinding.ActivityWallViewBinding;
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.model.GeometricEntity;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObjectPositionChangeListener;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallViewModel;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementUtils;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.bosch.ptmt.measron.ui.view.LocaleAwareDecimalInputEditText;
import com.bosch.ptmt.measron.ui.view.wallview.WallBaseViewExtKt;
import com.bosch.ptmt.measron.ui.view.wallview.WallDrawView;
import com.bosch.ptmt.measron.ui.viewpager.CustomViewPagerAdapter;
import com.bosch.ptmt.measron.utils.BottomDrawerManager;
import com.bosch.ptmt.measron.utils.DoorPlacement;
import com.bosch.ptmt.measron.utils.NumberUtil;
import com.bosch.ptmt.measron.utils.OnItemChangedListener;
import com.bosch.ptmt.measron.utils.OnViewportChangedListener;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.bosch.ptmt.measron.utils.WallObjectExtKt;
import com.bosch.ptmt.measron.utils.WallObjectPlacement;
import com.bosch.ptmt.measron.utils.WindowPlacement;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import dagger.hilt.android.AndroidEntryPoint;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.inject.Inject;

@AndroidEntryPoint
public class WallViewActivity extends Hilt_WallViewActivity implements View.OnClickListener,
        MeasurementListFragmentInteractor,
        IBTDeviceManager.OnBTDeviceListener, LocaleAwareDecimalInputEditText.OnInputValueEdited,
        TextView.OnEditorActionListener, CustomViewPagerAdapter.WallDrawViewCallBackFromAdapter,
        UndoManager.UndoManagerDidCloseUndoGroupNotification, OnItemChangedListener<WallModel>,
        OnViewportChangedListener, EditFlowWallObjectAdapter.OnObjectInputValueEditedListener,
        WallObjectPositionChangeListener {

    @Inject
    UndoManager undoManager;

    private MeasurementLabelTouchPosition measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;
    private final Settings settings = LocalSettings.getInstance();

    private ActivityWallViewBinding binding;

    // Data element wall model.
    private WallModel wallModel;

    // View displaying and editing the wall contents.
    private WallDrawView wallDrawView;

    // Position of geometric entity in slope.
    private GeometricEntity tempGeometricEntity;

    private WallObject selectedObject;

    // Middle drawer for edit wall, door, window.
    private BottomDrawerManager editWallBottomDrawerManager;

    // Middle drawer for editing roof slope.
    private BottomDrawerManager editRoofSlopeBottomDrawerManager;

    // Middle drawer for roof slope type.
    private BottomDrawerManager roofSlopeTypeBottomDrawer;

    // Bottom drawer maximum height.
    private int bottomDrawerHeight = 0;

    private WallViewModel viewModel;

    // Measured wall object.
    private WallObject measuredWallObject;

    private void showRoofSlopeEditBottomDrawer() {
        // The drawer is initialised 100 ms later on the main looper, after the current callback
        // and its dismiss calls have finished.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            editRoofSlopeBottomDrawerManager.initializeBottomDrawer(bottomDrawerHeight, BottomSheetBehavior.STATE_EXPANDED, new BottomDrawerStateAction(
                    this::onRoofEditBottomSheetDefaultAction,
                    this::onRoofEditBottomSheetHiddenAction,
                    null, null, null, null));
        }, 100);
    }

    /**
     * Empty fields count as zero. footValue and inchValue are only overwritten when their field
     * has text, so they keep any earlier value otherwise, while valueThree is always reassigned.
     */
    private double getFootInchFractionsConvertedValue() {
        double feet;
        if (!feetEditText.getText().toString().isEmpty()) {
            feet = NumberUtil.parseNumber(feetEditText.getText()
                    .toString()
                    .trim()
                    .split("′")[0], settings.getDecimalPlaces());
            footValue = feet;
        } else feet = 0;
        double inches;
        if (!inchEditText.getText().toString().isEmpty()) {
            inches = NumberUtil.parseNumber(inchEditText.getText()
                    .toString()
                    .trim()
                    .split("″")[0], settings.getDecimalPlaces());
            inchValue = inches;
        } else {
            inches = 0;
        }
        if (!fractionEditText.getText().toString().isEmpty()) {
            String[] strings = fractionEditText.getText()
                    .toString()
                    .trim()
                    .split("/");
            // With no slash, or a zero denominator, the fraction is taken as zero, so 3/0 never
            // reaches the division below.
            if (strings.length == 1 || NumberUtil.parseNumber(strings[1], settings.getDecimalPlaces()) == 0) { // for fraction value
                valueThree = 0;
            } else {
                // A blank-dash placeholder on either side of the slash also means no fraction is
                // entered.
                if (Arrays.asList(strings).contains(getString(R.string.blank_dash))) {
                    valueThree = 0;
                } else {
                    double valueOne = NumberUtil.parseNumber(strings[0], settings.getDecimalPlaces());
                    double valueTwo = NumberUtil.parseNumber(strings[1], settings.getDecimalPlaces());
                    valueThree = valueOne / valueTwo;
                }
            }
        } else {
            valueThree = 0;
        }
        // Feet, inches and fraction converted to meters.
        return (((12 * feet) + inches + valueThree) * 0.0254);
    }

    @Override
    public void sendCallBackToWallViewAdapter(final WallDrawView wallDrawView,
                                              final double measuredHeight,
                                              final Pair<WallObject, MeasurementLabelTouchPosition> objectMeasurementLabelTouchPositionPair) {
        this.wallDrawView = wallDrawView;

        if (objectMeasurementLabelTouchPositionPair != null) {
            measuredWallObject = objectMeasurementLabelTouchPositionPair.first;
            measurementLabelTouchPosition = objectMeasurementLabelTouchPositionPair.second;
        } else {
            // Set the measured wall object as null and set measurement label touch position as WALL_HEIGHT.
            measuredWallObject = null;
            // A null pair means the wall height label was touched.
            measurementLabelTouchPosition = MeasurementLabelTouchPosition.WALL_HEIGHT;

            // If the wall model has a roof slope set, exit without showing the measurement.
            if (wallDrawView.getWallModel().getRoofSlope() != null) {
                // With a roof slope, only the selection fields above change, and no input,
                // highlight or drawer update happens.
                return;
            }
        }

        // Set measurement title for the input layout based on the touched label position.
        setInputTitle(measurementLabelTouchPosition);

        // Set undo manager for wall model.
        wallDrawView.getWallModel().setUndoManager(undoManager);

        // Hide Previous Wall and Next Wall buttons.
        binding.previousWallButton.setVisibility(View.GONE);
        binding.nextWallButton.setVisibility(View.GONE);

        // Highlight selected measurement label.
        highlightSelectedMeasurementLabel(wallDrawView, measuredWallObject, measurementLabelTouchPosition);

        // Get measured object position value.
        double measuredObjectPositionValue = getMeasuredObjectValue(measuredWallObject, measurementLabelTouchPosition);
        // A value of -1.0 from getMeasuredObjectValue means no object value, and the height
        // reported by the view is shown instead.
        double targetMeasurementValue = measuredObjectPositionValue != -1.0d ? measuredObjectPositionValue : measuredHeight;
        String measuredValue = getConvertedUnitValue(targetMeasurementValue);
        showMeasurement(measuredValue);

        // Hide create wall object button.
        binding.createWallObject.setVisibility(View.GONE);

        // Dismiss bottom drawer and roof slope edit bottom drawer.
        dismissBottomDrawer();
        editRoofSlopeBottomDrawerManager.dismissBottomDrawer(null);
    }

    private void highlightSelectedMeasurementLabel(@NonNull final WallDrawView wallDrawView,
                                                   @Nullable final WallObject measureWallObject,
                                                   @NonNull MeasurementLabelTouchPosition measurementLabelTouchPosition) {
        wallDrawView.setSelectedMeasurementLabel(Pair.create(measureWallObject, measurementLabelTouchPosition));
        wallDrawView.invalidate();
    }

    // Retrieve measured object value based on position.
    private double getMeasuredObjectValue(@Nullable WallObject measureWallObject, @Nullable MeasurementLabelTouchPosition touchPosition) {
        // The method returns -1.0 for null input, for unhandled positions, and for width or height
        // when no measured value and no object size exist.
        double measuredObjectValue = -1.0;

        // Check whether measured object is valid.
        if (measureWallObject == null || touchPosition == null) {
            return measuredObjectValue;
        }

        // Check whether measurement label touch position is on measurement.
        MeasuredElementState measuredElementState = MeasurementUtils.getMeasurementElementState(measureWallObject, touchPosition);
        // This flag only affects the top and bottom cases below.
        boolean isLabelOverrided = (MeasuredElementState.measured.equals(measuredElementState));

        switch (touchPosition) {
            case OBJECT_WIDTH:
            case WALL_VIEW_OBJECT_WIDTH:

                // Get measured object width value.
                double measuredWidth = measureWallObject.getMeasureWidth();
                // A measured width of exactly zero counts as not measured, so the object's own
                // size is used.
                if (measuredWidth == 0.0d) {
                    CGSize objectSize = measureWallObject.getObjectSize();
                    if (objectSize != null) {
                        measuredObjectValue = objectSize.getWidth();
                    }
                } else {
                    measuredObjectValue = measureWallObject.getMeasureWidth();
                }
                break;

            case OBJECT_HEIGHT:
            case WALL_VIEW_OBJECT_HEIGHT:

                // Get measured object height value.
                double measuredHeight = measureWallObject.getMeasureHeight();
                // A measured height of exactly zero counts as not measured, so the object's own
                // size is used.
                if (measuredHeight == 0.0d) {
                    CGSize objectSize = measureWallObject.getObjectSize();
                    if (objectSize != null) {
                        measuredObjectValue = objectSize.getHeight();
                    }
                } else {
                    measuredObjectValue = measureWallObject.getMeasureHeight();
                }
                break;

            case OBJECT_MEASUREMENT_LEFT_OF_WIDTH:

                // Get the measurement from the left position of the object's width.
                measuredObjectValue = WallObjectExtKt.requireLeftMeasurementValue(measureWallObject);
                break;

            case OBJECT_MEASUREMENT_RIGHT_OF_WIDTH:

                // Get the measurement from the right position of the object's width.
                measuredObjectValue = WallObjectExtKt.requireRightMeasurementValue(measureWallObject);
                break;

            case OBJECT_MEASUREMENT_TOP_OF_HEIGHT:

                // Calculate the measurement from the top position of the object's height.
                measuredObjectValue = isLabelOverrided ? getMeasurementFrom(measureWallObject.getTop()) : measureWallObject.getMeasureTop();
                break;

            case OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT:

                // Calculate the measurement from the bottom position of the object's height.
                measuredObjectValue = isLabelOverrided ? getMeasurementFrom(measureWallObject.getBottom()) : measureWallObject.getMeasureBottom();
                break;

            default:
                break;
        }

        return measuredObjectValue;
    }

    @Override
    public void initializeWallDrawView(WallDrawView wallDrawView) {
        this.wallDrawView = wallDrawView;
        this.wallDrawView.setOnWallModelChangedListener(this);
        this.wallDrawView.setOnViewportChangedListener(this);
    }

    @Override
    public void sendCallBackOnWallSelected(WallDrawView wallDrawView) {
        // Wall selection is ignored while the value input layout is visible.
        if (valueInputLayout.getVisibility() != View.VISIBLE) {
            setNavigationButtonsVisibility(binding.wallContentView.pager.getCurrentItem(), binding.previousWallButton, binding.nextWallButton);
            if (wallDrawView != null) {
                wallDrawView.getWallModel().setUndoManager(undoManager);
                updateBottomSheet();
                roofSlopeTypeBottomDrawer.dismissBottomDrawer(null);
                wallDrawView.setRoofSlopeTypeBottomDrawerOpen(false);
                dismissRoofSlopeEditBottomDrawer();
                showWallBottomDrawer(wallDrawView);
                wallDrawView.setWallSelected(true);
                wallDrawView.setSelectedSlopePoint(null);
            }
        }
    }

    // Receive wall object from the wall drawview.
    @Override
    public void sendCallBackObjectSelected(@Nullable WallObject wallObject, WallDrawView wallDrawView) {
        // The object is recorded even when the input layout is visible and the selection is then
        // undone.
        measuredWallObject = wallObject;
        if (valueInputLayout.getVisibility() != View.VISIBLE) {
            setNavigationButtonsVisibility(binding.wallContentView.pager.getCurrentItem(), binding.previousWallButton, binding.nextWallButton);

            if (wallObject != null) {
                wallDrawView.getWallModel().setUndoManager(undoManager);
                dismissBottomDrawer();
                dismissRoofSlopeEditBottomDrawer();
                roofSlopeTypeBottomDrawer.dismissBottomDrawer(null);
                wallDrawView.setRoofSlopeTypeBottomDrawerOpen(false);
                wallDrawView.setWallSelected(false);
                showObjectEditBottomSheet(wallObject);
            }
        } else {
            if (wallDrawView != null) {
                wallDrawView.deSelectWallObject();
                wallDrawView.setWallSelected(false);
                wallDrawView.invalidate();
            }
        }
    }

    // Receiving the callback when a tap on empty view space is released
    @Override
    public void sendCallBackOnViewSpaceTapRelease() {
        // Drawers are closed only when no measurement label is selected.
        if (wallDrawView != null && measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.NONE)) {
            dismissBottomDrawer();
            editWallBottomDrawerManager.dismissBottomDrawer(null);
            dismissRoofSlopeEditBottomDrawer();
        }
    }

    @Override
    public void sendCallBackOnUserTouchEnable(boolean isUserTouchEnabled) {
        // The Bluetooth icon and the measurement list are shown only while user touch is disabled.
        binding.bleIconLyt.flBluetoothConnect.setVisibility(isUserTouchEnabled ? View.INVISIBLE : View.VISIBLE);
        binding.measurementListContainer.getRoot().setVisibility(!isUserTouchEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void sendCallBackOnDragEnded() {
        // The undo stack is refreshed before the position check, which may pop the drag again
        // through onUndo.
        didChangeUndoStack();
        onSelectedObjectPositionChanged(wallDrawView);
    }

    @Override
    public void sendCallBackOnTappedOutside(CGPoint centrePoint) {
        if (wallDrawView != null) {
            WallModel wallModel = wallDrawView.getWallModel();
            if (wallModel != null) {
                dismissInputLayoutOnWallViewChanged();
                binding.previousWallButton.setVisibility(View.VISIBLE);
                binding.nextWallButton.setVisibility(View.VISIBLE);
                setNavigationButtonsVisibility(binding.wallContentView.pager.getCurrentItem(), binding.previousWallButton, binding.nextWallButton);
                dismissEditWallObjectBottomDrawer();
            }
        }
    }

    // A callback to show the slope point bottom sheet.
    @Override
    public void sendCallBackOnSlopePointTapped(@NonNull CGPoint centrePoint) {
        // Any entity kept from an earlier slope edit is cleared before the new point is shown.
        tempGeometricEntity = null;
        editRoofSlopeBottomDrawerManager.dismissBottomDrawer(null);
        dismissBottomDrawer();
        roofSlopeTypeBottomDrawer.dismissBottomDrawer(null);
        wallDrawView.setRoofSlopeTypeBottomDrawerOpen(false);
        dismissEditWallObjectBottomDrawer();
        showRoofSlopeEditBottomDrawer();
        if (wallDrawView != null) {
            wallDrawView.setSelectedSlopePoint(centrePoint);
            wallDrawView.setWallSelected(false);
            setWallAdjacentModels();
            enableMeasureLeftLayout();
            int bottomLayoutHeight = binding.meonNavigationBar.getHeight() + binding.wormDotsIndicator.getHeight();
            // This runs 200 ms later, after the 100 ms drawer initialisation posted by
            // showRoofSlopeEditBottomDrawer, so getBottomDrawerHeight reads the newly initialised
            // drawer. bottomLayoutHeight is captured now, before the delay.
            new Handler(Looper.getMainLooper()).postDelayed(() -> WallBaseViewExtKt.adjustViewForRoofSlopeBottomDrawer(wallDrawView, editRoofSlopeBottomDrawerManager.getBottomDrawerHeight(), binding.wallMapViewContainer.getHeight(), bottomLayoutHeight), 200);
        }
    }

    // Opens the measurement input for the tapped roof slope point height.
    @Override
    public void onSlopePointHeightTapped(GeometricEntity geometricEntity) {
        // The label position is set before setInputTitle, which reads it to pick the title.
        measurementLabelTouchPosition = MeasurementLabelTouchPosition.ROOF_SLOPE_POINT_HEIGHT;
        setInputTitle(measurementLabelTouchPosition);
        showMeasurement(getConvertedUnitValue(viewModel.getSlopePointHeight(geometricEntity)));
        binding.previousWallButton.setVisibility(View.GONE);
        binding.nextWallButton.setVisibility(View.GONE);
        dismissBottomDrawer();
        editRoofSlopeBottomDrawerManager.dismissBottomDrawer(null);
    }

    private void onSelectedObjectPositionChanged(WallDrawView wallDrawView) {
        if (wallDrawView != null && !wallDrawView.isWallSelected()) {
            WallObject selectedObject = wallDrawView.getSelectedObject();
            // An object that overlaps another after a drag has the drag reverted through
            // onUndo(false). Only a non-overlapping position updates the associated measurements.
            if (selectedObject != null && selectedObject.hasOverlaps(wallDrawView.getWallModel())) {
                onUndo(false);
            } else if (selectedObject != null) {
                WallObjectExtKt.updateAssociatedMeasurements(selectedObject, wallDrawView.getWallModel());
            }
            wallDrawView.deSelectWallObject();
            dismissBottomDrawer();
            roofSlopeTypeBottomDrawer.dismissBottomDrawer(null);
            wallDrawView.setRoofSlopeTypeBottomDrawerOpen(false);
            dismissEditWallObjectBottomDrawer();
        }
    }

    private void onAddDoor(@NonNull WallModel wallModel, @NonNull DoorPlacement doorPlacement) {
        onAddWallObject(doorPlacement, wallModel::createDoor, wallModel::addDoor);
    }

    private void onAddWindow(@NonNull WallModel wallModel, @NonNull WindowPlacement windowPlacement) {
        onAddWallObject(windowPlacement, wallModel::createWindow, wallModel::addWindow);
    }

    private <T extends WallObject> void  onAddWallObject(@NonNull WallObjectPlacement<T> placement, @NonNull Function<CGPoint, T> create, @NonNull Consumer<T> add) {
        final WallModel wallModel = wallDrawView.getWallModel();
        if (wallModel != null) {
            final UCPoint suggestedPlacement = placement.suggestedPlacement(wallDrawView.getViewport());
            // A null suggestion means the placement found no position in the viewport, and nothing
            // is created or added.
            if (suggestedPlacement == null) {
                return;
            }
            // Undo registration is off while the object is created and sized, and it is turned
            // back on before add.accept. Only the add itself should then be recorded as an
            // undoable change.
            undoManager.disableUndoRegistration();
            final float scaleFactor = (float) wallModel.getScaleFactor();
            final float maxHeightPixels = wallDrawView.getWallRect().bottom;
            final float objectHeightInPixels = (float) placement.getWallObjectSize().getHeight();
            // The wall position is scaled to pixels and offset from the wall rectangle; for
            // example, left 10, x 2 and scale 50 give 10 + 2 × 50 = 110.
            final float wallObjectXInPixels = wallDrawView.getWallRect().left + suggestedPlacement.x * scaleFactor;
            // The y value adds the object height before scaling, so the point passed to create is
            // the object's upper edge, counted from the wall's bottom in an axis that grows
            // downward.
            final float wallObjectYInPixels = wallDrawView.getWallRect().top + maxHeightPixels - (suggestedPlacement.y + objectHeightInPixels) * scaleFactor;
            final T wallObject = create.apply(new CGPoint(wallObjectXInPixels, wallObjectYInPixels));
            wallObject.setObjectSize(CGSize.Make(placement.getWallObjectSize().getWidth(), placement.getWallObjectSize().getHeight()));
            undoManager.enableUndoRegistration();
            add.accept(wallObject);
            // The view is translated again after the object is added.
            wallDrawView.applyTranslation();
        }
    }

    /*Marks estimated values with an approximation sign and disproportional wall lengths with brackets*/
    private String formatBottomSheetCalculation(String calculation) {
        // An estimated length takes precedence, so an estimated value gets only the ≈ prefix and
        // never brackets.
        if (wallDrawView.getWallModel().getEstimatedLength() > 0) {
            return "\u2248" + calculation;
        } else if (wallDrawView.getWallModel().isDisproportionalWallLength() && LocalSettings.getInstance().isInBracketCalculationEnabled()) {
            return "[" + calculation + "]";
        } else {
            return calculation;
        }
    }

    private void showObjectEditBottomSheet(WallObject selectedObject) {
        // The field must be set before initView, which reads it.
        this.selectedObject = selectedObject;
        initView();
        initializeBottomDrawer();
    }

    private void initView() {
        binding.editWallObjectDrawer.groupHideWhileInEditFlow.setVisibility(View.VISIBLE);
        binding.editWallObjectDrawer.clWallObjectEditFlow.getRoot().setVisibility(View.GONE);
        binding.editWallObjectDrawer.tvWallObjectTypeLabel.setText(getString(R.string.type) + ":");
        updateWallObjectInfo(selectedObject.getModelType());
        updateObjectParameters();
        initBottomSheetActionItems();
        binding.editWallObjectDrawer.layoutWallObjectActions.btnEditItem.setText(getString(R.string.edit));
        binding.editWallObjectDrawer.layoutWallObjectActions.btnEditItem.setOnClickListener(v -> {
            // The wallModel and selectedObject fields are read when the button is clicked, not
            // when the listener is set.
            switchToEditMode(wallModel, selectedObject);
        });
        String[] wallObjectTypes = getResources().getStringArray(R.array.wall_object_types);
        // The index stays -1 when no type matches. There is no break, so with duplicate names the
        // last match wins, compared without regard to case.
        int selectedIndex = -1;
        for (int i = 0; i < wallObjectTypes.length; i++) {
            if (wallObjectTypes[i].equalsIgnoreCase(selectedObject.getModelType())) {
                selectedIndex = i;
            }
        }
        // Options are loaded before the selected position is set, so the index refers to the
        // loaded list.
        loadWallObjectOptions();
        binding.editWallObjectDrawer.clWallObjectEditFlow.rvWallObjectConvertSelections.setSelectedPosition(selectedIndex);
        initBottomSheetActionItems();
        binding.editWallObjectDrawer.clWallObjectEditFlow.ivBackButton.setOnClickListener(view -> switchToOverviewMode());
        binding.editWallObjectDrawer.clWallObjectEditFlow.tvDoneFromEditFlow.setOnClickListener(view -> switchToOverviewMode());
    }

    private void initializeBottomDrawer() {
        // The drawer height is reduced by 20dp of padding.
        int scaleByTemplate = bottomDrawerHeight - (int) getResources().getDimension(R.dimen.pad_20dp);
        // Any visible drawer is hidden first and then reinitialised collapsed 100 ms later.
        if (editWallBottomDrawerManager.getBottomDrawerBehavior() != null)
            editWallBottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            editWallBottomDrawerManager.initializeBottomDrawer(scaleByTemplate, BottomSheetBehavior.STATE_COLLAPSED, new BottomDrawerStateAction(
                    this::onBottomSheetDefaultAction,
                    this::onEditBottomSheetHiddenAction,
                    this::onBottomSheetCollapsedAction,
                    this::onBottomSheetExpandedAction,
                    null,
                    null));
        }, 100);
    }
}
