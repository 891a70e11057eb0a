/*
 * Runs the room-sketch editor screen. A fragment loads or creates an MMSketch, shows it in a
 * zoomable PlanDrawView, and switches between a drawing mode and a measuring mode through the
 * activity's state machine. Taps on walls, wall labels and wall objects arrive through the plan
 * view's listener callbacks; these store the touched wall in assignWall and selectedWallModel and
 * the kind of touched label in measurementLabelTouchPosition. The input bar then opens with the
 * current value, and on confirmation the entry is converted to meters and written back inside undo
 * groups, or dropped in from the measurement list by drag. The sketch, its canvas and its project
 * are saved on stop, on back and before leaving for the wall view, and activity results carry the
 * sketch id back to the caller.
 */
package com.bosch.ptmt.measron.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bosch.app.lib.ext.widget.BoschAlertDialog;
import com.bosch.app.lib.ext.widget.BoschTextFieldExtKt;
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.LoadDataObserver;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.app.MMPreference;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.bluetooth.impl.MTBluetoothDevice;
import com.bosch.ptmt.measron.bluetooth.impl.ble.BleStatusCodes;
import com.bosch.ptmt.measron.bluetooth.model.DevicePageModel;
import com.bosch.ptmt.measron.coordinate.ICoordinateSystem;
import com.bosch.ptmt.measron.coordinate.MMAbsoluteCoordinateSystem;
import com.bosch.ptmt.measron.data.BottomDrawerStateAction;
import com.bosch.ptmt.measron.databinding.ActivityDrawingViewBinding;
import com.bosch.ptmt.measron.databinding.BottomsheetSketchBinding;
import com.bosch.ptmt.measron.databinding.DialogBottomNotificationActionBinding;
import com.bosch.ptmt.measron.enums.DisplayMode;
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.enums.PlanActionMode;
import com.bosch.ptmt.measron.enums.WallTouchPos;
import com.bosch.ptmt.measron.event.statemachine.StateMachineTrigger;
import com.bosch.ptmt.measron.event.statemachine.sketch.DrawingEvent;
import com.bosch.ptmt.measron.event.statemachine.sketch.MeasureEvent;
import com.bosch.ptmt.measron.exception.LoadFailureError;
import com.bosch.ptmt.measron.exception.SaveFailureHandler;
import com.bosch.ptmt.measron.horizon.ObjectEditBottomSheetDialogFragment;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.PointModel;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.SketchUtils;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window;
import com.bosch.ptmt.measron.model.dataobject.MMTextBox;
import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.model.wall.WallModelConstraints;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementElement;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementUtils;
import com.bosch.ptmt.measron.mtmeasurement.converter.MTMeasurementConverter;
import com.bosch.ptmt.measron.mtmeasurement.converter.impl.MTMeasurementConverterImpl;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasurementState;
import com.bosch.ptmt.measron.room.DrawingState;
import com.bosch.ptmt.measron.room.RoomDrawingStateListener;
import com.bosch.ptmt.measron.room.RoomFreeEndListener;
import com.bosch.ptmt.measron.room.RoomWallTapListener;
import com.bosch.ptmt.measron.statemachine.AbstractStateMachine;
import com.bosch.ptmt.measron.tealium.DataLayerImpl;
import com.bosch.ptmt.measron.tealium.TealiumHelper;
import com.bosch.ptmt.measron.ui.ToolViewController;
import com.bosch.ptmt.measron.ui.activity.AbstractBaseActivity;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeBottomSheetDialogKt;
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetSketchWallListener;
import com.bosch.ptmt.measron.ui.listeners.EditNameListener;
import com.bosch.ptmt.measron.ui.sketch.ScreenOrigin;
import com.bosch.ptmt.measron.ui.sketch.SketchViewModel;
import com.bosch.ptmt.measron.ui.view.FreeHandDrawingExtKt;
import com.bosch.ptmt.measron.ui.view.LocaleAwareDecimalInputEditText;
import com.bosch.ptmt.measron.ui.view.PlanDrawView;
import com.bosch.ptmt.measron.ui.view.SketchUCViewport;
import com.bosch.ptmt.measron.utils.BitmapUtils;
import com.bosch.ptmt.measron.utils.BottomDrawerManager;
import com.bosch.ptmt.measron.utils.BracketInfoPopup;
import com.bosch.ptmt.measron.utils.CanvasUtils;
import com.bosch.ptmt.measron.utils.CustomSnackBar;
import com.bosch.ptmt.measron.utils.DecimalDigitsFilter;
import com.bosch.ptmt.measron.utils.DeviceUtils;
import com.bosch.ptmt.measron.utils.DialogUtils;
import com.bosch.ptmt.measron.utils.Dimensions;
import com.bosch.ptmt.measron.utils.DoorPlacement;
import com.bosch.ptmt.measron.utils.KeyBoardUtils;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.measron.utils.MathUtils;
import com.bosch.ptmt.measron.utils.MessageEvent;
import com.bosch.ptmt.measron.utils.NumberUtil;
import com.bosch.ptmt.measron.utils.PaintUtils;
import com.bosch.ptmt.measron.utils.SketchExtKt;
import com.bosch.ptmt.measron.utils.SketchTransformer;
import com.bosch.ptmt.measron.utils.TextWatcherAdapter;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;
import com.bosch.ptmt.measron.utils.UntitledModelUtils;
import com.bosch.ptmt.measron.utils.ViewUtils;
import com.bosch.ptmt.measron.utils.WallModelExtKt;
import com.bosch.ptmt.measron.utils.WallModelUtils;
import com.bosch.ptmt.measron.utils.WallObjectsDataValidator;
import com.bosch.ptmt.measron.utils.WindowPlacement;
import com.bosch.ptmt.measron.wall.WallState;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.moagrius.widget.ScrollView;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements many listener interfaces so that the plan view, the measurement list, the undo
 * manager, the bottom sheets, the Bluetooth manager and the input widgets can all call back into
 * this one fragment, which owns the selection and input state they share.
 */
