package com.bosch.ptmt.measron.ui.activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.adapter.EditFlowWallObjectAdapter;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.databinding.ActivityWallViewBinding;
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.model.GeometricEntity;
import com.bosch.ptmt.measron.model.GeometricEntityKt;
import com.bosch.ptmt.measron.model.GeometricShape;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObjectPositionChangeListener;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallViewModel;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.model.roofslope.RoofSlopeType;
import com.bosch.ptmt.measron.model.roofslope.RoofSlopeUtilsKt;
import com.bosch.ptmt.measron.model.wall.WallModelConstraints;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.bosch.ptmt.measron.pdf.base.DrawingHelpers;
import com.bosch.ptmt.measron.pdf.base.ElementFactory;
import com.bosch.ptmt.measron.tealium.BucketHelper;
import com.bosch.ptmt.measron.ui.view.LocaleAwareDecimalInputEditText;
import com.bosch.ptmt.measron.ui.view.wallview.WallBaseViewExtKt;
import com.bosch.ptmt.measron.ui.view.wallview.WallDrawView;
import com.bosch.ptmt.measron.ui.view.wallview.WallViewRoomPreview;
import com.bosch.ptmt.measron.ui.viewpager.CustomViewPagerAdapter;
import com.bosch.ptmt.measron.utils.BottomDrawerManager;
import com.bosch.ptmt.measron.utils.DeviceUtils;
import com.bosch.ptmt.measron.utils.DoorPlacement;
import com.bosch.ptmt.measron.utils.MathUtils;
import com.bosch.ptmt.measron.utils.OnItemChangedListener;
import com.bosch.ptmt.measron.utils.OnViewportChangedListener;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;
import com.bosch.ptmt.measron.utils.WallModelExtKt;
import com.bosch.ptmt.measron.utils.WallObjectsDataValidator;
import com.bosch.ptmt.measron.utils.WindowPlacement;
import com.pdfjet.PDF;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;

