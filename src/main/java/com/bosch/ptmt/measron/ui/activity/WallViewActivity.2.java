package com.bosch.ptmt.measron.ui.activity;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.adapter.EditFlowWallObjectAdapter;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.databinding.ActivityWallViewBinding;
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.PointModel;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObjectPositionChangeListener;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallViewModel;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.model.wall.WallModelConstraints;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementUtils;
import com.bosch.ptmt.measron.tealium.DataLayerImpl;
import com.bosch.ptmt.measron.tealium.TealiumHelper;
import com.bosch.ptmt.measron.ui.sketch.SketchViewModel;
import com.bosch.ptmt.measron.ui.view.LocaleAwareDecimalInputEditText;
import com.bosch.ptmt.measron.ui.view.MeasurementsListView;
import com.bosch.ptmt.measron.ui.view.wallview.WallDrawView;
import com.bosch.ptmt.measron.ui.viewpager.CustomViewPagerAdapter;
import com.bosch.ptmt.measron.utils.CustomSnackBar;
import com.bosch.ptmt.measron.utils.DeviceUtils;
import com.bosch.ptmt.measron.utils.MessageEvent;
import com.bosch.ptmt.measron.utils.OnItemChangedListener;
import com.bosch.ptmt.measron.utils.OnViewportChangedListener;
import com.bosch.ptmt.measron.utils.SketchExtKt;
import com.bosch.ptmt.measron.utils.UndoManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for viewing and editing the walls of one sketch, one wall per pager position. It takes
 * measurements typed in, received from a Bluetooth device, or dragged from the measurement list
 * onto a label. It groups each change for undo and saves the walls when the screen stops.
 */
