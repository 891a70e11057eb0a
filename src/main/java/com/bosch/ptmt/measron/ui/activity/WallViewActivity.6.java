package com.bosch.ptmt.measron.ui.activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.adapter.EditFlowWallObjectAdapter;
import com.bosch.ptmt.measron.adapter.WallObjectItemAdapter;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.data.BottomDrawerStateAction;
import com.bosch.ptmt.measron.databinding.ActivityWallViewBinding;
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.model.DataHolder;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObjectPositionChangeListener;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallViewModel;
import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.bosch.ptmt.measron.model.wall.WallModelConstraints;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.bosch.ptmt.measron.ui.view.HorizontalItemsView;
import com.bosch.ptmt.measron.ui.view.LocaleAwareDecimalInputEditText;
import com.bosch.ptmt.measron.ui.view.wallview.WallDrawView;
import com.bosch.ptmt.measron.ui.viewpager.CustomViewPagerAdapter;
import com.bosch.ptmt.measron.utils.BottomDrawerManager;
import com.bosch.ptmt.measron.utils.OnItemChangedListener;
import com.bosch.ptmt.measron.utils.OnViewportChangedListener;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;
import com.bosch.ptmt.measron.utils.WallObjectExtKt;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

/**
 * Shows a single wall with its objects and drives the bottom drawers used to inspect, edit,
 * convert and delete the selected wall object.
 */
