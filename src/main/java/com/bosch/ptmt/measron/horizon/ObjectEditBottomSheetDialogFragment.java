package com.bosch.ptmt.measron.horizon;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The sheet of a door or window tapped on the plan: its width and height in the user's unit, which
 * can be typed in (a field being typed in puts the sheet in edit mode), turning a door and opening
 * the wall view. The screen does the edits through {@link WallObjectDrawerActions}.
 */
public class ObjectEditBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /** What the sheet asks the screen to do. */
    public interface WallObjectDrawerActions {
        /** The sheet closed: the selection is cleared. */
        void doRefresh();

        /** A value was typed for the measurement named by key (the width or height label). */
        void onEditMeasureItem(String newValue, String key);

        void onSelectedMeasurementLabelTouchPosition(MeasurementLabelTouchPosition measurementLabelTouchPosition);

        void onWallObjectTypeChanged(WallModel wallModel, WallObject wallObject);

        void onViewWallActionClicked();

        void onDoorRotationChanged();
    }

    private WallModel wallModel;
    private WallObject wallObject;
    private boolean inEditMode;
    private WallObjectDrawerActions listener;
    private EditText widthInput;
    private EditText heightInput;

    public static ObjectEditBottomSheetDialogFragment newInstance(WallModel wallModel, WallObject wallObject, boolean inEditMode) {
        ObjectEditBottomSheetDialogFragment fragment = new ObjectEditBottomSheetDialogFragment();
        fragment.wallModel = wallModel;
        fragment.wallObject = wallObject;
        fragment.inEditMode = inEditMode;
        return fragment;
    }

    public void setOnWallObjectDrawerActionListener(WallObjectDrawerActions listener) {
        this.listener = listener;
    }

    public boolean isInEditMode() {
        return inEditMode;
    }

    /**
     * Re-created by the framework (rotation, process restore), the sheet has no wall object and no
     * screen to tell, and the screen keeps no selection to give them back: it closes.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (wallObject == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_object_edit_bottom_sheet, container, false);
        ((TextView) view.findViewById(R.id.object_edit_title)).setText(wallObject instanceof Door ? R.string.door : R.string.window);
        widthInput = view.findViewById(R.id.object_edit_width);
        heightInput = view.findViewById(R.id.object_edit_height);
        prepareInput(widthInput, MeasurementLabelTouchPosition.OBJECT_WIDTH, R.string.width);
        prepareInput(heightInput, MeasurementLabelTouchPosition.OBJECT_HEIGHT, R.string.height);
        updateRemoteMeasureValues();

        View rotateDoor = view.findViewById(R.id.object_edit_rotate_door);
        rotateDoor.setVisibility(wallObject instanceof Door ? View.VISIBLE : View.GONE);
        rotateDoor.setOnClickListener(v -> listener.onDoorRotationChanged());
        view.findViewById(R.id.object_edit_view_wall).setOnClickListener(v -> {
            listener.onViewWallActionClicked();
            dismiss();
        });
        return view;
    }

    /**
     * Typing in a field is edit mode; done hands the value to the screen under the field's label. A
     * value that moved the object along its wall (the width rule) makes its distance from the wall's
     * start follow its start point as saved, as the plan's setSketch sets it, so that the screen's
     * next typed value keeps it where it stands; that step is undone with the value, in one group.
     */
    private void prepareInput(EditText input, MeasurementLabelTouchPosition position, int labelRes) {
        input.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                inEditMode = true;
                listener.onSelectedMeasurementLabelTouchPosition(position);
            }
        });
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_DONE || input.getText().toString().isEmpty()) {
                return false;
            }
            inEditMode = false;
            float x = wallObject.getX();
            wallObject.getUndoManager().beginUndoGrouping();
            listener.onEditMeasureItem(input.getText().toString(), getString(labelRes));
            if (wallObject.getX() != x) {
                wallObject.setDistanceFromStartPointForUndo(Measr.getMmCordinateSystemprovider().getCoordinateSystem().getCGFloat(wallObject.getStartPoint()[0]));
            }
            wallObject.getUndoManager().endUndoGrouping();
            input.clearFocus();
            updateRemoteMeasureValues();
            return true;
        });
    }

    /** Shows the object's current width and height again (after a value came from the device). */
    public void updateRemoteMeasureValues() {
        if (widthInput == null) {
            return;
        }
        Settings settings = LocalSettings.getInstance();
        widthInput.setText(UnitFormatterUtils.getConvertedUnitValueWithoutGrouping(wallObject.getObjectSize().getWidth(), false, false,
                settings.getBaseUnit(), settings.getDecimalPlaces()));
        heightInput.setText(UnitFormatterUtils.getConvertedUnitValueWithoutGrouping(wallObject.getObjectSize().getHeight(), false, false,
                settings.getBaseUnit(), settings.getDecimalPlaces()));
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.doRefresh();
        }
    }
}