@AndroidEntryPoint
public class WallViewActivity extends Hilt_WallViewActivity implements View.OnClickListener, MeasurementListFragmentInteractor, IBTDeviceManager.OnBTDeviceListener, LocaleAwareDecimalInputEditText.OnInputValueEdited,
        TextView.OnEditorActionListener, CustomViewPagerAdapter.WallDrawViewCallBackFromAdapter, UndoManager.UndoManagerDidCloseUndoGroupNotification, OnItemChangedListener<WallModel>, OnViewportChangedListener, EditFlowWallObjectAdapter.OnObjectInputValueEditedListener,
        WallObjectPositionChangeListener {
    private static final String TAG = WallViewActivity.class.getSimpleName();
    @Inject
    UndoManager undoManager;
    private ActivityWallViewBinding binding;
    private WallViewModel viewModel;
    private boolean isWallModified;
    private CustomViewPagerAdapter pagerAdapter;
    private WallObject measuredWallObject;
    private WallObject selectedObject;
    private final List<WallModel> wallModels = new ArrayList<>();
    private WallModel wallModel;
    private int position = 0;
    private String sketchIdentifier;
    private MeasurementLabelTouchPosition measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;
    private final Settings settings = LocalSettings.getInstance();
    //RoofSlope
    private boolean isRoofSlopeInEditMode = false;
    private MeasuredType selectedRoofSlopeMeasureType = MeasuredType.left;
    private GeometricEntity tempGeometricEntity;
    private BottomDrawerManager editWallBottomDrawerManager;
    private WallDrawView wallDrawView;
    private BottomDrawerManager editRoofSlopeBottomDrawerManager;

    private boolean isWallChanged = false;
    private WallModelConstraints.Helper constraintsHelper;

    /**
     * Builds the wall object bottom sheet. Door and window sizes are fetched first and captured by
     * the item handler.
     */
    private void prepareWallOptionsBottomSheet() {
        viewModel.initWallViewActivityBottomSheetItems();
        viewModel.getUCSizeForDoorAndWindowPlacements((doorObjectSize, windowObjectSize) -> {
            binding.wallObjectBottomDrawer.bottomSheetActionBar.setAdapter(viewModel.bottomSheetActionItems, (integer) -> {
                // Placements are created on every tap from the view's current wall model, so they
                // always reflect the wall being shown.
                DoorPlacement doorPlacement = new DoorPlacement(wallDrawView.getWallModel());
                WindowPlacement windowPlacement = new WindowPlacement(wallDrawView.getWallModel());
                doorPlacement.setWallObjectSize(doorObjectSize);
                windowPlacement.setWallObjectSize(windowObjectSize);

                switch (integer) {
                    case R.id.delete ->
                    {
                        deleteObject();
                        dismissBottomDrawer();
                    }
                    case R.id.add_door ->
                    {
                        onAddDoor(wallDrawView.getWallModel(), doorPlacement);
                        dismissBottomDrawer();
                    }
                    case R.id.add_window ->
                    {
                        onAddWindow(wallDrawView.getWallModel(), windowPlacement);
                        dismissBottomDrawer();
                    }
                    // Rotating a door keeps the drawer open, unlike delete and add.
                    case R.id.rotate_door -> {
                        setRotationTypeForDoor(wallDrawView);
                    }
                }

                return Unit.INSTANCE;
            });
            return null;
        });
    }

    public void doRefresh() {
        if (wallDrawView != null)
        {
            // The input layout is hidden and the selection cleared before the redraw, so the view
            // draws without a selected object.
            updateUIonUnitInputVisibility(false);
            wallDrawView.setSelectedObject(null);
            wallDrawView.deSelectWallOrObject();
            wallDrawView.invalidate();
        }
        if (editWallBottomDrawerManager != null && editWallBottomDrawerManager.getBottomDrawerBehavior() != null)
        {
            // A peek height of 0 means the drawer is already hidden, so it is dismissed only when
            // it is showing.
            if (editWallBottomDrawerManager.getBottomDrawerBehavior().getPeekHeight() != 0)
            {
                editWallBottomDrawerManager.dismissBottomDrawer(null);
            }
        }
    }

    public void onEditMeasureItem(String value, String measurementFor) {
        // Labels are matched case-insensitively against the localized strings; any label that is
        // neither width nor height selects the reveal depth.
        if (measurementFor.equalsIgnoreCase(getString(R.string.width)))
        {
            measurementLabelTouchPosition = MeasurementLabelTouchPosition.OBJECT_WIDTH;
        }
        else if (measurementFor.equalsIgnoreCase(getString(R.string.height)))
        {
            measurementLabelTouchPosition = MeasurementLabelTouchPosition.OBJECT_HEIGHT;
        }
        else
        {
            // Any other label edits the reveal depth
            measurementLabelTouchPosition = MeasurementLabelTouchPosition.REVEAL_DEPTH;
        }

        // Fraction units are shown in the input layout instead of being parsed. Otherwise the
        // value is parsed with Float.parseFloat, which expects '.' as the decimal separator and
        // throws NumberFormatException on non-numeric text.
        if (LocalSettings.getInstance().getBaseUnit().isFraction())
        {
            showMeasurement(value);
        }
        else
        {
            updateWallObjectMeasure(Float.parseFloat(value));
        }
    }

    public void onSelectedMeasurementLabelTouchPosition(MeasurementLabelTouchPosition labelTouchPosition)
    {
        measurementLabelTouchPosition = labelTouchPosition;
    }

    private void saveInWallObjectMeasure()
    {
        // The validator uses the current touch position, so measurementLabelTouchPosition must
        // already point at the edited field.
        double measure = WallObjectsDataValidator.validateAndAssignValue(constraintsHelper, wallModel, String.valueOf(binding.valueInputLayout.input.getText()), measurementLabelTouchPosition);
        updateWallObjectMeasure(measure);
    }

    private void updateWallObjectMeasure(double measure)
    {
        addMeasureInput(measure, true, false);
        saveAllWalls(false);
        wallDrawView.invalidate();
    }

    public void onWallObjectTypeChanged() {
        wallDrawView.setSelectedObjectWhileChanging(selectedObject);
        measuredWallObject = selectedObject;
    }

    public void onDoorRotationChanged() {
        setRotationTypeForDoor(wallDrawView);
    }

    //Region RoofSlope implementation: Start
    public void onApplyRoofSlope(RoofSlopeType selectedRoofSlopeType) {
        if (selectedRoofSlopeType != null)
        {
            // All roof slope changes below, including the adjacent wall update, form one undo
            // group, so a single undo reverts them together.
            undoManager.beginUndoGrouping();

            final double wallMeasure = WallModelExtKt.requireWallLength(wallModel);
            if (selectedRoofSlopeType == RoofSlopeType.SINGLE_HEIGHT)
            {
                setSingleHeightRoofSlope(selectedRoofSlopeType, wallMeasure);
            }
            else
            {
                if (wallModel.getRoofSlope() == null)
                {
                    viewModel.updateRoofSlopeForSelectedType(wallModel, selectedRoofSlopeType, wallMeasure, wallModels, position, undoManager);
                }
                else
                {
                    // The old entities are captured before the update replaces the slope, so their
                    // point heights can be restored onto the newly generated shape.
                    List<GeometricEntity> oldEntities = wallModel.getRoofSlope().getEntities();
                    GeometricShape generatedShape = viewModel.updateRoofSlopeForSelectedType(wallModel, selectedRoofSlopeType, wallMeasure, wallModels, position, undoManager);
                    viewModel.fetchAndRestorePreviousSlopePointHeights(oldEntities, generatedShape, wallModel);
                }
            }
            wallModel.save();
            isWallModified = true;
            onWallModelChanged();
            // Called after the save and inside the undo group, so an undo also reverts the
            // neighbouring walls.
            viewModel.checkAndTriggerAdjacentWallUpdate(wallModel, wallModels, position, undoManager);
            undoManager.endUndoGrouping();
        }
        binding.bottomsheetRoofSlope.btnMirror.setEnabled(!selectedRoofSlopeType.equals(RoofSlopeType.SINGLE_HEIGHT)); //Disable slope mirroring for single height roofs
        dismissRoofSlopeTypeBottomDrawer();
        fullyRefreshPagerAdapter();
    }

    private void setSingleHeightRoofSlope(RoofSlopeType selectedRoofSlopeType, double wallMeasure)
    {
        viewModel.updateRoofSlopeForSelectedType(wallModel, selectedRoofSlopeType, wallMeasure, wallModels, position, undoManager);
        WallBaseViewExtKt.removeRoofSlope(wallDrawView);
    }

    private Unit fullyRefreshPagerAdapter() {
        // A new adapter is built from wallModels so every page is recreated with the updated
        // walls; the current item is then restored from position.
        pagerAdapter = new CustomViewPagerAdapter(getSupportFragmentManager(), wallModels);
        pagerAdapter.setWallDrawViewCallBackFromAdapter(this);
        binding.wallContentView.pager.setAdapter(pagerAdapter);
        binding.wallContentView.pager.setCurrentItem(position, true);
        return Unit.INSTANCE;
    }

    public void onMirrorRoofslope() {
        if (wallModel.getRoofSlope() != null)
        {
            // Mirroring the slope and every wall object is one undo step; if there is no roof
            // slope, nothing is changed and the drawer stays open.
            undoManager.beginUndoGrouping();
            viewModel.onMirrorRoofSlope(wallModel);
            List<WallObject> wallObjects = wallModel.getWallObjects();

            for (WallObject obj : wallObjects)
            {
                // The listener is attached before mirroring so position changes caused by the
                // mirror are reported to this activity.
                obj.setPositionChangeListener(this);
                viewModel.onMirrorWallObject(wallModel, obj);
                obj.save();
            }
            onWallModelChanged();
            viewModel.checkAndTriggerAdjacentWallUpdate(wallModel, wallModels, position, undoManager);
            undoManager.endUndoGrouping();
            dismissRoofSlopeTypeBottomDrawer();
        }
    }

    public void onBack() {
        onDone();
        showWallBottomDrawer(wallDrawView);
        wallDrawView.setWallSelected(true);
        wallDrawView.setSelectedSlopePoint(null);
    }

    public void onDone() {
        dismissRoofSlopeTypeBottomDrawer();
        wallDrawView.invalidate();
    }

    public Unit onRoofSlopeTypesBottomDrawerDismissed() {
        wallDrawView.setRoofSlopeTypeBottomDrawerOpen(false);
        wallDrawView.invalidate();
        return Unit.INSTANCE;
    }
    //Region RoofSlope implementation: End

    @Override
    public void saveInputFieldValue(String label, String value, boolean isBackPress) {
        // Runs 200 ms later on the main thread, so the selected object is read when the runnable
        // runs, not when this method is called. That object is re-applied after the edit and also
        // becomes the measured object.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            WallObject selectedObject = wallDrawView.getSelectedObject();
            onEditMeasureItem(value, label);
            wallDrawView.setSelectedObjectWhileChanging(selectedObject);
            measuredWallObject = selectedObject;
        }, 200);
    }

    @Override
    public void selectedMeasurementLabelTouchPosition(MeasurementLabelTouchPosition labelTouchPosition)
    {
        onSelectedMeasurementLabelTouchPosition(labelTouchPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setBracketsAlreadyVerified(true);
        reDrawWallAndItsObjects();
    }

    /**
     * On tablets, saves all walls and recreates the pager adapter so the walls
     * and their objects are drawn again after a configuration change.
     */
    private void reDrawWallAndItsObjects() {
        // Only tablets redraw here; on other devices a configuration change does nothing beyond
        // the superclass handling.
        if (DeviceUtils.isTabletDevice(this))
        {
            dismissInputLayoutOnWallViewChanged();
            // Walls are saved before the adapter is replaced, so the recreated pages are built
            // from the saved state.
            saveAllWalls(false);
            if(wallDrawView != null)
            {
                wallDrawView.setCanDraw(true);
                wallDrawView.setReDrawDoor(true);
            }
            pagerAdapter = new CustomViewPagerAdapter(getSupportFragmentManager(), wallModels);
            pagerAdapter.setWallDrawViewCallBackFromAdapter(WallViewActivity.this);
            binding.wallContentView.pager.setAdapter(pagerAdapter);
            binding.wormDotsIndicator.setViewPager(binding.wallContentView.pager);

            //Scroll to the same wall-model by using the last index stored in position
            new Handler(Looper.getMainLooper()).postDelayed(() ->{
                binding.wallContentView.pager.setCurrentItem(position, true);
                setNavigationButtonsVisibility(binding.wallContentView.pager.getCurrentItem(), binding.previousWallButton, binding.nextWallButton);
            }, 25);
            if(wallDrawView != null)
            {
                wallDrawView.invalidate();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState: " + savedInstanceState);
    }

    private String getRange(double bucketSize, double value)
    {
        // The value is mapped to its bucket index and then to that bucket's range label.
        BucketHelper helper = new BucketHelper(bucketSize);
        return helper.getRangeLabel(helper.getBucketIndex(value));
    }
    private Unit onWallModelChanged() {
        if (wallDrawView != null && wallDrawView.getWallModel() != null)
        {
            //WallModel updated... reset translation
            wallDrawView.setTranslation(0f, 0f);
            onItemChanged(wallDrawView.getWallModel());
            wallDrawView.invalidate();
            // The room preview is drawn only once per change; the flag is cleared so later model
            // updates do not redraw it.
            if(isWallChanged)
            {
                drawRoomPreviewForWall();
                isWallChanged = false;
            }
        }
        checkForBracketedWall();
        return Unit.INSTANCE;
    }
    private void drawRoomPreviewForWall() {
        try {

            // The sketch is loaded fresh from sketchIdentifier, so the preview reflects the latest
            // saved walls.
            MMSketch sketch = MMSketch.load(sketchIdentifier);

            // The PDF writes into an in-memory stream that is never read; it exists only so
            // ElementFactory has a PDF to draw with, and only the rendered bitmap is kept.
            PDF pdf = new PDF(new ByteArrayOutputStream());
            ElementFactory elementFactory = new ElementFactory(pdf, this);

            WallViewRoomPreview wallViewRoomPreview = new WallViewRoomPreview(this, elementFactory, new DrawingHelpers(elementFactory), sketch);

            prepareAndSortWallModels(sketchIdentifier);
            List<WallModel> allWalls = sketch.getAllWalls();
            final List<WallModel> sortedWalls = viewModel.getSortedWalls(allWalls);

            // Any exception here, including an empty wall list (get on an empty list throws for
            // any index), is caught below and only logged, so the preview is simply left as it
            // was.
            wallViewRoomPreview.setSelectedWall(sortedWalls.get((int) MathUtils.coerceIn(0.0, (double) position, (double) sortedWalls.size() - 1)));
            wallViewRoomPreview.draw();
            Bitmap roomBitmap = wallViewRoomPreview.getRoomBitmap();

            if (roomBitmap != null)
            {
                binding.viewRoomPreview.setImageBitmap(roomBitmap);
                final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
                // The preview stays fully visible for 3000 ms before the fade-out starts.
                myAnim.setStartOffset(3000);
                binding.viewRoomPreview.startAnimation(myAnim);
            }
        } catch (Exception exception) {
            Log.e(TAG, "drawRoomPreview: ", exception);
        }
    }

    private String getConvertedUnitValue(double unitValue) {
        return getConvertedUnitValue(unitValue, true);
    }

    private String getConvertedUnitValueWithoutFraction(double unitValue) {
        return getConvertedUnitValue(unitValue, false);
    }

    private String getConvertedUnitValue(double unitValue, boolean isFractionRequired) {
        return UnitFormatterUtils.getConvertedUnitValue(unitValue, false, isFractionRequired, settings.getBaseUnit(), settings.getDecimalPlaces());
    }

    private static double getMeasurementFrom(MTMeasurement measurement)
    {
        // -1.0 is returned when the measurement or its value is null; callers must treat a
        // negative result as no measurement.
        double measurementValInMeters = -1.0;
        if (measurement != null && measurement.getValue() != null)
        {
            measurementValInMeters = measurement.getValue().doubleValue();
        }
        return measurementValInMeters;
    }

    public void invalidateWallDrawView() {
        if (wallDrawView != null) wallDrawView.invalidate();
    }

    //Region RoofSlope implementation : Start
    private void enableMeasureLeftLayout() {
        wallDrawView.setMeasureLeftOrRightTapped(true);
        binding.roofSlopeValueEditBottomDrawer.imgRightArrow.setImageResource(R.drawable.arrow_right_unselected);
        binding.roofSlopeValueEditBottomDrawer.imgLeftArrow.setImageResource(R.drawable.arrow_left_selected);
        // Left and right are exclusive, so the right selection is cleared whenever left is chosen.
        wallDrawView.setMeasureRightSelected(false);
        selectedRoofSlopeMeasureType = MeasuredType.left;
        wallDrawView.invalidate();
        setRoofSlopeValuesInBottomDrawer();
    }

    private void enableMeasureRightLayout() {
        wallDrawView.setMeasureLeftOrRightTapped(true);
        binding.roofSlopeValueEditBottomDrawer.imgLeftArrow.setImageResource(R.drawable.arrow_left_unselected);
        binding.roofSlopeValueEditBottomDrawer.imgRightArrow.setImageResource(R.drawable.arrow_right_selected);
        selectedRoofSlopeMeasureType = MeasuredType.right;
        wallDrawView.setMeasureRightSelected(true);
        wallDrawView.invalidate();
        setRoofSlopeValuesInBottomDrawer();
    }

    private void setRoofSlopeValuesInBottomDrawer(){
        if(wallDrawView != null) {
            // The temporary entity is generated once from the selected slope point and reused
            // until it is cleared, so switching between left and right reads the same entity.
            if(tempGeometricEntity == null) {
                tempGeometricEntity = RoofSlopeUtilsKt.generateTempGeometricEntity(wallDrawView.getSelectedSlopePoint());
            }

            // Getting measurement value based on tapped type (Left OR Right)
            Double heightBDVal = GeometricEntityKt.getMeasurementValueForType(tempGeometricEntity, MeasuredType.bottom);
            // Height always comes from the bottom measurement; the wall distance follows the
            // selected side (left or right).
            Double wallDistanceVal = GeometricEntityKt.getMeasurementValueForType(tempGeometricEntity, selectedRoofSlopeMeasureType);

            // A null value leaves the field's previous text in place.
            if(heightBDVal != null) {
                String height = UnitFormatterUtils.getConvertedUnitValue(heightBDVal, false, true, settings.getBaseUnit(), settings.getDecimalPlaces());
                binding.roofSlopeValueEditBottomDrawer.etHeightBd.setText(height);
            }
            if(wallDistanceVal != null) {
                String wallDistance = UnitFormatterUtils.getConvertedUnitValue(wallDistanceVal, false, true, settings.getBaseUnit(), settings.getDecimalPlaces());
                binding.roofSlopeValueEditBottomDrawer.etWallDistance.setText(wallDistance);
            }

            // enable distance to wall measurement text view only when tapped point is not a roof slope edge point.
            binding.roofSlopeValueEditBottomDrawer.etWallDistance.setEnabled(!WallBaseViewExtKt.isRoofSlopeEdgePointDetected(wallDrawView));

            updateRoofSlopeInputFieldLabel();
        }
    }

    private void showRoofSlopeMeasurementInputValueLayout(String measuredValue) {
        isRoofSlopeInEditMode = true;

        // The slope edit drawer is dismissed first so the value input layout is not shown
        // underneath it.
        editRoofSlopeBottomDrawerManager.dismissBottomDrawer(null);

        // For non-fraction units, show the unit name as the input label.
        if (!getUnit().isFraction())
        { binding.valueInputLayout.input.setLabel(String.format("%s", getUnit().getFullName(this))); }

        setInputTitle(measurementLabelTouchPosition);
        showMeasurement(measuredValue);
    }

}