public class WallViewActivity extends Hilt_WallViewActivity implements View.OnClickListener, MeasurementListFragmentInteractor, IBTDeviceManager.OnBTDeviceListener,
        LocaleAwareDecimalInputEditText.OnInputValueEdited, TextView.OnEditorActionListener, CustomViewPagerAdapter.WallDrawViewCallBackFromAdapter, UndoManager.UndoManagerDidCloseUndoGroupNotification, OnItemChangedListener<WallModel>, OnViewportChangedListener, EditFlowWallObjectAdapter.OnObjectInputValueEditedListener,
        WallObjectPositionChangeListener {

    private BottomDrawerManager bottomDrawerManager;
    private BottomDrawerManager editWallBottomDrawerManager;
    private boolean isWidthMeasuredValue;
    private boolean isHeightMeasuredValue;
    private boolean isAreaMeasuredValue;
    private String objectWidth;
    private String objectHeight;
    private String objectAreaValue;
    private WallObject selectedObject;
    private WallModel wallModel;
    private final Settings settings = LocalSettings.getInstance();

    private int bottomDrawerHeight = 0;
    private int height;
    private WallDrawView wallDrawView;
    private boolean isInEditMode = false;
    private boolean isRoofSlopeInEditMode = false;
    private WallViewModel viewModel;
    private ActivityWallViewBinding binding;
    private EditFlowWallObjectAdapter editFlowWallObjectAdapter;

    /**
     * Picks the header view that matches the current mode, shows only that header, and fills it
     * with the localized type name and icon.
     */
    private void updateWallObjectInfo(String type) {
        String edit = getString(R.string.edit);
        String door = getString(R.string.door);
        String window = getString(R.string.window);
        String opening = getString(R.string.opening);
        String passage = getString(R.string.passage);
        TextView wallObjectTypeTextView;

        if (isInEditMode) {
            wallObjectTypeTextView = binding.editWallObjectDrawer.clWallObjectEditFlow.tvWallObjectType;
        } else {
            wallObjectTypeTextView = binding.editWallObjectDrawer.clOpenWallObjectBottomSheet.findViewById(R.id.tv_wall_object_type);
        }
        if (isInEditMode) {
            binding.editWallObjectDrawer.clWallObjectEditFlow.tvWallObjectType.setVisibility(View.VISIBLE);
            binding.editWallObjectDrawer.tvWallObjectTypeValue.setVisibility(View.GONE);
            binding.editWallObjectDrawer.clOpenWallObjectBottomSheet.findViewById(R.id.tv_wall_object_type).setVisibility(View.GONE);
        } else {
            binding.editWallObjectDrawer.clWallObjectEditFlow.tvWallObjectType.setVisibility(View.GONE);
            binding.editWallObjectDrawer.tvWallObjectTypeValue.setVisibility(View.VISIBLE);
            binding.editWallObjectDrawer.clOpenWallObjectBottomSheet.findViewById(R.id.tv_wall_object_type).setVisibility(View.VISIBLE);
        }
        // Types are matched without regard to case. An unknown type leaves the texts and icon
        // unchanged, but the icon is still tinted below.
        if (type.equalsIgnoreCase("door")) {
            binding.editWallObjectDrawer.tvWallObjectTypeValue.setText(door);
            binding.editWallObjectDrawer.ivWallObjectType.setImageResource(R.drawable.ic_icon_door_blue);
            wallObjectTypeTextView.setText(edit + " " + door);
        } else if (type.equalsIgnoreCase("window")) {
            binding.editWallObjectDrawer.tvWallObjectTypeValue.setText(window);
            binding.editWallObjectDrawer.ivWallObjectType.setImageResource(R.drawable.ic_icon_window_blue);
            wallObjectTypeTextView.setText(edit + " " + window);
        } else if (type.equalsIgnoreCase("passage")) {
            binding.editWallObjectDrawer.tvWallObjectTypeValue.setText(passage);
            binding.editWallObjectDrawer.ivWallObjectType.setImageResource(R.drawable.ic_passage_active);
            wallObjectTypeTextView.setText(edit + " " + passage);
        } else if (type.equalsIgnoreCase("opening")) {
            binding.editWallObjectDrawer.tvWallObjectTypeValue.setText(opening);
            binding.editWallObjectDrawer.ivWallObjectType.setImageResource(R.drawable.ic_opening_active);
            wallObjectTypeTextView.setText(edit + " " + opening);
        }
        binding.editWallObjectDrawer.ivWallObjectType.setColorFilter(Color.BLACK);
        binding.editWallObjectDrawer.ivWallObjectType.setBackgroundColor(Color.WHITE);
    }

    private void updateObjectParameters() {
        // Flags are only overwritten for elements that have an associated measurement, so an
        // element missing from the list keeps the flag left by an earlier call.
        for (AssociatedMeasurement associatedMeasurement : selectedObject.getAssociatedMeasurements()) {
            if (associatedMeasurement == null) continue;
            boolean isMeasured = associatedMeasurement.getMeasuredElementParams().getState().equals(MeasuredElementState.measured);
            switch (associatedMeasurement.getMeasuredElement()) {
                case height:
                    isHeightMeasuredValue = isMeasured;
                    break;
                case width:
                    isWidthMeasuredValue = isMeasured;
                    break;
                case area:
                    isAreaMeasuredValue = isMeasured;
                    break;
            }
        }

        BaseUnit unit = LocalSettings.getInstance().getBaseUnit();
        int decimalPlaces = LocalSettings.getInstance().getDecimalPlaces();
        boolean isTruncate = unit.isFraction();

        // A measured value takes precedence over the drawn size, where index 0 of getSize() is
        // width and index 1 is height.
        double targetWidth = isWidthMeasuredValue ? selectedObject.getMeasureWidth() : selectedObject.getSize()[0];
        // Fractional units are formatted with truncation; the same flag is passed for both
        // formatting switches.
        objectWidth = UnitFormatterUtils.getConvertedUnitValueWithoutGrouping(targetWidth, isTruncate, isTruncate, unit, decimalPlaces);
        objectAreaValue = UnitFormatterUtils.getConvertedUnitAreaVolume(selectedObject.getAreaSquareMeters(), isTruncate, isTruncate, unit, decimalPlaces, 2);
        // When the unit is 尺, the area is formatted again in 坪 with truncation forced on, and only
        // if the first result was not null or empty.
        if (objectAreaValue != null && !objectAreaValue.isEmpty() && unit == BaseUnit.尺) {
            objectAreaValue = UnitFormatterUtils.getConvertedUnitAreaVolume(selectedObject.getAreaSquareMeters(), true, true, BaseUnit.坪, decimalPlaces, 2);
        }
        double targetHeight = isHeightMeasuredValue ? selectedObject.getMeasureHeight() : selectedObject.getSize()[1];

        objectHeight = UnitFormatterUtils.getConvertedUnitValueWithoutGrouping(targetHeight, isTruncate, isTruncate, unit, decimalPlaces);
        updateWallObjectInfo(selectedObject.getModelType());

    }

    private void initBottomSheetActionItems() {
        // Unlike updateWallObjectInfo, this door check is case-sensitive.
        viewModel.initWallObjectItems(true, "door".equals(selectedObject.getModelType()));
        HorizontalItemsView horizontalItemsView;
        if (isInEditMode) {
            horizontalItemsView = binding.editWallObjectDrawer.clWallObjectEditFlow.roomScanBottomSheetActionBar;
            binding.editWallObjectDrawer.clWallObjectEditFlow.roomScanBottomSheetActionBar.setVisibility(View.VISIBLE);
        } else {
            horizontalItemsView = binding.editWallObjectDrawer.layoutWallObjectActions.roomScanBottomSheetActionBar;
            binding.editWallObjectDrawer.layoutWallObjectActions.bottomSheetActionBar.setVisibility(View.VISIBLE);
            binding.editWallObjectDrawer.layoutWallObjectActions.roomScanBottomSheetActionBar.setVisibility(View.VISIBLE);
        }

        // The callback is a Kotlin function, so it must return Unit.INSTANCE; actions other than
        // delete and rotate_door are ignored.
        horizontalItemsView.setAdapter(viewModel.bottomSheetActionItems, actionId -> {
            int id = actionId;
            if (id == R.id.delete) {
                deleteObject();
                doRefresh();
            } else if (id == R.id.rotate_door) {
                onDoorRotationChanged();
            }
            return Unit.INSTANCE;
        });
    }

    public void switchToOverviewMode() {

        hideInputKeyboard();
        wallModel.setInEditMode(false);
        // The flag is cleared before updateObjectParameters so that updateWallObjectInfo writes
        // into the overview header instead of the edit-flow header.
        isInEditMode = false;
        editWallBottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        binding.editWallObjectDrawer.layoutWallObjectActions.roomScanBottomSheetActionBar.notifyDataSetChanged();
        updateObjectParameters();
        binding.editWallObjectDrawer.groupHideWhileInEditFlow.setVisibility(View.VISIBLE);
        binding.editWallObjectDrawer.clWallObjectEditFlow.getRoot().setVisibility(View.GONE);
        setObjectDetails();

    }

    private void setObjectDetails() {

        List<DataHolder> items = new ArrayList<>();
        items.add(new DataHolder(getString(R.string.width), objectWidth, isWidthMeasuredValue, wallModel, MeasurementLabelTouchPosition.OBJECT_WIDTH, selectedObject));
        items.add(new DataHolder(getString(R.string.height), objectHeight, isHeightMeasuredValue, wallModel, MeasurementLabelTouchPosition.OBJECT_HEIGHT, selectedObject));
        // The area row counts as measured only when both width and height are, overriding whatever
        // the area measurement itself reported.
        isAreaMeasuredValue = isWidthMeasuredValue && isHeightMeasuredValue;
        items.add(new DataHolder(getString(R.string.area), objectAreaValue, isAreaMeasuredValue, wallModel, MeasurementLabelTouchPosition.NONE, selectedObject));
        binding.editWallObjectDrawer.rvWallObjectMeasurementInfo.setLayoutManager(new LinearLayoutManager(this));
        WallObjectItemAdapter wallObjectMeasurementItemAdapter = new WallObjectItemAdapter(items, viewModel);
        binding.editWallObjectDrawer.rvWallObjectMeasurementInfo.setAdapter(wallObjectMeasurementItemAdapter);

    }

    private void loadWallObjectOptions() {
        viewModel.initSelectedObjectActions();
        binding.editWallObjectDrawer.clWallObjectEditFlow.rvWallObjectConvertSelections.setVisibility(View.VISIBLE);
        binding.editWallObjectDrawer.clWallObjectEditFlow.rvWallObjectConvertSelections.setAdapter(viewModel.bottomSheetObjectActionItems, actionId -> {
            hideInputKeyboard();

            String selectedItemType = WallObjectExtKt.getObjectTypeString(actionId);
            // The type change returns the object to work with from now on, so the field is
            // reassigned before resizing, and the later steps read the converted object.
            selectedObject = WallObject.changeWallObjectType(selectedItemType, wallDrawView.getWallModel(), selectedObject);
            resizeNewlySelectedWallObject(selectedItemType);
            // This must run before the detail lists are rebuilt, because they read objectWidth and
            // objectHeight from the fields it sets.
            updateObjectParameters();
            setObjectDetailsInEditMode(wallDrawView.getWallModel());
            initBottomSheetActionItems();
            setObjectDetails();
            onWallObjectTypeChanged();
            return Unit.INSTANCE;
        });

    }

    private void resizeNewlySelectedWallObject(String type) {

        CGSize size = null;
        // A type gets a default size only when neither side has a measured value; types other than
        // window and door keep their current size.
        if (selectedObject.getMeasureWidth() == 0 && selectedObject.getMeasureHeight() == 0) {
            switch (type) {
                case "window":
                    size = CGSize.Make(1.0, 1.0);
                    break;
                case "door":
                    size = CGSize.Make(0.9, 2.032);
                    break;
            }
        } else if ((selectedObject.getMeasureWidth() != 0 || selectedObject.getMeasureHeight() != 0) && Objects.equals(type, "window")) {
            // One measured side is kept and the other is filled with the type's default: a window
            // with measured width 1.2 becomes 1.2 x 1.0, and a door with measured height 2.1
            // becomes 0.9 x 2.1.
            if (selectedObject.getMeasureWidth() != 0) {
                size = CGSize.Make(selectedObject.getMeasureWidth(), 1.0);
            } else if (selectedObject.getMeasureHeight() != 0) {
                size = CGSize.Make(1.0, selectedObject.getMeasureHeight());
            } else {
                size = CGSize.Make(selectedObject.getMeasureWidth(), selectedObject.getMeasureHeight());
            }
        } else if ((selectedObject.getMeasureWidth() != 0 || selectedObject.getMeasureHeight() != 0) && Objects.equals(type, "door")) {
            if (selectedObject.getMeasureWidth() != 0) {
                size = CGSize.Make(selectedObject.getMeasureWidth(), 2.032);
            } else if (selectedObject.getMeasureHeight() != 0) {
                size = CGSize.Make(0.9, selectedObject.getMeasureHeight());
            } else {
                size = CGSize.Make(selectedObject.getMeasureWidth(), selectedObject.getMeasureHeight());
            }
        }
        if (size != null) {
            selectedObject.setObjectSize(size);
        }
    }

    private void setObjectDetailsInEditMode(WallModel wallModel) {
        List<DataHolder> items = new ArrayList<>();
        items.add(new DataHolder(getString(R.string.width), objectWidth, isWidthMeasuredValue, wallModel, MeasurementLabelTouchPosition.OBJECT_WIDTH, selectedObject));
        items.add(new DataHolder(getString(R.string.height), objectHeight, isHeightMeasuredValue, wallModel, MeasurementLabelTouchPosition.OBJECT_HEIGHT, selectedObject));
        editFlowWallObjectAdapter = new EditFlowWallObjectAdapter(items, new WallModelConstraints.Helper(this), viewModel);
        editFlowWallObjectAdapter.setOnNewTextEdited(this);
        binding.editWallObjectDrawer.clWallObjectEditFlow.rvWallObjectAttributesInfo.setLayoutManager(new LinearLayoutManager(this));
        binding.editWallObjectDrawer.clWallObjectEditFlow.rvWallObjectAttributesInfo.setAdapter(editFlowWallObjectAdapter);

    }

    /**
     * The parameter shadows the field: the header text uses the parameter's type, while
     * initBottomSheetActionItems reads the field.
     */
    public void switchToEditMode(WallModel wallModel, WallObject selectedObject) {
        // The flag is set first because initBottomSheetActionItems and updateWallObjectInfo choose
        // between the edit-flow views and the overview views based on it.
        isInEditMode = true;
        binding.editWallObjectDrawer.groupHideWhileInEditFlow.setVisibility(View.GONE);
        binding.editWallObjectDrawer.clOpenWallObjectBottomSheet.findViewById(R.id.tv_wall_object_type).setVisibility(View.GONE);
        binding.editWallObjectDrawer.clWallObjectEditFlow.getRoot().setVisibility(View.VISIBLE);
        initBottomSheetActionItems();
        setObjectDetailsInEditMode(wallModel);
        wallModel.setInEditMode(true);
        updateWallObjectInfo(selectedObject.getModelType());
        editWallBottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Only the collapsed state hides the measurement list; the other states leave its visibility
     * as it is.
     */
    private Unit onBottomSheetDefaultAction(int newState) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            binding.editWallObjectDrawer.rvWallObjectMeasurementInfo.setVisibility(View.GONE);
        }
        return Unit.INSTANCE;
    }

    private Unit onBottomSheetCollapsedAction() {
        binding.editWallObjectDrawer.rvWallObjectMeasurementInfo.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    /**
     * In edit mode the overview list is neither shown nor rebuilt, so the edit-flow rows stay in
     * place.
     */
    private Unit onBottomSheetExpandedAction() {
        if (!isInEditMode) {
            binding.editWallObjectDrawer.rvWallObjectMeasurementInfo.setVisibility(View.VISIBLE);
            setObjectDetails();
        }
        return Unit.INSTANCE;
    }

    private Unit onEditBottomSheetHiddenAction() {
        wallDrawView.deSelectWallObject();
        dismissEditWallObjectBottomDrawer();
        binding.createWallObject.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }

    private Unit onBottomSheetHiddenAction() {
        wallDrawView.deSelectWallObject();
        wallDrawView.setWallSelected(false);
        wallDrawView.invalidate();
        binding.createWallObject.setVisibility(View.VISIBLE);
        dismissBottomDrawer();
        return Unit.INSTANCE;
    }

    private Unit onBottomSheetSlideAction(ViewGroup.LayoutParams layoutParams, Float slideOffset, View bottomSheet) {
        binding.relativeLayout.setLayoutParams(layoutParams);
        // BottomSheetBehavior reports slideOffset from -1 (hidden) through 0 (collapsed) to 1
        // (expanded), so taking the absolute value makes the map container transparent at
        // collapsed and opaque at both ends; an offset of -0.5 gives alpha 0.5.
        float alpha = Math.abs(slideOffset);
        binding.wallMapViewContainer.setAlpha(alpha);
        return Unit.INSTANCE;
    }

    private Unit onRoofEditBottomSheetDefaultAction(Integer state) {
        // Collapsing the roof drawer closes it only while no roof slope is being edited.
        if (state == BottomSheetBehavior.STATE_COLLAPSED && !isRoofSlopeInEditMode) {
            dismissRoofSlopeEditBottomDrawer();
        }
        return Unit.INSTANCE;
    }

    private Unit onRoofEditBottomSheetHiddenAction() {
        dismissRoofSlopeEditBottomDrawer();
        return Unit.INSTANCE;
    }

    /**
     * The adapter exists only after setObjectDetailsInEditMode has run at least once, so this does
     * nothing before the first edit.
     */
    private void hideInputKeyboard() {
        if (editFlowWallObjectAdapter != null) {
            editFlowWallObjectAdapter.hideInputKeyboard();
        }
    }

    private void showWallBottomDrawer(WallDrawView wallDrawView) {
        this.wallDrawView = wallDrawView;
        // The field is assigned before the null check, so passing null also clears the stored
        // view.
        if (wallDrawView == null) {
            return;
        }

        // Peek height is the drawer height minus pad_20dp in pixels; with a 600 px drawer and 60
        // px padding the peek is 540 px.
        int peekHeight =
                bottomDrawerHeight - (int) getResources().getDimension(R.dimen.pad_20dp);
        bottomDrawerManager.initializeBottomDrawer(
                peekHeight, BottomSheetBehavior.STATE_COLLAPSED,
                new BottomDrawerStateAction(null,
                        this::onBottomSheetHiddenAction,
                        null, null, null,
                        this::onBottomSheetSlideAction
                )
        );

        ArrayList<String> wallParameters = calculateWallAreaParameters(wallDrawView);
        WallObject wallObject = this.wallDrawView.getSelectedObject();
        ArrayList<String> wallValues = new ArrayList<>();

        // A selected object shows its area and is reported to tracking
        if (wallObject != null) {
            binding.createWallObject.setVisibility(View.GONE);

            // The area here is formatted with truncation on and the second switch off, regardless
            // of the unit.
            wallValues.add(UnitFormatterUtils.getConvertedUnitAreaVolume(wallObject.getAreaSquareMeters(), true, false, settings.getBaseUnit(), settings.getDecimalPlaces(), 2));
            // Every object that is not a Door is reported as "window", including passages and
            // openings. The reported area is height times width, so a 0.9 x 2.032 object gives
            // 1.8288.
            String type = wallObject instanceof Door ? "door" : "window";
            double height = wallObject.getObjectSize().getHeight(), width = wallObject.getObjectSize().getWidth();

            viewModel.trackWallObjectParameters(type, height, width, height * width);
        }

        RecyclerView recyclerView = binding.wallObjectBottomDrawer.wallInfoDetails;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The last argument is 1 when an object is selected and 2 otherwise.
        recyclerView.setAdapter(new ItemAdapter(wallObject, wallParameters, wallValues, wallObject != null ? 1 : 2));
        updateLayoutMarginsOnBottomDrawer(true);

    }

}
