package com.bosch.ptmt.measron.ui.activity;
import android.graphics.Typeface;
import android.icu.text.DecimalFormatSymbols;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.app.lib.ext.widget.BoschTextFieldExtKt;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.adapter.EditFlowWallObjectAdapter;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.databinding.ActivityWallViewBinding;
import com.bosch.ptmt.measron.databinding.FragmentBottomSheetWallDetailsBinding;
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.GeometricEntity;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObjectPositionChangeListener;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallViewModel;
import com.bosch.ptmt.measron.model.roofslope.MinMax;
import com.bosch.ptmt.measron.model.roofslope.RoofSlopeUtilsKt;
import com.bosch.ptmt.measron.model.wall.WallModelConstraints;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.bosch.ptmt.measron.ui.view.LocaleAwareDecimalInputEditText;
import com.bosch.ptmt.measron.ui.view.wallview.WallBaseViewExtKt;
import com.bosch.ptmt.measron.ui.view.wallview.WallDrawView;
import com.bosch.ptmt.measron.ui.viewpager.CustomViewPagerAdapter;
import com.bosch.ptmt.measron.utils.BottomDrawerManager;
import com.bosch.ptmt.measron.utils.MathUtils;
import com.bosch.ptmt.measron.utils.OnItemChangedListener;
import com.bosch.ptmt.measron.utils.OnViewportChangedListener;
import com.bosch.ptmt.measron.utils.TextResolver;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;
import com.bosch.ptmt.measron.utils.WallModelExtKt;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;