@AndroidEntryPoint
public class WallViewActivity extends Hilt_WallViewActivity implements View.OnClickListener, MeasurementListFragmentInteractor,
        IBTDeviceManager.OnBTDeviceListener, LocaleAwareDecimalInputEditText.OnInputValueEdited, TextView.OnEditorActionListener, CustomViewPagerAdapter.WallDrawViewCallBackFromAdapter,
        UndoManager.UndoManagerDidCloseUndoGroupNotification, OnItemChangedListener<WallModel>, OnViewportChangedListener, EditFlowWallObjectAdapter.OnObjectInputValueEditedListener, WallObjectPositionChangeListener {

    private static final String TAG;

    private ActivityWallViewBinding binding;

    private final List<WallModel> wallModels = new ArrayList<>();

    private int position = 0;

    private MeasurementLabelTouchPosition measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;

    private final Settings settings = LocalSettings.getInstance();

    private boolean backClicked = false;

    private Double measureValue;

    private WallDrawView wallDrawView;

    private CustomSnackBar customSnackbar;

    private WallObject measuredWallObject;

    @Inject
    UndoManager undoManager;

    private boolean isFromSketch;

    private String sketchIdentifier;

    float sketchOriginX;

    float sketchOriginY;

    private WallModel wallModel;

    private boolean isRoofSlopeInEditMode = false;

    private WallViewModel viewModel;

    private WallModelConstraints.Helper constraintsHelper;

    private Activity.ScreenCaptureCallback screenCaptureCallback;

    /**
     * <p>
     * Removes all remaining fragments immediately, without queuing any state.
     * </p>
     */
    private void clearFragmentManagerState() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();

        if (!fragments.isEmpty()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            //commit immediately, allowing state loss
            transaction.commitNowAllowingStateLoss();
        }
    }

    private void displaySnackBar(String message) {
        // Only one snackbar is shown at a time; any visible one is dismissed before a new one is
        // built.
        if (customSnackbar != null) {
            if (customSnackbar.isShown()) {
                customSnackbar.dismiss();
            }
        }

        customSnackbar = CustomSnackBar.make(binding.wallViewCoordinatorLayout, 0);
        customSnackbar.setBackgroundColor(ContextCompat.getColor(this, R.color.snack_bar_background));
        customSnackbar.setText(message);
        customSnackbar.setTextSize(15);
        customSnackbar.setTextColor(ContextCompat.getColor(this, R.color.white));
        customSnackbar.setMaxLines(2);

        customSnackbar.show();
    }

    private void prepareWallInfo(String sketchIdentifier, WallModel currentWallModel) {

        // A true result means the sketch could not be loaded. wallModels and position then keep
        // their previous values.
        if (prepareAndSortWallModels(sketchIdentifier)) return;

        // If no wall id matches, or currentWallModel is null, position keeps its earlier value.
        // With duplicate ids, the last match wins.
        if (!isFromSketch) { // when the user didn't enter the wall view through the sketch view
            for (int i = 0; i < wallModels.size(); i++) {
                if (currentWallModel != null && currentWallModel.getIdentifier()
                        .equals(wallModels.get(i).getIdentifier())) {
                    position = i;
                }
            }
        } else {
            position = 0;
        }
    }

    private boolean prepareAndSortWallModels(String sketchIdentifier) {
        MMSketch sketch = MMSketch.load(sketchIdentifier);

        if (sketch == null) {
            return true;
        }

        List<String> wallIds = sketch.getAllWallReferenceIds();

        List<WallModel> allWallModels = new ArrayList<>();
        for (int i = 0; i < wallIds.size(); i++) {
            WallModel wallModel = WallModel.load(wallIds.get(i));
            if (wallModel == null) continue; // continue with the rest of the walls

            //Apply the measured height of the wall.
            if ((wallModel.getMtMeasurementHeight() != null) && (wallModel.getMtMeasurementHeight().getValue() > 0)) {
                wallModel.setMeasureHeight(wallModel.getMtMeasurementHeight().getValue());
            }
            //Apply the measured length of the wall.
            if (wallModel.getMtMeasurementLength() != null && wallModel.getMtMeasurementLength().getValue() > 0) {
                wallModel.setMeasureLength(wallModel.getMtMeasurementLength().getValue(), false, wallModel.getWallState());
            }
            wallModel.setUnit(settings.getBaseUnit());
            // The sketch origin must be set before the start and end point models are rebuilt from
            // the wall's raw points.
            wallModel.setSketchOriginX(sketchOriginX);
            wallModel.setSketchOriginY(sketchOriginY);

            float[] startPoint = wallModel.getStartPoint();
            wallModel.setStartPointModel(new PointModel(new CGPoint(startPoint[0], startPoint[1])));

            float[] endPoint = wallModel.getEndPoint();
            wallModel.setEndPointModel(new PointModel(new CGPoint(endPoint[0], endPoint[1])));

            wallModel.addWallObjects();
            allWallModels.add(wallModel);
        }

        // The sorted order is written back to the sketch before the estimated lengths are
        // calculated. position indexes the list built below, which excludes diagonals, not
        // allWallModels.
        sketch.setWallIds(viewModel.getSortedWalls(allWallModels));

        SketchExtKt.calculateEstimatedWallLength(sketch);

        wallModels.clear();
        wallModels.addAll(sketch.getAllWallsWithoutDiagonals());
        return false;
    }

    private List<WallModel> getAllSortedWalls(List<WallModel> wallModelsOriginal) {
        Collections.sort(wallModelsOriginal);
        return wallModelsOriginal;
    }

    private void setActionsForElements() {
        measurementEditText.setOnEditorActionListener(this);
        feetEditText.setOnEditorActionListener(this);
        inchEditText.setOnEditorActionListener(this);
        fractionEditText.setOnEditorActionListener(this);

        binding.valueInputLayout.input.setOnClickListener(this);

        binding.fractionalValueInputLayout.input1.setOnClickListener(this);
        binding.fractionalValueInputLayout.input2.setOnClickListener(this);
        binding.fractionalValueInputLayout.input3.setOnClickListener(this);

        txtDone.setOnClickListener(this);

        binding.lytNumberPicker.imgBackward.setOnClickListener(this);
        binding.lytNumberPicker.imgForward.setOnClickListener(this);
        binding.lytNumberPicker.txtDone.setOnClickListener(this);

        binding.valueInputLayout.imgDone.setOnClickListener(this);

        binding.fractionalValueInputLayout.imgOk.setOnClickListener(this);
    }

    private void handleSelectedLabel(int eventX, int eventY) {

        if (wallDrawView != null) {
            // Object labels take priority over the wall height area. A touch outside both clears
            // the selection.
            Pair<WallObject, MeasurementLabelTouchPosition> wallObjectLabelTouchPositionPair =
                wallDrawView.computeMeasurementRectTouchArea(
                    CGPoint.Make(eventX, eventY), wallDrawView.getWallModel());
            if (wallObjectLabelTouchPositionPair != null) {
                wallDrawView.setSelectedMeasurementLabel(wallObjectLabelTouchPositionPair);
            } else if (wallDrawView.computeLeftRectTouchArea() != null && wallDrawView.computeLeftRectTouchArea().contains(eventX, eventY)) {
                wallDrawView.setSelectedMeasurementLabel(Pair.create(null, MeasurementLabelTouchPosition.WALL_HEIGHT));
            } else {
                wallDrawView.setSelectedMeasurementLabel(null);
            }

            wallDrawView.getWallModel().setUndoManager(undoManager);
            wallDrawView.invalidate();
        }
    }

    private void handleDropItem(int eventX, int eventY) {

        if (wallDrawView != null) {
            RectF touchAreaRectF = wallDrawView.computeLeftRectTouchArea();
            if (wallDrawView.getWallModel() != null) {
                // The wall height label is checked first. Only when the drop misses it are the
                // per-object labels hit-tested.
                if (touchAreaRectF != null && touchAreaRectF.contains(eventX, eventY)) { // drop on wall height measurement label
                    if (mtMeasurementModel != null && mtMeasurementModel.getUUID() != null) {
                        MTMeasurement mtMeasurement = (MTMeasurement) viewModel.measurementRepository.getMeasurement(mtMeasurementModel.getUUID()).component1();
                        if (mtMeasurement != null) {
                            // The height is applied only if the constraints helper accepts the
                            // measurement. Begin and end grouping make the whole room update a
                            // single undo step.
                            constraintsHelper.onValidWallHeight(mtMeasurement, () -> {
                                undoManager.beginUndoGrouping();
                                wallDrawView.getWallModel().setMeasureHeightForRoom(
                                    measureValue, wallModels, mtMeasurement);
                                undoManager.endUndoGrouping();
                                onWallModelChanged();
                            });
                        }
                    }
                } else {
                    Pair<WallObject, MeasurementLabelTouchPosition> wallObjectMeasurementLabelTouchPositionPair = wallDrawView
                        .computeMeasurementRectTouchArea(new CGPoint(eventX, eventY), wallDrawView.getWallModel());
                    if (wallObjectMeasurementLabelTouchPositionPair != null) {
                        if (mtMeasurementModel != null && mtMeasurementModel.getUUID() != null) {
                            MTMeasurement mtMeasurement = (MTMeasurement) viewModel.measurementRepository.getMeasurement(mtMeasurementModel.getUUID()).component1();
                            if (mtMeasurement != null) {
                                undoManager.beginUndoGrouping();
                                updateWallObjectMeasurements(
                                    mtMeasurement, wallObjectMeasurementLabelTouchPositionPair.first,
                                    wallObjectMeasurementLabelTouchPositionPair.second,
                                    wallDrawView.getWallModel(), measureValue, true);
                                undoManager.endUndoGrouping();

                                wallDrawView.invalidate();
                                TealiumHelper.trackEvent("Measurement List",
                                    new DataLayerImpl("Drag & Drop",
                                        mtMeasurement.getUnit() + " - " + MeasurementUtils.getRange(mtMeasurement),
                                        (int) Math.round(mtMeasurement.getValue())).getData());
                            }
                        }
                    }
                }
            }

            // The selection is cleared even when the drop hit no label or the measurement could
            // not be loaded.
            wallDrawView.setSelectedMeasurementLabel(null);
            measurementEditText.setText(getConvertedUnitValue(measureValue));
        }
    }

    private void anchorDroppedItem(View v, DragEvent event) {
        View view = (View) event.getLocalState();
        ViewGroup owner = (ViewGroup) view.getParent();

        if (owner instanceof ConstraintLayout) {
            // It is important to use ConstraintLayout as a layout for this "binding.wallInterface"
            // to provide the right layout with constraints.connect().

            owner.removeView(view);
            ConstraintLayout container = (ConstraintLayout) v;
            container.addView(view);
            int containerId = v.getId();
            int measurementLabelBackFromTheDrawerId = view.getId();

            int x = (int) event.getX();
            int y = (int) event.getY();

            int objectWidth = view.getWidth() / 2;

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(binding.wallInterface);

            // objectWidth is half the view's width and is used for both offsets, so the view is
            // centred horizontally on the drop point. Its top edge sits the same distance above
            // it. Example: a view 120 px wide dropped at (300, 200) gets a left margin of 240 and
            // a top margin of 140.
            constraintSet.connect(measurementLabelBackFromTheDrawerId, ConstraintSet.LEFT, containerId, ConstraintSet.LEFT, x - objectWidth);
            constraintSet.connect(measurementLabelBackFromTheDrawerId, ConstraintSet.TOP, containerId, ConstraintSet.TOP, y - objectWidth);

            constraintSet.applyTo(binding.wallInterface);
            view.setVisibility(View.VISIBLE);
        }
    }

    private void cleanConstraints(DragEvent event) {

        View view = (View) event.getLocalState();
        int droppedId = view.getId();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.wallInterface);
        // Only the LEFT and TOP connections should position the dropped view. Leftover RIGHT or
        // BOTTOM constraints would pull it away from the margins set in anchorDroppedItem.
        constraintSet.clear(droppedId, ConstraintSet.RIGHT);
        constraintSet.clear(droppedId, ConstraintSet.BOTTOM);
        constraintSet.applyTo(binding.wallInterface);
    }

    private void addNewMeasurement(boolean fromBLEDevice) {

        // Roof slope point height is taken from the measurement line, not from the text inputs.
        if (measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.ROOF_SLOPE_POINT_HEIGHT)) {
            applyHeightFromMeasurementLine();
        } else {
            if (settings.getBaseUnit().isFraction()) {
                assignFractionMeasurement(fromBLEDevice, 0f);
            } else {
                if ((measurementEditText.getText() != null) && (measurementEditText.getText().length() > 0)) {
                    assignMeasurement(fromBLEDevice);
                } else {
                    // to reset all values to 0f
                    addMeasureInput(0f, fromBLEDevice, true);
                }
            }
        }

        wallDrawView.setSelectedMeasurementLabel(null);

        // This check must come before the reset below. The full pager refresh is delayed by 300
        // ms.
        if (measurementLabelTouchPosition == MeasurementLabelTouchPosition.WALL_HEIGHT) {
            viewModel.executeWithDelay(300L, this::fullyRefreshPagerAdapter);
        }

        // The roof slope wall distance position survives a new measurement; every other position
        // returns to NONE.
        if (measurementLabelTouchPosition != MeasurementLabelTouchPosition.ROOF_SLOPE_WALL_DISTANCE) {
            measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;
        }
    }

    private void assignMeasurement(boolean fromBLEDevice) {
        // decimal measurements
        double measurement = getFormattedFloatMeasurement();
        // A zero value is dropped unless the roof slope drawer is being edited, where zero is a
        // valid entry.
        if (isRoofSlopeInEditMode || measurement != 0) {
            addMeasureInput(measurement, fromBLEDevice, false);
        }
    }

    private void assignFractionMeasurement(boolean fromBLEDevice, float defaultValue) {
        // fractions
        double measurement = getFootInchFractionsConvertedValue();
        // A zero or negative fraction result falls back to defaultValue and clears the label's
        // measurement.
        if (measurement > 0) {
            addMeasureInput(getFormattedFractionMeasurement(), fromBLEDevice, false);
        } else {
            addMeasureInput(defaultValue, fromBLEDevice, true);
        }
    }

    private void prepareMeasurementRecyclerView() {
        try {
            MeasurementsListView measurementList = binding.measurementListContainer.measurementList;

            measurementList.setAdapter(this, mtMeasurementList, this);
            measurementList.notifyDataSetChanged();
        } catch (NullPointerException npe) {
            Log.e(TAG, "measurement list visual representation does not exist");
        }
    }

    private void refreshMeasurementsList(List<MTMeasurement> mtMeasurementList) {
        binding.measurementListContainer.measurementList.setAdapter(this, mtMeasurementList, this);
        binding.measurementListContainer.measurementList.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        toolViewController.onStart();
        // Screen capture callbacks exist only from API 34. Registration here is paired with
        // unregistration in onStop.
        if (screenCaptureCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerScreenCaptureCallback(getMainExecutor(), screenCaptureCallback);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Walls are saved with true only on a normal stop while the device is on. backClicked is
        // reset so the next stop saves normally again.
        if (!backClicked && !DeviceUtils.isDeviceOff(getBaseContext())) {
            saveAllWalls(true);
        } else {
            backClicked = false;
            saveAllWalls(false);
        }

        toolViewController.onStop();
        if (screenCaptureCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            unregisterScreenCaptureCallback(screenCaptureCallback);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String message = event.getMessage();
        // Messages are matched by exact text; any other message is ignored.
        switch (message) {
            case "Show navigation bar":
                measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;
                break;
            case "Refresh_bottom_measyrement_list":
                refreshMeasurementsList();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshWallView();
        reDrawWallAndItsObjects();

        viewModel.loadMeasurements(mtMeasurements -> {
            this.mtMeasurementList = (List<MTMeasurement>) mtMeasurements;
            return Unit.INSTANCE;
        });
        prepareMeasurementRecyclerView();
        filterLineDistanceMeasurements();

        if (wallModel != null) {
            TealiumHelper.trackView("Wall View", null);
        }
    }

    private void adaptRoofSlopeWithTheAdjacentSlopes() {
        final WallModel newlyAddedWallModel = SketchViewModel.getNewlyAddedWall();
        // Nothing is adapted unless a wall was newly added and is found in the current list.
        if (newlyAddedWallModel == null) return;

        final int newWallPosition = viewModel.getNewWallPosition(newlyAddedWallModel, wallModels);
        if (newWallPosition == -1) return;

        // check if wall belongs to an open room
        final boolean isOpenRoom = viewModel.checkForOpenRoom(wallModels, newWallPosition);
        if (isOpenRoom) {
            viewModel.updateToConnectedWallSlope(wallModels, newWallPosition, newlyAddedWallModel);
        } else {
            viewModel.adaptRoofSlope(newlyAddedWallModel, wallModels);
        }

        // Clearing the newly added wall ensures the slope is adapted only once. The list is then
        // reloaded so the pager shows the adapted values.
        SketchViewModel.setNewlyAddedWall(null);
        prepareWallInfo(sketchIdentifier, wallModel); // reset the walls list to display the updated values
        invalidateWallDrawView(); // invalidate wall view
    }

    @Override
    protected void onDestroy() {
        // The text-to-speech resource is released before the activity is torn down.
        freeTTSResource();
        super.onDestroy();
    }

    private void refreshWallView() {
        if (wallDrawView != null && wallDrawView.getWallModel() != null) {
            wallDrawView.getWallModel().getWallObjects().forEach(wallObject -> {
                // Every object is flagged for redraw, or invalidate alone would reuse the cached
                // drawing.
                wallObject.setRedrawWallObject(true);
            });
            wallDrawView.invalidate();
        }
    }

    private void addMeasureInput(double newMeasure, boolean isMeasured, boolean removeMeasurement) {
        if (wallDrawView != null) {
            if (isRoofSlopeInEditMode) {
                // Input is converted to meters before any update; the constraint checks below are
                // given BaseUnit.m. Roof slope editing takes precedence over the selected label.
                updateValuesInRoofSlopeDrawer((float) settings.getBaseUnit().toMeter(newMeasure, 1));
            } else {
                if ((wallDrawView.getWallModel() != null) && measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_HEIGHT)) {
                    updateWallHeight((float) settings.getBaseUnit().toMeter(newMeasure, 1), isMeasured);
                } else if (wallDrawView.getWallModel() != null) {
                    updateWallLength((float) settings.getBaseUnit().toMeter(newMeasure, 1), removeMeasurement);
                }
            }
            wallDrawView.invalidate();

            filterLineDistanceMeasurements();
        }
    }

    private void updateWallLength(float newLength, boolean removeMeasurement) {
        // Runs only after validation passes. The measurement is cleared when removal is requested
        // or no wall object is selected, and the wall is saved inside the same undo group.
        Runnable onLengthValid = () -> {
            undoManager.beginUndoGrouping();
            if (wallDrawView.getWallModel() != null && measuredWallObject != null && !removeMeasurement) {
                measuredWallObject.setUndoManager(undoManager);
                updateWallObjectMeasurements(
                    measuredWallObject, measurementLabelTouchPosition,
                    wallDrawView.getWallModel(), newLength);
            } else {
                // remove measurement from the measurement label
                removeObjectMeasurements();
            }
            saveWall(wallDrawView.getWallModel(), false);
            undoManager.endUndoGrouping();
            onWallModelChanged();
        };

        switch (measurementLabelTouchPosition) {
            case WALL_WIDTH:
                constraintsHelper.onValidWallWidth(newLength, BaseUnit.m, onLengthValid);
                break;
            case WALL_HEIGHT:
                constraintsHelper.onValidWallHeight(newLength, BaseUnit.m, onLengthValid);
                break;
            // Labels other than width and height are applied without validation.
            default:
                // other measurement labels need no special validation
                onLengthValid.run();
        }
    }

    private void updateWallHeight(float newHeight, boolean isMeasured) {
        constraintsHelper.onValidWallHeight(newHeight, BaseUnit.m, () -> {
            undoManager.beginUndoGrouping();

            if (wallDrawView.getWallModel() != null) {
                // A measured value gets a new manual measurement record; a typed value reuses the
                // current mtMeasurementModel.
                MTMeasurement mtMeasurement = isMeasured ?
                    saveManualMtMeasurements(newHeight, wallDrawView.getWallModel()) : mtMeasurementModel;
                wallDrawView.getWallModel().setMeasureHeightForRoom(newHeight, wallModels, mtMeasurement);
            }
            undoManager.endUndoGrouping();

            onWallModelChanged();
            // The change is signalled immediately and again after 500 ms on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(this::onWallModelChanged, 500);
        });
    }

}