@AndroidEntryPoint
public class DrawingViewFragment extends Hilt_DrawingViewFragment implements View.OnClickListener,
        MeasurementListFragmentInteractor,
        RoomDrawingStateListener, UndoManager.UndoManagerDidCloseUndoGroupNotification, RoomFreeEndListener,
        RoomWallTapListener, BottomSheetSketchWallListener, IBTDeviceManager.OnBTDeviceListener,
        ScrollView.ScrollChangeListener, LocaleAwareDecimalInputEditText.OnInputValueEdited,
        TextView.OnEditorActionListener,
        NumberPicker.OnValueChangeListener,
        ObjectEditBottomSheetDialogFragment.WallObjectDrawerActions, EditNameListener,
        PlanDrawView.DrawPlanViewDelegate {

    private static final String TAG = "DrawingViewFragment";
    /**
     * Growth step, in the coordinate system's UC units, used when the drawing area must be
     * enlarged. Each step insets the area by this amount on every side, so its width and height
     * each grow by twice the value.
     */
    private static final float ADDITIONAL_MARGIN = 20.0f;

    /**
     * View binding for the screen. It is set in onCreateView and nulled in onDestroyView, which is
     * why delayed and asynchronous callbacks check it for null before touching views.
     */
    private ActivityDrawingViewBinding binding;

    /**
     * The single decimal field is used for non-fraction units; the three fields below are used for
     * feet, inches and the fraction text when the unit is a fractional inch format.
     */
    private EditText measrmtInput;
    private EditText feetInput;
    private EditText inchInput;
    private EditText fractionInput;

    /**
     * Entries shown by the denominator picker; the picker index selects an entry, and index 0 is
     * the dash meaning no fraction.
     */
    private final String[] valuesDenominator = new String[]{"-", "2", "4", "8", "16", "32"};
    /**
     * Numerator entries for the denominator currently chosen. They are rebuilt by
     * updateFractionPickerValues and read by onValueChange to form the fraction text.
     */
    private String[] numeratorValues;
    /**
     * Scratch rectangle reused by updateWallObjectMeasurements to hold the wall frame fitted to
     * half the screen.
     */
    private RectF rect;
    /**
     * The wall that wall-object edits and wall-view navigation act on. It is set when an object
     * sheet opens, when the height button is used, and from assignWall before an object
     * measurement is saved.
     */
    private WallModel wallModel;
    /**
     * Wall currently highlighted as selected. setSelectedWallModel changes it only when it is
     * already non-null, so most code assigns the field directly.
     */
    private WallModel selectedWallModel;
    private PopupWindow tabletSketchBottomDrawerWindow;
    /**
     * Display width and height in pixels, read once in onViewCreated and used for drawer heights,
     * scroll maths and the object-measurement frame.
     */
    private int width;
    private int height;
    /**
     * Sketch origin passed in the arguments; it is written to the sketch in saveSketchOnStop.
     */
    private float originX;
    private float originY;
    /**
     * Set by the plan view while a door or window is being dragged; onViewSpaceTapRelease reads it
     * once the finger lifts, to check the dropped object for overlaps.
     */
    private boolean isWallObjectDragged;
    /**
     * True while the device page opened from the Bluetooth icon is showing; while it is set, a tap
     * on empty space keeps the current wall selection.
     */
    private boolean isBluetoothDraweOpen;
    /**
     * Id of the sketch to open. When it is null, prepareSketch creates a new sketch instead of
     * loading one.
     */
    private String sketchIdentifier;

    /**
     * Shared undo stack. The sketch and its wall objects register their changes on it, and this
     * fragment groups related changes into single undo steps.
     */
    @Inject
    UndoManager undoManager;
    private SketchViewModel viewModel;
    /**
     * Set when the state machine reports the room as closed; while true, the drawing toggle
     * refuses to return to drawing mode.
     */
    private boolean isRoomDrawingCompleted;
    /**
     * Set when the state machine reports an empty sketch; while true, the toggle cannot switch to
     * measuring mode.
     */
    private boolean isDrawingEmpty = false;
    private CustomSnackBar customSnackbar;
    /**
     * Tracks which mode title was last shown. It starts true, so the first call to
     * sketchModeChangeAnimation(true) does nothing.
     */
    private boolean isSketchMode = true;
    /**
     * Text of the measurement being dragged from the list. handleDropItem writes it into the input
     * field after a drop.
     */
    private String measurementValue = "0";
    /**
     * Last list loaded by filterDistanceMeasurements, before it is filtered.
     */
    private List<MTMeasurement> filterMTMeasurementList = new ArrayList<>();
    private BottomSheetDialog sketchBottomSheet;
    /**
     * Unit captured when the input fields were built. onResume rebuilds the fields when settings
     * hold a different unit, so this can lag behind settings until then.
     */
    private BaseUnit baseUnit;
    private final Settings settings = LocalSettings.getInstance();
    /**
     * Wall that the next confirmed input value is written to. It is cleared after each assignment
     * and when drawers or inputs close.
     */
    private WallModel assignWall;
    private BracketInfoPopup bracketInfoPopup;
    /**
     * True while the input bar is editing the room height rather than a wall length; it sends
     * updateSelectedWall down the height path and stops wall-length associations.
     */
    private boolean isHeightMeasured = false;
    /**
     * State name saved in onStop so that onResume can fire a transition back to it.
     */
    private String previousAbstractStateMachineState = "";

    private void setHeightMeasured(boolean heightMeasured) {
        isHeightMeasured = heightMeasured;
    }

    public boolean isHeightMeasured() {
        return isHeightMeasured;
    }

    /**
     * Screen-capture callback, created only on Android 14 and later; it is registered in onStart
     * and unregistered in onStop.
     */
    private Activity.ScreenCaptureCallback screenCaptureCallback;

    /**
     * The canvas and project ids go in the arguments, presumably for the view model, and the
     * sketch id and origin are read back by setupFreehandLayout. The sketch id key is rewritten
     * after a save, so a recreated fragment reopens the saved sketch.
     */
    public static DrawingViewFragment newInstance(String canvasIdentifier, String sketchIdentifier, String projectUUID, float originX, float originY) {
        DrawingViewFragment mFragmentDrawing = new DrawingViewFragment();
        Bundle args = new Bundle();
        args.putString("canvas_uuid", canvasIdentifier);
        args.putString("project_uuid", projectUUID);
        args.putString("SKETCH_ID", sketchIdentifier);
        args.putFloat("X", originX);
        args.putFloat("Y", originY);
        mFragmentDrawing.setArguments(args);
        return mFragmentDrawing;
    }

    /**
     * Empty arguments mean no sketch id, so prepareSketch builds a new sketch named after the room
     * count on the canvas.
     */
    public static DrawingViewFragment newInstance() {
        DrawingViewFragment mFragmentDrawing = new DrawingViewFragment();
        Bundle args = new Bundle();
        mFragmentDrawing.setArguments(args);
        return mFragmentDrawing;
    }

    /**
     * Drives the Bluetooth icon and info banner; it follows this fragment's start and stop.
     */
    private ToolViewController toolViewController;
    /**
     * Loads the canvas asynchronously and reports to the observer added in readFileFormUUID.
     */
    private final GenericPersistenceLayer<CanvasModel> canvasPersistenceLayer = new GenericPersistenceLayer<>(CanvasModel.class);
    /**
     * An empty canvas until the load observer replaces it; naming a new sketch counts sketches
     * from whatever canvas is held at that moment.
     */
    private CanvasModel canvasModel = new CanvasModel();
    /**
     * Pixels scrolled down by updateScrollPosition so a selected wall stays above the drawer;
     * resetScroll scrolls back by this amount and sets it to zero.
     */
    public int scrollOfSetForWall;
    /**
     * Which label or field the open input is editing. It decides whether a confirmed value goes to
     * a wall length, the room height or a side of a wall object.
     */
    private MeasurementLabelTouchPosition measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;
    /**
     * Set to true once saveSketchOnBack has saved and left, so onStop does not save the sketch a second time.
     */
    private boolean isBackPressed = false;
    /**
     * True unless the navigation bar's back button was used. Only a hardware back with a visible
     * wall drawer closes the drawer instead of leaving.
     */
    private boolean isHardwareBackPressed = true;
    private MMSketch sketch;
    /**
     * Latest state machine returned by the activity; each stateMachineFireEvent call replaces it.
     */
    private AbstractStateMachine abstractStateMachine;
    /**
     * Last formatted room height. It is compared with a fresh value after undo or redo to decide
     * whether to show a snackbar.
     */
    private String roomHeight;
    /**
     * Door, window or other wall object whose measurement is being edited.
     */
    private WallObject measuredWallObject;
    /**
     * Measurement item last selected or dragged from the list; handleDropItem uses it for the
     * value that is dropped.
     */
    private MTMeasurement mtMeasurementModel;
    private BottomDrawerManager bottomDrawerManager;
    private MTMeasurementConverter mtConverter;
    /**
     * Passed to saveSketch and returned in results to report that walls changed. It is set on idle
     * drawing state, on wall view, and from activity results.
     */
    private boolean isWallModified;
    /**
     * Flipped by the diagonals button; decideDisplayMode shows diagonals while it is true.
     */
    private boolean isDiagonalsBtnPressed = false;
    /**
     * True while a bottom drawer covers the plan; while set, state changes do not bring back the
     * diagonals button.
     */
    private boolean isBottomDrawerVisible = false;
    /**
     * Object whose edit sheet is open; tapping the same object again does not reopen the sheet.
     */
    private WallObject currSelectedObject;
    private ObjectEditBottomSheetDialogFragment objectEditBottomSheet;
    /**
     * Behavior of the wall-object drawer; dismissBottomDrawer does nothing while it is null.
     */
    private BottomSheetBehavior<View> wallObjectDrawerBehavior;
    /**
     * Validates wall widths and heights and runs the given action only for accepted values. It
     * needs an activity, so it is built in onAttach.
     */
    private WallModelConstraints.Helper constraintsHelper;
    /**
     * Handles drags of views over the sketch interface, including measurements from the list. It
     * returns true for every event so that the drop, location and end events keep arriving.
     */
    private final View.OnDragListener constraintsViewDropListener = (v, event) -> {
        int action = event.getAction();

        // Runs for every drag event, so the wall under the finger is highlighted continuously
        // while dragging.
        handleSelectedWall((int) event.getX(), (int) event.getY());

        switch (action) {
            // The dragged view is hidden and its centring constraints cleared so that it stays
            // where it was dropped; any open input is closed first so the drop is not mixed with
            // typed text.
            case DragEvent.ACTION_DRAG_STARTED:
                ((View) event.getLocalState()).setVisibility(View.INVISIBLE);
                cleanConstraints(event);
                dismissInputLayoutOnMeasurementReceived();
                break;
            // Activates the room-height button while the finger is over it, showing that a drop
            // there sets the height.
            case DragEvent.ACTION_DRAG_LOCATION: {
                boolean intersects = ViewUtils.isInsideHitRect(event.getX(), event.getY(), binding.wallHeightLayout);
                binding.wallHeightLayout.setActivated(intersects);
                break;
            }
            // Drop coordinates are relative to the sketch interface; handleDropItem turns them
            // into sketch coordinates.
            case DragEvent.ACTION_DROP:
                handleDropItem((int) event.getX(), (int) event.getY());
                break;
            // Shows the dragged view again and clears the height button highlight whether or not
            // the drop landed.
            case DragEvent.ACTION_DRAG_ENDED:
                ((View) event.getLocalState()).setVisibility(View.VISIBLE);
                binding.wallHeightLayout.setActivated(false);
                break;
        }
        return true;
    };

    /**
     * Builds the constraints helper as early as possible, because input and drop handlers use it
     * before any view callback could create it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        constraintsHelper = new WallModelConstraints.Helper(requireActivity());
    }

    /**
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedState
     * @return View
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflation happens before setupInputFields, because the fields are taken from binding
        // sub-layouts.
        binding = ActivityDrawingViewBinding.inflate(inflater, container, false);

        setupInputFields();

        // A failure during UI set-up is logged and the view is still returned, so the screen opens
        // with whatever was initialised.
        try {
            initRootUI();
            initializeUnitDisplayElements();

        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return binding.getRoot();
    }

    /**
     * Builds the input widgets for the unit in settings and is called again from onResume when
     * that unit changes. The fraction field is filled from the number pickers rather than the
     * keyboard.
     */
    private void setupInputFields() {

        // Cached here, so every later unit check reads the unit as it was when the fields were
        // built.
        baseUnit = settings.getBaseUnit();
        if (baseUnit == BaseUnit.fractin) {
            enableInchFractionLayout();
        }

        // Fraction units show their own title in the fractional layout, so the label is set only
        // for decimal units.
        if (!baseUnit.isFraction()) {
            binding.valueInputLayout.input.setLabel(String.format("%s", baseUnit.getFullName(requireActivity())));
        }

        // Accepts any magnitude and limits only the number of decimal places to the setting.
        DecimalDigitsFilter filter = new DecimalDigitsFilter(
                Integer.MAX_VALUE,
                settings.getDecimalPlaces(),
                Double.POSITIVE_INFINITY);
        measrmtInput = BoschTextFieldExtKt.prepareForMeasurementInput(binding.valueInputLayout.input, filter);
        // Tags let onEditorAction tell the fields apart: 1 is the decimal field, 2 feet, 3 inches
        // and 4 the fraction.
        measrmtInput.setTag(1);
        measrmtInput.setHint(String.format("%s", baseUnit.getFullName(requireActivity())));

        feetInput = BoschTextFieldExtKt.prepareForMeasurementInput(binding.fractionalValueInputLayout.input1, filter);
        feetInput.setTag(2);

        inchInput = BoschTextFieldExtKt.prepareForMeasurementInput(binding.fractionalValueInputLayout.input2, filter);
        inchInput.setTag(3);

        fractionInput = BoschTextFieldExtKt.prepareForMeasurementInput(binding.fractionalValueInputLayout.input3, filter);
        fractionInput.setTag(4);

        // No soft keyboard or cursor for the fraction field; its text comes from the pickers
        // through onValueChange.
        fractionInput.setShowSoftInputOnFocus(false);
        fractionInput.setCursorVisible(false);
        // On focus, an empty fraction field gets the placeholder and the pickers are rewound, so
        // the field never shows an empty fraction next to stale picker positions.
        fractionInput.setOnFocusChangeListener((view, hasFocus) -> {
            BoschTextFieldExtKt.setBottomLineState(binding.fractionalValueInputLayout.input3, hasFocus);
            if (hasFocus) {
                EditText inputText = (EditText) view;

                if (inputText.getText().toString().isEmpty()) {
                    inputText.setText(R.string.fraction_input_placeholder);
                    resetNumberPickers();
                }
            }
        });

        // Any deletion in a non-empty fraction field (after equals 0) resets the whole field to
        // the placeholder and rewinds the pickers instead of leaving part of a fraction.
        fractionInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!s.toString().isEmpty() && after == 0) {
                    fractionInput.setText(R.string.fraction_input_placeholder);
                    resetNumberPickers();
                }
            }
        });
    }

    /**
     * Writes the title into whichever input layout matches the cached unit.
     */
    private void setInputTitle(String title) {
        if (baseUnit.isFraction()) {
            binding.fractionalValueInputLayout.fractTitle.setText(title);
        } else {
            binding.valueInputLayout.title.setText(title);
        }
    }

    /**
     * After this, any delayed callback that touches the view must check binding for null first.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Release the binding reference
        binding = null;
    }

    /**
     * Starts in drawing mode by firing the state machine from measure to drawing, then wires the
     * mode toggle.
     */
    private void initRootUI() {
        binding.toggleButton.setChecked(true);
        // Has no visible effect on first entry, since isSketchMode starts true.
        sketchModeChangeAnimation(true);
        abstractStateMachine = ((AbstractBaseActivity) requireActivity()).stateMachineFireEvent(new DrawingEvent(), "Measure Mode", "Drawing Mode", DrawingEvent.class);
        binding.planDrawView.setDisplayMode(DisplayMode.DRAWING);
        // Zoom ranges from 0.1 up to the canvas maximum scale.
        binding.drawingScroller.setShouldVisuallyScaleContents();
        binding.drawingScroller.setScaleLimits(0.1f, CanvasUtils.getMaxScale());
        binding.drawingScroller.setScrollChangeListener(this);
        // Checked means drawing and unchecked means measuring; each change is checked against the
        // room state before the mode switches.
        binding.toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (binding.toggleButton.isChecked()) {
                // Drawing can resume only while the room is still open; a closed room is returned
                // to measuring mode with a snackbar.
                if (!isRoomDrawingCompleted) {
                    abstractStateMachine = ((AbstractBaseActivity) requireActivity()).stateMachineFireEvent(new DrawingEvent(), "Measure Mode", "Drawing Mode", DrawingEvent.class);
                    binding.planDrawView.setActionMode(PlanActionMode.DRAW);
                    if (!isDrawingEmpty) {
                        sketchModeChangeAnimation(true);
                    }
                    binding.wallHeightLayout.setVisibility(View.GONE);
                    setVisibilityForArbitraryMeasurements(false);
                } else {
                    Snackbar.make(binding.getRoot(), R.string.room_drawing_completed, Snackbar.LENGTH_SHORT).show();
                    abstractStateMachine = ((AbstractBaseActivity) requireActivity()).stateMachineFireEvent(new MeasureEvent(), "Drawing Mode", "Measure Mode", MeasureEvent.class);
                    binding.planDrawView.setActionMode(PlanActionMode.SELECT);
                    sketchModeChangeAnimation(false);
                    displayMeasuredHeight(false);
                }
            } else if (!binding.toggleButton.isChecked()) {
                // An empty sketch has nothing to measure, so the toggle is forced back on.
                if (isDrawingEmpty) {
                    Snackbar.make(binding.getRoot(), R.string.room_empty_message, Snackbar.LENGTH_SHORT).show();
                    binding.toggleButton.setChecked(true);
                    binding.wallHeightLayout.setVisibility(View.GONE);
                } else {
                    abstractStateMachine = ((AbstractBaseActivity) requireActivity()).stateMachineFireEvent(new MeasureEvent(), "Drawing Mode", "Measure Mode", MeasureEvent.class);
                    binding.planDrawView.setActionMode(PlanActionMode.SELECT);
                    sketchModeChangeAnimation(false);
                    displayMeasuredHeight(false);
                }
            }
            // The measurement list is visible only in measuring mode, following the flag that
            // sketchModeChangeAnimation last set.
            binding.measurementListContainer.measurementList.setVisibility(isSketchMode ? View.GONE : View.VISIBLE);

            //Update wall height based on user's unit
            viewModel.updateTheWallsHeightIfRoomHeightExist(sketch);
        });
    }

    /**
     * Reads the sketch id and origin from the arguments, when present, and centres the scroller on
     * the drawing area.
     */
    private void setupFreehandLayout(final Bundle args) {
        if (args != null) {
            this.sketchIdentifier = args.getString("SKETCH_ID");
            this.originX = args.getFloat("X");
            this.originY = args.getFloat("Y");
        }

        // The scroll is posted, so it happens after rlDraw has been laid out.
        focusCenterOnView(binding.rlDraw);

        // The converter builds the manual measurement items saved by saveManualMtMeasurements.
        mtConverter = new MTMeasurementConverterImpl();
    }

    /**
     * Shows the new mode title and fades it out over three seconds; a call with the current mode
     * does nothing, so repeated state events do not replay the fade.
     */
    private void sketchModeChangeAnimation(boolean isSketchMode) {
        if (this.isSketchMode == isSketchMode) {
            return;
        }
        this.isSketchMode = isSketchMode;
        // Alpha runs from 1.5 to 0.1; the view is set invisible right after the start so it stays
        // hidden once the fade finishes.
        Animation anim = new AlphaAnimation(1.5f, 0.1f);
        anim.setDuration(3000L);

        binding.sketchModeTitle.setText(isSketchMode ? R.string.sketch_mode : R.string.measuring_mode);
        binding.sketchModeTitle.startAnimation(anim);
        binding.sketchModeTitle.setVisibility(View.INVISIBLE);
    }

    /**
     * Wires the top bar: back saves and leaves, the custom button shows the bracket info, the
     * context button opens the sketch menu, and share is shown only when walls exist.
     */
    private void setNavigationBar() {
        binding.meonNavigationBar.setOnStartButtonClickListener(v -> {
            // Marks this as the toolbar back, so saveSketchOnBack saves and leaves instead of only
            // closing an open wall drawer.
            isHardwareBackPressed = false;
            saveSketchOnBack();
            requireActivity().overridePendingTransition(0, R.anim.transition_top_down);

            if (sketch != null) {
                // Analytics counts: photo markups plus notes attached to the sketch, then doors
                // and windows summed over all walls. For example 4 walls, 1 door, 2 windows and 1
                // note give a total of 8.
                int numberOfElements = sketch.getAllAttachedPhotoMarkupIds().size() + sketch.getAllAttachedNoteIds().size();

                int numberOfDoors = 0;
                int numberOfWindows = 0;
                for (final WallModel wallModel : sketch.getAllWalls()) {
                    numberOfDoors += wallModel.getAllDoorReferenceIds().size();
                    numberOfWindows += wallModel.getAllWindowReferenceIds().size();
                }

                int itemWallsRefIdCount = sketch.getAllWallReferenceIds().size();

                int totalElements = itemWallsRefIdCount + numberOfElements + numberOfDoors + numberOfWindows;
                TealiumHelper.trackEvent("Item - Proportional Sketch", new DataLayerImpl("Total - Number Of Elements", "" + totalElements, totalElements).getData());
                TealiumHelper.trackEvent("Item - Proportional Sketch", new DataLayerImpl("Total - Number Of Elements - Attached", "" + numberOfElements, numberOfElements).getData());
                TealiumHelper.trackEvent("Item - Proportional Sketch", new DataLayerImpl("Item - Walls", "" + itemWallsRefIdCount, itemWallsRefIdCount).getData());
                TealiumHelper.trackEvent("Item - Proportional Sketch", new DataLayerImpl("Item - Windows", "" + numberOfWindows, numberOfWindows).getData());
                TealiumHelper.trackEvent("Item - Proportional Sketch", new DataLayerImpl("Item - Doors", "" + numberOfDoors, numberOfDoors).getData());
                TealiumHelper.trackEvent("Item - Proportional Sketch", new DataLayerImpl("Item - Photo Markups - Attached", "" + sketch.getAllAttachedPhotoMarkupIds().size(), sketch.getAllAttachedPhotoMarkupIds().size()).getData());
                TealiumHelper.trackEvent("Item - Proportional Sketch", new DataLayerImpl("Item - Notes - Attached", "" + sketch.getAllAttachedNoteIds().size(), sketch.getAllAttachedNoteIds().size()).getData());
            }
        });

        // The popup is created before any bracket check can ask to show it; the button stays
        // hidden until checkSketchForBracketedWalls finds bracketed walls.
        bracketInfoPopup = new BracketInfoPopup(requireActivity());
        binding.meonNavigationBar.setOnCustomButtonClickListener(v -> bracketInfoPopup.showPopup(true));
        binding.meonNavigationBar.hideCustomButton();

        if (sketch != null) {
            binding.meonNavigationBar.setTitleText(sketch.getName());
        }
        binding.meonNavigationBar.setOnContextMenuButtonClickListener(this::showSketchBottomDrawer);
        // Sharing needs at least one wall; the same test is repeated after each undo, redo, delete
        // and drawing change.
        binding.meonNavigationBar.getShareBtn().setVisibility(sketch != null && !sketch.getAllWalls().isEmpty() ? View.VISIBLE: View.GONE);
        ImageViewCompat.setImageTintList(binding.meonNavigationBar.getShareBtn(), ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.black)));
        binding.meonNavigationBar.setOnShareMenuButtonClickListener(v->viewModel.openShareSketchDialog());
    }

    /**
     * Wires the fraction pickers, editor actions and click handlers of the input fields.
     */
    private void initializeUnitDisplayElements() {
        //Number picker init
        binding.lytNumberPicker.numberPickerNumerator.setOnValueChangedListener(this);
        binding.lytNumberPicker.numberPickerDenominator.setOnValueChangedListener(this);
        binding.lytNumberPicker.imgBackward.setOnClickListener(this);
        binding.lytNumberPicker.imgForward.setOnClickListener(this);
        binding.lytNumberPicker.txtDone.setOnClickListener(this);

        binding.wallHeightLayout.setOnClickListener(this);
        // The denominator picker shows the six entries of valuesDenominator with indices 0 to 5
        // and does not wrap.
        binding.lytNumberPicker.numberPickerDenominator.setMinValue(0);
        binding.lytNumberPicker.numberPickerDenominator.setMaxValue(valuesDenominator.length - 1);
        binding.lytNumberPicker.numberPickerDenominator.setDisplayedValues(valuesDenominator);
        binding.lytNumberPicker.numberPickerDenominator.setWrapSelectorWheel(false);
        // Starts the numerator picker with the values for the dash denominator.
        updateFractionPickerValues(0);

        // Done on the keyboard moves from feet to inches to fraction and submits from the last
        // field; see onEditorAction.
        measrmtInput.setOnEditorActionListener(this);
        feetInput.setOnEditorActionListener(this);
        inchInput.setOnEditorActionListener(this);
        fractionInput.setOnEditorActionListener(this);

        binding.valueInputLayout.input.setOnClickListener(this);
        binding.fractionalValueInputLayout.input1.setOnClickListener(this);
        binding.fractionalValueInputLayout.input2.setOnClickListener(this);
        binding.fractionalValueInputLayout.input3.setOnClickListener(this);

        binding.valueInputLayout.imgDone.setOnClickListener(this);
        binding.fractionalValueInputLayout.imgOk.setOnClickListener(this);
        binding.imgDimBackground.setOnClickListener(this);
    }

    /**
     * The view model is scoped to this fragment. EventBus registration is guarded because
     * registering the same subscriber twice throws; onDestroy unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(SketchViewModel.class);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * @param view               view
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read before prepareSketch, which depends on sketchIdentifier.
        setupFreehandLayout(getArguments());
        // These observers are bound to the activity's lifecycle, not to the view's.
        viewModel.getNavigationLiveData().observe(requireActivity(), navigate -> navigate.goTo((AppCompatActivity) requireActivity()));

        // After the last wall is removed, the diagonals button and display mode return to plain
        // drawing.
        viewModel.isLastWallRemoved().observe(requireActivity(), isLastWallRemoved -> {
            if (isLastWallRemoved) {
                binding.clDiagonals.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.round_button_white));
                binding.planDrawView.setDisplayMode(DisplayMode.DRAWING);
                binding.planDrawView.setSketch(sketch);
                binding.planDrawView.invalidate();
            }
        });

        // An invalid diagonal rebuilds the diagonal touch points so the plan redraws without it.
        viewModel.isValidDiagonal().observe(requireActivity(), isValidDiagonal -> {
            if (!isValidDiagonal) {
                FreeHandDrawingExtKt.populateDiagonalTouchPoints(binding.planDrawView);
                binding.planDrawView.invalidate();
            }
        });
        binding.planDrawView.addDrawPlanViewDelegate(this);
        binding.planDrawView.setViewModel(viewModel);

        String mCanvasUUID = viewModel.getCanvasUUID();
        // Must run before prepareSketch: setSketchName counts sketches on canvasModel, which stays
        // the empty default until the load observer replaces it.
        readFileFormUUID(mCanvasUUID);

        // Display size is read once and reused for drawer height, scroll maths and the
        // object-measurement frame.
        Point size = new Point();
        DeviceUtils.getDisplaySize(requireContext(), size);
        width = size.x;
        height = size.y;
        rect = new RectF();

        if (btDeviceMgr != null) {
            btDeviceMgr.addOnBTDeviceListener(this);
        }

        this.binding.bleIconLyt.flBluetoothConnect.setOnClickListener(this);
        binding.bleIconLyt.flBluetoothConnect.setVisibility(View.VISIBLE);

        toolViewController = new ToolViewController(requireActivity(),
                binding.bleIconLyt, btDeviceMgr, binding.infoBannerView);

        // Undo uses true as onUndo's flag; redo takes no argument.
        binding.undoRedoLayout.setup(undoManager, () -> onUndo(true), this::onRedo);
        binding.wallHeightLayout.setOnClickListener(this);
        binding.clDiagonals.setOnClickListener(this);

        bottomDrawerManager = new BottomDrawerManager(binding.sketchBottomDrawerLayout.getRoot());

        // Loads or creates the sketch; setNavigationBar must follow because it reads the sketch
        // name and walls.
        prepareSketch();
        setNavigationBar();
        initObservers();

        viewModel.setScreenOrigin(ScreenOrigin.DrawingScreen);

        // On Android 14 and later a screenshot opens the share dialog; the callback is registered
        // in onStart.
        initScreenCaptureCallback();
        preventScreenshotsWhenProExportDisabled();

        // Shows the bracket button and its info popup right away if the loaded sketch already has
        // bracketed walls.
        checkSketchForBracketedWalls();
    }

    /**
     * Builds the callback only on Android 14 and later. It opens the share dialog unless the user
     * has ticked the option not to show it again.
     */
    private void initScreenCaptureCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            screenCaptureCallback = () -> {
                if (!viewModel.appSharedPreference.isDoNotShowShareDialogTapped()) {
                    viewModel.openShareWorkspaceDialog();
                }
            };
        }
    }

    /**
     * FLAG_SECURE blocks screenshots and screen recording of this window. It is set when the
     * export pro feature is off, unless this is a debug or QA build with screenshots enabled in
     * local settings.
     */
    private void preventScreenshotsWhenProExportDisabled() {
        if ((!viewModel.buildConfigWrapper.isDebugOrQA() ||
                !LocalSettings.getInstance().isScreenshotEnabled()) &&
                !viewModel.featureManager.getExportProFeature().isEnabled()) {
            requireActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Observers that live as long as the view: canvas requests, bottom sheet requests, screenshot
     * requests and the bracket info popup.
     */
    private void initObservers() {
        // Hands the canvas held now to the view model whenever it asks for the latest one.
        viewModel.getGetLatestCanvas().observe(getViewLifecycleOwner(), new Observer<Unit>() {
            @Override
            public void onChanged(Unit unit) {
                viewModel.setCanvasModel(canvasModel);
            }
        });
        viewModel.getShouldOpenBottomSheet().observe(getViewLifecycleOwner(), data -> {
            //ignore bottom drawers on tablet for all cases except sharing
            if (!viewModel.isTablet() || data.getSheetType() == BottomSheetType.SHARE_SKETCH || data.getSheetType() == BottomSheetType.CAPTURE_SCREENSHOT_SHARE)
                ComposeBottomSheetDialogKt.setComposeBottomSheetDialogExplicit(binding.composeView, !data.getItems().isEmpty(), data, viewModel);
        });
        viewModel.getTakeScreenshot().observe(getViewLifecycleOwner(), unit -> captureScreenshot());
        // The popup opens after 300 ms and records that it has been shown; the null check covers a
        // request that arrives before setNavigationBar has run.
        viewModel.getShouldShowBracketInfoDialog().observe(getViewLifecycleOwner(), shouldShow -> {
            if (shouldShow) {
                new Handler(Looper.myLooper()).postDelayed(() -> {
                    if (bracketInfoPopup != null) {
                        bracketInfoPopup.showPopup(false);
                        MMPreference.getInstance().setBracketShownFlag(true);
                    }
                }, 300L);
            }
        });
    }

    private void captureScreenshot() {
        // With pro export the plain layout is captured; otherwise the drawing scroller is captured
        // with the watermark drawable. An IOException while writing the bitmap is reported and
        // the share is skipped.
        if (viewModel.featureManager.getExportProFeature().isEnabled()) {
            viewModel.getScreenshotManager().captureScreenshotAsync(requireActivity(), binding.coordinatorLayout, bitmap -> {
                try {
                    viewModel.shareImage(getString(R.string.share_screenshot), BitmapUtils.convertBitmapToUri(requireActivity(), bitmap));
                } catch (IOException e) {
                    SaveFailureHandler.errorSavingFile(e, getContext(), TAG);
                }
                // The callback's Kotlin function type expects a return value, so null is returned
                // after sharing.
                return null;
            });
        } else {
            viewModel.getScreenshotManager().captureScreenshotWithWatermarkAsync(requireActivity(), binding.coordinatorLayout, binding.drawingScroller, R.drawable.ic_watermark, 0, 0, bitmap -> {
                try {
                    viewModel.shareImage(getString(R.string.share_screenshot), BitmapUtils.convertBitmapToUri(requireActivity(), bitmap));
                } catch (IOException e) {
                    SaveFailureHandler.errorSavingFile(e, getContext(), TAG);
                }
                return null;
            });
        }
    }

    /**
     * Loads the sketch by id or creates a new 80 by 80 raw-size sketch with a numbered room name
     * and the current date. A load that returns null is logged and the drawing UI is not prepared.
     */
    private void prepareSketch() {
        if (sketchIdentifier != null) {
            sketch = viewModel.loadSketch(sketchIdentifier);
            // The walls are placed through the shared coordinate system: it takes this sketch's board first.
            if (sketch != null) {
                setCanvasSize();
                sketch = viewModel.loadSketch(sketchIdentifier);
            }
        } else {
            // New sketches start with an 80 by 80 raw size in UC units; the drawing area grows
            // later as walls exceed it.
            sketch = new MMSketch();
            sketch.setRawSize(80, 80);
            setSketchName();
            sketch.setCreatedDate(DateUtils.getCurrentDateTime());
        }

        // The view model gets the sketch even when it is null, before the null check below.
        viewModel.setClickedSketch(sketch);
        if (sketch == null) {
            Logger.e(sketchIdentifier + " :sketch is null");
            return;
        }
        prepareDrawingUI();
        // Sized again after the UI is prepared so the layout and the coordinate system match the
        // sketch now held.
        setCanvasSize();
    }

    /**
     * Converts the sketch's raw UC size into pixel size through the shared coordinate system,
     * stores that size on the system, and sizes the drawing container to it; walls are placed
     * through the same coordinate system.
     */
    private void setCanvasSize() {
        CGSize size = Measr.getMmCordinateSystemprovider().getCoordinateSystem().getCGSize(UCSize.Make(sketch.getRawSize().x, sketch.getRawSize().y));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.rlDraw.getLayoutParams();
        ((MMAbsoluteCoordinateSystem) Measr.getMmCordinateSystemprovider().getCoordinateSystem()).setSize(size);
        params.width = (int) size.getWidth();
        params.height = (int) size.getHeight();
        binding.rlDraw.setLayoutParams(params);

        // Both coordinates of the stored padding use the container's top padding.
        sketch.setDrawViewPadding(new CGPoint(binding.rlDraw.getPaddingTop(), binding.rlDraw.getPaddingTop()));
    }

    /**
     * Names a new sketch with the room string and the number from getSketchCount, for example the
     * room string followed by 3.
     */
    private void setSketchName() {
        int numberOfSketches = getSketchCount();
        String newSketchName = getString(R.string.room) + " " + numberOfSketches;
        sketch.setName(newSketchName);
    }

    /**
     * Collects the trailing numbers of sketch names on the canvas that contain the room string and
     * passes them to UntitledModelUtils to choose the next number. A name whose number fails to
     * parse is logged and skipped.
     */
    private int getSketchCount() {
        List<MMSketch> sketches = getSketchRefIDFromCanvas(canvasModel.sketchReferences());
        List<Integer> numericUUID = new ArrayList<>();
        if (!sketches.isEmpty()) {
            for (MMSketch sketch : sketches) {
                String name = sketch.getName();
                // Only names that include the localised room string count; renamed sketches are
                // ignored.
                if (name != null && name.contains(getResources().getString(R.string.room))) {
                    try {
                        String mUUID = UntitledModelUtils.getNumberFromString(name);
                        if (mUUID != null) {
                            numericUUID.add(Integer.valueOf(mUUID));
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    }
                }
            }
        }
        Integer[] sketchNo = new Integer[numericUUID.size()];
        numericUUID.toArray(sketchNo);
        return UntitledModelUtils.getNumberOfElements(sketchNo);
    }

    /**
     * Loads every referenced sketch and drops ids that cannot be loaded, so missing sketches do
     * not break naming.
     */
    private List<MMSketch> getSketchRefIDFromCanvas(List<String> sketchRefIDs) {
        List<MMSketch> sketches = new ArrayList<>();

        for (String id : sketchRefIDs) {
            if (MMSketch.load(id) != null) {
                sketches.add(MMSketch.load(id));
            }
        }

        return sketches;
    }

    /**
     * Registers the observer before requesting the canvas, so a result that arrives right away is
     * not missed; a load failure is reported and canvasModel keeps its previous value.
     */
    private void readFileFormUUID(String mCanvasUUID) {
        canvasPersistenceLayer.addLoadDataObserver(new LoadDataObserver() {
            @Override
            public void onLoadDataSuccess(DataItem item) {
                canvasModel = (CanvasModel) item;
            }

            @Override
            public void onLoadFailure(Throwable error) {
                LoadFailureError.errorLoadingFile(error, getActivity(), TAG);
            }
        });
        CanvasModel.getCanvasByID(mCanvasUUID, canvasPersistenceLayer);
    }

    /**
     * Hands the sketch to the plan view and registers this fragment for its callbacks, links the
     * sketch to the undo manager, and refreshes undo buttons and estimated wall lengths.
     */
    private void prepareDrawingUI() {

        binding.planDrawView.setSketch(sketch);
        binding.planDrawView.setRoomDrawingStateListener(this);
        binding.planDrawView.setRoomFreeEndStateListener(this);
        binding.planDrawView.setRoomWallTapListener(this);

        // The sketch records its undo actions in the shared manager, and the close notification
        // calls didChangeUndoStack here.
        sketch.setUndoManager(undoManager);
        undoManager.registerDidCloseUndoGroupNotification(this);

        prepareMeasurementRecyclerView();

        // Drops of dragged measurements are received by the sketch interface layer.
        binding.sketchInterface.setOnDragListener(constraintsViewDropListener);

        didChangeUndoStack();

        // Walls without a measured length get estimated lengths derived from the measured ones.
        SketchExtKt.calculateEstimatedWallLength(sketch);
    }

    /**
     * A horizontal list is used for the measurement bar; a null pointer during set-up is logged
     * instead of crashing.
     */
    private void prepareMeasurementRecyclerView() {
        try {
            binding.measurementListContainer.measurementList.setItemAnimator(new DefaultItemAnimator());
            binding.measurementListContainer.measurementList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        } catch (NullPointerException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // Routes taps on the diagonals, Bluetooth, picker, input and height controls. The default
        // branch ignores other views.
        switch (v.getId()) {
            case R.id.cl_diagonals -> {
                // The flag flips on every tap; the display changes only when the pro feature or
                // arbitrary measurements are enabled, otherwise the purchase screen opens.
                isDiagonalsBtnPressed = !isDiagonalsBtnPressed;
                if (viewModel.featureManager.getProFeature().isEnabled() || LocalSettings.getInstance().isArbitraryMeasurementEnabled()) {
                    decideDisplayMode();
                    binding.planDrawView.invalidate();
                } else {
                    viewModel.toIAPOverviewScreen();
                }
            }
            // Closes drawers and inputs before opening the device page so a measurement received
            // there cannot land in a half-open input.
            case R.id.fl_bluetooth_connect -> {
                dismissBottomSheets();
                dismissInputLayoutOnMeasurementReceived();
                // Keeps the wall selection while the device page is showing; the "Show navigation
                // bar" message clears this flag.
                isBluetoothDraweOpen = true;
                //Code to open the selected device connected page
                DevicePageModel devicePageModel = new DevicePageModel();
                devicePageModel.setDisplayType("connected_device_display_mini");
                devicePageModel.setCanvasId(viewModel.getCanvasUUID());
                devicePageModel.setProjectId(viewModel.getProjectUUID());
                // The device page gets an empty sketch id.
                devicePageModel.setSketchId("");
                devicePageModel.setLaunchScreen(DrawingViewFragment.class.getName());
                showBluetoothDialog(devicePageModel, binding.bleIconLyt.flBluetoothConnect);
            }

            // Number Picker
            case R.id.img_backward -> {
                // Goes back from the fraction picker to the inch field with its text selected.
                binding.fractionalValueInputLayout.getRoot().setVisibility(View.VISIBLE);
                binding.lytNumberPicker.getRoot().setVisibility(View.GONE);
                inchInput.requestFocus();
                inchInput.selectAll();
                KeyBoardUtils.showSoftKeyboard(requireActivity(), inchInput);
            }
            // Both picker Done and the fraction layout OK submit the feet, inch and fraction
            // entry.
            case R.id.txt_done, R.id.img_ok -> {
                submitEditFractionMeasurement();
                KeyBoardUtils.hideKeyboard(binding.valueInputLayout.getRoot());
            }
            // Tapping the dimmed background discards the entry: the scroll returns, the input
            // fields hide and the selection is cleared without assigning a value.
            case R.id.img_dim_background -> {
                resetScroll();
                saveInputFieldValue();
                dismissInputLayout();
                binding.planDrawView.invalidate();
            }
            case R.id.img_done -> {
                // An empty height entry is ignored, so the input stays open rather than clearing
                // the room height.
                if (measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_HEIGHT) && TextUtils.isEmpty(binding.valueInputLayout.input.getText()) && isWallHeightFieldEmpty()) {
                    return;
                }

                //WallObject Measurement touch handling
                if (measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.OBJECT_WIDTH)
                        || measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_WIDTH)
                        || measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.OBJECT_HEIGHT)
                        || measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_HEIGHT)
                        || measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.REVEAL_DEPTH)) {
                    // Object measurements act on the wall stored when the label was tapped, so
                    // wallModel is set from assignWall before saving.
                    wallModel = assignWall;
                    saveInWallObjectMeasure();
                } else {
                    //Wall measurement touch handling
                    assignMeasurement();
                }

                // After either path, the input bar hides and the plan becomes clickable again.
                binding.valueInputLayout.getRoot().setVisibility(View.GONE);
                updateUIonUnitInputVisibility(false);
                KeyBoardUtils.hideKeyboard(binding.valueInputLayout.input);
            }
            //Fraction Input
            case R.id.input1, R.id.input2 -> binding.lytNumberPicker.getRoot().setVisibility(View.GONE);
            // The fraction field opens the picker in place of a keyboard; the inch keyboard is
            // hidden first.
            case R.id.input3 -> {
                KeyBoardUtils.hideKeyboard(inchInput);
                binding.lytNumberPicker.getRoot().setVisibility(View.VISIBLE);
            }
            case R.id.wall_height_layout -> onWallHeightButtonClicked();
            default -> {
                break;
            }
        }
    }

    /**
     * True only while the room height is being edited and the decimal, feet, inch and fraction
     * fields are all empty.
     */
    private boolean isWallHeightFieldEmpty() {
        return isHeightMeasured && binding.valueInputLayout.input.getText().toString().isEmpty() &&
                feetInput.getText().toString().isEmpty() &&
                inchInput.getText().toString().isEmpty() &&
                fractionInput.getText().toString().isEmpty();
    }

    /**
     * Submits a fractional entry and closes the fractional layout and picker; the two branches
     * differ only in which field's keyboard is hidden.
     */
    private void submitEditFractionMeasurement() {
        if (isWallHeightFieldEmpty()) {
            return;
        }
        if (baseUnit.equals(BaseUnit.ftfractin)) {
            assignMeasurement();
            binding.fractionalValueInputLayout.getRoot().setVisibility(View.GONE);
            binding.lytNumberPicker.getRoot().setVisibility(View.GONE);
            KeyBoardUtils.hideKeyboard(feetInput);
            updateUIonUnitInputVisibility(false);
        } else {
            assignMeasurement();
            binding.fractionalValueInputLayout.getRoot().setVisibility(View.GONE);
            binding.lytNumberPicker.getRoot().setVisibility(View.GONE);
            KeyBoardUtils.hideKeyboard(inchInput);
            updateUIonUnitInputVisibility(false);
        }
    }

    /**
     * After 100 ms, pulls every window and door back inside its wall. The object's width is scaled
     * by getWallLength over length() and the start distance is reduced so distance plus scaled
     * width does not pass the wall's end.
     */
    public void updateWallObjectPosition() {
        new Handler().postDelayed(() -> {
            for (WallModel wallModel : sketch.getAllWalls()) {
                if (wallModel != null) {
                    for (Window window : wallModel.getAllWindows()) {
                        if (window != null) {
                            float distanceFromStartPoint = window.getDistanceFromStartPoint();
                            // Example: width 1.0, getWallLength 4 and length() 2 give a scaled
                            // width of 2; a start distance of 3 exceeds 4 and is reduced to 2.
                            float windowWidth = (float) (window.getObjectSize().getWidth() * wallModel.getWallLength() / wallModel.length());
                            if ((distanceFromStartPoint + windowWidth) > wallModel.getWallLength()) {
                                distanceFromStartPoint = (float) (wallModel.getWallLength() - windowWidth);
                            }
                            window.setDistanceFromStartPoint(distanceFromStartPoint);
                        }
                    }
                    for (Door door : wallModel.getAllDoors()) {
                        if (door != null) {
                            float distanceFromStartPoint = door.getDistanceFromStartPoint();
                            float doorWidth = (float) (door.getObjectSize().getWidth() * wallModel.getWallLength() / wallModel.length());
                            if (distanceFromStartPoint + doorWidth > wallModel.getWallLength()) {
                                distanceFromStartPoint = (float) (wallModel.getWallLength() - doorWidth);
                            }
                            door.setDistanceFromStartPoint(distanceFromStartPoint);
                        }
                    }
                }
            }
            binding.planDrawView.invalidate();
        }, 100);
    }

    /**
     * Opens the input for the room height, taking the first wall's height as the room's. Sloped
     * rooms show a warning first and only then edit the largest slope height.
     */
    private void onWallHeightButtonClicked() {
        dismissInputLayout();
        dismissSelectedWallBottomDrawer();
        if (!sketch.getAllWalls().isEmpty()) {
            // The first wall stands for the room; the height entered is later written to all walls
            // by setWallHeight.
            wallModel = sketch.getAllWalls().get(0);
            setHeightMeasured(true);
            this.measurementLabelTouchPosition = MeasurementLabelTouchPosition.WALL_HEIGHT;
            setInputTitle(getString(R.string.room_height));
            if (WallModelExtKt.isSlopedRoom(sketch.getAllWalls())) {
                showRoofSlopeHeightEditWarning();
            } else {
                setEditHeightInfoMessageVisibility(false);
                showMeasurement(wallModel.getMeasuredHeight());
            }
        }
    }

    /**
     * A sketch with no walls is removed from the canvas references before the activity finishes,
     * so an empty room is not kept.
     */
    private void cancelDrawingViewElement() {
        if (sketch != null && sketch.getAllWallReferenceIds().isEmpty()) {
            canvasModel.removeSketchReferenceId(sketch);
            canvasModel.removeSingleReference(sketch.getUUID());
        }

        requireActivity().finish();
    }

    /**
     * Redoes one step, then brings the input, room-height snackbar, estimated lengths, view
     * centring, plan scale, diagonals and modes in line with the restored sketch.
     */
    private Unit onRedo() {
        dismissBottomSheets();
        if (undoManager.canRedo()) {
            undoManager.redo();
        }
        // Undo buttons and canvas size are refreshed before the rest reads the sketch.
        didChangeUndoStack();

        reloadInputValueFieldOnUndoRedo();
        calculateValueAndShowSnackBar();

        SketchExtKt.calculateEstimatedWallLength(sketch);
        // With walls but no measured wall, the drawing has no scale yet, so the viewport is
        // recentred instead of scaled.
        if (!sketch.getAllWalls().isEmpty()) {
            if (!sketch.containsMeasuredWall()) {
                binding.planDrawView.centerViewport(binding.drawingScroller);
            }
        }

        // Redo can restore a measured wall; when the view model finds one to rescale by, the plan
        // is scaled to it.
        WallModel wallModelForRescale = viewModel.getWallModelForRescale(sketch);
        if (wallModelForRescale != null) {
            binding.planDrawView.scaleThePlan(wallModelForRescale, binding.drawingScroller);
        }

        // Diagonal touch points are rebuilt from the restored walls.
        viewModel.getValidTouchPointsForDiagonals().clear();
        FreeHandDrawingExtKt.populateDiagonalTouchPoints(binding.planDrawView);

        decideDisplayMode();
        decideActionMode();
        binding.planDrawView.invalidate();
        viewModel.setClickedSketch(sketch);
        binding.meonNavigationBar.getShareBtn().setVisibility(sketch != null && !sketch.getAllWalls().isEmpty() ? View.VISIBLE: View.GONE);
        checkSketchForBracketedWalls();
        return Unit.INSTANCE;
    }

    /**
     * Switches between diagonal and normal drawing display according to isDiagonalsBtnPressed.
     */
    private void decideDisplayMode() {
        if (isDiagonalsBtnPressed) {
            binding.clDiagonals.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.diagonals_button_border));
            binding.planDrawView.setDisplayMode(DisplayMode.DIAGONALS);
            viewModel.getValidTouchPointsForDiagonals().clear();
            FreeHandDrawingExtKt.populateDiagonalTouchPoints(binding.planDrawView);

            // In measuring mode the toggle is locked while diagonals are shown so the mode cannot
            // switch under them.
            if (!isSketchMode) {
                binding.toggleButton.setEnabled(false);
            }
        } else {
            binding.clDiagonals.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.round_button_white));
            binding.planDrawView.setDisplayMode(DisplayMode.DRAWING);
            binding.planDrawView.setSketch(sketch);
            binding.toggleButton.setEnabled(true);
        }
    }

    /**
     * Drawing is possible only in normal display of an open room with the toggle set to drawing;
     * every other case allows only selection.
     */
    private void decideActionMode() {
        if (binding.planDrawView.getDisplayMode() == DisplayMode.DRAWING && sketch.isSketchOpen()) {
            binding.planDrawView.setActionMode(binding.toggleButton.isChecked() ? PlanActionMode.DRAW : PlanActionMode.SELECT);
        } else {
            binding.planDrawView.setActionMode(PlanActionMode.SELECT);
        }
    }

    /**
     * When the last undo action code is 9, the first wall's height is formatted again and, if it
     * differs from roomHeight, the height button and a snackbar show the new value.
     */
    private void calculateValueAndShowSnackBar() {
        int action = WallModel.UndoEntry.getUndoAction();
        if (action == 9) {
            String updatedRoomHeight = UnitFormatterUtils.getConvertedUnitValue(sketch.getAllWalls().get(0).getMeasuredHeight(), false, true,
                    settings.getBaseUnit(), settings.getDecimalPlaces());
            if (!updatedRoomHeight.equals(roomHeight)) {
                roomHeight = updatedRoomHeight;
                displayMeasuredHeight(false);
                displaySnackBar(getResources().getString(R.string.room_height).concat(": " + roomHeight), getResources().getString(R.string.undo));
            }
        }
    }

    /**
     * Closes whichever input is open and reopens it 25 ms later with the wall's current height,
     * then refreshes the height label for sloped or flat rooms.
     */
    private void reloadInputValueFieldOnUndoRedo() {
        if (binding.valueInputLayout.getRoot().getVisibility() == View.VISIBLE || binding.fractionalValueInputLayout.getRoot().getVisibility() == View.VISIBLE) {
            if (binding.valueInputLayout.getRoot().getVisibility() == View.VISIBLE) {
                dismissInputLayout();
            } else if (binding.fractionalValueInputLayout.getRoot().getVisibility() == View.VISIBLE) {
                dismissFractionalInputLayout();
            }
            /*
             * Delaying the reopening of the input layout
             * in order to ensure that it shows the updated value
             */
            new Handler().postDelayed(() -> showMeasurement(wallModel.getMeasuredHeight()), 25L);
        }

        updateWallHeightLabel(WallModelExtKt.isSlopedRoom(sketch.getAllWalls()));
    }

    /**
     * Undoes one step and refreshes what depends on the sketch, like onRedo but without rescaling
     * the plan or switching display mode. The flag is not read.
     */
    private Unit onUndo(boolean undoFromViewWallActivity) {
        dismissBottomSheets();
        if (undoManager.canUndo()) {
            undoManager.undo();
        }
        didChangeUndoStack();

        reloadInputValueFieldOnUndoRedo();
        calculateValueAndShowSnackBar();

        SketchExtKt.calculateEstimatedWallLength(sketch);
        if (!sketch.getAllWalls().isEmpty()) {
            if (!sketch.containsMeasuredWall()) {
                binding.planDrawView.centerViewport(binding.drawingScroller);
            }
        }

        viewModel.getValidTouchPointsForDiagonals().clear();
        FreeHandDrawingExtKt.populateDiagonalTouchPoints(binding.planDrawView);
        decideActionMode();
        binding.planDrawView.invalidate();

        // Once the room is closed and no drawer covers the plan, the diagonals button comes back.
        if (!sketch.isSketchOpen() && !isBottomDrawerVisible) {
            setVisibilityForArbitraryMeasurements(true);
        }
        viewModel.setClickedSketch(sketch);
        binding.meonNavigationBar.getShareBtn().setVisibility(sketch != null && !sketch.getAllWalls().isEmpty() ? View.VISIBLE: View.GONE);
        checkSketchForBracketedWalls();
        return Unit.INSTANCE;
    }

    /**
     * Saves the current state name for onResume, saves the sketch unless back already did, and
     * releases the Bluetooth and screen-capture callbacks.
     */
    @Override
    public void onStop() {
        super.onStop();
        // onResume fires a transition back to this state, because saving switches the machine to
        // thumbnail mode.
        previousAbstractStateMachineState = abstractStateMachine.getCurrentState().getName();
        if (!isBackPressed) {
            saveSketchOnStop();
        }
        if (btDeviceMgr != null) {
            btDeviceMgr.removeOnBTDeviceListener(this);
        }

        toolViewController.onStop();

        // The API level check repeats the one that built the callback, so older devices never call
        // the unregister method.
        if (screenCaptureCallback != null  && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requireActivity().unregisterScreenCaptureCallback(screenCaptureCallback);
        }
    }

    /**
     * Starts the tool controller and registers the screenshot callback on the main executor;
     * onStop undoes both.
     */
    @Override
    public void onStart() {
        super.onStart();
        toolViewController.onStart();

        if (screenCaptureCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requireActivity().registerScreenCaptureCallback(requireActivity().getMainExecutor(), screenCaptureCallback);
        }
    }

    /**
     * Saves a sketch that has walls, switching the state machine to thumbnail mode, then marks the
     * canvas and project as modified and syncing in local storage. A sketch without walls is not
     * saved.
     */
    private void saveSketchOnStop() {
        if (sketch != null && sketch.getAllWalls() != null && !sketch.getAllWalls().isEmpty()) {
            abstractStateMachine = ((AbstractBaseActivity) requireActivity()).stateMachineFireEvent(new DrawingEvent(), "Measure Mode", "Thumbnail Mode",
                    DrawingEvent.class);
            // Setting the origin outside undo registration keeps the save from adding an undo
            // step.
            UndoManager.executeWithoutUndoRegistration(undoManager, () -> {
                sketch.setOrigin(UCPoint.Make(originX, originY));
            });
            // The modified flag passed here comes from isWallModified.
            sketch.saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, isWallModified, false, viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());
            if (canvasModel != null) {
                if (sketch.getUUID() != null && !sketch.getUUID().trim().equals("")) {
                    canvasModel.addSketchReferenceId(sketch);
                }
            }
            // Storing the saved id in the arguments makes a recreated fragment load this sketch
            // instead of creating a new one.
            if (getArguments() != null) {
                getArguments().putString("SKETCH_ID", sketch.getUUID());
            }

            // Canvas and project get the same timestamp and the SYNCING status.
            String currentDateTime = DateUtils.getCurrentDateTime();
            canvasModel.setModifiedDate(currentDateTime);
            canvasModel.setSyncStatus(CanvasSyncStatusType.SYNCING);
            viewModel.getLocalCanvasRepository().saveLocalCanvas(canvasModel);

            //Mark the project as modified and syncing
            ProjectModel projectModel = (ProjectModel) viewModel.getProjectRepository().getLocalProject(viewModel.getProjectUUID()).component1();
            if (null != projectModel) {
                projectModel.setModifiedDate(currentDateTime);
                projectModel.setSyncStatus(CanvasSyncStatusType.SYNCING);
                viewModel.getProjectRepository().saveLocalProject(projectModel);
            }
        }
    }

    /**
     * Handle event messages
     *
     * @param event MessageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Messages are matched by exact string; unknown ones are ignored.
        final var message = event.getMessage();
        switch (message) {
            // Clears the highlighted wall and the assignment target, and ends the Bluetooth page
            // flag.
            case "Show navigation bar" -> {
                if (selectedWallModel != null) {
                    selectedWallModel.setWallTapped(false);
                    binding.planDrawView.invalidate();
                }
                setSelectedWallModel(null);
                assignWall = null;
                isBluetoothDraweOpen = false;
            }
            // The spelling of this message string must match the sender's exactly.
            case "Refresh_bottom_measyrement_list" -> filterDistanceMeasurements();
            default -> {
                //Nothing to do for other messages
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returns to the state saved in onStop, firing from the current state; on the first resume
        // nothing was saved and nothing fires.
        if (abstractStateMachine != null && previousAbstractStateMachineState != null && !previousAbstractStateMachineState.equals("")) {
            abstractStateMachine = ((AbstractBaseActivity) requireActivity()).stateMachineFireEvent(new DrawingEvent(), abstractStateMachine.getCurrentState().getName(),
                    previousAbstractStateMachineState, DrawingEvent.class);
        }
        filterDistanceMeasurements();

        //Update wall height based on user's unit
        if (baseUnit != null && !baseUnit.equals(settings.getBaseUnit())) {
            // Rebuilds the inputs for the new unit and refreshes the height button text.
            setupInputFields();
            displayMeasuredHeight(false);
        }

        if (null != sketch) {
            // The plan's handlers are rebuilt on every resume, and a view event counts the walls.
            binding.planDrawView.initHandlers(sketch);

            Map<String, Object> props = new HashMap<>(1);
            props.put("WALL_SIZE", sketch.getAllWallReferenceIds().size());
            TealiumHelper.trackView("Proportional Sketch", props);
        }
    }

    /**
     * Converts the open input into a value and routes it. Fraction units are totalled in meters
     * and decimal units parsed; zero or empty input removes the target's measurement. The
     * selection is then cleared and wall objects are pulled back inside their walls.
     */
    private void assignMeasurement() {
        MeasurementElement measureElement = new MeasurementElement();
        if (baseUnit.isFraction()) {
            // Returns meters; 5 ft 3 1/2 in, for example, becomes 1.6129 m.
            double convertedValue = setFootInchFractions();
            if (convertedValue > 0) {
                final double displayValue = baseUnit.fromMeter(convertedValue > 0 ? convertedValue : 1000, 1);
                updateFractionMeasurement(measureElement, convertedValue, displayValue);
            } else {
                // A zero or missing fraction entry clears the measurement of the wall or object
                // that was targeted.
                selectedWallModel = assignWall;
                resetWallMeasurement();
            }
        } else {
            // Matches input made only of zeros with an optional comma and dot, such as 0, 0.00 or
            // 0,0, or a comma followed by one digit, such as ,5; both clear the measurement like
            // empty input.
            Pattern decimalPattern = Pattern.compile("^(0*,?\\.?0*)$|(^[,]\\d)$");
            String inputText = binding.valueInputLayout.input.getText();
            if (TextUtils.isEmpty(inputText) || decimalPattern.matcher(inputText).matches()) {
                selectedWallModel = assignWall;
                resetWallMeasurement();
            } else {
                updateMeasurement(measureElement);
            }
        }

        // The tapped highlight and the target are cleared after every assignment, so the next
        // input needs a new tap.
        if (assignWall != null) {
            assignWall.setWallTapped(false);
        }
        setSelectedWallModel(null);
        assignWall = null;

        // A changed wall length can push doors and windows past the wall's end, so they are pulled
        // back.
        updateWallObjectPosition();
    }

    /**
     * Parses the decimal field with the default locale and the configured decimal places, so 2,5
     * is 2.5 in a comma locale. Wall values are checked by constraintsHelper; other values go to
     * the wall object.
     */
    private void updateMeasurement(MeasurementElement measureElement) {
        try {
            // A null parse result is treated as 0.
            NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
            nf.setMaximumFractionDigits(settings.getDecimalPlaces());
            Number number = nf.parse(binding.valueInputLayout.input.getText());
            double value;
            if (number != null) {
                value = number.doubleValue();
            } else {
                value = 0.0;
            }
            // Width and height are written only if constraintsHelper accepts them; a rejected
            // value leaves the wall unchanged.
            if (measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_WIDTH)) {
                constraintsHelper.onValidWallWidth(value, settings.getBaseUnit(), () -> updateWallMeasurement(measureElement, value));
            } else if (measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_HEIGHT)) {
                constraintsHelper.onValidWallHeight(value, settings.getBaseUnit(), () -> updateWallMeasurement(measureElement, value));
            } else {
                addMeasureInput(value);
            }
        } catch (Exception e) {
            // Input that fails to parse is logged and leaves the model unchanged.
            Logger.e(TAG, e);
        }
    }

    /**
     * Converts a value in the current unit to meters, applies it to the target wall, and, when
     * this is not a height edit, saves a manual measurement linked to the wall and refreshes the
     * list.
     */
    private void updateWallMeasurement(MeasurementElement measureElement, double value) {
        // Example: 250 in centimeters becomes 2.5 m for the model, the wall and the saved
        // measurement.
        DistanceMeasurementModel model = measureElement.createMeasurementItem(0, settings.getBaseUnit().toMeter(value, 1));
        selectedWallModel = assignWall;
        updateSelectedWall(selectedWallModel, settings.getBaseUnit().toMeter(value, 1), false);
        // For a height edit updateSelectedWall has already written the height to all walls, so no
        // length measurement is linked.
        if (selectedWallModel != null && !isHeightMeasured) {
            MTMeasurement mtMeasurement = saveManualMtMeasurements(settings.getBaseUnit().toMeter(value, 1),
                    selectedWallModel, MeasuredElementState.measured);
            if (viewModel.measurementManager != null) {
                model.setReferenceId(Objects.requireNonNull(mtMeasurement).getUUID());
                viewModel.measurementManager.onMeasurementListChanged(mtMeasurement, true, 0);
                filterDistanceMeasurements();
            }
        }
    }

    /**
     * Routes a fractional entry. displayValue is the entry in the current unit and convertedValue
     * the same entry in meters; object positions take the display value, height is validated and
     * converted, and wall width uses the meter value directly.
     */
    public void updateFractionMeasurement(MeasurementElement measureElement, double convertedValue, double displayValue) {
        if (displayValue == 0) {
            return;
        }
        // addMeasureInput converts from the current unit itself, so it gets the display value.
        if (measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_RIGHT_OF_WIDTH)
                || measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_LEFT_OF_WIDTH)
                || measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.OBJECT_WIDTH)
                || measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_WIDTH)
                || measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.OBJECT_HEIGHT)
                || measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_HEIGHT)
                || measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.REVEAL_DEPTH)) {
            addMeasureInput((float) displayValue);
        } else if (measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_HEIGHT)) {
            constraintsHelper.onValidWallHeight(displayValue, settings.getBaseUnit(), () -> updateWallMeasurement(measureElement, displayValue));
        } else {
            // A width rejected by constraintsHelper leaves the wall unchanged.
            constraintsHelper.onValidWallWidth(displayValue, settings.getBaseUnit(), () -> {
                DistanceMeasurementModel model = measureElement.createMeasurementItem(0, settings.getBaseUnit().toMeter(displayValue, 1));
                selectedWallModel = assignWall;
                // The wall length uses the meter total from the fields, while the saved
                // measurement is rebuilt from the display value.
                updateSelectedWall(selectedWallModel, convertedValue, false);
                if (selectedWallModel != null && !isHeightMeasured) {
                    MTMeasurement mtMeasurement = saveManualMtMeasurements((float) settings.getBaseUnit().toMeter(displayValue, 1),
                            selectedWallModel, MeasuredElementState.measured);
                    if (viewModel.measurementManager != null && mtMeasurement != null) {
                        model.setReferenceId(Objects.requireNonNull(mtMeasurement).getUUID());
                        viewModel.measurementManager.onMeasurementListChanged(mtMeasurement, true, 0);
                        filterDistanceMeasurements();
                    }
                }
            });
        }
        SketchExtKt.calculateEstimatedWallLength(sketch);
    }

    /**
     * Clears the measurement targeted by the label: a wall length or height also loses its first
     * associated measurement of that type, and an object side loses its stored measurement.
     */
    private void resetWallMeasurement() {
        if (selectedWallModel == null) {
            return;
        }
        // Setting length 0 with the SKETCH state returns a wall length or height to an unmeasured
        // value.
        if (measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_HEIGHT) || measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_WIDTH)) {
            selectedWallModel.setMeasureLength(0, false, WallState.SKETCH);
        }
        MeasuredType measuredType = null;
        if (measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_HEIGHT)) {
            measuredType = MeasuredType.height;
        } else if (measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_WIDTH)) {
            measuredType = MeasuredType.length;
        }
        if (measuredType != null) {
            // Only the first associated measurement of the type is removed; -1 means none exists.
            int index = AssociatedMeasurement.getFirstMTAssociatedMeasurementIndexByType(measuredType, selectedWallModel.getAssociatedMeasurements());
            if (index != -1) {
                selectedWallModel.getAssociatedMeasurements().remove(index);
            }
            SketchExtKt.calculateEstimatedWallLength(sketch);
        } else if (measuredWallObject != null) {
            // Object widths have no case here, so a zero object width keeps its value.
            switch (measurementLabelTouchPosition) {
                case OBJECT_HEIGHT:
                    measuredWallObject.setHeight(null);
                    break;
                case OBJECT_MEASUREMENT_LEFT_OF_WIDTH:
                    measuredWallObject.setLeft(null);
                    break;
                case OBJECT_MEASUREMENT_RIGHT_OF_WIDTH:
                    measuredWallObject.setRight(null);
                    break;
                case OBJECT_MEASUREMENT_TOP_OF_HEIGHT:
                    measuredWallObject.setTop(null);
                    break;
                case OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT:
                    measuredWallObject.setBottom(null);
                    break;
            }
        }
    }

    /**
     * Converts the value from the current unit to meters, updates the measured object in one undo
     * step, saves the wall and refreshes the list. Without an assigned wall only the redraw and
     * list refresh happen.
     */
    public void addMeasureInput(double newUintValue) {
        if (assignWall != null) {
            // Grouping makes the object update and the wall save undo as one step.
            undoManager.beginUndoGrouping();
            if (this.measuredWallObject != null) {
                measuredWallObject.setUndoManager(undoManager);
                updateWallObjectMeasurements(measuredWallObject, measurementLabelTouchPosition, assignWall, (float) settings.getBaseUnit().toMeter(newUintValue, 1));
            }
            saveWall(assignWall);
            undoManager.endUndoGrouping();
        }

        binding.planDrawView.invalidate();
        filterDistanceMeasurements();
    }

    /**
     * Saves a new manual measurement for the value, then applies it to the object.
     */
    private void updateWallObjectMeasurements(WallObject measuredWallObject, MeasurementLabelTouchPosition measurementLabelTouchPosition,
                                              WallModel wallModel, float newValue) {
        final var mtMeasurement = saveManualMtMeasurements(newValue);
        updateWallObjectMeasurements(mtMeasurement, measuredWallObject, measurementLabelTouchPosition, wallModel, newValue);
    }

    /**
     * Creates and saves a manual measurement; for wall lengths it is also linked to the wall, but
     * never during a height edit, where updateWallHeightForRoom attaches it instead.
     */
    private MTMeasurement saveManualMtMeasurements(double value, WallModel wallModel, MeasuredElementState measuredElementState) {
        MTMeasurement mtMeasurement = mtConverter.createMtMeasurementItem(value, 1);
        if (!isHeightMeasured) {
            wallModel.setMtMeasurementLength(mtMeasurement, measuredElementState);
        }

        viewModel.measurementRepository.saveMeasurement(mtMeasurement, false);
        return mtMeasurement;
    }
    /**
     * Same as above but without a wall link, for wall-object measurements.
     */
    private MTMeasurement saveManualMtMeasurements(double value) {
        MTMeasurement mtMeasurement = mtConverter.createMtMeasurementItem(value, 1);
        viewModel.measurementRepository.saveMeasurement(mtMeasurement, false);
        return mtMeasurement;
    }

    /**
     * Applies an object measurement. The wall is fitted into half the screen as a frame, and the
     * frame's width divided by the scale gives back the wall length used to test whether the
     * object still fits.
     */
    private void updateWallObjectMeasurements(MTMeasurement mtMeasurement, WallObject measuredWallObject,
                                              MeasurementLabelTouchPosition measurementLabelTouchPosition,
                                              WallModel wallModel, double newDisplayValue) {
        double wallWidth = 0;
        double wallHeight = 0;
        // A null wall leaves width and height at 0.
        if (wallModel != null) {
            wallWidth = wallModel.length();
            wallHeight = wallModel.getMeasuredHeight();
        }

        // Example: a 1080 by 1920 screen and a 4 by 2.5 wall give min(540/4, 960/2.5) = 135, so
        // the frame is 540 by 337.5.
        double scale = Math.min(this.width / 2.0f / wallWidth, this.height / 2.0f / wallHeight);
        MathUtils.CGRectMake(rect, 0, 0, (float) (wallWidth * scale), (float) (wallHeight * scale));
        // The frame is centred: with the example above it starts at x 270 and y 791.25.
        float startX = (this.width - rect.width()) / 2.0f;
        float startY = (this.height - rect.height()) / 2.0f;
        float width = rect.width();
        float height = rect.height();
        // start and end are the frame corners; end.x/scale minus start.x/scale equals the wall
        // length.
        PointModel start = new PointModel(new CGPoint(startX, startY));
        PointModel end = new PointModel(new CGPoint(startX + width, startY + height));
        switch (measurementLabelTouchPosition) {
            case OBJECT_WIDTH:
                // The width alone is stored when both sides are already measured, or when the new
                // width plus a measured side would exceed the wall length; otherwise the
                // width-related measurements are also recomputed from the frame.
                if ((measuredWallObject.getLeft() != null && measuredWallObject.getWidth() != null &&
                        measuredWallObject.getRight() != null) || (measuredWallObject.getLeft() != null &&
                        measuredWallObject.getRight() != null) || (measuredWallObject.getLeft() != null && (newDisplayValue >
                        ((end.getCGPointF().x / scale) - (start.getCGPointF().x / scale) - measuredWallObject.getMeasureLeft())))
                        || (measuredWallObject.getRight() != null && (newDisplayValue > ((end.getCGPointF().x / scale) -
                        (start.getCGPointF().x / scale) - measuredWallObject.getMeasureRight())))) {
                    measuredWallObject.setMeasureWidth(newDisplayValue, false);
                    measuredWallObject.setWidth(mtMeasurement);
                } else {
                    // Example: on a 4 m wall with only the left side measured at 1 m, a 2.5 m
                    // width fits (2.5 ≤ 3) and the related measurements are recomputed.
                    measuredWallObject.setMeasureWidth(newDisplayValue, true);
                    measuredWallObject.setWidth(mtMeasurement);
                    updateWallObjectWidthMeasurements(measuredWallObject, measurementLabelTouchPosition, start, end, scale);
                }
                break;
            // Mirrors the width rule using top, bottom and the wall height.
            case OBJECT_HEIGHT:
                if ((measuredWallObject.getTop() != null && measuredWallObject.getHeight() != null && measuredWallObject.getBottom() != null) || (measuredWallObject.getTop() != null && measuredWallObject.getBottom() != null) || (measuredWallObject.getTop() != null && (newDisplayValue > ((end.getCGPointF().y / scale) - (start.getCGPointF().y / scale) - measuredWallObject.getMeasureTop())))
                        || (measuredWallObject.getBottom() != null && (newDisplayValue > ((end.getCGPointF().y / scale) - (start.getCGPointF().y / scale) - measuredWallObject.getMeasureBottom())))) {
                    measuredWallObject.setMeasureHeight(newDisplayValue, false);
                    measuredWallObject.setHeight(mtMeasurement);
                } else {
                    measuredWallObject.setMeasureHeight(newDisplayValue, true);
                    measuredWallObject.setHeight(mtMeasurement);
                    WallModelUtils.updateWallObjectHeightMeasurements(measuredWallObject, measurementLabelTouchPosition, scale, start, end);
                }
                break;
            // A measured side resets the start distance to 0 before the width measurements are
            // recomputed from the frame.
            case OBJECT_MEASUREMENT_LEFT_OF_WIDTH:
                measuredWallObject.setMeasureLeft(newDisplayValue);
                measuredWallObject.setLeft(mtMeasurement);
                measuredWallObject.setDistanceFromStartPoint(0);
                updateWallObjectWidthMeasurements(measuredWallObject, measurementLabelTouchPosition, start, end, scale);
                break;
            case OBJECT_MEASUREMENT_RIGHT_OF_WIDTH:
                measuredWallObject.setMeasureRight(newDisplayValue);
                measuredWallObject.setRight(mtMeasurement);
                measuredWallObject.setDistanceFromStartPoint(0);
                updateWallObjectWidthMeasurements(measuredWallObject, measurementLabelTouchPosition, start, end, scale);
                break;
            // Depth is stored without any fit check against the wall.
            case REVEAL_DEPTH:
                measuredWallObject.setDepth(mtMeasurement);
                measuredWallObject.setMeasureDepth(newDisplayValue, true);
                break;
        }
    }

    /**
     * Recomputes the object's width-related measurements through WallModelUtils with the given
     * frame and scale.
     */
    public void updateWallObjectWidthMeasurements(WallObject wallObject, MeasurementLabelTouchPosition measurementLabelTouchPosition,
                                                  PointModel start, PointModel end, double scale) {
        WallModelUtils.updateWallObjectWidthMeasurements(wallObject, measurementLabelTouchPosition, scale, start, end);
    }

    /**
     * Called from asynchronous list loads, so it does nothing once the fragment is detached or its
     * view destroyed.
     */
    public void refreshMeasurementsList(List<MTMeasurement> measurements) {
        if (isAdded() && binding != null) {
            binding.measurementListContainer.measurementList.setAdapter(requireActivity(), measurements, this);
        }
    }

    /**
     * A tapped list item fills the input as if typed and is assigned right away; the tap is
     * ignored unless a wall is targeted or the height is being edited.
     */
    @Override
    public void onMeasurementItemSelected(MTMeasurement measurementItem) {
        if (assignWall != null || isHeightMeasured) {
            mtMeasurementModel = measurementItem;
            if (measurementItem != null) {
                if (settings.getBaseUnit().isFraction()) {
                    addMeasurementToEditText(measurementItem.getValue());
                } else {
                    measurementValue = UnitFormatterUtils.getConvertedUnitValue(measurementItem.getValue(), false, false,
                            settings.getBaseUnit(), settings.getDecimalPlaces());
                    binding.valueInputLayout.input.setText(measurementValue);
                }
                // Assignment reads the fields just filled, so the value passes through the same
                // parsing and checks as typed input.
                assignMeasurement();
                binding.valueInputLayout.getRoot().setVisibility(View.GONE);
                binding.fractionalValueInputLayout.getRoot().setVisibility(View.GONE);
                binding.lytNumberPicker.getRoot().setVisibility(View.GONE);
                KeyBoardUtils.hideKeyboard(binding.valueInputLayout.input);
                updateUIonUnitInputVisibility(false);
            }
            assignWall = null;
        }
    }

    /**
     * The plan enters long-press state ready for a drag.
     */
    @Override
    public void onMeasurementItemLongPressed() {
        binding.planDrawView.setMeasurementState(MeasurementState.LONG_PRESSED);
    }

    /**
     * Keeps the dragged item and its value formatted in meters for the drop; the formatted string
     * loses its last character.
     */
    @Override
    public void onMeasurementItemDragged(MTMeasurement measurementItem) {
        binding.planDrawView.setMeasurementState(MeasurementState.DRAGGING);
        if (measurementItem != null) {
            measurementValue = UnitFormatterUtils.getConvertedUnitValue(measurementItem.getValue(), true, false, BaseUnit.m, settings.getDecimalPlaces());
            measurementValue = measurementValue.substring(0, measurementValue.length() - 1);
        }
        mtMeasurementModel = measurementItem;
    }

    /**
     * Closes the drawers before the measurement groups screen opens.
     */
    @Override
    public void onMeasurementMenuItemPressed() {
        dismissBottomSheets();
        viewModel.showMeasurementGroups();
    }

    /**
     * Closes both the wall-object drawer and the selected-wall drawer.
     */
    private void dismissBottomSheets() {
        dismissBottomDrawer();
        dismissSelectedWallBottomDrawer();
    }

    /**
     * Reacts to drawing progress. Idle marks walls modified, grows the drawing area if needed and
     * checks brackets; while a stroke is drawn the sketch interface hides.
     */
    @Override
    public void setDrawingState(DrawingState state) {

        // A closed room without a drawer shows the diagonals button.
        if (sketch != null && !sketch.isSketchOpen() && !isBottomDrawerVisible) {
            setVisibilityForArbitraryMeasurements(true);
        }
        if (state == DrawingState.IDLE) {
            isWallModified = true;
            binding.sketchInterface.setVisibility(View.VISIBLE);
            // Grows the drawing area before the next stroke if the room now reaches past it.
            increaseDrawingAreaIfSketchExceedsItsBounds();
            // Diagonals show only in measuring mode.
            setVisibilityForArbitraryMeasurements(!isSketchMode);
            checkSketchForBracketedWalls();
        } else if (state == DrawingState.DRAWING) {
            // The overlay hides while a stroke is drawn so it does not cover the drawing.
            binding.sketchInterface.setVisibility(View.INVISIBLE);
        }

        // Sharing follows whether any wall exists.
        binding.meonNavigationBar.getShareBtn().setVisibility(sketch == null || sketch.getAllWalls().isEmpty() ? View.GONE: View.VISIBLE);
        viewModel.setClickedSketch(sketch);
    }

    /**
     * Enlarges the sketch's raw size in steps until the drawing area contains the walls' viewport,
     * then resizes the canvas and recentres. Empty sketches are left unchanged.
     */
    private void increaseDrawingAreaIfSketchExceedsItsBounds() {
        if (sketch == null || sketch.getAllWalls() == null || sketch.getAllWalls().isEmpty()) {
            return;
        }

        // Both rectangles are in UC units and centred on the origin.
        final RectF viewportRectF = getSketchUCViewportRectF();
        final RectF drawingAreaRectF = getDrawingAreaUCRectF();

        boolean incrementNeeded = false;

        // A viewport with non-finite width or height is skipped, since no finite inset could ever
        // contain it.
        if (Float.isFinite(viewportRectF.width()) && Float.isFinite(viewportRectF.height())) {
            // Example: an area of 76 by 76 spans -38 to 38; a viewport reaching -45 needs one
            // step, giving 116 by 116.
            while (!drawingAreaRectF.contains(viewportRectF)) {
                drawingAreaRectF.inset(-ADDITIONAL_MARGIN, -ADDITIONAL_MARGIN);
                incrementNeeded = true;
            }
        }

        // The new raw size is the grown area itself, stored as an undoable action.
        if (incrementNeeded) {
            sketch.setRawSizeWithUndoAction(drawingAreaRectF.width(), drawingAreaRectF.height());
            setCanvasSize();
            // Centring is posted so it runs after the new layout size is applied.
            binding.planDrawView.post(() -> binding.planDrawView.centerViewport(binding.drawingScroller));
        }
    }

    /**
     * Viewport rectangle in UC units that contains the sketch's content, as SketchUCViewport
     * computes it.
     */
    private RectF getSketchUCViewportRectF() {
        final SketchUCViewport sketchUCViewport = new SketchUCViewport();
        sketchUCViewport.setSketch(sketch);
        return sketchUCViewport.getViewportRectF();
    }

    /**
     * Usable drawing area in UC units: the raw size minus the border on each side, centred on the
     * origin.
     */
    private RectF getDrawingAreaUCRectF() {
        // The border is a pixel dimension converted to UC units.
        final float borderSizeUC = Measr.getMmCordinateSystemprovider().getCoordinateSystem().getUCFloat(getResources().getDimensionPixelSize(R.dimen.border_size));

        final PointF rawSizeUCPoint = sketch.getRawSize();
        // Example: raw size 80 by 80 with a 2 UC border gives a 76 by 76 area.
        final RectF rectF = new RectF(0f, 0f, rawSizeUCPoint.x - 2 * borderSizeUC, rawSizeUCPoint.y - 2 * borderSizeUC);

        // Shifted so that 0,0 is the centre, matching the viewport's coordinates.
        rectF.offset(-rectF.width() / 2, -rectF.height() / 2);

        return rectF;
    }

    /**
     * Called when an undo group closes: refreshes the undo and redo buttons, redraws, and resizes
     * the canvas, because undone actions can change the raw size.
     */
    @Override
    public void didChangeUndoStack() {
        binding.undoRedoLayout.toggleButtonsVisibility(undoManager);
        try {
            binding.planDrawView.postInvalidate();
            // Any error from redraw or resizing is logged and swallowed so the undo notification
            // does not fail.
            setCanvasSize();
        } catch (Throwable e) {
            Logger.e("Throwable Exception)");
        }
    }

    /**
     * Fires the requested state machine event, then derives the completed and empty flags, the
     * toggle's enabled and checked states, and the mode title from the machine's initial state
     * name.
     */
    @Override
    public void setRoomFreeEndListener(StateMachineTrigger event, String oldState, String newState, Class<? extends StateMachineTrigger> eventType) {
        abstractStateMachine = ((AbstractBaseActivity) requireActivity()).stateMachineFireEvent(event,
                oldState, newState, eventType);
        // The flags below depend on this name matching "Sketch Closed" or "Sketch Empty" exactly.
        String stateMachineState = abstractStateMachine.getInitialState().getName();
        Log.d(TAG, "setRoomFreeEndListener: stateMachineState : " + stateMachineState);
        decideIsRoomDrawingCompleted(stateMachineState);
        decideIsDrawingEmpty(stateMachineState);
        isToggleButtonEnabled(stateMachineState);
        isToggleButtonChecked(stateMachineState);
        decideSketchModeAnimation(stateMachineState);
        // An empty sketch hides the diagonals button.
        if (stateMachineState.equals("Sketch Empty")) {
            setVisibilityForArbitraryMeasurements(false);
        }
        // An empty sketch marks walls modified so the emptied sketch is saved.
        if (isDrawingEmpty && !isWallModified) {
            isWallModified = true;
        }
        // The list shows only in measuring mode, that is, with the toggle off.
        binding.measurementListContainer.measurementList.setVisibility(binding.toggleButton.isChecked() ? View.GONE : View.VISIBLE);
    }

    /**
     * A closed room forces measuring mode and an empty sketch forces drawing mode; other states
     * leave the toggle unchanged.
     */
    private void isToggleButtonChecked(String stateMachineState) {
        if (stateMachineState.equals("Sketch Closed")) {
            binding.toggleButton.setChecked(false);
        }
        if (stateMachineState.equals("Sketch Empty")) {
            binding.toggleButton.setChecked(true);
        }
    }

    /**
     * Shows the mode title matching the forced toggle state for the closed and empty states.
     */
    private void decideSketchModeAnimation(String stateMachineState) {
        if (stateMachineState.equals("Sketch Closed")) {
            sketchModeChangeAnimation(false);
        }

        if (stateMachineState.equals("Sketch Empty")) {
            sketchModeChangeAnimation(true);
        }
    }

    /**
     * The toggle is locked whenever the room is closed or empty, because the mode is then fixed.
     */
    private void isToggleButtonEnabled(String param) {
        boolean enabled = !param.equals("Sketch Closed") && !param.equals("Sketch Empty");
        binding.toggleButton.setEnabled(enabled);
    }

    /**
     * Only the empty state sets the flag; every other state clears it.
     */
    private void decideIsDrawingEmpty(String param) {
        isDrawingEmpty = param.equals("Sketch Empty");
    }

    /**
     * Only the closed state sets the flag; every other state clears it.
     */
    private void decideIsRoomDrawingCompleted(String stateMachineState) {
        isRoomDrawingCompleted = stateMachineState.equals("Sketch Closed");
    }

    @Override
    public AbstractStateMachine getAbstractStateImplementation() {
        return abstractStateMachine;
    }

    /**
     * Deleting a wall reopens the room, so drawing becomes possible again.
     */
    @Override
    public void removeRoomDrawingRestriction(boolean isWallDeleted) {
        if (isWallDeleted) {
            isRoomDrawingCompleted = false;
        }
    }

    /**
     * A wall tap in selection mode sets the wall as target and, when no input or measurement
     * option dialog is showing, opens the wall drawer and scrolls the wall above it.
     */
    @Override
    public void setRoomWallTapListener(WallModel wallModel, boolean isRoomClosed, boolean isFreeEnd, boolean hasWallOverlap) {
        // Reset first, so a tap outside selection mode leaves no label target.
        measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;
        if (binding.planDrawView.getActionMode() == PlanActionMode.SELECT) {
            // The drawer opens only when neither input layout is visible and the activity's
            // measurement option dialog is absent or not showing.
            if (binding.fractionalValueInputLayout.getRoot().getVisibility() != View.VISIBLE && binding.valueInputLayout.getRoot().getVisibility() != View.VISIBLE &&
                    (((AbstractBaseActivity) requireActivity()).measurementOptionDialog == null || (((AbstractBaseActivity) requireActivity()).measurementOptionDialog != null && !((AbstractBaseActivity) requireActivity()).measurementOptionDialog.isShowing()))) {

                showSelectedWallBottomDrawer(wallModel, wallModel.getMeasuredLength(), isRoomClosed, isFreeEnd, hasWallOverlap);
                updateScrollPositionBasedOnWall(wallModel);
                this.measurementLabelTouchPosition = MeasurementLabelTouchPosition.WALL_WIDTH;
            }
            // The target is set even when the drawer stays closed.
            selectedWallModel = wallModel;
            assignWall = wallModel;
        }
    }

    /**
     * Tapping a wall's length label opens the input directly, skipping the drawer.
     */
    @Override
    public void setRoomWallLabelTapListener(WallModel wallModel, boolean isRoomClosed, boolean isFreeEnd, boolean hasWallOverlap) {
        this.measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;
        if (binding.planDrawView.getActionMode() == PlanActionMode.SELECT) {
            this.measurementLabelTouchPosition = MeasurementLabelTouchPosition.WALL_WIDTH;
            selectedWallModel = wallModel;
            assignWall = wallModel;
            setHeightMeasured(false);
            dismissInputLayout();
            dismissSelectedWallBottomDrawer();
            onAddMeasurement(wallModel.getIdentifier());
        }
    }

    /**
     * Hides the height button and diagonals while the drawer is up, and binds the drawer action
     * bar. Door and window placements are built fresh for each tap.
     */
    private void prepareWallOptionsBottomSheet(WallModel wallModel, double wallLength, boolean enableWallDeletion) {
        binding.wallHeightLayout.setVisibility(View.GONE);
        setVisibilityForArbitraryMeasurements(false);
        // Door and window sizes come from the view model in UC units, through a callback.
        viewModel.getUCSizeForDoorAndWindowPlacements((doorSize, windowSize) -> {
            binding.sketchBottomDrawerLayout.bottomSheetActionBar.setAdapter(viewModel.bottomSheetActionItems, id -> {
                // New placements per tap mean each check of free space sees the wall with the
                // objects already added.
                WindowPlacement windowPlacement = new WindowPlacement(wallModel);
                windowPlacement.setWallObjectSize(windowSize);
                DoorPlacement doorPlacement = new DoorPlacement(wallModel);
                doorPlacement.setWallObjectSize(doorSize);
                switch (id) {
                    case R.id.view_wall -> {
                        onShowWallView(wallModel.getIdentifier(), wallLength);
                    }
                    case R.id.add_door -> {
                        onAddDoorInSketch(wallModel, doorPlacement);
                        // After adding a door or window the items are rebuilt, so options for
                        // which the wall has no free space left can change.
                        viewModel.initWallBottomSheetItems(wallModel.getMeasuredHeight() > 0, wallModel.isDiagonal(), enableWallDeletion,
                                windowPlacement.isFreeSpaceLeft(), doorPlacement.isFreeSpaceLeft());
                    }
                    case R.id.add_window -> {
                        onAddWindowInSketch(wallModel, windowPlacement);
                        viewModel.initWallBottomSheetItems(wallModel.getMeasuredHeight() > 0, wallModel.isDiagonal(), enableWallDeletion,
                                windowPlacement.isFreeSpaceLeft(), doorPlacement.isFreeSpaceLeft());
                    }
                    case R.id.delete -> {
                        onDeletePressed(wallModel.getIdentifier());
                    }
                }
                return Unit.INSTANCE;
            });
            return null;
        });
    }

    /**
     * Opens the selected-wall drawer with its label, action items and length. Deletion is allowed
     * only when the room is closed or the wall has a free end.
     */
    private void showSelectedWallBottomDrawer(WallModel wallModel, double wallLength, boolean isRoomClosed, boolean isFreeEnd, boolean hasWallOverlap) {
        dismissBottomDrawer();
        boolean enableWallDeletion = false;
        setHeightMeasured(false);
        final String wallId = wallModel.getIdentifier();

        initializeBottomDrawer();

        handleBottomDrawerLabel(wallModel);
        boolean heightMeasured = wallModel.getMeasuredHeight() > 0;
        // Deletion needs a closed room or a free end.
        if (isRoomClosed || isFreeEnd) {
            enableWallDeletion = true;
        }
        boolean finalEnableWallDeletion = enableWallDeletion;
        // Builds the initial action items from the height, the diagonal flag and the free space
        // for doors and windows.
        viewModel.getUCSizeForDoorAndWindowPlacements(((doorSize, windowSize) -> {
            WindowPlacement windowPlacement = new WindowPlacement(wallModel);
            windowPlacement.setWallObjectSize(windowSize);
            DoorPlacement doorPlacement = new DoorPlacement(wallModel);
            doorPlacement.setWallObjectSize(doorSize);
            viewModel.initWallBottomSheetItems(heightMeasured, wallModel.isDiagonal(), finalEnableWallDeletion,windowPlacement.isFreeSpaceLeft(), doorPlacement.isFreeSpaceLeft());
            return null;
        }));
        prepareWallOptionsBottomSheet(wallModel, wallLength, enableWallDeletion);

        // Tapping the length opens the input for this wall, found again by id, and marks it
        // tapped.
        binding.sketchBottomDrawerLayout.lengthInput.setOnClickListener(v -> {
            dismissInputLayout();
            dismissSelectedWallBottomDrawer();
            onAddMeasurement(wallId);
            if (selectedWallModel != null) {
                selectedWallModel.setWallTapped(true);
                binding.planDrawView.invalidate();
            }
        });

        final String lengthString;
        // An unmeasured wall shows a dash, a space and the unit; a measured one shows the
        // formatted value followed directly by the unit with no space.
        if (wallLength == 0) {
            lengthString = String.format("%s %s", "-", settings.getBaseUnit().getShortName(null));
        } else {
            String inputValue = UnitFormatterUtils.getConvertedUnitValue(wallLength, false, true,
                    settings.getBaseUnit(), settings.getDecimalPlaces());
            lengthString = inputValue + settings.getBaseUnit().getShortName(null);
        }
        binding.sketchBottomDrawerLayout.lengthInput.setText(lengthString);
    }

    /**
     * Diagonals are labelled as diagonal measurements, other walls by wall length.
     */
    private void handleBottomDrawerLabel(WallModel wall) {

        if (wall.isDiagonal()) {
            binding.sketchBottomDrawerLayout.tvWallNumber.setText(R.string.diagonalMeasurement);
        } else {
            binding.sketchBottomDrawerLayout.tvWallNumber.setText(R.string.wall_length);
        }
    }

    /**
     * Shows the wall drawer collapsed with a peek of one third of the screen height and moves the
     * measurement bar above it.
     */
    private void initializeBottomDrawer() {
        binding.sketchBottomDrawerLayout.getRoot().setVisibility(View.VISIBLE);
        int height = this.height / 3;
        isBottomDrawerVisible = true;
        setMeasurementLayoutPosition(true, binding.sketchBottomDrawerLayout.getRoot());

        // The behavior is attached only once per drawer; hiding or dismissing sets it back to
        // null.
        if (bottomDrawerManager.getBottomDrawerBehavior() == null) {
            bottomDrawerManager.setBottomDrawerBehavior(BottomSheetBehavior.from(binding.sketchBottomDrawerLayout.getRoot()));
        }
        // Only the hidden and slide callbacks are supplied.
        bottomDrawerManager.initializeBottomDrawer(height, BottomSheetBehavior.STATE_COLLAPSED, new BottomDrawerStateAction(
                null, this::onBottomDrawerHiddenAction, null,
                null, null, this::onBottomDrawerSlideAction));
    }

    /**
     * While the drawer slides, the measurement bar takes the layout the manager passes in; a zero
     * offset is ignored.
     */
    private Unit onBottomDrawerSlideAction(ViewGroup.LayoutParams params, Float slideOffset, View view ) {
        if (slideOffset != 0) {
            binding.relativeLayout.setLayoutParams(params);
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs when the drawer is swiped away: clears taps and target and re-enables plan clicks and
     * the height, diagonals and Bluetooth controls.
     */
    private Unit onBottomDrawerHiddenAction() {
        binding.imgDimBackground.setVisibility(View.GONE);
        sketch.setWallTapped(false);
        sketch.setObjectTapped(false);
        assignWall = null;
        binding.planDrawView.setIsWallTapped(false);
        binding.sketchBottomDrawerLayout.getRoot().setVisibility(View.GONE);
        setVisibilityForArbitraryMeasurements(true);
        binding.wallHeightLayout.setVisibility(View.VISIBLE);
        binding.wallHeightLayout.setEnabled(true);
        binding.planDrawView.setPlanClickable(true);
        binding.drawingScroller.setPlanClickable(true);
        isBottomDrawerVisible = false;
        binding.bleIconLyt.flBluetoothConnect.setEnabled(true);
        setMeasurementLayoutPosition(isBottomDrawerVisible, binding.sketchBottomDrawerLayout.getRoot());
        binding.planDrawView.invalidate();
        // Clearing the behavior lets dismissSelectedWallBottomDrawer know that no drawer is open.
        bottomDrawerManager.setBottomDrawerBehavior(null);
        return Unit.INSTANCE;
    }

    /**
     * Sets the measurement bar's bottom margin to the drawer height, or 0 when hidden, after 80 ms
     * so the drawer has been measured.
     */
    private void setMeasurementLayoutPosition(boolean isBottomSheetVisible, ConstraintLayout wallBottomDrawer) {
        if (wallBottomDrawer != null) {
            try {
                // The delayed run checks binding because the view may be destroyed by then.
                new Handler().postDelayed(() -> {
                    if (binding != null) {
                        int bottomMargin = isBottomSheetVisible ? wallBottomDrawer.getMeasuredHeight() : 0;
                        CoordinatorLayout.LayoutParams paramsRL = new CoordinatorLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        paramsRL.setMargins(0, 0, 0, bottomMargin);
                        binding.relativeLayout.setLayoutParams(paramsRL);
                    }
                }, 80);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
    }

    /**
     * Opens the sketch menu with rename, wall view, rotate and delete, as a popover on tablets or
     * a bottom sheet on phones. The sketch is saved first.
     */
    private void showSketchBottomDrawer(View anchorView) {
        dismissBottomSheets();

        boolean isDemoProjectCanvas = false;

        // A sketch listed in the demo project's canvas references counts as demo content, whose
        // deletion is refused.
        ProjectModel projectModel = (ProjectModel) viewModel.getProjectRepository().getLocalDemoProject().component1();

        if (projectModel != null && projectModel.canvasReferences().contains(sketch.getUUID())) {
            isDemoProjectCanvas = true;
        }

        BottomsheetSketchBinding bottomSheetView = BottomsheetSketchBinding.inflate(getLayoutInflater());
        boolean isTablet = DeviceUtils.isTabletDevice(requireActivity());
        // Saved with the modified flag false, before any menu action runs.
        sketch.saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, false, false, viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());
        sketchBottomSheet = new BottomSheetDialog(requireContext());

        // The tablet popover dims the screen with a foreground overlay, which its dismiss listener
        // removes.
        if (isTablet) {
            tabletSketchBottomDrawerWindow = DialogUtils.getPopoverDialog(requireContext());
            tabletSketchBottomDrawerWindow.setContentView(bottomSheetView.getRoot());

            bottomSheetView.getRoot().measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            binding.getRoot().setForeground(ContextCompat.getDrawable(requireContext(), R.color.colorOverlay));
            // Aligns the popup's right edge with the anchor's: a 48 px anchor and 300 px content
            // give -252.
            int offsetX = anchorView.getWidth() - bottomSheetView.getRoot().getMeasuredWidth();
            tabletSketchBottomDrawerWindow.showAsDropDown(anchorView, offsetX, 0);
            tabletSketchBottomDrawerWindow.setOnDismissListener(() -> binding.getRoot().setForeground(null));
        } else {
            sketchBottomSheet.setContentView(bottomSheetView.getRoot());
            sketchBottomSheet.show();
        }
        // Demo content shows the delete entry in the wall colour.
        final int textColorRes = isDemoProjectCanvas ? R.color.draw_mode_wall_color : R.color.drawables_blue;
        PaintUtils.setColorOfDrawableAndText(bottomSheetView.imgDelete, bottomSheetView.bottomSheetDelete, (ContextCompat.getColor(requireActivity(), textColorRes)));
        bottomSheetView.bottomSheetTitle.setText(sketch.getName());

        bottomSheetView.lytRename.setOnClickListener(v -> onContextRenameClick());
        bottomSheetView.lytWallView.setVisibility(sketch.getAllWalls().isEmpty() ? View.GONE : View.VISIBLE);
        bottomSheetView.lytWallView.setOnClickListener(v -> onContextShowWallClick());
        bottomSheetView.lytRotate.setVisibility(sketch.getAllWalls().isEmpty() ? View.GONE : View.VISIBLE);
        bottomSheetView.lytRotate.setOnClickListener(v -> onContextRotateClick());
        final boolean finalIsDemoProjectCanvas = isDemoProjectCanvas;
        // The demo flag is captured at menu time for the delete click.
        bottomSheetView.lytDelete.setOnClickListener(v -> onContextDeleteClick(finalIsDemoProjectCanvas));
    }

    /**
     * Opens the rename dialog; the new name comes back through updateOnEditName.
     */
    private void onContextRenameClick() {
        RenameDialogFragment mRenameDialogFragment = new RenameDialogFragment(sketch, this, viewModel.getProjectUUID(), viewModel.getCanvasUUID());
        FragmentTransaction mBottomSheetDialTag = requireActivity().getSupportFragmentManager().beginTransaction();
        mRenameDialogFragment.show(mBottomSheetDialTag, "renameDialogFragmentTag");
    }

    /**
     * Opens the wall view for the first wall; the menu hides this entry when there are no walls.
     */
    private void onContextShowWallClick() {
        dismissSketchBottomDrawer();
        WallModel wallModel = sketch.getAllWalls().get(0);
        onShowWallView(wallModel.getIdentifier(), wallModel.getWallLength());
    }

    /**
     * Closes the menu, then rotates the sketch.
     */
    private void onContextRotateClick() {
        dismissSketchBottomDrawer();
        onRotateSketchPressed();
    }

    /**
     * Rotates walls, notes and photo markups by 90 degrees counter-clockwise, reloads the sketch
     * from storage, rebuilds the UI and clears undo history.
     */
    private void onRotateSketchPressed() {
        final var walls = sketch.getAllWalls();
        final var notes = SketchExtKt.getAttachedNotes(sketch);
        final var photoMarkups = SketchExtKt.getAttachedPhotoMarkups(sketch);
        // The transformer works on the sketch together with its attached notes and photo markups.
        new SketchTransformer(sketch, walls, notes, photoMarkups).rotate(-90);
        // Reloaded so the UI works on the stored rotated sketch; if the reload fails the UI is
        // left as it was.
        sketch = MMSketch.load(sketch.getUUID());
        if (sketch == null) {
            return;
        }
        prepareDrawingUI();
        // History is cleared after rotation, so rotating cannot be undone.
        undoManager.removeAllActions();
        didChangeUndoStack();
        binding.planDrawView.initHandlers(sketch);
    }

    /**
     * Demo content gets a snackbar instead of the delete dialog.
     */
    private void onContextDeleteClick(boolean isDemoProjectCanvas) {
        dismissSketchBottomDrawer();
        if (isDemoProjectCanvas) {
            makeSnackBar((ViewGroup) binding.getRoot().getParent(),
                    getResources().getString(R.string.demo_project_restricted_action_message), false, null);
        } else {
            showDialogNotificationAction(AttachableItemType.SKETCH);
        }
    }

    /**
     * Asks to confirm deleting the sketch. On confirm the sketch is saved and the activity
     * finishes with result 1001 and a delete flag so the caller can remove it.
     */
    private void showDialogNotificationAction(AttachableItemType attachableItemType) {
        try {
            ViewGroup rootView = (ViewGroup) binding.getRoot().getParent();
            DialogBottomNotificationActionBinding dialogView = DialogBottomNotificationActionBinding.inflate(getLayoutInflater(), rootView, false);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetDialog);
            bottomSheetDialog.setContentView(dialogView.getRoot());
            if (DeviceUtils.isTabletDevice(requireActivity())) {
                bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            bottomSheetDialog.show();
            if (attachableItemType == AttachableItemType.SKETCH && sketch != null) {
                dialogView.deleteItemName.setText(sketch.getName());
                dialogView.deleteItemWarningMeassage.setText(getString(R.string.ensure_deletion_of_x, sketch.getName()));
            }
            dialogView.bottomDelete.setText(requireContext().getString(R.string.delete_0));
            dialogView.bottomDelete.setTextColor(getResources().getColor(R.color.red, null));
            dialogView.bottomCancel.setOnClickListener(view -> bottomSheetDialog.dismiss());
            dialogView.bottomDelete.setOnClickListener(view -> {
                // Only the sketch type is handled; any other type just closes the dialog.
                if (AttachableItemType.SKETCH.equals(attachableItemType)) {
                    sketch.saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, isWallModified, false, viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());
                    Intent intent = new Intent();
                    intent.putExtra("SHOULD_SKETCH_BE_DELETED", true);
                    intent.putExtra("SKETCH_ID", sketch.getUUID());
                    requireActivity().setResult(1001, intent);
                    requireActivity().finish();
                }
                bottomSheetDialog.dismiss();
            });
        } catch (Exception e) {
            // Any failure while building the dialog is logged and no dialog appears.
            Logger.e(TAG, e);
            Log.e("DrawingViewFragment", "showDialogNotificationAction: Exception ", e);

        }
    }

    /**
     * Cancels the phone sheet and dismisses the tablet popover if it is showing.
     */
    private void dismissSketchBottomDrawer() {
        sketchBottomSheet.cancel();
        if (null != tabletSketchBottomDrawerWindow && tabletSketchBottomDrawerWindow.isShowing()) {
            tabletSketchBottomDrawerWindow.dismiss();
        }
    }

    /**
     * Does nothing without a drawer manager, behavior or binding; otherwise it animates the wall
     * drawer away and restores the controls and plan when it ends.
     */
    public void dismissSelectedWallBottomDrawer() {
        if (bottomDrawerManager == null || bottomDrawerManager.getBottomDrawerBehavior() == null || binding == null) {
            return;
        }

        // The restore runs in the dismiss callback, after the drawer has gone.
        bottomDrawerManager.dismissBottomDrawer(() -> {
            binding.planDrawView.setIsWallTapped(false);
            assignWall = null;
            binding.sketchBottomDrawerLayout.getRoot().setVisibility(View.GONE);
            binding.wallHeightLayout.setVisibility(View.VISIBLE);
            setVisibilityForArbitraryMeasurements(true);
            isBottomDrawerVisible = false;
            setMeasurementLayoutPosition(false, binding.sketchBottomDrawerLayout.getRoot());
            binding.planDrawView.invalidate();
            bottomDrawerManager.setBottomDrawerBehavior(null);
            return Unit.INSTANCE;
        });
    }

    /**
     * Drawers are closed and walls deselected when the screen pauses, so none stay highlighted on
     * return.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissBottomDrawer();
        if (sketch != null) {
            sketch.deSelectAllWalls();
        }
    }

    /**
     * After a wall delete the room reopens for drawing and the height button is refreshed from the
     * remaining first wall, or reset when none remain.
     */
    @Override
    public void deleteWallFromRoomListener(boolean successful) {
        sketch.deSelectAllWalls();
        if (successful) {
            isRoomDrawingCompleted = false;
            binding.toggleButton.setEnabled(true);
            if (!sketch.getAllWalls().isEmpty()) {
                updateWallHeight(sketch.getAllWalls().get(0).getMeasuredHeight());
            } else {
                updateWallHeightLabel(false);
            }
            Snackbar.make(binding.getRoot(), getString(R.string.wall_successfully_removed), Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(binding.getRoot(), getString(R.string.snackbar_wall_removed_failure), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Scrolls to the wall's lower end point, the one with the larger y.
     */
    private void updateScrollPositionBasedOnWall(WallModel wall) {
        CGPoint startPoint = wall.getStartPointModel().getCGPointF();
        CGPoint endPoint = wall.getEndPointModel().getCGPointF();

        updateScrollPosition(startPoint.y < endPoint.y ? endPoint : startPoint);
    }

    /**
     * Scrolls to where the object starts: the wall start moved along the wall's angle by the
     * object's start distance.
     */
    private void updateScrollPositionBasedOnWallObject(WallModel wall, WallObject tappedObject) {
        CGPoint startPoint = wall.getStartPointModel().getCGPointF();
        startPoint.x = (float) (startPoint.x + Math.cos(wall.getWallArc()) * tappedObject.getDistanceFromStartPoint());
        startPoint.y = (float) (startPoint.y + Math.sin(wall.getWallArc()) * tappedObject.getDistanceFromStartPoint());
        updateScrollPosition(startPoint);
    }

    /**
     * Scrolls the plan down so the point stays above the drawer, after undoing any earlier scroll.
     * Only downward scrolls of more than one pixel happen, and they are recorded for resetScroll.
     */
    private void updateScrollPosition(CGPoint startPoint) {
        resetScroll();

        float thirdScreen = height / 3f;
        // The drawer covers a third of the screen, or half on a tablet in landscape, plus 40 dp of
        // margin.
        float visibleHeight = (DeviceUtils.isTabletDevice(requireContext()) && DeviceUtils.isLandscape(requireContext())) ? (height / 2f) : thirdScreen;
        visibleHeight += Dimensions.dpToPx(40);
        // The point's offset below the visible area's bottom, in unscaled plan units.
        int deltaY = (int) (startPoint.y + sketch.getDrawViewPadding().y -
                ((binding.drawingScroller.getScrollY() + height - visibleHeight) / binding.drawingScroller.getScale()));

        // Example: height 1800, visible 720, scroll 0, scale 1 and point y plus padding 1520 give
        // 1520 minus 1080, a scroll of 440.
        deltaY *= binding.drawingScroller.getScale();

        if (deltaY > 1) {
            binding.drawingScroller.scrollBy(0, deltaY);
            scrollOfSetForWall = deltaY;
        }
    }

    /**
     * Scrolls back by the recorded offset and zeroes it; a negative offset is left unchanged.
     */
    public void resetScroll() {
        if (scrollOfSetForWall < 0) {
            return;
        }

        binding.drawingScroller.scrollBy(0, -scrollOfSetForWall);
        scrollOfSetForWall = 0;
    }

    /**
     * A tap on empty space clears the selection, closes drawers and returns the scroll. After an
     * object drag it undoes steps while the object overlaps another.
     */
    @Override
    public void onViewSpaceTapRelease() {

        // With the device page open, the selected wall is kept for an incoming measurement.
        if (!isBluetoothDraweOpen) {
            setSelectedWallModel(null);
        }
        dismissSelectedWallBottomDrawer();
        dismissBottomDrawer();
        resetScroll();

        if (isWallObjectDragged) {
            isWallObjectDragged = false;
            Pair<WallObject, WallModel> tappedObject = SketchUtils.getTappedObject(sketch);
            WallObject wallObject = tappedObject.first;
            WallModel wallModelForTappedObject = tappedObject.second;

            if (wallObject != null) {
                // Undo repeats while steps remain and the object still overlaps, ending at the
                // last position without overlap.
                while (undoManager.canUndo() && wallObject.hasOverlaps(wallModelForTappedObject)) {
                    onUndo(false);
                }
            }

            sketch.deSelectAllObjects();
            binding.planDrawView.invalidate();
        }
    }

    /**
     * Opens the edit sheet for a newly tapped object and scrolls to it, unless a sheet is already
     * visible in edit mode.
     */
    @Override
    public void setObjectTapListener(WallModel wallModel, WallObject wallObject) {

        if (objectEditBottomSheet == null || !objectEditBottomSheet.isVisible() || !objectEditBottomSheet.isInEditMode()) {
            // Tapping the same object again updates the fields but does not reopen the sheet.
            if (currSelectedObject != wallObject) {
                showObjectEditBottomSheet(wallModel, wallObject);
                updateScrollPositionBasedOnWallObject(wallModel, wallObject);
            }
            currSelectedObject = wallObject;
            measuredWallObject = wallObject;
        }
    }

    /**
     * Replaces any open object sheet with one for the new object and sets the wall as target for
     * its measurements.
     */
    private void showObjectEditBottomSheet(WallModel wallModel, WallObject wallObject) {
        dismissSelectedWallBottomDrawer();
        // Clears the back stack named after the sheet's tag so earlier sheets do not stack up.
        requireActivity().getSupportFragmentManager().clearBackStack("wall_object_bottom_sheet");
        this.wallModel = wallModel;
        selectedWallModel = wallModel;
        assignWall = wallModel;
        if (objectEditBottomSheet != null) {
            objectEditBottomSheet.dismiss();
        }
        objectEditBottomSheet = ObjectEditBottomSheetDialogFragment.newInstance(wallModel, wallObject, false);
        objectEditBottomSheet.setOnWallObjectDrawerActionListener(this);
        objectEditBottomSheet.show(requireActivity().getSupportFragmentManager(), "wall_object_bottom_sheet");
    }

    /**
     * Read in onViewSpaceTapRelease once the finger lifts.
     */
    @Override
    public void setObjectDraggingListener(boolean isDragging) {
        isWallObjectDragged = isDragging;
    }

    /**
     * Object labels set the object and label kind; a null pair means the room height label was
     * tapped. In selection mode the input opens.
     */
    @Override
    public void setObjectLabelTapListener(WallModel wallModel, Pair<WallObject, MeasurementLabelTouchPosition> wallObjectPair) {

        if (wallObjectPair != null) {
            this.measuredWallObject = wallObjectPair.first;
            this.measurementLabelTouchPosition = wallObjectPair.second;
        } else {
            this.measurementLabelTouchPosition = MeasurementLabelTouchPosition.WALL_HEIGHT;
        }
        if (binding.planDrawView.getActionMode() == PlanActionMode.SELECT) {
            selectedWallModel = wallModel;
            assignWall = wallModel;
            setHeightMeasured(false);
            dismissInputLayout();
            dismissSelectedWallBottomDrawer();

            onAddMeasurement(wallModel.getIdentifier());
        }
    }

    /**
     * Called when the object sheet goes away: clears every tapped flag on doors, windows, openings
     * and passages and forgets the sheet.
     */
    @Override
    public void doRefresh() {
        binding.planDrawView.invalidate();
        sketch.setObjectTapped(false);
        for (WallModel wallModel : sketch.getAllWalls()) {
            wallModel.getAllDoors().forEach(door -> door.setObjectTapped(false));
            wallModel.getAllWindows().forEach(window -> window.setObjectTapped(false));
            wallModel.getAllOpenings().forEach(opening -> opening.setObjectTapped(false));
            wallModel.getAllPassages().forEach(passage -> passage.setObjectTapped(false));
        }
        currSelectedObject = null;
        objectEditBottomSheet = null;
    }

    /**
     * Edits an object measurement from the sheet. The key is matched against the localised width
     * and height strings, and anything else is taken as reveal depth.
     */
    @Override
    public void onEditMeasureItem(String newValue, String key) {
        double value;
        if (key.equalsIgnoreCase(getString(R.string.width))) {
            measurementLabelTouchPosition = MeasurementLabelTouchPosition.OBJECT_WIDTH;
            value = measuredWallObject.getObjectSize().getWidth();
        } else if (key.equalsIgnoreCase(getString(R.string.height))) {
            measurementLabelTouchPosition = MeasurementLabelTouchPosition.OBJECT_HEIGHT;
            value = measuredWallObject.getObjectSize().getHeight();
        } else {
            measurementLabelTouchPosition = MeasurementLabelTouchPosition.REVEAL_DEPTH;
            value = measuredWallObject.getMeasureDepth();
        }
        // Fraction units open the picker with the object's current value and ignore newValue.
        if (LocalSettings.getInstance().getBaseUnit().isFraction()) {
            showMeasurement(value);
        } else {
            // Parsed with Double.parseDouble, so the value must use a dot as decimal separator,
            // for example 1.2.
            updateWallObjectMeasure((float) Double.parseDouble(newValue));
        }
    }

    /**
     * Shows or hides the diagonals button, which the view model can rule out entirely; the icon
     * marks it as pro when the feature is off.
     */
    private void setVisibilityForArbitraryMeasurements(boolean isVisible) {
        if (viewModel.getShouldDiagonalsBtnBeVisible()) {
            updateDrawableForDiagonalsButton();
            binding.clDiagonals.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } else {
            binding.clDiagonals.setVisibility(View.GONE);
        }
    }

    private void updateDrawableForDiagonalsButton() {
        if(viewModel.getFeatureManager().getProFeature().isEnabled()) {
            binding.bivDiagonals.setImageDrawable(getResources().getDrawable(R.drawable.diagonal_btn_icon, null));
        } else {
            binding.bivDiagonals.setImageDrawable(getResources().getDrawable(R.drawable.diagonal_pro_icon, null));
        }
    }

    @Override
    public void onSelectedMeasurementLabelTouchPosition(MeasurementLabelTouchPosition measurementLabelTouchPosition) {
        this.measurementLabelTouchPosition = measurementLabelTouchPosition;
    }

    /**
     * The validator checks the typed text against the wall for the label kind and returns the
     * value to store.
     */
    private void saveInWallObjectMeasure() {
        double newValue = WallObjectsDataValidator.validateAndAssignValue(constraintsHelper, wallModel,
                String.valueOf(binding.valueInputLayout.input.getText()), measurementLabelTouchPosition);
        updateWallObjectMeasure(newValue);
    }

    /**
     * Updates the object, recomputes the wall points and saves the sketch without leaving.
     */
    private void updateWallObjectMeasure(double newValue) {
        addMeasureInput(newValue);
        wallModel.updateWallPoints();
        binding.planDrawView.invalidate();
        saveSketchOnNavigation(false, false);
    }

    /**
     * A changed object type recomputes the wall points and saves.
     */
    @Override
    public void onWallObjectTypeChanged(WallModel wallModel, WallObject wallObject) {
        currSelectedObject = wallObject;
        measuredWallObject = wallObject;
        wallModel.updateWallPoints();
        saveSketchOnNavigation(false, false);
    }

    /**
     * Saves, then opens the wall view for the current wall.
     */
    @Override
    public void onViewWallActionClicked() {
        saveSketchOnNavigation(false, true);
    }

    /**
     * Saves a sketch that has walls and then leaves with a result, opens the wall view, or
     * redraws, as the flags ask; a sketch without walls just finishes. Nothing happens without a
     * canvas id.
     */
    private void saveSketchOnNavigation(boolean isFromOnSaveSketch, boolean onViewWallClick) {

        if (!viewModel.getCanvasUUID().isEmpty()) {
            sketch.setZoomScale(1.0f);
            if (sketch != null && !sketch.getAllWalls().isEmpty()) {
                sketch.saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, true, false,
                        viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());

                // Leaving returns result 1001 with the modified flag and the sketch id.
                if (isFromOnSaveSketch) {
                    if (canvasModel != null) {
                        if (sketch.getUUID() != null && !sketch.getUUID().trim().equals("")) {
                            canvasModel.addSketchReferenceId(sketch);
                        }
                    }
                    Intent data = new Intent();
                    data.putExtra("IS_SKETCH_MODIFIED", true);
                    data.putExtra("SKETCH_ID", sketch.getUUID());
                    requireActivity().setResult(1001, data);
                    requireActivity().finish();
                } else if (onViewWallClick) {
                    // Opens the wall view for the wall held in wallModel.
                    onShowWallView(this.wallModel.getIdentifier(), wallModel.getWallLength());
                } else {
                    binding.planDrawView.invalidate();
                }
            } else {
                requireActivity().finish();
            }
        }
    }

    /**
     * Passes the selected door to the plan view for its rotation type.
     */
    @Override
    public void onDoorRotationChanged() {
        if (currSelectedObject != null) {
            binding.planDrawView.setRotationTypeForDoor(currSelectedObject);
        }
    }

    /**
     * @param mSelectedModel  model
     * @param mUpdatedRename  updated name
     * @param mSelectedIndex  selected index
     */
    @Override
    public void updateOnEditName(DataItem mSelectedModel, String mUpdatedRename, int mSelectedIndex) {
        // Only a renamed sketch is handled; the menu closes and the title updates.
        if (mSelectedModel instanceof MMSketch) {
            dismissSketchBottomDrawer();
            sketch.setName(mUpdatedRename);
            binding.meonNavigationBar.setTitleText(mUpdatedRename);
        }
    }

    /**
     * Unregisters from EventBus and the Bluetooth manager, then drops the manager reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (btDeviceMgr != null) {
            btDeviceMgr.removeOnBTDeviceListener(this);
        }
        btDeviceMgr = null;
    }

    /**
     * Removes the wall, refreshes the room state, warns when the room is now empty, and updates
     * share visibility and drawers.
     */
    @Override
    public void onDeletePressed(String wallIdentifier) {
        viewModel.deleteWallFromSketch(wallIdentifier, sketch);
        // Reported as successful without checking the view model's result.
        deleteWallFromRoomListener(true);
        if (sketch.getAllWalls().isEmpty()) {
            new BoschAlertDialog.Builder(requireActivity())
                    .type(BoschAlertDialog.Type.Info)
                    .headline(R.string.popup_headline_emptyRoom)
                    .title(R.string.popup_subheadline_emptyRoom)
                    .content(R.string.popup_text_emptyRoom)
                    .primaryButton(R.string.got_it)
                    .cancelable(true)
                    .closeable(true)
                    .show();
        }
        binding.meonNavigationBar.getShareBtn().setVisibility(sketch != null && !sketch.getAllWalls().isEmpty() ? View.VISIBLE: View.GONE);
        viewModel.setClickedSketch(sketch);
        dismissBottomSheets();
    }

    /**
     * Sets the wall with this id as target and opens the input for it. If no wall matches,
     * assignWall keeps its old value, and the method returns only if that is null.
     */
    @Override
    public void onAddMeasurement(String wallId) {
        for (WallModel anyWall : sketch.getAllWalls()) {
            if (anyWall.getIdentifier().equals(wallId)) {
                assignWall = anyWall;
                break;
            }
        }
        if (assignWall == null) {
            return;
        }
        selectedWallModel = assignWall;
        // Passes whether the wall has a measured or estimated length, and whether it is a
        // diagonal.
        assignMeasurementValue(assignWall.getMeasuredLength() > 0 || assignWall.getEstimatedLength() > 0, selectedWallModel.isDiagonal());
    }

    /**
     * Deselects walls when a sheet is dismissed, if the view still exists.
     */
    @Override
    public void onDismissListener() {
        if (binding != null) {
            binding.planDrawView.deselectAllWalls();
        }
    }

    /**
     * Show wall view.
     *
     * @param wallId wall id
     * @param height length of the wall.
     */
    @Override
    public void onShowWallView(String wallId, double height) {
        // Undo history decides the modified flag sent to the wall view.
        isWallModified = undoManager.canUndo();
        sketch.saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, false, false,
                viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());
        if(objectEditBottomSheet != null){
            objectEditBottomSheet.dismiss();
        }

        // The wall view gets the sketch id, the modified flag and the raw size.
        viewModel.onViewWalls(height, wallId, sketch.getUUID(), false, isWallModified, sketch.rawSize);
    }

    /**
     * Adds the door through the plan view and clears wall selection.
     */
    @Override
    public void onAddDoorInSketch(WallModel wallModel, DoorPlacement doorPlacement) {
        binding.planDrawView.addDoor(wallModel, doorPlacement);
        sketch.deSelectAllWalls();
    }

    @Override
    public void onAddWindowInSketch(WallModel wallModel, WindowPlacement windowPlacement) {
        binding.planDrawView.addWindow(wallModel, windowPlacement);
        sketch.deSelectAllWalls();
    }

    /**
     * For request code 1002, reloads the sketch by its id and, when it came back modified,
     * refreshes the room height from its first wall.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // Setting the id makes prepareSketch reload the sketch from storage instead of
            // creating one.
            sketchIdentifier = sketch.getUUID();

            if (data != null) {
                isWallModified = data.getBooleanExtra("IS_SKETCH_MODIFIED", false);
            }
            prepareSketch();

            if (sketch != null && isWallModified) {
                String updatedRoomHeight = UnitFormatterUtils.getConvertedUnitValue(sketch.getAllWalls().get(0).getMeasuredHeight(), false, true,
                        settings.getBaseUnit(), settings.getDecimalPlaces());
                // Sloped rooms show their largest slope height; flat rooms reformat the first
                // wall's height.
                if (WallModelExtKt.isSlopedRoom(sketch.getAllWalls())) {
                    updateWallHeight(sketch.getAllWalls().get(0).getMeasuredHeight());
                } else {
                    roomHeight = updatedRoomHeight;
                    displayMeasuredHeight(false);
                }
            }
        }
    }

    /**
     * Opens the input layout for the cached unit and fills it with the value in meters.
     */
    private void showMeasurement(double value) {
        switch (baseUnit) {
            case in:
            case m:
            case mm:
            case cm:
            case ft:
            case 尺:
            case yd:
                // For decimal units a second call while the layout is visible closes it; the field
                // is still filled below.
                if (binding.valueInputLayout.getRoot().getVisibility() == View.VISIBLE) {
                    binding.valueInputLayout.getRoot().setVisibility(View.GONE);
                    updateUIonUnitInputVisibility(false);
                } else {
                    binding.valueInputLayout.getRoot().setVisibility(View.VISIBLE);
                    updateUIonUnitInputVisibility(true);
                }
                setInputField(measrmtInput, value);
                break;
            // Feet and inches use the fractional layout with the feet field first; fractional
            // inches start at the inch field.
            case ftfractin:
                binding.fractionalValueInputLayout.getRoot().setVisibility(View.VISIBLE);
                updateUIonUnitInputVisibility(true);
                setInputField(feetInput, value);
                break;
            case fractin:
                binding.fractionalValueInputLayout.getRoot().setVisibility(View.VISIBLE);
                updateUIonUnitInputVisibility(true);
                setInputField(inchInput, value);
                break;

        }
    }

    /**
     * Fills the field for the unit now in settings without changing visibility.
     */
    private void addMeasurementToEditText(double value) {
        BaseUnit baseUnit = settings.getBaseUnit();
        switch (baseUnit) {
            case in:
            case m:
            case mm:
            case cm:
            case ft:
            case 尺:
            case yd:
                setInputField(measrmtInput, value);
                break;
            case ftfractin:
                setInputField(feetInput, value);
                break;
            case fractin:
                setInputField(inchInput, value);
                break;
        }
    }

    /**
     * Formats meters in the current unit; 0 becomes an empty string so the field shows nothing.
     */
    private String getInputFieldValues(double value, boolean isFormattingNeeded) {
        if (value == 0) {
            return "";
        }
        // Grouping separators are dropped for field input so the text can be parsed back.
        if (isFormattingNeeded) {
            return UnitFormatterUtils.getConvertedUnitValue(value, false, true,
                    settings.getBaseUnit(), settings.getDecimalPlaces());
        } else {
            return UnitFormatterUtils.getConvertedUnitValueWithoutGrouping(value, false, true,
                    settings.getBaseUnit(), settings.getDecimalPlaces());
        }
    }

    /**
     * Limits the denominator picker to the denominator set in settings. For example, 16 sets the
     * highest index to 4, so 32 cannot be chosen.
     */
    private void setDenominatorBasedOnRounding() {
        for (int i = 0; i < valuesDenominator.length; i++) {
            // Entries equal to the blank-dash string resource are skipped before parsing.
            if (!getString(R.string.blank_dash).equals(valuesDenominator[i])) {
                if (settings.getDenominator() == Integer.parseInt(valuesDenominator[i])) {
                    binding.lytNumberPicker.numberPickerDenominator.setMaxValue(i);
                }
            }
        }
    }

    /**
     * Selects the numerator entry equal to the given number; run it after the denominator, which
     * rebuilds the numerator list.
     */
    private void setNumeratorBasedOnFractions(int fractionalPartNumerator) {
        NumberPicker numberPickerNumerator = binding.lytNumberPicker.numberPickerNumerator;
        String[] displayedValues = numberPickerNumerator.getDisplayedValues();
        for (int i = 0; i < displayedValues.length; i++) {
            if (!getString(R.string.blank_dash).equals(displayedValues[i])) {
                if (fractionalPartNumerator == Integer.parseInt(numberPickerNumerator.getDisplayedValues()[i])) {
                    numberPickerNumerator.setValue(i);
                }
            }
        }
    }

    /**
     * Selects the denominator entry and rebuilds the numerator list for it.
     */
    private void setDenominatorBasedOnFractions(int fractionalPartDenominator) {
        for (int i = 0; i < valuesDenominator.length; i++) {
            if (!getString(R.string.blank_dash).equals(valuesDenominator[i])) {
                if (fractionalPartDenominator == Integer.parseInt(valuesDenominator[i])) {
                    binding.lytNumberPicker.numberPickerDenominator.setValue(i);
                    updateFractionPickerValues(i);
                }
            }
        }
    }

    /**
     * Fills the input fields with the given measured value.
     *
     * @param editText editText
     * @param value value to be set.
     */
    private void setInputField(EditText editText, double value) {
        // Pickers and the fraction text are reset first, so the previous value does not linger.
        binding.lytNumberPicker.numberPickerNumerator.setValue(0);
        binding.lytNumberPicker.numberPickerDenominator.setValue(0);
        fractionInput.setText("");

        // Example for feet and inches: text shaped like 5′ 3″ 1/2 splits at the foot mark, then at
        // the inch mark, giving 5, 3 and 1/2.
        String inputList = getInputFieldValues(value, false);
        if (!inputList.isEmpty()) {
            switch (baseUnit) {
                case ftfractin -> {
                    String[] footAndInchArray = inputList.split("\u2032");
                    String feetValue = footAndInchArray[0].trim();
                    // The denominator limit follows the setting before any fraction is applied.
                    setDenominatorBasedOnRounding();
                    if (footAndInchArray.length > 1) {
                        String[] inchAndFractionalArray = footAndInchArray[1].split("\u2033");
                        String inchValue = inchAndFractionalArray[0].trim();
                        editText.setText(feetValue);
                        inchInput.setText(inchValue);

                        if (inchAndFractionalArray.length > 1) {
                            String fractionValue = Objects.requireNonNull(inchAndFractionalArray[1]).trim();
                            updateNumberPickerValues(fractionValue);
                            fractionInput.setText(fractionValue);
                        }
                    }
                }
                case fractin -> {
                    // For inches, the part before the inch mark fills the field and the rest is
                    // the fraction.
                    String[] inchAndFractionalParts = inputList.split("\u2033");
                    editText.setText(inchAndFractionalParts[0].trim());
                    setDenominatorBasedOnRounding();
                    if (inchAndFractionalParts.length > 1) {
                        String fractionValue = Objects.requireNonNull(inchAndFractionalParts[1]).trim();
                        updateNumberPickerValues(fractionValue);
                        fractionInput.setText(fractionValue);
                    }
                }
                default -> editText.setText(inputList);
            }
        } else {
            // A zero value clears the fields.
            clearInputFields(editText);
        }

        // Focus, selection and the keyboard let the user type over the value at once.
        editText.requestFocus();
        editText.selectAll();
        editText.setCursorVisible(true);

        KeyBoardUtils.showSoftKeyboard(requireContext(), editText);
        binding.planDrawView.setMeasurementState(MeasurementState.SELECTED);
    }

    /**
     * Clears the given field and the inch and fraction fields the unit uses, then reapplies the
     * denominator limit.
     */
    private void clearInputFields(final EditText editText) {
        editText.getText().clear();

        if (baseUnit.equals(BaseUnit.ftfractin)) {
            Objects.requireNonNull(inchInput.getText()).clear();
            Objects.requireNonNull(fractionInput.getText()).clear();
        } else if (baseUnit.equals(BaseUnit.fractin)) {
            Objects.requireNonNull(fractionInput.getText()).clear();
        }

        setDenominatorBasedOnRounding();
    }

    /**
     * Example: 3/8 selects denominator index 3 and then numerator index 3; text that is not
     * numerator/denominator leaves the pickers as they are.
     */
    private void updateNumberPickerValues(String fractionValue) {
        // Only values of the form numerator/denominator are parsed
        if (fractionValue.matches("-?[0-9]+\\/[0-9]+")) {
            String[] fractionalArray = fractionValue.split("/");
            int fractionalPartNumerator = Integer.parseInt(fractionalArray[0]);
            int fractionalPartDenominator = Integer.parseInt(fractionalArray[1]);

            setDenominatorBasedOnFractions(fractionalPartDenominator);
            setNumeratorBasedOnFractions(fractionalPartNumerator);
        }
    }

    /**
     * Highlights walls hit at a drag position. The position is converted to plan coordinates with
     * scroll and scale, and a measured wall keeps its state.
     */
    private void handleSelectedWall(int x, int y) {
        sketch.deSelectAllWalls();
        // Example: x 300, scroll 100, scale 2 and padding 20 give (300 + 100) / 2 - 20 = 180;
        // rlDraw's left padding is subtracted on both axes.
        CGPoint touch = new CGPoint((x + binding.drawingScroller.getScrollX()) / binding.drawingScroller.getScale() - binding.rlDraw.getPaddingLeft(),
                (y + binding.drawingScroller.getScrollY()) / binding.drawingScroller.getScale() - binding.rlDraw.getPaddingLeft());

        for (int i = 0; i < sketch.getAllWalls().size(); i++) {
            WallModel wall = sketch.getAllWalls().get(i);
            // The hit test uses the sketch zoom; every wall hit at its centre, start or end is
            // highlighted.
            WallTouchPos result = wall.hitLineTest(touch, sketch.getZoomScale());
            sketch.setWallTapped(false);
            if (result == WallTouchPos.CENTER || result == WallTouchPos.START || result == WallTouchPos.END) {
                wall.setWallTapped(true);
                if (!wall.getWallState().equals(WallState.MEASURED)) {
                    wall.setWallState(WallState.SELECTED);
                }
            }
        }
        binding.planDrawView.invalidate();
    }

    /**
     * Drops the dragged measurement. Over the height button it becomes the room height; otherwise
     * the first wall hit gets it as length after validation.
     */
    private void handleDropItem(int x, int y) {
        sketch.deSelectAllWalls();
        CGPoint touch = new CGPoint((binding.drawingScroller.getScrollX() + x) / binding.drawingScroller.getScale() - binding.rlDraw.getPaddingLeft(),
                (binding.drawingScroller.getScrollY() + y) / binding.drawingScroller.getScale() - binding.rlDraw.getPaddingLeft());
        if (ViewUtils.isInsideHitRect(x, y, binding.wallHeightLayout)) {
            // The value of the dragged item, read before validation.
            final double value = mtMeasurementModel.getValue();
            constraintsHelper.onValidWallHeight(mtMeasurementModel, () -> {
                // Setting every wall's height is one undo step.
                undoManager.beginUndoGrouping();
                sketch.setWallHeight(sketch.getAllWalls(), mtMeasurementModel, value);
                undoManager.endUndoGrouping();
                displayMeasuredHeight(true);
                String height = UnitFormatterUtils.getConvertedUnitValue(value, false, true,
                        settings.getBaseUnit(), settings.getDecimalPlaces());
                displaySnackBar(getResources().getString(R.string.room_height).concat(": " + height),
                        getResources().getString(R.string.undo));

                TealiumHelper.trackEvent("Measurement List", new DataLayerImpl("Drag & Drop",
                        mtMeasurementModel.getUnit() + " - " + MeasurementUtils.getRange(mtMeasurementModel),
                        (int) Math.round(mtMeasurementModel.getValue())).getData());
            });
        } else {
            for (int i = 0; i < sketch.getAllWalls().size(); i++) {
                WallModel wall = sketch.getAllWalls().get(i);
                WallTouchPos result = wall.hitLineTest(touch, sketch.getZoomScale());
                sketch.setWallTapped(false);
                if (result == WallTouchPos.CENTER || result == WallTouchPos.START || result == WallTouchPos.END || result == WallTouchPos.WALL) {
                    wall.setWallState(WallState.MEASURED);
                    // A null value stops the drop here, skipping the field and state reset below.
                    if (measurementValue == null) {
                        return;
                    }
                    WallModel selectedWall = sketch.getAllWalls().get(i);
                    // A rejected length leaves the wall unchanged except for its state.
                    constraintsHelper.onValidWallWidth(mtMeasurementModel, () -> {
                        updateSelectedWall(selectedWall, mtMeasurementModel.getValue(), false);
                        selectedWall.setMtMeasurementLength(mtMeasurementModel, MeasuredElementState.measured);
                        saveWall(selectedWall);

                        TealiumHelper.trackEvent("Measurement List", new DataLayerImpl("Drag & Drop",
                                mtMeasurementModel.getUnit() + " - " + MeasurementUtils.getRange(mtMeasurementModel),
                                (int) Math.round(mtMeasurementModel.getValue())).getData());
                    });
                    // Only the first wall hit receives the measurement.
                    break;
                }
            }
        }
        binding.valueInputLayout.input.setText(measurementValue);
        binding.planDrawView.setMeasurementState(MeasurementState.NONE);
        binding.planDrawView.invalidate();

        updateWallObjectPosition();
    }

    /**
     * Applies a length in meters to a wall in one undo group, or routes to the room height while
     * height is being edited. Afterwards the plan is scaled and the canvas grown if the room no
     * longer fits.
     */
    public void updateSelectedWall(WallModel wall, double value, boolean isManualEntry) {

        // Called from asynchronous validation callbacks, so a destroyed view stops it.
        if (binding == null) {
            return;
        }
        if (!isHeightMeasured && wall != null) {
            undoManager.beginUndoGrouping();

            // A copy of every wall is registered for undo before changing, so undo can restore the
            // whole room.
            for (WallModel wallModel : sketch.getAllWalls()) {
                try {
                    Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
                    WallModel wallModelCopy = gson.fromJson(gson.toJson(wallModel), WallModel.class);
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
                // Special floating-point values must be allowed, because Gson refuses to serialize
                // NaN or Infinity without this setting.
                Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
                WallModel wallModelCopy = gson.fromJson(gson.toJson(wallModel), WallModel.class);
                sketch.registerForUndo(wallModelCopy);
            }
            // Manual entry leaves the wall proposed; otherwise it becomes measured.
            wall.setMeasureLength(value, isManualEntry, wall.getWallState());
            wall.setWallState(isManualEntry ? WallState.PROPOSED : WallState.MEASURED);
            // A first measured wall with a positive length sets the drawing's scale.
            boolean scaleAfterMeasurement = value > 0 && viewModel.isOnlyMeasuredWall(wall, sketch);

            // Scaled at once, so the size check below takes the scaled room, in the same undo group.
            if (scaleAfterMeasurement && !wall.isDiagonal()) {
                binding.planDrawView.scaleThePlan(wall, binding.drawingScroller);
            } else {
                WallModelUtils.scaleWithConstraint(sketch.getAllWalls());
                checkSketchForBracketedWalls();
            }

            ICoordinateSystem coordinateSystem = Measr.getMmCordinateSystemprovider().getCoordinateSystem();
            final float borderSizeUC = coordinateSystem.getUCFloat(getResources().getDimensionPixelSize(R.dimen.border_size));

            final PointF rawSize = sketch.getRawSize();
            float height = rawSize.y - 2 * borderSizeUC;
            final UCSize uRoomSize = coordinateSystem.getUCRect(sketch.getRoomCGRect()).size;
            // If the room is larger than the usable area the raw size becomes a square of its
            // larger side plus border plus margin. Example: a 90 by 60 room with a 2 UC border
            // gives 112 by 112.
            if (uRoomSize.getWidth() > rawSize.x - 2 * borderSizeUC || uRoomSize.getHeight() > height) {
                float size = (float) Math.max(uRoomSize.getWidth(), uRoomSize.getHeight()) + borderSizeUC + ADDITIONAL_MARGIN;
                sketch.setRawSizeWithUndoAction(size, size);
                setCanvasSize();
                // Rescaling after 50 ms lets the new canvas size apply first.
                new Handler().postDelayed(() -> {
                    binding.planDrawView.scaleThePlan(wall, binding.drawingScroller);
                    checkSketchForBracketedWalls();
                }, 50);
            }
            undoManager.endUndoGrouping();
        } else {
            //In case of wall height
            updateWallHeightForRoom(value);
        }
        SketchExtKt.calculateEstimatedWallLength(sketch);
        binding.planDrawView.invalidate();
    }

    /**
     * Scrolls so the view's centre meets the screen centre, once the view is laid out.
     */
    private void focusCenterOnView(final View rect) {
        if (rect != null) {
            // Example: a 4000 px wide view on a 1080 px screen scrolls by 1460.
            rect.post(() -> {
                int posX = (rect.getWidth() / 2) - (width / 2);
                int posY = (rect.getHeight() / 2) - (height / 2);
                if (binding != null) {
                    binding.drawingScroller.smoothScrollBy(posX, posY);
                }
            });
        }
    }

    //Method to update the wallHeight as per the user's input
    private void updateWallHeightForRoom(double updatedWallHeight) {
        // Saving the measurement and setting all wall heights form one undo step.
        undoManager.beginUndoGrouping();
        // The measurement is tied to the first wall; saveManualMtMeasurements skips the length
        // link because a height edit is in progress.
        MTMeasurement mtMeasurement = saveManualMtMeasurements(updatedWallHeight, sketch.getAllWalls().get(0), MeasuredElementState.measured);
        sketch.setWallHeight(sketch.getAllWalls(), mtMeasurement, updatedWallHeight);
        setHeightMeasured(false);
        if (viewModel.measurementManager != null) {
            filterDistanceMeasurements();
        }
        undoManager.endUndoGrouping();
        roomHeight = UnitFormatterUtils.getConvertedUnitValue(updatedWallHeight, false, true,
                settings.getBaseUnit(), settings.getDecimalPlaces());
        displaySnackBar(getResources().getString(R.string.room_height).concat(": " + roomHeight), getString(R.string.undo));
        displayMeasuredHeight(true);
    }

    /**
     * Same as above but with an existing measurement instead of a new one.
     */
    public void updateWallHeightForRoom(double value, MTMeasurement mtMeasurement) {
        undoManager.beginUndoGrouping();
        sketch.setWallHeight(sketch.getAllWalls(), mtMeasurement, value);
        setHeightMeasured(false);
        if (viewModel.measurementManager != null && mtMeasurement != null) {
            filterDistanceMeasurements();
        }
        undoManager.endUndoGrouping();
        roomHeight = UnitFormatterUtils.getConvertedUnitValue(value, false, true,
                settings.getBaseUnit(), settings.getDecimalPlaces());
        displaySnackBar(getResources().getString(R.string.room_height).concat(": " + roomHeight), getResources().getString(R.string.undo));
        displayMeasuredHeight(true);
    }

    /**
     * Stamps the wall's modified date and saves it through a new WallModel instance.
     */
    private void saveWall(WallModel wallModel) {
        WallModel wallModel1 = new WallModel();
        wallModel.setModifiedDate(DateUtils.getCurrentDateTime());
        wallModel1.saveWall(wallModel, false, false, false, false, getContext(), false);
    }

    /**
     * Replaces any shown snackbar. An undo action is offered only when undo is possible and the
     * last undo action code is 9, or when the action text is the discard string.
     */
    private void displaySnackBar(String value, String snackBarMessage) {
        CustomSnackBar snackBar = customSnackbar;
        if (snackBar != null && snackBar.isShown()) {
            snackBar.dismiss();
        }
        if (binding != null) {
            customSnackbar = CustomSnackBar.make(binding.coordinatorLayout, Snackbar.LENGTH_LONG);
            customSnackbar.setBackgroundColor(getResources().getColor(R.color.snack_bar_background));
            customSnackbar.setText(value);
            customSnackbar.setTextSize(15);
            customSnackbar.setTextColor(getResources().getColor(R.color.white));
            customSnackbar.setMaxLines(3);
            if ((undoManager.canUndo() && WallModel.UndoEntry.getUndoAction() == 9) || snackBarMessage.equals(getResources().getString(R.string.discard))) {
                customSnackbar.setAction(snackBarMessage, getResources().getColor(R.color.white), v -> {
                    customSnackbar.dismiss();
                    onUndo(true);
                });
            }
            customSnackbar.show();
        }
    }

    /**
     * Clears the dragged view's right and bottom constraints so it no longer stays centred after
     * the drop.
     */
    private void cleanConstraints(DragEvent event) {
        int id = ((View) event.getLocalState()).getId();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.sketchInterface);
        constraintSet.clear(id, ConstraintSet.RIGHT);
        constraintSet.clear(id, ConstraintSet.BOTTOM);
        constraintSet.applyTo(binding.sketchInterface);
        Log.d(TAG, "Initial centering constraints cleared");
    }

    /**
     * Getter Method for WallModel.
     *
     * @return selectedWallModel wall Model
     */
    public WallModel getSelectedWallModel() {
        return selectedWallModel;
    }

    /**
     * Setter Method for WallModel.
     *
     * @param wallModel wallModel
     */
    public void setSelectedWallModel(WallModel wallModel) {
        // Only replaces an existing selection; while none is set, this call has no effect.
        if (selectedWallModel == null) {
            return;
        }

        if (binding != null) {
            selectedWallModel = wallModel;
            binding.planDrawView.invalidate();
        }
    }

    /**
     * Ends height editing, hides the decimal input and its keyboard, and restores the plan
     * controls.
     */
    private void dismissInputLayout() {
        setHeightMeasured(false);
        binding.valueInputLayout.getRoot().setVisibility(View.GONE);
        KeyBoardUtils.hideKeyboard(binding.valueInputLayout.input);
        updateUIonUnitInputVisibility(false);
    }

    /**
     * Closes whichever input is open when a device measurement arrives, keeping the target wall
     * selected so the measurement can be applied.
     */
    public void dismissInputLayoutOnMeasurementReceived() {
        if (binding != null) {
            if (binding.valueInputLayout.getRoot().getVisibility() == View.VISIBLE) {
                binding.valueInputLayout.getRoot().setVisibility(View.GONE);
                KeyBoardUtils.hideKeyboard(binding.valueInputLayout.input);
                updateUIonUnitInputVisibility(false);
                if (assignWall != null) {
                    selectedWallModel = assignWall;
                }
            } else if (binding.fractionalValueInputLayout.getRoot().getVisibility() == View.VISIBLE) {
                binding.fractionalValueInputLayout.getRoot().setVisibility(View.GONE);
                KeyBoardUtils.hideKeyboard(fractionInput);
                KeyBoardUtils.hideKeyboard(inchInput);
                KeyBoardUtils.hideKeyboard(feetInput);
                updateUIonUnitInputVisibility(false);
                if (binding.lytNumberPicker.getRoot().isShown()) {
                    binding.lytNumberPicker.getRoot().setVisibility(View.GONE);
                }
                if (assignWall != null) {
                    selectedWallModel = assignWall;
                }
            }
        }
    }

    /**
     * Hides the fractional layout but keeps the plan disabled, because the input reopens right
     * after.
     */
    private void dismissFractionalInputLayout() {
        binding.fractionalValueInputLayout.getRoot().setVisibility(View.GONE);
        if (baseUnit.equals(BaseUnit.ftfractin)) {
            KeyBoardUtils.hideKeyboard(feetInput);
        } else {
            KeyBoardUtils.hideKeyboard(inchInput);
        }
        updateUIonUnitInputVisibility(true);
    }

    /**
     * Disables the plan and hides the height and diagonal controls while an input shows, or
     * restores everything and clears taps once it closes.
     */
    private void updateUIonUnitInputVisibility(boolean shouldDisableUI) {
        // Fraction input takes precedence and focuses the feet field.
        if (shouldDisableUI && binding.fractionalValueInputLayout.getRoot().getVisibility() == View.VISIBLE) {
            binding.containerInputMeasurementList.setBackgroundResource(R.color.bosch_grey);
            binding.imgDimBackground.setVisibility(View.VISIBLE);
            binding.wallHeightLayout.setVisibility(View.GONE);
            setEditHeightInfoMessageVisibility(false);
            setVisibilityForArbitraryMeasurements(false);
            feetInput.requestFocus();
            binding.planDrawView.setPlanClickable(false);
            binding.drawingScroller.setPlanClickable(false);
            binding.wallHeightLayout.setEnabled(false);
        } else if (shouldDisableUI && binding.valueInputLayout.getRoot().getVisibility() == View.VISIBLE) {
            binding.containerInputMeasurementList.setBackgroundResource(R.color.bosch_grey);
            binding.wallHeightLayout.setVisibility(View.GONE);
            setEditHeightInfoMessageVisibility(false);
            setVisibilityForArbitraryMeasurements(false);
            binding.imgDimBackground.setVisibility(View.VISIBLE);
            binding.valueInputLayout.input.requestFocus();
            binding.planDrawView.setPlanClickable(false);
            binding.drawingScroller.setPlanClickable(false);
            binding.wallHeightLayout.setEnabled(false);
        } else {
            // Closing also dismisses the wall drawer and clears taps.
            binding.containerInputMeasurementList.setBackgroundResource(R.color.transparent);
            binding.wallHeightLayout.setVisibility(View.VISIBLE);
            setVisibilityForArbitraryMeasurements(true);
            binding.imgDimBackground.setVisibility(View.GONE);
            dismissSelectedWallBottomDrawer();
            sketch.setWallTapped(false);
            sketch.setObjectTapped(false);

            binding.planDrawView.setPlanClickable(true);
            binding.drawingScroller.setPlanClickable(true);
            binding.wallHeightLayout.setEnabled(true);
            if (binding.lytNumberPicker.getRoot().isShown()) {
                binding.lytNumberPicker.getRoot().setVisibility(View.GONE);
            }
        }
        // Undo and redo are disabled together with the plan.
        binding.undoRedoLayout.toggleButtonsVisibility(undoManager, shouldDisableUI);
    }

    /**
     * Opens the input for the tapped label with its title and current value: the measured value
     * when present, otherwise the estimated or drawn size.
     */
    private void assignMeasurementValue(boolean isMeasured, boolean isDiagonal) {

        switch (measurementLabelTouchPosition) {
            case WALL_WIDTH:
                int fromRes = isDiagonal ? R.string.measurementLength : R.string.wall_length;
                // Example: a wall with no measured length but an estimate of 3.2 m opens with 3.2.
                double currentWallWidth = (assignWall.getMeasuredLength() > 0) ? assignWall.getMeasuredLength() : assignWall.getEstimatedLength();
                assignMeasurement(fromRes, currentWallWidth);
                break;
            case OBJECT_WIDTH:
                double currentWidth = (measuredWallObject.getMeasureWidth() > 0) ? measuredWallObject.getMeasureWidth() : measuredWallObject.getObjectSize().getWidth();
                assignMeasurement(R.string.width, currentWidth);
                break;
            case OBJECT_HEIGHT:
                double currentHeight = (measuredWallObject.getMeasureHeight() > 0) ? measuredWallObject.getMeasureHeight() : measuredWallObject.getObjectSize().getHeight();
                assignMeasurement(R.string.height, currentHeight);
                break;
            case REVEAL_DEPTH:
                showMeasurement(measuredWallObject.getMeasureDepth());
                break;
            case OBJECT_MEASUREMENT_LEFT_OF_WIDTH:
                // A measured left side shows its stored value; otherwise the distance the plan
                // view computes from the wall start.
                boolean isLeftMeasured = measuredWallObject.getLeft() != null;
                assignObjectSideMeasurement(R.string.measurement_wall_distance, isMeasured, isLeftMeasured,
                        isLeftMeasured ? measuredWallObject.getLeft().getValue()
                                : binding.planDrawView.computeLeftWallLength(measuredWallObject, assignWall));
                break;
            case OBJECT_MEASUREMENT_RIGHT_OF_WIDTH:
                // The right side subtracts the object width from the plan's computed distance.
                boolean isRightMeasured = measuredWallObject.getRight() != null;
                assignObjectSideMeasurement(R.string.measurement_wall_distance, isMeasured, isRightMeasured,
                        isRightMeasured ? measuredWallObject.getRight().getValue()
                                : binding.planDrawView.computeRightWallLength(measuredWallObject, assignWall) - measuredWallObject.getObjectSize().getWidth());
                break;
        }
    }

    private void assignMeasurement(int textId, double value) {
        setInputTitle(getString(textId));
        showMeasurement(value);
    }

    /**
     * Shows 0, which reads as an empty field, unless the wall or this side has been measured.
     */
    private void assignObjectSideMeasurement(int textId, boolean isMeasured, boolean isSideMeasured, double value) {
        setInputTitle(getString(textId));
        value = (isMeasured || isSideMeasured) ? value : 0;
        showMeasurement(value);
    }

    /**
     * Closes both input layouts without assigning, clearing the target wall.
     */
    @Override
    public void saveInputFieldValue() {
        binding.valueInputLayout.getRoot().setVisibility(View.GONE);
        binding.fractionalValueInputLayout.getRoot().setVisibility(View.GONE);
        if (assignWall != null) {
            assignWall.setWallTapped(false);
        }
        setSelectedWallModel(null);
        assignWall = null;

        KeyBoardUtils.hideKeyboard(binding.valueInputLayout.input);
        updateUIonUnitInputVisibility(false);
    }

    /**
     * Loads measurements and shows only those whose mode maps to type 0 in the bottom list; null
     * entries and entries without a mode are skipped.
     */
    public void filterDistanceMeasurements() {
        viewModel.loadMeasurements(mtMeasurements -> {
            this.filterMTMeasurementList = (List<MTMeasurement>) mtMeasurements;
            List<MTMeasurement> filterList = new ArrayList<>();
            if (filterMTMeasurementList != null) {
                for (MTMeasurement mtMeasurement : this.filterMTMeasurementList) {
                    if (mtMeasurement != null) {
                        MTMeasurementMode measurementMode = mtMeasurement.getMeasurementMode();
                        if (measurementMode != null && MeasurementUtils.getMTMeasurementType(measurementMode) == 0) {
                            filterList.add(mtMeasurement);
                        }
                    }
                }
            }
            refreshMeasurementsList(filterList);
           return Unit.INSTANCE;
        });
    }

    /**
     * Done moves from feet to inches to the fraction picker, and submits from the fraction or
     * decimal field. Other actions are not consumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean didPerformAction = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            v.clearFocus();
            // Tags are compared by reference, so each field must keep the Integer object set in
            // setupInputFields.
            if (v.getTag() == feetInput.getTag()) {
                inchInput.requestFocus();
                inchInput.selectAll();
                binding.lytNumberPicker.getRoot().setVisibility(View.GONE);
            } else if (v.getTag() == inchInput.getTag()) {
                KeyBoardUtils.hideKeyboard(inchInput);
                fractionInput.requestFocus();
                fractionInput.selectAll();
                binding.lytNumberPicker.getRoot().setVisibility(View.VISIBLE);
            } else if (v.getTag() == fractionInput.getTag()) {
                assignMeasurement();
                binding.fractionalValueInputLayout.getRoot().setVisibility(View.GONE);
                binding.lytNumberPicker.getRoot().setVisibility(View.GONE);
                updateUIonUnitInputVisibility(false);
            } else if (v.getTag() == measrmtInput.getTag()) {
                // An empty height entry keeps the input open.
                if (!isWallHeightFieldEmpty()) {
                    assignMeasurement();
                    binding.valueInputLayout.getRoot().setVisibility(View.GONE);
                    KeyBoardUtils.hideKeyboard(measrmtInput);
                    dismissInputLayout();
                }
            }
            didPerformAction = true;
        }
        return didPerformAction;
    }

    /**
     * A denominator change rebuilds the numerator list first; the fraction text is then built from
     * both pickers, for example numerator 3 with denominator 4 gives 3/4.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker != binding.lytNumberPicker.numberPickerNumerator) {
            updateFractionPickerValues(newVal);
        }
        fractionInput.setText(String.format("%s/%s",
                numeratorValues[binding.lytNumberPicker.numberPickerNumerator.getValue()],
                valuesDenominator[binding.lytNumberPicker.numberPickerDenominator.getValue()]));
    }

    /**
     * Rewinds both pickers to the dash and restores the two-entry numerator list.
     */
    private void resetNumberPickers() {
        binding.lytNumberPicker.numberPickerNumerator.setValue(0);
        binding.lytNumberPicker.numberPickerDenominator.setValue(0);
        updateFractionPickerValues(0);
    }

    /**
     * Builds the numerator list for a denominator index: index i offers 1 to 2 to the power i+1
     * minus 1, so 1, 3, 7, 15 or 31 entries after the dash.
     */
    private void updateFractionPickerValues(int index) {

        if (index == 0) {
            numeratorValues = new String[]{"-", "1"};
        } else if (index == 1) {
            numeratorValues = new String[]{"-", "1", "2", "3"};
        } else if (index == 2) {
            numeratorValues = new String[]{"-", "1", "2", "3", "4", "5", "6", "7"};
        } else if (index == 3) {
            numeratorValues = new String[]{"-", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};
        } else if (index == 4) {
            numeratorValues = new String[]{"-", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
        } else if (index == -1) {
            numeratorValues = new String[]{"-", "1"};
        } else {
            // Any other index keeps the picker's current entries.
            numeratorValues = binding.lytNumberPicker.numberPickerNumerator.getDisplayedValues();
        }
        binding.lytNumberPicker.numberPickerNumerator.setMinValue(0);
        binding.lytNumberPicker.numberPickerNumerator.setWrapSelectorWheel(false);
        // Displayed values are cleared before the range changes so the picker never indexes a
        // shorter old array.
        binding.lytNumberPicker.numberPickerNumerator.setDisplayedValues(null);
        if (numeratorValues != null) {
            binding.lytNumberPicker.numberPickerNumerator.setMaxValue(numeratorValues.length - 1);
            binding.lytNumberPicker.numberPickerNumerator.setDisplayedValues(numeratorValues);
        }
    }


    /**
     * Totals the feet, inch and fraction fields in inches and converts to meters at 0.0254 per
     * inch. Empty fields count as 0.
     */
    private double setFootInchFractions() {

        double footLength = Objects.requireNonNull(feetInput.getText()).toString().isEmpty() ? 0 : NumberUtil.parseNumber(feetInput.getText().toString().trim().split("\u2032")[0], settings.getDecimalPlaces());
        double inchLength = Objects.requireNonNull(inchInput.getText()).toString().isEmpty() ? 0 : NumberUtil.parseNumber(inchInput.getText().toString().trim().split("\u2033")[0], settings.getDecimalPlaces());
        double fractionalDenominator = 0;
        if (!Objects.requireNonNull(fractionInput.getText()).toString().isEmpty()) {
            String[] fractions = fractionInput.getText().toString().trim().split("/");
            // The fraction counts only with two parts, a nonzero denominator and no dash;
            // otherwise it adds 0.
            if (fractions.length != 1 && NumberUtil.parseNumber(fractions[1], settings.getDecimalPlaces()) != 0 && !Arrays.asList(fractions).contains(getString(R.string.blank_dash))) {
                fractionalDenominator = NumberUtil.parseNumber(fractions[0], settings.getDecimalPlaces()) / NumberUtil.parseNumber(fractions[1], settings.getDecimalPlaces());
            }
        }
        // Example: 5 ft, 3 in and 1/2 give 63.5 inches, or 1.6129 m.
        return (((footLength * 12) + inchLength + fractionalDenominator) * 0.0254);
    }

    /**
     * Saving the Sketch on Back.
     */
    public void saveSketchOnBack() {
        // A hardware back with the wall drawer showing only closes drawers and input.
        if (isHardwareBackPressed && (bottomDrawerManager.getBottomDrawerBehavior() != null) &&
                (bottomDrawerManager.getBottomDrawerBehavior().getPeekHeight() != 0)) {
            dismissSelectedWallBottomDrawer();
            dismissInputLayout();
            dismissBottomDrawer();
        } else {
            // Set before saving so onStop does not save again.
            isBackPressed = true;
            abstractStateMachine = ((AbstractBaseActivity) requireActivity()).stateMachineFireEvent(new DrawingEvent(), "Measure Mode", "Thumbnail Mode", DrawingEvent.class);
            if (sketch != null) {
                // A sketch without walls is dropped from the canvas instead of being saved.
                if (sketch.getAllWallReferenceIds() != null && sketch.getAllWallReferenceIds().isEmpty()) {
                    cancelDrawingViewElement();
                } else {
                    // Attached notes and photo markups are moved inside the sketch bounds before
                    // saving.
                    sketch.assertAttachableElementsPlacedInBounds(viewModel.getNoteRepository(), viewModel.getPhotoMarkupRepository());
                    sketch.saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, isWallModified, false, viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());
                    sketch.setZoomScale(1.0f);
                    Intent data = new Intent();
                    // Reported as modified when undo steps exist or walls changed.
                    data.putExtra("IS_SKETCH_MODIFIED", undoManager.canUndo() || isWallModified ? true : false);
                    data.putExtra("SKETCH_ID", sketch.getUUID());
                    requireActivity().setResult(1001, data);
                    requireActivity().finish();
                }
            } else {
                requireActivity().finish();
            }
        }
    }

    /**
     * Closes the wall-object drawer state and restores the height and diagonals buttons; without a
     * behavior it does nothing.
     */
    private void dismissBottomDrawer() {
        if (wallObjectDrawerBehavior == null) {
            return;
        }
        isBottomDrawerVisible = false;
        setMeasurementLayoutPosition(false, binding.wallObjectBottomDrawer.getRoot());
        binding.wallHeightLayout.setVisibility(View.VISIBLE);
        setVisibilityForArbitraryMeasurements(true);

        binding.planDrawView.invalidate();
        wallObjectDrawerBehavior = null;
    }

    public MMSketch getSketch() {
        return sketch;
    }

    /**
     * Shows the first wall's height on the height button, or the icon when it is 0. With
     * animation, the button turns blue for two seconds and then returns to white.
     */
    private void displayMeasuredHeight(boolean showAnimation) {
        if (binding == null) {
            return;
        }
        List<WallModel> walls = sketch.getAllWalls();
        double roomHeight = walls != null && !walls.isEmpty() ? walls.get(0).getMeasuredHeight() : 0;
        binding.wallHeightLayout.setVisibility(View.VISIBLE);
        setVisibilityForArbitraryMeasurements(true);
        if (roomHeight > 0) {
            updateWallHeight(roomHeight);
            binding.imageWallHeight.setVisibility(View.GONE);
            binding.tvMeasuredRoomHeight.setVisibility(View.VISIBLE);
            if (showAnimation) {
                // An alpha from 1 to 1 changes nothing visible; it serves as a two-second timer
                // for the colour change.
                Animation animation = new AlphaAnimation(1.0f, 1.0f);
                animation.setDuration(2000);
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        binding.wallHeightLayout.setBackgroundResource(R.drawable.round_button_blue);
                        binding.tvMeasuredRoomHeight.setTextColor(ContextCompat.getColor(requireContext(), R.color.horizon_text_blue_color));
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        binding.wallHeightLayout.setBackgroundResource(R.drawable.round_button_white);
                        binding.tvMeasuredRoomHeight.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
                        binding.wallHeightLayout.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                binding.wallHeightLayout.startAnimation(animation);
            }
        } else {
            binding.tvMeasuredRoomHeight.setVisibility(View.GONE);
            binding.imageWallHeight.setVisibility(View.VISIBLE);
            binding.wallHeightLayout.setBackgroundResource(R.drawable.round_button_white);
        }
    }

    /**
     * The edit sheet is open and visible.
     */
    public boolean isInWallObjectBottomSheetVisible() {
        return objectEditBottomSheet != null && objectEditBottomSheet.isVisible();
    }

    public boolean isInWallObjectBottomSheetInEditMode() {
        return objectEditBottomSheet != null && objectEditBottomSheet.isInEditMode();
    }

    /**
     * True for an object's width, height or side labels, but not for depth.
     */
    public boolean isWallObjectMeasurementLabelActive() {
        return measuredWallObject != null && (measurementLabelTouchPosition == MeasurementLabelTouchPosition.OBJECT_WIDTH ||
                measurementLabelTouchPosition == MeasurementLabelTouchPosition.OBJECT_HEIGHT ||
                measurementLabelTouchPosition == MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_LEFT_OF_WIDTH ||
                measurementLabelTouchPosition == MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_RIGHT_OF_WIDTH);
    }

    /**
     * Applies a device measurement in meters to the object's width or height; other labels are
     * ignored.
     */
    public void updateRemoteMeasuredValuesInWallObjects(double mtValue) {
        if (measurementLabelTouchPosition == MeasurementLabelTouchPosition.OBJECT_WIDTH ||
                measurementLabelTouchPosition == MeasurementLabelTouchPosition.OBJECT_HEIGHT) {
            // Fraction units open the input for confirmation instead of applying directly.
            if (LocalSettings.getInstance().getBaseUnit().isFraction()) {
                showMeasurement(mtValue);
            } else {
                String inputValue = UnitFormatterUtils.getConvertedUnitValue(mtValue, false, true,
                        settings.getBaseUnit(), settings.getDecimalPlaces());
                // The value is formatted in the user unit and validated as if typed.
                double newValue = WallObjectsDataValidator.validateAndAssignValue(constraintsHelper, wallModel, inputValue, measurementLabelTouchPosition);
                updateWallObjectMeasure(newValue);
                if (objectEditBottomSheet != null) {
                    objectEditBottomSheet.updateRemoteMeasureValues();
                }
            }
        }
    }

    /**
     * For fractional inches, hides the feet field and spacer and resizes the inch and fraction
     * fields.
     */
    private void enableInchFractionLayout() {
        binding.fractionalValueInputLayout.input1.setVisibility(View.GONE);
        binding.fractionalValueInputLayout.spaceFeet.setVisibility(View.GONE);

        int inchFieldWidth = getResources().getDimensionPixelSize(R.dimen.input_field_inch_fraction_width);
        int spaceWidth = getResources().getDimensionPixelSize(R.dimen.space_view_inch_fraction_width);
        int rightRadiusPx = Dimensions.dpToPx(8);

        BoschTextFieldExtKt.setInchFractionLayoutActiveState(
                binding.fractionalValueInputLayout.input2,
                binding.fractionalValueInputLayout.input3,
                binding.fractionalValueInputLayout.spaceInch,
                binding.fractionalValueInputLayout.spaceFract,
                inchFieldWidth, spaceWidth, rightRadiusPx
        );
    }

    /**
     * Shows the room height on the button; sloped rooms show their largest slope height instead.
     */
    private void updateWallHeight(double roomHeight) {
        final var isSlopedRoom = WallModelExtKt.isSlopedRoom(sketch.getAllWalls());

        updateWallHeightLabel(isSlopedRoom);
        roomHeight = isSlopedRoom ? WallModelExtKt.getMaxSlopeHeightFromWalls(sketch.getAllWalls()) : roomHeight;

        String height = UnitFormatterUtils.getConvertedUnitValue(roomHeight,
                true,
                true,
                settings.getBaseUnit(),
                settings.getDecimalPlaces());

        binding.tvMeasuredRoomHeight.setText(height);
    }

    /**
     * Warns that editing the height overrides sloped walls; continue opens the input with the
     * largest slope height after 200 ms.
     */
    private void showRoofSlopeHeightEditWarning() {
        BoschAlertDialog boschAlertDialog = new BoschAlertDialog.Builder(requireActivity())
                .type(BoschAlertDialog.Type.Warning)
                .headline(R.string.roofSlope_thisRoomHasSlopedWalls)
                .title(R.string.warning_0)
                .content(R.string.roofSlope_editingRoomHeightOverrideSlopedWalls)
                .flexboxOrientation(2)
                .primaryButton(R.string.str_continue, (dialog, which) -> {
                    dialog.dismiss();
                    // The delay lets the dialog close before the input takes focus.
                    new Handler(Looper.myLooper()).postDelayed(() -> {
                        showMeasurement(WallModelExtKt.getMaxSlopeHeightFromWalls(sketch.getAllWalls()));
                        setEditHeightInfoMessageVisibility(true);
                    }, 200);
                })
                .secondaryButton(R.string.cancel)
                .cancelable(true)
                .closeable(true)
                .show();

        boschAlertDialog.setPrimaryButtonFullWidth(true);
        boschAlertDialog.setSecondaryButtonFullWidth(true);
    }

    /**
     * Shows or hides the hint that the height edit overrides slopes, in the layout for the cached
     * unit.
     */
    private void setEditHeightInfoMessageVisibility(boolean isVisible) {
        if (baseUnit.isFraction()) {
            binding.fractionalValueInputLayout.editHeightInfoMessage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } else {
            binding.valueInputLayout.editHeightInfoMessage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sloped rooms label the button as the largest height in bold 16 sp text; flat rooms use the
     * height label in regular 12 sp text.
     */
    private void updateWallHeightLabel(boolean isSlopedRoom) {
        if (isSlopedRoom) {
            binding.wallHeight.setText(getString(R.string.roofSlope_maxHeight));
            binding.imageWallHeight.setVisibility(View.GONE);
            binding.tvMeasuredRoomHeight.setVisibility(View.VISIBLE);
            binding.tvMeasuredRoomHeight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            binding.tvMeasuredRoomHeight.setTypeface(getResources().getFont(R.font.bosch_sans_bold));
        } else {
            binding.wallHeight.setText(getString(R.string.height));
            binding.tvMeasuredRoomHeight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            binding.tvMeasuredRoomHeight.setTypeface(getResources().getFont(R.font.bosch_sans_regular));
        }
    }

    /**
     * Shows the bracket button and asks for the info popup when walls are bracketed; otherwise
     * hides the button.
     */
    private void checkSketchForBracketedWalls() {
        if (sketch != null) {
            if (viewModel.isBracketed(sketch)) {
                binding.meonNavigationBar.showCustomButton();
                viewModel.sendShouldShowBracketInfoDialogEvent();
            } else {
                binding.meonNavigationBar.hideCustomButton();
            }
        }

    }

    /**
     * Scroll events are required by the listener but are not used here.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onScrollReachedEnd(int l, int t, int oldl, int oldt) {
    }


    /**
     * Measurement, connectivity and device events from the Bluetooth listener are not handled on
     * this screen.
     */
    @Override
    public void didReceiveGLMMeasurement(DistanceMeasurementModel distanceMeasurement, MTMeasurement mtMeasurement, boolean isConvertedValue) {

    }

    @Override
    public void connectivityStatusChanged(int isConnectedToInternet) {

    }


    @Override
    public void onDeviceListChanged(ArrayList<MTBluetoothDevice> deviceList) {
        // DO nothing override
    }

    /**
     * @param device MTBluetoothDevice
     */
    @Override
    public void onDeviceConnected(MTBluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnected() {

    }


    @Override
    public void onBleConnectionError(BleStatusCodes code, MTBluetoothDevice device) {

    }

    /**
     * @param measurement MTMeasurement
     */
    @Override
    public void onMeasurementResult(MTMeasurement measurement) {
        // Method not used
    }


    /**
     * @param device MTBluetoothDevice
     */
    @Override
    public void onDeviceReadyForPairing(MTBluetoothDevice device) {

    }

    /**
     * Text boxes and single taps from the plan view need no action here.
     */
    @Override
    public void onSelectedTextBoxChanged(MMTextBox selectedTextBox, MMTextBox previousSelectedTextBox, boolean isSelectedForDragging) {
        // Method not used here.
    }

    @Override
    public void onSingleTapDetected() {

    }

}