@AndroidEntryPoint
public class WallViewActivity extends Hilt_WallViewActivity implements View.OnClickListener,
        MeasurementListFragmentInteractor,
        IBTDeviceManager.OnBTDeviceListener,
        LocaleAwareDecimalInputEditText.OnInputValueEdited,
        TextView.OnEditorActionListener,
        CustomViewPagerAdapter.WallDrawViewCallBackFromAdapter,
        UndoManager.UndoManagerDidCloseUndoGroupNotification,
        OnItemChangedListener<WallModel>,
        OnViewportChangedListener,
        EditFlowWallObjectAdapter.OnObjectInputValueEditedListener,
        WallObjectPositionChangeListener {

    private static final String TAG;
    private final List<WallModel> wallModels = new ArrayList<>();
    private WallViewModel viewModel;
    private WallModel wallModel;
    /**
     * Index of the shown wall in wallModels. It is used to find the previous and next walls and
     * the adjacent slopes.
     */
    private int position = 0;
    private WallDrawView wallDrawView;
    private ActivityWallViewBinding binding;
    private BottomDrawerManager roofSlopeTypeBottomDrawer;
    /**
     * NONE means no roof slope label is being edited. The text watcher and the drawer update
     * branch on this value.
     */
    private MeasurementLabelTouchPosition measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;
    private boolean isWallModified;
    private WallObject selectedObject;

    @Inject
    TextResolver textResolver;
    @Inject
    UndoManager undoManager;

    private final Settings settings = LocalSettings.getInstance();
    private WallModelConstraints.Helper constraintsHelper;
    private BottomDrawerManager editRoofSlopeBottomDrawerManager;
    private GeometricEntity tempGeometricEntity;

    private boolean isRoofSlopeInEditMode = false;
    /**
     * Reset to left whenever the roof slope edit drawer is dismissed.
     */
    private MeasuredType selectedRoofSlopeMeasureType = MeasuredType.left;

    private void updateValuesInRoofSlopeDrawer(float measuredInputValue) {
        String editableValue = UnitFormatterUtils.getConvertedUnitValue(measuredInputValue, false,
                true, settings.getBaseUnit(), settings.getDecimalPlaces());

        if (measurementLabelTouchPosition == MeasurementLabelTouchPosition.ROOF_SLOPE_HEIGHT) {
            // The height is applied only if the constraints helper accepts it as a wall height.
            // The Kotlin callback has to return Unit.
            constraintsHelper.onValidWallHeight(measuredInputValue, BaseUnit.m, () -> {
                RoofSlopeUtilsKt.updateHeightForGeometricEntity(measuredInputValue, tempGeometricEntity);
                binding.roofSlopeValueEditBottomDrawer.etHeightBd.setText(editableValue);
                return Unit.INSTANCE;
            });
        } else if (measurementLabelTouchPosition == MeasurementLabelTouchPosition.ROOF_SLOPE_WALL_DISTANCE) {
            RoofSlopeUtilsKt.updateWallDistanceForTempGeometricEntity(selectedRoofSlopeMeasureType,
                    measuredInputValue, WallModelExtKt.requireWallLength(wallModel), tempGeometricEntity);
            binding.roofSlopeValueEditBottomDrawer.etWallDistance.setText(editableValue);
            // The wall distance stays locked while the slope point sits on a detected edge point.
            binding.roofSlopeValueEditBottomDrawer.etWallDistance.setEnabled(!WallBaseViewExtKt.isRoofSlopeEdgePointDetected(wallDrawView));
        }
        // Runs even when the height was rejected, so the drawer is shown again with the old
        // values.
        updateRoofSlopeEditBottomDrawer();
    }

    @Override
    public void onMeasurementItemLongPressed() {

    }
    /**
     * All changes go into one undo group, so the point update, a possible slope removal and the
     * adjacent wall update are undone together.
     */
    private void applyUpdatedRoofSlopePoint() {
        undoManager.beginUndoGrouping();
        GeometricEntity geometricEntity = wallDrawView.getSelectedSlopePoint();
        // With no selected or temporary point, only the adjacent wall update and the modified flag
        // take effect.
        if (geometricEntity != null && tempGeometricEntity != null) {
            wallDrawView.getWallModel().updateRoofSlopePoint(tempGeometricEntity, geometricEntity);
        }
        isWallModified = true;
        viewModel.removeRoofSlopeIfUpdatedHeightMatchesRoomHeight(wallDrawView.getWallModel());
        viewModel.updateAdjacentWallSlope(tempGeometricEntity, wallModels, position, undoManager);
        undoManager.endUndoGrouping();
        // Must come after updateAdjacentWallSlope, because dismissing clears tempGeometricEntity.
        dismissRoofSlopeEditBottomDrawer();
    }

    private void initRoofSlopeEditingBottomDrawer() {
        binding.roofSlopeValueEditBottomDrawer.btnApplyBd.setOnClickListener(this);
        binding.roofSlopeValueEditBottomDrawer.etHeightBd.setOnClickListener(this);
        binding.roofSlopeValueEditBottomDrawer.etWallDistance.setOnClickListener(this);
        binding.roofSlopeValueEditBottomDrawer.imgLeftArrow.setOnClickListener(this);
        binding.roofSlopeValueEditBottomDrawer.imgRightArrow.setOnClickListener(this);
        binding.roofSlopeValueEditBottomDrawer.txtDoneBd.setOnClickListener(this);
        updateRoofSlopeInputFieldLabel();
    }

    private void updateRoofSlopeInputFieldLabel() {
        String heightLabel = getString(R.string.height) + " (" + settings.getBaseUnit().getDisplayName(this) + ")";
        binding.roofSlopeValueEditBottomDrawer.etHeightBd.setLabel(heightLabel);

        String wallDistanceLabel = getString(R.string.measurement_wall_distance) + " (" + settings.getBaseUnit().getDisplayName(this) + ")";
        binding.roofSlopeValueEditBottomDrawer.etWallDistance.setLabel(wallDistanceLabel);
    }

    private void updateRoofSlopeEditBottomDrawer() {
        dismissBottomDrawer();
        dismissEditWallObjectBottomDrawer();
        dismissInputLayoutOnWallViewChanged();
        showRoofSlopeEditBottomDrawer();
        isRoofSlopeInEditMode = false;
    }
    private void dismissRoofSlopeEditBottomDrawer() {
        // Undoes any vertical shift of the wall view made while the drawer was open.
        wallDrawView.setTranslationY(0);
        hideWallDistanceErrorNotification();
        measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;
        isRoofSlopeInEditMode = false;
        selectedRoofSlopeMeasureType = MeasuredType.left;
        wallDrawView.setMeasureLeftOrRightTapped(false);
        wallDrawView.setSelectedSlopePoint(null);
        wallDrawView.invalidate();
        // Cleared so the next edit starts from the selected point. applyHeightFromMeasurementLine
        // regenerates it when it is null.
        tempGeometricEntity = null;
        editRoofSlopeBottomDrawerManager.dismissBottomDrawer(null);
    }

    private void dismissRoofSlopeTypeBottomDrawer() {
        // The behavior can be null before the drawer is laid out. A peek height of 0 hides the
        // drawer.
        if (roofSlopeTypeBottomDrawer.getBottomDrawerBehavior() != null) {
            roofSlopeTypeBottomDrawer.getBottomDrawerBehavior().setPeekHeight(0);
            wallDrawView.setRoofSlopeTypeBottomDrawerOpen(false);
        }
    }

    private void doWallDistanceValidation() {
        // One watcher is shared by the decimal field and the three fractional fields. It only
        // validates while a roof slope wall distance is being edited, so other inputs are
        // unaffected.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (measurementLabelTouchPosition == MeasurementLabelTouchPosition.ROOF_SLOPE_WALL_DISTANCE)
                    validateWallDistanceAndUpdate(getValueInMeterFromInputField(), false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        BoschTextFieldExtKt.getEditText(binding.valueInputLayout.input).addTextChangedListener(textWatcher);

        BoschTextFieldExtKt.getEditText(binding.fractionalValueInputLayout.input1).addTextChangedListener(textWatcher);
        BoschTextFieldExtKt.getEditText(binding.fractionalValueInputLayout.input2).addTextChangedListener(textWatcher);
        BoschTextFieldExtKt.getEditText(binding.fractionalValueInputLayout.input3).addTextChangedListener(textWatcher);
    }

    /**
     * Validates a wall distance in meters against the range allowed between the neighbouring slope
     * points on the selected side. isMeasured is true when the value comes from a measurement
     * rather than typing, and only then is the field or drawer written.
     */
    private void validateWallDistanceAndUpdate(float measuredInputValueInMeters, boolean isMeasured) {
        if (wallDrawView.isMeasureRightSelected()) {
            selectedRoofSlopeMeasureType = MeasuredType.right;
        } else {
            selectedRoofSlopeMeasureType = MeasuredType.left;
        }
        // The side follows the draw view's left/right selection, so the range is taken from the
        // neighbours on that side.
        MinMax slopePointAdjacentDetails = WallBaseViewExtKt.getSelectedSlopePointAdjacentDetails(wallDrawView, selectedRoofSlopeMeasureType, 3);
        String errorMessage;

        // Rounding to 3 decimals (millimetres) matches the precision the adjacent range is
        // computed with. Without it, a value at the bound could fail on float noise.
        boolean isValueInRange = MinMax.Companion.isValueInRange(
                slopePointAdjacentDetails,
                MathUtils.roundValue(measuredInputValueInMeters, 3));

        if (!isValueInRange) {
            errorMessage = textResolver.getString(R.string.error_invalidDistance,
                    UnitFormatterUtils.getConvertedUnitValue(slopePointAdjacentDetails.getMin(), false, true,
                            settings.getBaseUnit(), settings.getDecimalPlaces()),
                    UnitFormatterUtils.getConvertedUnitValue(slopePointAdjacentDetails.getMax(), false, true,
                            settings.getBaseUnit(), settings.getDecimalPlaces()));
            // An out-of-range measured value is still put in the field, so the user sees what was
            // measured next to the error.
            if (isMeasured) {
                addMeasurementToEditText(getConvertedUnitValue(measuredInputValueInMeters));
            }
            showWallDistanceErrorNotification(errorMessage);
        } else {
            if (isMeasured) {
                updateValuesInRoofSlopeDrawer(measuredInputValueInMeters);
            }
            hideWallDistanceErrorNotification();
        }
    }

    private void showWallDistanceErrorNotification(String errorMessage) {
        // Fractional units use a separate input layout and number picker. Each of their confirm
        // controls is disabled so an invalid distance cannot be submitted.
        if (getUnit() == BaseUnit.ftfractin || getUnit() == BaseUnit.fractin) {
            binding.fractionalValueInputLayout.valueInputErrorNotification.setVisibility(View.VISIBLE);
            binding.fractionalValueInputLayout.valueInputErrorNotification.getLabel().setText(errorMessage);
            binding.fractionalValueInputLayout.imgOk.setEnabled(false);
            binding.lytNumberPicker.txtDone.setEnabled(false);
            binding.lytNumberPicker.txtDone.setTextColor(ContextCompat.getColor(this, R.color.disabled_btn_text_color));

        } else {
            binding.valueInputLayout.valueInputErrorNotification.setVisibility(View.VISIBLE);
            binding.valueInputLayout.valueInputErrorNotification.getLabel().setText(errorMessage);
            binding.valueInputLayout.imgDone.setEnabled(false);
        }
        // Keeps the touch position on wall distance, so the text watcher goes on revalidating each
        // edit until the value is in range.
        measurementLabelTouchPosition = MeasurementLabelTouchPosition.ROOF_SLOPE_WALL_DISTANCE;
    }

    private void hideWallDistanceErrorNotification() {
        if (getUnit() == BaseUnit.ftfractin || getUnit() == BaseUnit.fractin) {
            binding.fractionalValueInputLayout.valueInputErrorNotification.setVisibility(View.GONE);
            binding.fractionalValueInputLayout.imgOk.setEnabled(true);
            binding.lytNumberPicker.txtDone.setEnabled(true);
            binding.lytNumberPicker.txtDone.setTextColor(ContextCompat.getColor(this, R.color.btn_text_color));
        } else {
            binding.valueInputLayout.valueInputErrorNotification.setVisibility(View.GONE);
            binding.valueInputLayout.imgDone.setEnabled(true);
        }
    }

    /**
     * Parses the decimal field and rounds it to the configured decimal places. Any parse failure,
     * including an empty field, falls through to 0.
     */
    private float getFormattedFloatMeasurement() {
        try {
            NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
            format.setMaximumFractionDigits(settings.getDecimalPlaces());
            char decimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
            String defaultSeparator = String.valueOf(decimalSeparator);
            String stringMeasurement = measurementEditText.getText().toString();
            // Float.valueOf only accepts '.', so a ',' decimal separator is swapped for '.'.
            // Otherwise commas are treated as grouping and dropped, so "1,234.5" becomes "1234.5".
            if (defaultSeparator.equals(",") && stringMeasurement.contains(defaultSeparator)) {
                stringMeasurement = stringMeasurement.replace(defaultSeparator, ".");
            } else if (stringMeasurement.contains(",")) {
                stringMeasurement = stringMeasurement.replace(",", "");
            }
            // Formatting and parsing again rounds to the configured decimal places. For example,
            // 1.2345 with 2 places comes back as 1.23. Both steps use the default locale, so the
            // round trip matches.
            Number number = format.parse(format.format(Float.valueOf(stringMeasurement)));
            return Objects.requireNonNull(number).floatValue();
        } catch (NumberFormatException e) {
            Log.e(TAG, "addNewMeasurement: NumberFormatException ", e);
        } catch (ParseException e) {
            Log.e(TAG, "addNewMeasurement: sParseException ", e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers cannot tell an unparseable entry from a real
        // 0.
        return 0;
    }

    /**
     * The fraction inputs are read in meters and converted to the display unit. This lets both
     * branches of getValueInMeterFromInputField pass a display-unit value to toMeter.
     */
    private float getFormattedFractionMeasurement() {
        return (float) settings.getBaseUnit().fromMeter(getFootInchFractionsConvertedValue(), 1);
    }

    private void navigateToRoofSlope() {
        // Roof slope editing is a pro feature. Other users are sent to the in-app purchase
        // overview. The generic drawer is dismissed in both cases.
        if (viewModel.featureManager.getProFeature().isEnabled()) {
            enforceZoomOutOnRoofSlopeBottomSheetOpen();
            showRoofSlopeTypeBottomDrawer();
        } else {
            viewModel.toIAPOverviewScreen();
        }
        dismissBottomDrawer();
    }

    private void setWallAdjacentModels() {
        wallDrawView.setPreviousWall(viewModel.getPreviousWallModel(wallModels, position));
        wallDrawView.setNextWall(viewModel.getNextWallModel(wallModels, position));
    }

    /**
     * Always returns meters, whatever unit the user types in. Roof slope range checks and heights
     * are compared in meters.
     */
    private float getValueInMeterFromInputField() {
        float value = settings.getBaseUnit().isFraction() ?
                getFormattedFractionMeasurement() : getFormattedFloatMeasurement();
        return (float) settings.getBaseUnit().toMeter(value, 1);
    }

    @Override
    public void onWallObjectPositionChanged(WallObject object) {
        WallBaseViewExtKt.onWallObjectPositionChanged(wallDrawView, object);
    }

    /**
     * Applies the typed height to the selected slope point only if it is a valid wall height. The
     * selection is cleared whether or not it was accepted.
     */
    private void applyHeightFromMeasurementLine() {
        constraintsHelper.onValidWallHeight(getValueInMeterFromInputField(), BaseUnit.m, () -> {
            if (tempGeometricEntity == null) {
                tempGeometricEntity = RoofSlopeUtilsKt.generateTempGeometricEntity(wallDrawView.getSelectedSlopePoint());
            }
            // Saving the height and removing the slope if it now equals the room height form a
            // single undo step.
            undoManager.beginUndoGrouping();
            viewModel.saveRoofSlopePointHeight(wallDrawView.getSelectedSlopePoint(),
                    tempGeometricEntity,
                    getValueInMeterFromInputField(),
                    wallModel, wallModels, undoManager);
            isWallModified = true;
            viewModel.removeRoofSlopeIfUpdatedHeightMatchesRoomHeight(wallDrawView.getWallModel());
            wallDrawView.setSelectedSlopePoint(null);
            undoManager.endUndoGrouping();
            onWallModelChanged();
            // The delayed refresh keeps a reference to the activity until it runs 300 ms later on
            // the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(this::onWallModelChanged, 300);
            return Unit.INSTANCE;
        });
        wallDrawView.setSelectedSlopePoint(null);
        wallDrawView.invalidate();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the activity.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private final FragmentBottomSheetWallDetailsBinding binding;

        ViewHolder(LayoutInflater inflater, ViewGroup container) {
            this(FragmentBottomSheetWallDetailsBinding.inflate(inflater, container, false));
        }

        ViewHolder(FragmentBottomSheetWallDetailsBinding itemBinding) {
            super(itemBinding.getRoot());
            binding = itemBinding;
        }
    }

    /**
     * A count above 1 shows wall parameters; otherwise object parameters are shown. Each row's
     * position indexes both the title list and the value list, so the chosen value list needs at
     * least measureItemCount entries.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Resources are read from the enclosing activity when the adapter is constructed.
         */
        private final String[] objectParameters = getResources().getStringArray(R.array.object_parameters);
        private final ArrayList<String> objectParametersList = new ArrayList<>(Arrays.asList(objectParameters));
        private final String[] wallParameters = getResources().getStringArray(R.array.wall_parameters);
        private final ArrayList<String> wallParametersList = new ArrayList<>(Arrays.asList(wallParameters));
        private final int measureItemCount;
        private final ArrayList<String> wallMeasureValuesList;
        private final ArrayList<String> wallObjectMeasureValuesList;
        private WallObject selectedObject;

        ItemAdapter(@Nullable WallObject selectedObject,
                    ArrayList<String> wallAreaList,
                    ArrayList<String> wallObjectAreaList,
                    int numberOfItems) {
            this.measureItemCount = numberOfItems;
            this.selectedObject = selectedObject;
            this.wallMeasureValuesList = wallAreaList;
            this.wallObjectMeasureValuesList = wallObjectAreaList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ArrayList<String> measureTitlesList = (measureItemCount > 1) ? wallParametersList : objectParametersList;
            ArrayList<String> measureValuesList = (measureItemCount > 1) ? wallMeasureValuesList : wallObjectMeasureValuesList;

            // An empty value list leaves the row with its layout defaults.
            if (!measureValuesList.isEmpty()) {
                setMeasurementParameters(measureTitlesList, measureValuesList, position, holder);
            }
        }

        private void setMeasurementParameters(ArrayList<String> customTextViewsList,
                                              ArrayList<String> customTextViewValuesList,
                                              int position, ViewHolder holder) {
            for (int index = 0; index < customTextViewsList.size(); index++) {
                String mWallValue = customTextViewValuesList.get(position);
                holder.binding.wallMeasureParameter.setText(customTextViewsList.get(position));
                holder.binding.wallMeasureValue.setTypeface(Typeface.DEFAULT_BOLD);
                holder.binding.wallMeasureUnit.setTypeface(Typeface.DEFAULT_BOLD);
                holder.binding.wallMeasureValue.setText(mWallValue);
            }
        }

        @Override
        public int getItemCount() {
            return measureItemCount;
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean b) {

    }
}
