/*
 * Runs the screen that edits the walls of one sketch, one wall per pager page. wallModel is kept
 * equal to wallModels.get(position), and the WallDrawView of the shown page reports taps and drags
 * back through the adapter callbacks. A value can be typed into the input layouts, arrive from a
 * connected Bluetooth device, or come from a measurement list item that is tapped or dropped on a
 * label. Each path first sets measurementLabelTouchPosition and measuredWallObject, then applies
 * the value inside an undo group and saves the wall. Moving to another page saves the old wall and
 * clears the undo stack, and onStop and the back button save every wall. Separate bottom drawers
 * handle wall info, object editing, roof slope type and slope point values, and the dismiss
 * helpers close them.
 */
package com.bosch.ptmt.measron.ui.activity;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCRect;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.adapter.EditFlowWallObjectAdapter;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.databinding.ActivityWallViewBinding;
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.exception.SaveFailureHandler;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.GeometricEntity;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.PointModel;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObjectPositionChangeListener;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallViewModel;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.model.roofslope.RoofSlopeType;
import com.bosch.ptmt.measron.model.wall.WallModelConstraints;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.mtmeasurement.converter.MTMeasurementConverter;
import com.bosch.ptmt.measron.mtmeasurement.converter.impl.MTMeasurementConverterImpl;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.bosch.ptmt.measron.ui.ToolViewController;
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData;
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeBottomSheetDialogKt;
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType;
import com.bosch.ptmt.measron.ui.view.LocaleAwareDecimalInputEditText;
import com.bosch.ptmt.measron.ui.view.wallview.WallDrawView;
import com.bosch.ptmt.measron.ui.viewpager.CustomViewPagerAdapter;
import com.bosch.ptmt.measron.utils.BitmapUtils;
import com.bosch.ptmt.measron.utils.BottomDrawerManager;
import com.bosch.ptmt.measron.utils.BracketInfoPopup;
import com.bosch.ptmt.measron.utils.CustomSnackBar;
import com.bosch.ptmt.measron.utils.DeviceUtils;
import com.bosch.ptmt.measron.utils.OnItemChangedListener;
import com.bosch.ptmt.measron.utils.OnPageChangeAdapter;
import com.bosch.ptmt.measron.utils.OnViewportChangedListener;
import com.bosch.ptmt.measron.utils.TextResolver;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.bosch.ptmt.measron.utils.WallModelExtKt;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementUtils;
import com.bosch.ptmt.measron.tealium.DataLayerImpl;
import com.bosch.ptmt.measron.tealium.TealiumHelper;
import com.bosch.ptmt.measron.ui.sketch.SketchViewModel;
import com.bosch.ptmt.measron.ui.view.MeasurementsListView;
import com.bosch.ptmt.measron.utils.MessageEvent;
import com.bosch.ptmt.measron.utils.SketchExtKt;
import java.util.Collections;
import kotlin.Unit;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.annotation.SuppressLint;
import android.widget.ImageView;
import com.bosch.ptmt.measron.bluetooth.model.DevicePageModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Opening;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Passage;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObjectType;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window;
import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.bosch.ptmt.measron.utils.KeyBoardUtils;
import com.bosch.ptmt.measron.utils.MathUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import com.bosch.ptmt.measron.data.BottomDrawerStateAction;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;
import com.bosch.ptmt.measron.utils.WallObjectsDataValidator;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import org.greenrobot.eventbus.EventBus;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.bosch.ptmt.measron.ui.view.wallview.WallBaseViewExtKt;
import com.bosch.ptmt.measron.utils.DoorPlacement;
import com.bosch.ptmt.measron.utils.NumberUtil;
import com.bosch.ptmt.measron.utils.WallObjectExtKt;
import com.bosch.ptmt.measron.utils.WallObjectPlacement;
import com.bosch.ptmt.measron.utils.WindowPlacement;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Function;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bosch.ptmt.measron.adapter.WallObjectItemAdapter;
import com.bosch.ptmt.measron.model.DataHolder;
import com.bosch.ptmt.measron.ui.view.HorizontalItemsView;
import java.util.Objects;
import android.content.Intent;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.bosch.ptmt.measron.model.roofslope.RoofSlopeValidatorKt;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.bosch.ptmt.measron.model.GeometricEntityKt;
import com.bosch.ptmt.measron.model.GeometricShape;
import com.bosch.ptmt.measron.model.roofslope.RoofSlopeUtilsKt;
import com.bosch.ptmt.measron.pdf.base.DrawingHelpers;
import com.bosch.ptmt.measron.pdf.base.ElementFactory;
import com.bosch.ptmt.measron.tealium.BucketHelper;
import com.bosch.ptmt.measron.ui.view.wallview.WallViewRoomPreview;
import com.pdfjet.PDF;
import java.io.ByteArrayOutputStream;
import android.graphics.Typeface;
import android.icu.text.DecimalFormatSymbols;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import com.bosch.app.lib.ext.widget.BoschTextFieldExtKt;
import com.bosch.ptmt.measron.databinding.FragmentBottomSheetWallDetailsBinding;
import com.bosch.ptmt.measron.model.roofslope.MinMax;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Screen for viewing and editing the walls of one sketch, one wall per pager position. It takes
 * measurements typed in, received from a Bluetooth device, or dragged from the measurement list
 * onto a label. It groups each change for undo and saves the walls when the screen stops.
 *
 * Screen that shows walls one per pager page and edits their objects, measurements and roof
 * slopes; "wallModel" is always the entry of "wallModels" at "position".
 *
 * The type Wall view activity.
 *
 * Shows a single wall with its objects and drives the bottom drawers used to inspect, edit,
 * convert and delete the selected wall object.
 */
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
    /**
     * Log tag for this class, also passed to SaveFailureHandler when a screenshot bitmap cannot be
     * written.
     */
    private static final String TAG = WallViewActivity.class.getSimpleName();
    /**
     * Intent extra keys read in onCreate. KEY_WALL_LENGTH carries a double, SKETCH_RAW_SIZE a
     * float array indexed at 0 and 1, and KEY_FROM_SKETCH decides whether the pager opens at wall
     * 0 or at the wall that was passed in.
     */
    public static final String KEY_WALL_ID = "wall_identifier";
    public static final String KEY_WALL_LENGTH = "wall_length";
    public static final String SKETCH_RAW_SIZE = "sketch_raw_size";
    public static final String KEY_SKETCH_ID = "sketch_identifier";
    public static final String KEY_FROM_SKETCH = "from_sketch";
    private static final double UNKNOWN = -1;
    private static final String DASH = "–";
    /**
     * Walls shown by the pager. The field is final, so prepareAndSortWallModels empties and
     * refills this same list in the sketch's sorted order, without diagonals. The pager adapters
     * are built from this list and position indexes into it.
     */
    private final List<WallModel> wallModels = new ArrayList<>();
    /**
     * Index of the current page in wallModels. updateViewPager sets it together with wallModel,
     * prepareWallInfo sets it before the first page is shown, and the roof slope view model calls
     * receive it to find neighbouring walls.
     */
    private int position = 0;
    /**
     * Shared undo stack. Every wall model shown gets it through setUndoManager, so edits on any
     * page are recorded here. It is cleared when the page changes and when leaving through the
     * back button.
     */
    @Inject
    UndoManager undoManager;
    /**
     * Builds the localized out-of-range message for the roof slope wall distance, filling in the
     * formatted min and max values.
     */
    @Inject
    TextResolver textResolver;
    /**
     * Source of the base unit and decimal places used for every conversion and format on this
     * screen. Values are stored in meters and converted to this unit only for display and input.
     */
    private final Settings settings = LocalSettings.getInstance();
    // View displaying and editing the wall contents.
    private WallDrawView wallDrawView;
    /**
     * Checks wall width and height values and runs the given callback only when a value passes.
     * Every height change on this screen goes through it before the undo group opens.
     */
    private WallModelConstraints.Helper constraintsHelper;
    private String sketchIdentifier;
    private ActivityWallViewBinding binding;
    private MTMeasurementConverter mtConverter;
    /**
     * Set by the previous and next wall buttons and cleared by onWallModelChanged. The room
     * preview image is drawn only when the page was changed with those buttons.
     */
    private boolean isWallChanged = false;
    /**
     * Returned to the caller as IS_SKETCH_MODIFIED. It starts from the intent extra, becomes true
     * when a roof slope is applied or a slope point is saved, and otherwise takes
     * undoManager.canUndo() while it is still false.
     */
    private boolean isWallModified;
    /**
     * When true the pager opens at wall 0. Otherwise it opens at the index of the wall loaded from
     * KEY_WALL_ID.
     */
    private boolean isFromSketch;
    /**
     * Last list loaded by filterLineDistanceMeasurements, before it is narrowed down to line
     * distance measurements.
     */
    private List<MTMeasurement> filterMTMeasurementList = new ArrayList<>();

    // Values from sketch
    float sketchOriginX, sketchOriginY;
    float[] sketchRawSize;
    /**
     * Cleared on every page change and set after a configuration change. Other code reads it
     * through the public getter and setter.
     */
    boolean bracketsAlreadyVerified;
    /**
     * Set by onBackButtonPressed so the next onStop saves with the roof-slope-only flag cleared.
     * onStop resets it to false.
     */
    private boolean backClicked = false;

    /**
     * Roof slope type chosen in the type drawer. initRoofSlopeTypeBottomDrawer resets it from the
     * wall's current slope, and onApplyRoofSlope applies it.
     */
    private RoofSlopeType selectedRoofSlopeType = RoofSlopeType.SINGLE_HEIGHT;

    private BracketInfoPopup bracketInfoPopup;

    /**
     * Screen view model. It loads walls and measurements, sorts walls, holds the action items of
     * the bottom sheets, and performs the roof slope and screenshot work.
     */
    private WallViewModel viewModel;

    public boolean isBracketsAlreadyVerified() {
        return bracketsAlreadyVerified;
    }

    public void setBracketsAlreadyVerified(boolean bracketsAlreadyVerified) {
        this.bracketsAlreadyVerified = bracketsAlreadyVerified;
    }

    /**
     * Drag listener on the wall interface that places measurement labels. Every event, not only
     * drops, first rechecks which label is under the pointer, so the highlight follows the drag.
     * Returning true for every event keeps this view receiving the rest of the drag.
     */
    private final View.OnDragListener constraintsViewDropListener = (v, event) -> {
        int action = event.getAction();
        handleSelectedLabel((int) event.getX(), (int) event.getY());
        switch (action) {
            // Hides the dragged view while it moves. It also clears the view's right and bottom
            // constraints, so anchorDroppedItem can pin it by left and top alone, and closes any
            // open input layout.
            case DragEvent.ACTION_DRAG_STARTED:
                ((View) event.getLocalState()).setVisibility(View.INVISIBLE);
                cleanConstraints(event);
                dismissInputLayoutOnWallViewChanged();
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                //Not implemented as of now.
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                //Not implemented as of now.
                break;
            // The view is anchored before the drop value is applied. handleDropItem then reads the
            // same drop coordinates to find the target label.
            case DragEvent.ACTION_DROP:
                anchorDroppedItem(v, event);
                handleDropItem((int) event.getX(), (int) event.getY());
                break;
            // Shows the view again only if it is still invisible, which covers a drag that ended
            // without a drop being handled here.
            case DragEvent.ACTION_DRAG_ENDED:
                if ((((View) event.getLocalState()).getVisibility() == View.INVISIBLE)) {
                    ((View) event.getLocalState()).setVisibility(View.VISIBLE);
                }
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                break;
            default:
                break;
        }
        return true;
    };

    // Data element wall model.
    private WallModel wallModel;
    /**
     * Label that the next value goes to. NONE means nothing is waiting for input. Most paths set
     * it back to NONE after applying a value. ROOF_SLOPE_WALL_DISTANCE is kept, so the roof slope
     * drawer keeps validating distance input.
     */
    private MeasurementLabelTouchPosition measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;

    /**
     * Value of the measurement list item that was last selected or dragged. handleDropItem and
     * onMeasurementItemSelected use it as the value to apply.
     */
    private Double measureValue;
    /**
     * The three flags below are set by updateObjectParameters from the selected object's
     * associated measurements. They decide whether the drawers show measured values or drawn
     * sizes, and whether a row is marked as measured.
     */
    private boolean isHeightMeasuredValue;
    private boolean isWidthMeasuredValue;
    private boolean isAreaMeasuredValue;
    /**
     * Formatted width, height and area of selectedObject in the base unit. updateObjectParameters
     * fills them for the drawer rows.
     */
    private String objectWidth;
    private String objectHeight;
    private String objectAreaValue;
    private EditFlowWallObjectAdapter editFlowWallObjectAdapter;
    /**
     * Object shown in the edit drawer. Changing the type in loadWallObjectOptions replaces it with
     * the instance that WallObject.changeWallObjectType returns.
     */
    private WallObject selectedObject;
    // Measured wall object.
    private WallObject measuredWallObject;
    // Position of geometric entity in slope.
    private GeometricEntity tempGeometricEntity;
    /**
     * Recreated by fullyRefreshPagerAdapter and reDrawWallAndItsObjects so that every page is
     * rebuilt from wallModels.
     */
    private CustomViewPagerAdapter pagerAdapter;
    /**
     * Manager of the wall info drawer, which shows areas and the add door, add window and add roof
     * slope actions.
     */
    private BottomDrawerManager bottomDrawerManager;
    // Middle drawer for editing roof slope.
    private BottomDrawerManager editRoofSlopeBottomDrawerManager;
    // Middle drawer for edit wall, door, window.
    private BottomDrawerManager editWallBottomDrawerManager;
    // Middle drawer for roof slope type.
    private BottomDrawerManager roofSlopeTypeBottomDrawer;
    /**
     * True while the object drawer shows the edit flow rather than the overview. It decides which
     * type label and action bar are used, and whether device values are applied to the object.
     */
    private boolean isInEditMode = false;
    //RoofSlope
    private boolean isRoofSlopeInEditMode = false;
    /**
     * Side or height that a roof slope value refers to. dismissRoofSlopeEditBottomDrawer resets it
     * to left.
     */
    private MeasuredType selectedRoofSlopeMeasureType = MeasuredType.left;
    private CustomSnackBar customSnackbar;
    /**
     * Display height in pixels, used to size the drawers. The roof slope type drawer peeks at half
     * of it.
     */
    private int height;
    // Bottom drawer maximum height.
    private int bottomDrawerHeight = 0;

    /**
     * Created only on API 34 and above. It is registered in onStart and unregistered in onStop.
     */
    private Activity.ScreenCaptureCallback screenCaptureCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(WallViewModel.class);
        // Removes any fragments that super.onCreate restored, so the pager adapters created below
        // start without stale pages.
        clearFragmentManagerState();
        DeviceUtils.setOrientation(this);
        constraintsHelper = new WallModelConstraints.Helper(this);
        binding = ActivityWallViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Installs the inset listener before content is laid out, so the first layout already
        // leaves room for the system bars.
        adjustPaddings();
        Bundle args = getIntent().getExtras();
        double wallLength = 0.0D;
        String wallModelId = null;
        if (args != null) {
            wallLength = args.getDouble(WallViewActivity.KEY_WALL_LENGTH);
            wallModelId = args.getString(WallViewActivity.KEY_WALL_ID);
            sketchIdentifier = args.getString(WallViewActivity.KEY_SKETCH_ID);
            isFromSketch = args.getBoolean(WallViewActivity.KEY_FROM_SKETCH);
            isWallModified = args.getBoolean("IS_SKETCH_MODIFIED");
            // The launching intent must carry SKETCH_RAW_SIZE with at least two values, because
            // the next statements index it without a check.
            sketchRawSize = args.getFloatArray(WallViewActivity.SKETCH_RAW_SIZE);
        }
        mtConverter = new MTMeasurementConverterImpl();
        // The origin is the negated raw size and the centre is half of that. For example, raw size
        // (800, 600) gives origin (-800, -600) and centre (-400, -300). UCRect.Make then derives
        // the rect's origin from that centre and the raw size.
        UCPoint sketchOrigin = UCPoint.Make(-sketchRawSize[0], -sketchRawSize[1]);
        UCPoint sketchCenter = UCPoint.Make(sketchOrigin.x / 2.0f, sketchOrigin.y / 2.0f);
        UCRect sketchVisibleRect = UCRect.Make(sketchCenter, UCSize.Make(sketchRawSize[0], sketchRawSize[1]));
        sketchOriginX = sketchVisibleRect.origin.x;
        sketchOriginY = sketchVisibleRect.origin.y;

        // Only a wall passed by id is loaded and given the intent's wall length. Without it
        // wallModel stays null until updateViewPager picks one from the list.
        if (wallModelId != null) {
            wallModel = viewModel.loadWallModel(wallModelId);
        }
        if (wallModel != null) {
            setWallData(wallLength);
        }

        initNavigationBar();
        super.initializeUnitDisplayElements(binding.getRoot());
        setupInputFields();
        setActionsForElements();
        binding.wallInterface.setOnDragListener(constraintsViewDropListener);
        // The undo and redo buttons call onUndo and onRedo. Both also close stale drawers and
        // refresh the pages.
        binding.undoRedoLayout.setup(undoManager, () -> onUndo(true), this::onRedo);
        // Registers this activity with the undo manager for the notification when an undo group
        // closes.
        undoManager.registerDidCloseUndoGroupNotification(this);
        binding.bleIconLyt.flBluetoothConnect.setVisibility(View.VISIBLE);
        // btDeviceMgr is inherited. The controller drives the Bluetooth icon and the info banner
        // and is started and stopped with the activity.
        toolViewController = new ToolViewController(this, binding.bleIconLyt, btDeviceMgr, binding.infoBannerView);

        View decorView = getWindow().getDecorView();
        // When the system UI visibility changes, the wall's draft offset is set from the
        // navigation bar. With no bar height reported (point.y == 0) it becomes minus half the
        // gesture bar height, for example -48 for a 96 pixel bar. Otherwise it is zero.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            //This point of an object holds the height and width of the gesture navigation bar from device
            Point point = DeviceUtils.getNavigationBarSize(getApplicationContext());
            //Height of gesture navigation bar whenever it is present in the device.
            int darwZeroWhenNavBarOnScreen = DeviceUtils.getNavigationBarHeight
                    (getApplicationContext(), true);
            if (wallModel != null) wallModel.setDraftOffset(0, point.y == 0 ? (-darwZeroWhenNavBarOnScreen / 2.0f) : 0);
        });

        // Must run after sketchOriginX and sketchOriginY are set, because prepareAndSortWallModels
        // copies them into every wall it loads.
        prepareWallInfo(sketchIdentifier, wallModel);
        // Swiping is off, so pages change only through the previous and next buttons and
        // updateViewPager.
        binding.wallContentView.pager.setSwipeEnabled(false);
        pagerAdapter = new CustomViewPagerAdapter(getSupportFragmentManager(), this.wallModels);
        pagerAdapter.setWallDrawViewCallBackFromAdapter(this);
        binding.wallContentView.pager.setAdapter(pagerAdapter);
        // A page change saves the outgoing wall, switches wallModel, redraws the minimap and
        // updates the arrows in that order.
        binding.wallContentView.pager.addOnPageChangeListener(new OnPageChangeAdapter() {
            @Override
            public void onPageSelected(int position) {
                updateViewPager(position);
                onWallModelChanged();
                setNavigationButtonsVisibility(
                        binding.wallContentView.pager.getCurrentItem(),
                        binding.previousWallButton,
                        binding.nextWallButton);
            }
        });
        binding.wormDotsIndicator.setViewPager(binding.wallContentView.pager);
        // Deferred by 25 ms so the pager has its adapter attached before it jumps to the starting
        // position set by prepareWallInfo.
        binding.wallContentView.pager.postDelayed(() -> {
            binding.wallContentView.pager.setCurrentItem(this.position, true);
            updateViewPager(this.position);
            setNavigationButtonsVisibility(
                    binding.wallContentView.pager.getCurrentItem(),
                    binding.previousWallButton,
                    binding.nextWallButton);
        }, 25);

        var windowSize = new Point();
        DeviceUtils.getDisplaySize(this, windowSize);
        height = windowSize.y;
        bottomDrawerHeight = height / 3;
        bottomDrawerManager = new BottomDrawerManager(binding.wallObjectBottomDrawer.getRoot());
        editWallBottomDrawerManager = new BottomDrawerManager(binding.editWallObjectDrawer.getRoot());
        roofSlopeTypeBottomDrawer = new BottomDrawerManager(binding.bottomsheetRoofSlope.getRoot());
        editRoofSlopeBottomDrawerManager = new BottomDrawerManager(binding.roofSlopeValueEditBottomDrawer.getRoot());

        // Adding objects requires a measured wall height above zero. A missing height measurement
        // or a value of zero or less shows a snackbar instead of the wall drawer.
        binding.createWallObject.setOnClickListener(v -> {
            if (wallDrawView == null || wallDrawView.getWallModel() == null) return;
            if (wallDrawView.getWallModel().getMtMeasurementHeight() == null) {
                displaySnackBar(getResources().getString(R.string.provide_wallheight_to_add_door));
            } else if (wallDrawView.getWallModel().getMtMeasurementHeight().getValue() <= 0) {
                displaySnackBar(getResources().getString(R.string.provide_wallheight_to_add_door));
            } else {
                binding.createWallObject.setVisibility(View.GONE);
                updateBottomSheet();
                showWallBottomDrawer(wallDrawView);
            }
        });

        bracketInfoPopup = new BracketInfoPopup(this);
        binding.meonNavigationBar.setOnCustomButtonClickListener(v -> bracketInfoPopup.showPopup(true));
        // The minimap fades out whenever the create button is hidden and fades in when the button
        // is shown.
        binding.createWallObject.setOnVisibilityChangedListener(visibility -> {
            boolean isMagicButtonVisible = visibility == View.VISIBLE;
            binding.wallMapViewContainer.setAlpha(isMagicButtonVisible ? 1.0F : 0F);
        });

        // Treats a gap of more than 15% of the root height below the visible frame as an open
        // keyboard and hides the create button. For example, height 2000 with r.bottom 1200 gives
        // 800, which is more than 300, so the button is hidden. This listener never shows the
        // button again.
        final View rootView = getWindow().getDecorView().getRootView();
        rootView.getViewTreeObserver().
                addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                Rect r = new Rect();
                                rootView.getWindowVisibleDisplayFrame(r);
                                int screenHeight = rootView.getHeight();
                                int keypadHeight = screenHeight - r.bottom;
                                if (keypadHeight > screenHeight * 0.15) {
                                    binding.createWallObject.setVisibility(View.GONE);
                                }
                                return true;
                            }
                        });
        prepareWallOptionsBottomSheet();
        initRoofSlopeEditingBottomDrawer();
        initCallbacks();
        registerClickListeners();

        // Navigation requested by the view model is carried out on this activity.
        viewModel.getNavigationLiveData().observe(this, navigationData -> navigationData.goTo(this));

        // Runs after wallModels is filled, because it looks up the newly added wall's index in
        // that list.
        adaptRoofSlopeWithTheAdjacentSlopes();
        initObservers();

        initScreenCaptureCallback();
        preventScreenshotsWhenProExportDisabled();

        checkForBracketedWall();
    }

    /**
     * The navigation bar's custom button, which opens the bracket info popup, is shown only for
     * bracketed walls. onWallModelChanged calls this again after each change.
     */
    private void checkForBracketedWall() {
        boolean isBracketed = WallModelExtKt.isBracketed(this.wallModel);
        if (isBracketed) {
            binding.meonNavigationBar.showCustomButton();
        } else {
            binding.meonNavigationBar.hideCustomButton();
        }
    }

    /**
     * The callback opens the share dialog titled with the 1-based wall number, for example "Wall
     * 3" for index 2, unless the user has ticked the option that stops the dialog from showing.
     */
    private void initScreenCaptureCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            screenCaptureCallback =
                    () -> {
                        if (!viewModel.appSharedPreference.isDoNotShowShareDialogTapped()) {
                            viewModel.openShareDialog(getString(R.string.formatted_wall_number, String.valueOf(wallModels.indexOf(wallModel) + 1)), BottomSheetType.CAPTURE_SCREENSHOT_SHARE);
                        }
                    };
        }
    }

    /**
     * Sets FLAG_SECURE unless the export pro feature is enabled. A debug or QA build with
     * screenshots enabled in local settings is also left unsecured.
     */
    private void preventScreenshotsWhenProExportDisabled() { // Unlock screenshot capabilities on debug build
        if ((!viewModel.buildConfigWrapper.isDebugOrQA() || !LocalSettings.getInstance().isScreenshotEnabled())
                && !viewModel.featureManager
                .getExportProFeature().isEnabled()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private void initObservers() {
        // When viewModel.isTablet() is true, only the two share sheet types are shown here and any
        // other sheet type is ignored. On other devices every sheet is passed to the compose
        // dialog, which opens it only when it has items.
        viewModel.getShouldOpenBottomSheet().observe(this, new Observer<BottomSheetDialogData>() {
            @Override
            public void onChanged(BottomSheetDialogData bottomSheetDialogData) {
                if (viewModel.isTablet() && bottomSheetDialogData.getSheetType() != BottomSheetType.TOOLBAR_ICON_SHARE && bottomSheetDialogData.getSheetType() != BottomSheetType.CAPTURE_SCREENSHOT_SHARE)
                    return;
                ComposeBottomSheetDialogKt.setComposeBottomSheetDialogExplicit(binding.composeView, !bottomSheetDialogData.getItems().isEmpty(), bottomSheetDialogData, viewModel);
            }
        });
        viewModel.getTakeScreenshot().observe(this, unit -> {
            captureScreenshot();
        });
    }

    /**
     * With export pro enabled the screen is captured plainly. Otherwise the watermark drawable is
     * placed over the wall container. Both paths save the bitmap, share its URI, and report a
     * write failure instead of sharing.
     */
    private void captureScreenshot() {
        if (viewModel.featureManager.getExportProFeature().isEnabled()) {
            viewModel.getScreenshotManager().captureScreenshotAsync(
                    WallViewActivity.this,
                    binding.wallViewCoordinatorLayout,
                    bitmap -> {
                        try {
                            viewModel.shareImage(
                                    WallViewActivity.this.getString(R.string.share_screenshot),
                                    BitmapUtils.convertBitmapToUri(
                                            this,
                                            bitmap));
                        } catch (IOException e) {
                            // A failure to write the bitmap is reported and the share is skipped.
                            SaveFailureHandler.errorSavingFile(e, this, TAG);
                        }
                        // The callback is a Kotlin function, so it must return a value and null
                        // stands in for Unit.
                        return null;
                    });
        } else {
            viewModel.getScreenshotManager().captureScreenshotWithWatermarkAsync(
                    WallViewActivity.this,
                    binding.wallViewCoordinatorLayout,
                    binding.wallViewContainer,
                    R.drawable.ic_watermark,
                    0,
                    0,
                    bitmap -> {
                        try {
                            viewModel.shareImage(
                                    WallViewActivity.this.getString(R.string.share_screenshot),
                                    BitmapUtils.convertBitmapToUri(
                                            this,
                                            bitmap));
                        } catch (IOException e) {
                            SaveFailureHandler.errorSavingFile(e, this, TAG);
                        }
                        return null;
                    });
        }
    }

    /**
     * Pads the content view by the system bars and the keyboard together, so the layout shrinks
     * above the keyboard. The insets are returned unconsumed so child views still receive them.
     */
    private void adjustPaddings() {
        View content = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
            v.setPadding(statusBars.left, statusBars.top, statusBars.right, statusBars.bottom);
            return insets;
        });
    }

    private void registerClickListeners() {
        binding.bleIconLyt.flBluetoothConnect.setOnClickListener(this);
        binding.imgDimBackground.setOnClickListener(this);
        binding.wallMapViewContainer.setOnClickListener(this);
        binding.bleIconLyt.flBluetoothConnect.setOnClickListener(this);
        binding.previousWallButton.setOnClickListener(this);
        binding.nextWallButton.setOnClickListener(this);
    }

    /**
     * Routes the system back gesture through onBackButtonPressed, which closes open drawers before
     * it leaves the screen.
     */
    private void initCallbacks() {
        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackButtonPressed();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    /**
     * The title falls back to an empty string when the sketch cannot be loaded.
     */
    private void initNavigationBar() {
        MMSketch mmSketch = MMSketch.load(sketchIdentifier);
        String sketchName = mmSketch != null ? mmSketch.getName() : "";
        binding.meonNavigationBar.setTitleText(sketchName);
        binding.meonNavigationBar.setOnStartButtonClickListener(v -> onBackButtonPressed());
        ImageViewCompat.setImageTintList(binding.meonNavigationBar.getShareBtn(), ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
        binding.meonNavigationBar.setOnShareMenuButtonClickListener(view ->
                viewModel.openShareDialog(getString(R.string.formatted_wall_number, String.valueOf(wallModels.indexOf(wallModel) + 1)), BottomSheetType.TOOLBAR_ICON_SHARE));
    }

    /**
     * Prepares the wall passed in the intent: base unit, point models built from the raw start and
     * end arrays, child objects attached, and the intent's length applied.
     */
    private void setWallData(double wallLength) {
        wallModel.setUnit(settings.getBaseUnit());
        float[] startPoint = wallModel.getStartPoint();
        wallModel.setStartPointModel(new PointModel(new CGPoint(startPoint[0], startPoint[1])));
        float[] endPoint = wallModel.getEndPoint();
        wallModel.setEndPointModel(new PointModel(new CGPoint(endPoint[0], endPoint[1])));
        wallModel.addWallObjects();
        wallModel.setMeasureLength(wallLength, false, wallModel.getWallState());
    }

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

    /**
     * Dismisses a snackbar that is still showing, so that only one message is shown at a time.
     */
    private void displaySnackBar(String message) {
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

    /**
     * When the sketch cannot be loaded, wallModels and position are left as they were. Otherwise
     * position is 0 when the screen was opened from the sketch, or the index of the wall with the
     * same identifier. If no wall matches, position keeps its previous value.
     */
    private void prepareWallInfo(String sketchIdentifier, WallModel currentWallModel) {

        if (prepareAndSortWallModels(sketchIdentifier)) return;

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

    /**
     * Returns true only when the sketch is missing, and the caller stops in that case. Wall ids
     * that fail to load are skipped. Measured height and length are applied only when they are
     * greater than zero, so an unmeasured wall keeps its drawn size.
     */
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
            wallModel.setSketchOriginX(sketchOriginX);
            wallModel.setSketchOriginY(sketchOriginY);

            float[] startPoint = wallModel.getStartPoint();
            wallModel.setStartPointModel(new PointModel(new CGPoint(startPoint[0], startPoint[1])));

            float[] endPoint = wallModel.getEndPoint();
            wallModel.setEndPointModel(new PointModel(new CGPoint(endPoint[0], endPoint[1])));

            wallModel.addWallObjects();
            allWallModels.add(wallModel);
        }

        // Stores the sorted order in the sketch, so the list read back below comes out in that
        // order.
        sketch.setWallIds(viewModel.getSortedWalls(allWallModels));

        SketchExtKt.calculateEstimatedWallLength(sketch);

        // Refilled in place because the field is final and the pagers were built from it.
        wallModels.clear();
        wallModels.addAll(sketch.getAllWallsWithoutDiagonals());
        return false;
    }

    /**
     * Sorts the given list in place with the walls' natural order and returns that same list.
     */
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

    /**
     * Tries object labels first, then the wall height label on the left, and clears the highlight
     * when neither is hit. The undo manager is attached again on each call so a drop records on
     * the shared stack.
     */
    private void handleSelectedLabel(int eventX, int eventY) {

        if (wallDrawView != null) {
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

    /**
     * A drop on the wall height label applies the dragged value to the whole room after height
     * validation. A drop on an object label applies it to that object. The measurement is fetched
     * from the repository by the UUID stored in onMeasurementItemDragged. After any drop the
     * highlight is cleared and the value is written into the decimal field.
     */
    private void handleDropItem(int eventX, int eventY) {

        if (wallDrawView != null) {
            RectF touchAreaRectF = wallDrawView.computeLeftRectTouchArea();
            if (wallDrawView.getWallModel() != null) {
                if (touchAreaRectF != null && touchAreaRectF.contains(eventX, eventY)) { // drop on wall height measurement label
                    if (mtMeasurementModel != null && mtMeasurementModel.getUUID() != null) {
                        MTMeasurement mtMeasurement = (MTMeasurement) viewModel.measurementRepository.getMeasurement(mtMeasurementModel.getUUID()).component1();
                        if (mtMeasurement != null) {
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
                                // Tracks the drop with the unit, a range bucket and the rounded
                                // value.
                                TealiumHelper.trackEvent("Measurement List",
                                    new DataLayerImpl("Drag & Drop",
                                        mtMeasurement.getUnit() + " - " + MeasurementUtils.getRange(mtMeasurement),
                                        (int) Math.round(mtMeasurement.getValue())).getData());
                            }
                        }
                    }
                }
            }

            wallDrawView.setSelectedMeasurementLabel(null);
            measurementEditText.setText(getConvertedUnitValue(measureValue));
        }
    }

    /**
     * Moves the dragged label into the container and pins its top-left corner, so its centre lands
     * near the drop point. Half the view's width is used as the offset on both axes. For example,
     * width 120 and drop point (300, 500) give margins 240 and 440.
     */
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

            constraintSet.connect(measurementLabelBackFromTheDrawerId, ConstraintSet.LEFT, containerId, ConstraintSet.LEFT, x - objectWidth);
            constraintSet.connect(measurementLabelBackFromTheDrawerId, ConstraintSet.TOP, containerId, ConstraintSet.TOP, y - objectWidth);

            constraintSet.applyTo(binding.wallInterface);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing right and bottom leaves only left and top, which anchorDroppedItem sets again on
     * drop.
     */
    private void cleanConstraints(DragEvent event) {

        View view = (View) event.getLocalState();
        int droppedId = view.getId();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.wallInterface);
        constraintSet.clear(droppedId, ConstraintSet.RIGHT);
        constraintSet.clear(droppedId, ConstraintSet.BOTTOM);
        constraintSet.applyTo(binding.wallInterface);
    }

    /**
     * A slope point height goes to the roof slope path. A fraction unit reads the feet, inch and
     * fraction fields. A decimal unit reads the text field, and an empty field applies 0 with
     * removal, which clears the label's measurement. After that the highlight is cleared, the
     * pages are rebuilt after 300 ms for wall heights, and the label returns to NONE unless it is
     * the roof slope wall distance.
     */
    private void addNewMeasurement(boolean fromBLEDevice) {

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

        if (measurementLabelTouchPosition == MeasurementLabelTouchPosition.WALL_HEIGHT) {
            viewModel.executeWithDelay(300L, this::fullyRefreshPagerAdapter);
        }

        if (measurementLabelTouchPosition != MeasurementLabelTouchPosition.ROOF_SLOPE_WALL_DISTANCE) {
            measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;
        }
    }

    /**
     * A parsed value of 0 is ignored unless the roof slope drawer is editing, where 0 is a valid
     * value.
     */
    private void assignMeasurement(boolean fromBLEDevice) {
        // decimal measurements
        double measurement = getFormattedFloatMeasurement();
        if (isRoofSlopeInEditMode || measurement != 0) {
            addMeasureInput(measurement, fromBLEDevice, false);
        }
    }

    /**
     * The fields are summed in meters first. A positive total is applied after conversion back to
     * the base unit. Zero or empty fields apply defaultValue with removal.
     */
    private void assignFractionMeasurement(boolean fromBLEDevice, float defaultValue) {
        // fractions
        double measurement = getFootInchFractionsConvertedValue();
        if (measurement > 0) {
            addMeasureInput(getFormattedFractionMeasurement(), fromBLEDevice, false);
        } else {
            addMeasureInput(defaultValue, fromBLEDevice, true);
        }
    }

    /**
     * The list view may be missing from the layout. The resulting NullPointerException is only
     * logged.
     */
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
        if (screenCaptureCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerScreenCaptureCallback(getMainExecutor(), screenCaptureCallback);
        }
    }


    /**
     * A normal stop saves every wall with the roof-slope-only flag set. A stop that follows the
     * back button, or happens while DeviceUtils.isDeviceOff reports true, saves with the flag
     * cleared and resets backClicked.
     */
    @Override
    protected void onStop() {
        super.onStop();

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

    /**
     * Handles two string messages on the main thread: one resets the pending label, the other
     * reloads the full measurement list. Any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String message = event.getMessage();
        switch (message) {
            case "Show navigation bar":
                measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;
                break;
            case "Refresh_bottom_measyrement_list":
                refreshMeasurementsList();
                break;
        }
    }

    /**
     * Redraws the objects first, rebuilds the pages on tablets, then loads the measurements and
     * shows only line distance items.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshWallView();
        reDrawWallAndItsObjects();

        // The callback only stores the list. prepareMeasurementRecyclerView reads this field, and
        // filterLineDistanceMeasurements later replaces what the view shows.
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

    /**
     * Runs once for a wall that the sketch marked as newly added, and clears that mark afterwards.
     * A wall in an open room copies the slope from its connected wall, and other walls adapt to
     * both neighbours. The wall list is then reloaded so the pages show the new slope values.
     */
    private void adaptRoofSlopeWithTheAdjacentSlopes() {
        final WallModel newlyAddedWallModel = SketchViewModel.getNewlyAddedWall();
        if (newlyAddedWallModel == null) return;

        final int newWallPosition = viewModel.getNewWallPosition(newlyAddedWallModel, wallModels);
        if (newWallPosition == -1) return;

        // check if wall belongs to an open room
        final boolean isOpenRoom = viewModel.checkForOpenRoom(wallModels, newWallPosition);
        // The stored wall, not the instance drawn, which lacks what was measured since (an Edit).
        if (isOpenRoom) {
            viewModel.updateToConnectedWallSlope(wallModels, newWallPosition, wallModels.get(newWallPosition));
        } else {
            viewModel.adaptRoofSlope(wallModels.get(newWallPosition), wallModels);
        }

        SketchViewModel.setNewlyAddedWall(null);
        prepareWallInfo(sketchIdentifier, wallModel); // reset the walls list to display the updated values
        invalidateWallDrawView(); // invalidate wall view
    }

    @Override
    protected void onDestroy() {
        // Text-to-speech resources are freed before super.onDestroy.
        freeTTSResource();
        super.onDestroy();
    }

    /**
     * Marks every object on the current wall for redraw, so returning to the screen repaints them.
     */
    private void refreshWallView() {
        if (wallDrawView != null && wallDrawView.getWallModel() != null) {
            wallDrawView.getWallModel().getWallObjects().forEach(wallObject -> {
                wallObject.setRedrawWallObject(true);
            });
            wallDrawView.invalidate();
        }
    }

    /**
     * newMeasure is in the base unit and is converted to meters here. In roof slope edit mode it
     * goes to the drawer, with the wall height label it goes to the room height, and with any
     * other label it goes through updateWallLength. The measurement list is filtered again
     * afterwards.
     */
    private void addMeasureInput(double newMeasure, boolean isMeasured, boolean removeMeasurement) {
        if (wallDrawView != null) {
            if (isRoofSlopeInEditMode) {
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

    /**
     * Despite its name, this applies the value to whatever label is pending, including object
     * labels. Only wall width and wall height are checked by constraintsHelper first. With
     * removeMeasurement, or without a measured object, the label's associated measurement is
     * removed instead. The wall is saved inside the same undo group.
     */
    private void updateWallLength(float newLength, boolean removeMeasurement) {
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
            default:
                // other measurement labels need no special validation
                onLengthValid.run();
        }
    }

    /**
     * A value from the keyboard or a device (isMeasured) is saved as a new manual measurement and
     * becomes the wall's height measurement. Otherwise the list item is reused. onWallModelChanged
     * runs immediately and again after 500 ms.
     */
    private void updateWallHeight(float newHeight, boolean isMeasured) {
        constraintsHelper.onValidWallHeight(newHeight, BaseUnit.m, () -> {
            undoManager.beginUndoGrouping();

            if (wallDrawView.getWallModel() != null) {
                MTMeasurement mtMeasurement = isMeasured ?
                    saveManualMtMeasurements(newHeight, wallDrawView.getWallModel()) : mtMeasurementModel;
                wallDrawView.getWallModel().setMeasureHeightForRoom(newHeight, wallModels, mtMeasurement);
            }
            undoManager.endUndoGrouping();

            onWallModelChanged();
            new Handler(Looper.getMainLooper()).postDelayed(this::onWallModelChanged, 500);
        });
    }

    /**
     * Maps the pending label to a measured type. The bottom label counts only for windows. Only
     * the first associated measurement of that type is removed. An unmapped label, or an object
     * without such a measurement, leaves the list unchanged.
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
        int index = AssociatedMeasurement.getFirstMTAssociatedMeasurementIndexByType(measuredType, measuredWallObject.getAssociatedMeasurements());
        if (measuredType != null && index != -1) {
            measuredWallObject.getAssociatedMeasurements().remove(index);
        }
    }

    /**
     * For values typed in: saves a new manual measurement and applies it, with objects marked for
     * redraw.
     */
    private void updateWallObjectMeasurements(WallObject measuredWallObject, MeasurementLabelTouchPosition measurementLabelTouchPosition, WallModel wallModel, float value) {
        MTMeasurement mtMeasurement = saveManualMtMeasurements(value);
        updateWallObjectMeasurements(mtMeasurement, measuredWallObject, measurementLabelTouchPosition, wallModel, value, false);
    }

    /**
     * Also makes the new measurement the wall's height measurement before saving it.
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

    /**
     * Passes the caller's roof-slope-only flag. The one-argument form below passes true for the
     * third flag and always clears the roof-slope-only flag.
     */
    private void saveWall(WallModel wallModel, boolean isOnlyRoofSlopeDataChange) {
        new WallModel().saveWall(wallModel, false, false, false, false, this, isOnlyRoofSlopeDataChange);
    }

    private void saveWall(WallModel wallModel) {
        new WallModel().saveWall(wallModel, false, false, true, false, this, false);
    }

    /**
     * Opens the input layout that suits the base unit and fills it. ftfractin fills the feet field
     * and fractin the inch field. For decimal units, an already open layout is closed through
     * updateVisibility, and a closed one is opened, before the field is filled.
     */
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

    /**
     * Fills the matching field without changing which layout is visible.
     */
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
            // Does nothing when the wall height or slope point height fields are all empty. Object
            // width, height and reveal depth labels are validated against the wall before they are
            // applied. All other labels go through addNewMeasurement as device values.
            case R.id.img_done:
                if (isWallHeightFieldEmpty()) return;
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

            // Clamped at 0, so on the first wall the page stays the same.
            case R.id.previous_wall_button:
                dismissRoofSlopeEditBottomDrawer();
                isWallChanged = true;
                int updatedPosition = Math.max(binding.wallContentView.pager.getCurrentItem() - 1, 0);
                updateViewPager(updatedPosition);
                onWallModelChanged();
                break;
            // Clamped to the last index. For example, with 3 walls at index 2 the page stays at 2.
            case R.id.next_wall_button:
                dismissRoofSlopeEditBottomDrawer();
                isWallChanged = true;
                updatedPosition = (int) MathUtils.coerceIn(0.0, binding.wallContentView.pager.getCurrentItem() + 1, wallModels.size() - 1);
                updateViewPager(updatedPosition);
                onWallModelChanged();
                break;
            // Returns from the number picker to the inch field and moves the cursor to the end of
            // its text.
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
            // The fraction field uses the number picker rather than the keyboard.
            case R.id.input3:
                KeyBoardUtils.hideKeyboard(inchEditText);
                binding.lytNumberPicker.getRoot().setVisibility(View.VISIBLE);
                break;
            case R.id.txt_done_bd:
                dismissRoofSlopeEditBottomDrawer();
                break;
            // Commits the temporary slope point, then refreshes at once and again after 300 ms.
            case R.id.btn_apply_bd:
                applyUpdatedRoofSlopePoint();
                onWallModelChanged();
                new Handler(Looper.getMainLooper()).postDelayed(this::onWallModelChanged, 300L);
                break;
            // A tap on the dimmed background closes the input without applying it. It returns to
            // the roof slope drawer when that drawer opened the input.
            case R.id.img_dim_background:
                saveInputFieldValue();
                if (isRoofSlopeInEditMode)
                    updateRoofSlopeEditBottomDrawer();
                else
                    dismissRoofSlopeEditBottomDrawer();
                break;
            // The height field edits the point's bottom measurement.
            case R.id.et_height_bd:
                selectedRoofSlopeMeasureType = MeasuredType.bottom;
                measurementLabelTouchPosition = MeasurementLabelTouchPosition.ROOF_SLOPE_HEIGHT;
                showRoofSlopeMeasurementInputValueLayout(binding.roofSlopeValueEditBottomDrawer.etHeightBd.getEditableText().toString());
                break;
            // The side follows the view's right/left selection. A text watcher is added so every
            // keystroke checks the distance range.
            case R.id.et_wall_distance:
                selectedRoofSlopeMeasureType = (wallDrawView.isMeasureRightSelected()) ? MeasuredType.right : MeasuredType.left;
                measurementLabelTouchPosition = MeasurementLabelTouchPosition.ROOF_SLOPE_WALL_DISTANCE;
                showRoofSlopeMeasurementInputValueLayout(binding.roofSlopeValueEditBottomDrawer.etWallDistance.getEditableText().toString());
                doWallDistanceValidation();
                break;
            // Closes all inputs and drawers before the device dialog opens. The dialog gets empty
            // canvas, project and sketch ids and this class as its launch screen.
            case R.id.fl_bluetooth_connect:
                dismissInputLayoutOnWallViewChanged();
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
     * True only for the wall height and slope point height labels when all four input fields are
     * empty. Empty input for other labels still goes through, where it can remove a measurement.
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

    /**
     * Closes the feet field's keyboard for ftfractin and the inch field's keyboard for other
     * fraction units.
     */
    private void submitEditFractionMeasurement() {
        if (isWallHeightFieldEmpty()) return;
        addNewMeasurement(true);
        fractionalInputLayout.setVisibility(View.GONE);
        lytNumberPicker.setVisibility(View.GONE);
        KeyBoardUtils.hideKeyboard(BaseUnit.ftfractin.equals(settings.getBaseUnit()) ? feetEditText : inchEditText);
        updateVisibility();
        setNavigationButtonsVisibility(binding.wallContentView.pager.getCurrentItem(), binding.previousWallButton, binding.nextWallButton);
    }

    /**
     * Zoom is reset to 1 and the content offset to (0, 0) before each save, so stored walls reopen
     * unzoomed and unscrolled.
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
     * Cycles the door through InsideLeftShadow, OutsideLeftShadow, OutsideRightShadow,
     * InsideRightShadow and back to InsideLeftShadow. Any other door type is left as it is. The
     * wall is saved either way.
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
        saveWall(wallDrawView.getWallModel());
        wallDrawView.invalidate();
    }

    /**
     * Calls the wall's delete method for the object's concrete type and then clears the selection.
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
     * Changing to another page clears the undo stack, because its actions belong to the outgoing
     * wall. That wall is saved while wallModel still refers to it, before wallModel is switched.
     */
    private void updateViewPager(int position) {
        if (position != binding.wallContentView.pager.getCurrentItem()) {
            undoManager.removeAllActions();
            didChangeUndoStack();
        }
        saveWall(wallModel);
        setBracketsAlreadyVerified(false);
        binding.wallContentView.pager.setCurrentItem(position, true);
        this.position = position;
        this.wallModel = wallModels.get(this.position);
        if (wallDrawView != null) {
            wallDrawView.setWallModel(this.wallModel);
            this.wallModel.setUndoManager(undoManager);
            wallDrawView.deSelectWallObject();
            // Once this flag is true it stays true. Otherwise it takes the undo state at this
            // point.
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

    /**
     * With one wall or none both arrows are hidden. The first page hides previous and the last
     * page hides next. For example, with 3 walls, index 1 shows both arrows.
     */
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

    /**
     * Ignored unless a label is waiting for input. In roof slope edit mode the value fills the
     * drawer, and wall distance values are range checked first. Otherwise the value is written
     * into the field and applied with the list item as its measurement, then the input closes.
     */
    @Override
    public void onMeasurementItemSelected(MTMeasurement measurementModel) {
        if (measurementModel != null && measurementLabelTouchPosition != MeasurementLabelTouchPosition.NONE) {
            mtMeasurementModel = measurementModel;
            measureValue = measurementModel.getValue();
            if (editRoofSlopeBottomDrawerManager != null && isRoofSlopeInEditMode) {
                if (measurementLabelTouchPosition == MeasurementLabelTouchPosition.ROOF_SLOPE_WALL_DISTANCE)
                    validateWallDistanceAndUpdate(measureValue.floatValue(), true);
                else
                    updateValuesInRoofSlopeDrawer(measureValue.floatValue());
            } else {
                if (settings.getBaseUnit().isFraction()) {
                    addMeasurementToEditText(getConvertedUnitValue(measurementModel.getValue()));
                } else {
                    measurementEditText.setText(getConvertedUnitValueWithoutFraction(measurementModel.getValue()));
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

    /**
     * Stores the dragged item so handleDropItem can fetch it again by UUID on drop.
     */
    @Override
    public void onMeasurementItemDragged(MTMeasurement measurementModel) {
        if (measurementModel != null) {
            measureValue = measurementModel.getValue();
        }
        mtMeasurementModel = measurementModel;
    }

    @Override
    public void onMeasurementMenuItemPressed() {
        dismissBottomDrawer();
        dismissEditWallObjectBottomDrawer();
        viewModel.showMeasurementGroups();
    }

    //region Events
    @Override
    public void didReceiveGLMMeasurement(final DistanceMeasurementModel distanceMeasurementModel, final MTMeasurement mtMeasurement, final boolean isDownloadRunning) {
        if (distanceMeasurementModel != null) {
            runOnUiThread(() -> onMeasurement(mtMeasurement));
            super.onMeasurementResult(mtMeasurement);
        }
    }

    /**
     * Only length-type modes can fill a label. Area, wall area, volume and angle results are only
     * shown in the readout view.
     */
    private void onMeasurement(MTMeasurement mtMeasurement) {

        if (mtMeasurement.getMeasurementMode() == MTMeasurementMode.distance ||
                mtMeasurement.getMeasurementMode() == MTMeasurementMode.indirectHeight ||
                mtMeasurement.getMeasurementMode() == MTMeasurementMode.indirectLength ||
                mtMeasurement.getMeasurementMode() == MTMeasurementMode.doubleIndirectHeight ||
                mtMeasurement.getMeasurementMode() == MTMeasurementMode.minMax ||
                mtMeasurement.getMeasurementMode() == MTMeasurementMode.trapezoid) {

            // A value is waiting when an input layout is open or a label is pending. Without
            // either, the result is only read out.
            if (valueInputLayout.getVisibility() == View.VISIBLE || fractionalInputLayout.getVisibility() == View.VISIBLE || !MeasurementLabelTouchPosition.NONE.equals(measurementLabelTouchPosition)) {
                // In the object edit flow, fraction values are shown in the fields for the user to
                // confirm, while decimal values are validated against the wall and applied at
                // once.
                if (editWallBottomDrawerManager != null && editWallBottomDrawerManager.getBottomDrawerBehavior() != null && editWallBottomDrawerManager.getBottomDrawerBehavior().getPeekHeight() != 0 && isInEditMode) {
                    if (settings.getBaseUnit().isFraction()) {
                        showMeasurement(String.valueOf(mtMeasurement.getValue()));
                    } else {
                        final String wallHeightText = UnitFormatterUtils.getConvertedUnitValue(mtMeasurement.getValue(), false, true, settings.getBaseUnit(), settings.getDecimalPlaces());
                        updateWallObjectMeasure(WallObjectsDataValidator.validateAndAssignValue(constraintsHelper, wallModel, wallHeightText, measurementLabelTouchPosition));
                        updateRemoteMeasureValues();
                    }
                } else if (editRoofSlopeBottomDrawerManager != null && isRoofSlopeInEditMode) {
                    if (measurementLabelTouchPosition == MeasurementLabelTouchPosition.ROOF_SLOPE_WALL_DISTANCE) {
                        validateWallDistanceAndUpdate((float) mtMeasurement.getValue(), true);
                    } else {
                        updateValuesInRoofSlopeDrawer((float) mtMeasurement.getValue());
                    }
                } else {
                    updateVisibilityOnMeasurementReceived();
                    setNavigationButtonsVisibility(binding.wallContentView.pager.getCurrentItem(), binding.previousWallButton, binding.nextWallButton);
                    // A wall height applies to every wall of the room through
                    // setMeasureHeightForRoom, inside its own undo group. The device sheet is then
                    // dismissed.
                    if ((measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.WALL_HEIGHT))) {
                        undoManager.beginUndoGrouping();
                        if (wallDrawView != null && wallDrawView.getWallModel() != null) {
                            wallDrawView.getWallModel().setMeasureHeightForRoom(mtMeasurement.getValue(), wallModels, mtMeasurement);
                            undoManager.endUndoGrouping();
                            wallDrawView.setSelectedMeasurementLabel(null);
                            EventBus.getDefault().post(new MessageEvent("Dismiss_bluetooth_bottom_sheet"));
                            wallDrawView.invalidate();
                        }
                    } else {
                        // For an object label the value and the device measurement are stored on
                        // measuredWallObject. The wall is saved inside the same undo group.
                        undoManager.beginUndoGrouping();

                        if (wallDrawView.getWallModel() != null && measuredWallObject != null) {
                            measuredWallObject.setUndoManager(undoManager);
                            updateWallObjectMeasurements(mtMeasurement, measuredWallObject, measurementLabelTouchPosition, wallDrawView.getWallModel(), mtMeasurement.getValue(), false);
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
            // Keeps the wall distance label pending, so the next device reading goes back into the
            // roof slope drawer.
            if (measurementLabelTouchPosition != MeasurementLabelTouchPosition.ROOF_SLOPE_WALL_DISTANCE) {
                measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;
            }
        } else if (mtMeasurement.getMeasurementMode() == MTMeasurementMode.area || mtMeasurement.getMeasurementMode() == MTMeasurementMode.wallArea || mtMeasurement.getMeasurementMode() == MTMeasurementMode.volume || mtMeasurement.getMeasurementMode() == MTMeasurementMode.angle) {

            showMeasurementReadOutView(mtMeasurement.getValue(), mtMeasurement.getMeasurementMode());
        }

        if (measurementLabelTouchPosition == MeasurementLabelTouchPosition.WALL_HEIGHT) {
            viewModel.executeWithDelay(300L, this::fullyRefreshPagerAdapter);
        }
    }

    private void updateVisibilityOnMeasurementReceived() {
        KeyBoardUtils.hideKeyboard(measurementEditText);
        updateVisibility();
        fractionalInputLayout.setVisibility(View.GONE);
        KeyBoardUtils.hideKeyboard(fractionEditText);
        KeyBoardUtils.hideKeyboard(inchEditText);
        KeyBoardUtils.hideKeyboard(feetEditText);
    }

    /**
     * Refreshes the edit drawer's rows after a device value has changed the object.
     */
    public void updateRemoteMeasureValues() {

        updateObjectParameters();
        setObjectDetailsInEditMode(wallModel);
        KeyBoardUtils.closeSoftKeyboard(this);
    }

    /**
     * Applies the value to the chosen label of the object and, for most labels, lets the wall
     * recompute the object's neighbouring measurements. For width, when both side offsets are
     * known, or a known side leaves less room than the value, the width is stored without
     * recomputing. The inner wall length is the x of point 2 minus the x of point 0, divided by
     * the scale factor. For example, x 100 and 600 at scale 100 give 5 m, so with a left offset of
     * 1.2 m any width above 3.8 m takes that branch.
     */
    private void updateWallObjectMeasurements(MTMeasurement mtMeasurement, WallObject measuredWallObject, MeasurementLabelTouchPosition measurementLabelTouchPosition, WallModel wallModel, double measureValue, boolean isDroppedItem) {
        switch (measurementLabelTouchPosition) {
            case OBJECT_WIDTH:
            case WALL_VIEW_OBJECT_WIDTH:
                if ((measuredWallObject.getLeft() != null && measuredWallObject.getWidth() != null && measuredWallObject.getRight() != null) ||
                        (measuredWallObject.getLeft() != null && measuredWallObject.getRight() != null) ||
                        (measuredWallObject.getLeft() != null && (measureValue > (wallModel.getAllPoints().get(2).getCGPointF().x / wallModel.getScaleFactor()) - (wallModel.getAllPoints().get(0).getCGPointF().x / wallModel.getScaleFactor()) - measuredWallObject.getMeasureLeft())) ||
                        (measuredWallObject.getRight() != null && (measureValue > (wallModel.getAllPoints().get(2).getCGPointF().x / wallModel.getScaleFactor()) - (wallModel.getAllPoints().get(0).getCGPointF().x / wallModel.getScaleFactor()) - measuredWallObject.getMeasureRight()))) {
                    measuredWallObject.setMeasureWidth(measureValue, false);
                    measuredWallObject.setWidth(mtMeasurement);
                    updateWallObjectStatus(wallModel, isDroppedItem);
                    return;
                }

                measuredWallObject.setMeasureWidth(measureValue, true);
                measuredWallObject.setWidth(mtMeasurement);
                wallModel.updateWallObjectWidthMeasurements(measuredWallObject, measurementLabelTouchPosition);
                break;
            case OBJECT_HEIGHT:
            case WALL_VIEW_OBJECT_HEIGHT:

                // Windows use the same rule vertically: y of point 2 minus y of point 3, divided
                // by the scale, minus the known top or bottom offset. Other objects keep their
                // height unchanged once a top measurement exists.
                if (measuredWallObject instanceof Window) {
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
            // Side and top or bottom offsets always recompute the object's other measurements
            // along that axis.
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
            // A reveal depth changes no other measurement.
            case REVEAL_DEPTH:
                measuredWallObject.setDepth(mtMeasurement);
                measuredWallObject.setMeasureDepth(measureValue, true);
                break;
            default:
                break;
        }
        updateWallObjectStatus(wallModel, isDroppedItem);
    }

    /**
     * Dropped values skip this, so objects are not marked for redraw after a drag and drop.
     */
    private void updateWallObjectStatus(WallModel wallModel, boolean isDroppedItem) {
        if (wallDrawView != null && !isDroppedItem) {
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
                if (!isWallHeightFieldEmpty()) {
                    if (measurementLabelTouchPosition == MeasurementLabelTouchPosition.ROOF_SLOPE_WALL_DISTANCE) {
                        validateWallDistanceAndUpdate(getValueInMeterFromInputField(), false);
                        if (binding.valueInputLayout.valueInputErrorNotification.getVisibility() == View.VISIBLE) {
                            return true;
                        }
                    }
                    addNewMeasurement(true);
                    KeyBoardUtils.hideKeyboard(measurementEditText);
                    updateVisibility();
                }
            }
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

    /**
     * With an input layout open, the background is greyed and dimmed, the other drawers close and
     * taps on the plan are blocked. When it closes, the plan is clickable again and the object
     * drawer reopens if an object is still selected. The create button reappears after a 200 ms
     * delay.
     */
    private void updateUIonUnitInputVisibility(boolean isVisible) {

        if (wallDrawView != null) {
            if (isVisible && fractionalInputLayout.getVisibility() == View.VISIBLE) {

                binding.containerInputMeasurementList.setBackgroundResource(R.color.bosch_grey);
                binding.createWallObject.setVisibility(View.GONE);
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

        binding.undoRedoLayout.toggleButtonsVisibility(undoManager, isVisible);
        binding.wallMapViewContainer.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        if (isVisible) {
            binding.createWallObject.setVisibility(View.GONE);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(() -> binding.createWallObject.setVisibility(View.VISIBLE), 200);
        }
    }

    /**
     * Expands the drawer at once, then reinitializes it after 100 ms with the full height of the
     * drawer.
     */
    private void showWallObjectBottomDrawerForObjectLabels() {
        updateObjectParameters();
        if (editWallBottomDrawerManager.getBottomDrawerBehavior() != null){
            editWallBottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            new Handler(Looper.getMainLooper()).postDelayed(() ->
                    editWallBottomDrawerManager.initializeBottomDrawer(bottomDrawerHeight, BottomSheetBehavior.STATE_EXPANDED,
            new BottomDrawerStateAction(this::onBottomSheetDefaultAction, this::onEditBottomSheetHiddenAction, this::onBottomSheetCollapsedAction, this::onBottomSheetExpandedAction, null, null)), 100);
        }
    }

    /**
     * Deferred by 100 ms so that a dismissal made just before has finished.
     */
    private void showRoofSlopeEditBottomDrawer() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            editRoofSlopeBottomDrawerManager.initializeBottomDrawer(bottomDrawerHeight, BottomSheetBehavior.STATE_EXPANDED, new BottomDrawerStateAction(
                    this::onRoofEditBottomSheetDefaultAction,
                    this::onRoofEditBottomSheetHiddenAction,
                    null, null, null, null));
        }, 100);
    }

    /**
     * Strips the ′ and ″ marks and returns meters: (12 × feet + inches + fraction) × 0.0254. For
     * example, 5, 7 and 3/4 give 67.75 × 0.0254 = 1.72085 m. A fraction without a denominator,
     * with a zero denominator, or containing the blank dash counts as 0. The parsed parts are also
     * stored in the inherited fields footValue, inchValue and valueThree.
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
            if (strings.length == 1 || NumberUtil.parseNumber(strings[1], settings.getDecimalPlaces()) == 0) { // for fraction value
                valueThree = 0;
            } else {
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

    /**
     * Called when a label is tapped. A null pair means the wall height label, which is ignored for
     * walls with a roof slope. Otherwise the tapped label gets a title and a highlight, and its
     * current value is shown for editing.
     */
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
            measurementLabelTouchPosition = MeasurementLabelTouchPosition.WALL_HEIGHT;

            // If the wall model has a roof slope set, exit without showing the measurement.
            if (wallDrawView.getWallModel().getRoofSlope() != null) {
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
        // -1 means the object had no value for this label, so the wall height passed in is shown
        // instead.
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
        double measuredObjectValue = -1.0;

        // Check whether measured object is valid.
        if (measureWallObject == null || touchPosition == null) {
            return measuredObjectValue;
        }

        // Check whether measurement label touch position is on measurement.
        MeasuredElementState measuredElementState = MeasurementUtils.getMeasurementElementState(measureWallObject, touchPosition);
        boolean isLabelOverrided = (MeasuredElementState.measured.equals(measuredElementState));

        switch (touchPosition) {
            case OBJECT_WIDTH:
            case WALL_VIEW_OBJECT_WIDTH:

                // Get measured object width value.
                double measuredWidth = measureWallObject.getMeasureWidth();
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
        // The page's view gives the wall its own undo manager: moves and adds belong on the screen's.
        wallDrawView.getWallModel().setUndoManager(undoManager);
        this.wallDrawView.setOnWallModelChangedListener(this);
        this.wallDrawView.setOnViewportChangedListener(this);
    }

    /**
     * Ignored while the decimal input is open. Otherwise the wall info drawer replaces any roof
     * slope drawer.
     */
    @Override
    public void sendCallBackOnWallSelected(WallDrawView wallDrawView) {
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
        if (wallDrawView != null && measurementLabelTouchPosition.equals(MeasurementLabelTouchPosition.NONE)) {
            dismissBottomDrawer();
            editWallBottomDrawerManager.dismissBottomDrawer(null);
            dismissRoofSlopeEditBottomDrawer();
        }
    }

    @Override
    public void sendCallBackOnUserTouchEnable(boolean isUserTouchEnabled) {
        binding.bleIconLyt.flBluetoothConnect.setVisibility(isUserTouchEnabled ? View.INVISIBLE : View.VISIBLE);
        binding.measurementListContainer.getRoot().setVisibility(!isUserTouchEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void sendCallBackOnDragEnded() {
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
            new Handler(Looper.getMainLooper()).postDelayed(() -> WallBaseViewExtKt.adjustViewForRoofSlopeBottomDrawer(wallDrawView, editRoofSlopeBottomDrawerManager.getBottomDrawerHeight(), binding.wallMapViewContainer.getHeight(), bottomLayoutHeight), 200);
        }
    }

    // Opens the measurement input for the tapped roof slope point height.
    @Override
    public void onSlopePointHeightTapped(GeometricEntity geometricEntity) {
        measurementLabelTouchPosition = MeasurementLabelTouchPosition.ROOF_SLOPE_POINT_HEIGHT;
        setInputTitle(measurementLabelTouchPosition);
        showMeasurement(getConvertedUnitValue(viewModel.getSlopePointHeight(geometricEntity)));
        binding.previousWallButton.setVisibility(View.GONE);
        binding.nextWallButton.setVisibility(View.GONE);
        dismissBottomDrawer();
        editRoofSlopeBottomDrawerManager.dismissBottomDrawer(null);
    }

    /**
     * Only handles objects, not a selected wall. A move that leaves the object overlapping another
     * one is undone through the undo stack. A valid move updates the object's associated
     * measurements.
     */
    private void onSelectedObjectPositionChanged(WallDrawView wallDrawView) {
        if (wallDrawView != null && !wallDrawView.isWallSelected()) {
            WallObject selectedObject = wallDrawView.getSelectedObject();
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

    /**
     * Creates the object with undo registration off, so only the add is recorded. Positions are in
     * meters with y measured from the floor. They are converted to view pixels with y flipped from
     * the bottom of the wall rect. For example, left 50, top 20, bottom 520, scale 100, suggestion
     * (1.0, 0.0) and height 2.0 give x 150 and y 20 + 520 − 200 = 340. Nothing is added when no
     * placement fits the viewport.
     */
    private <T extends WallObject> void  onAddWallObject(@NonNull WallObjectPlacement<T> placement, @NonNull Function<CGPoint, T> create, @NonNull Consumer<T> add) {
        final WallModel wallModel = wallDrawView.getWallModel();
        if (wallModel != null) {
            final UCPoint suggestedPlacement = placement.suggestedPlacement(wallDrawView.getViewport());
            if (suggestedPlacement == null) {
                return;
            }
            undoManager.disableUndoRegistration();
            final float scaleFactor = (float) wallModel.getScaleFactor();
            final float maxHeightPixels = wallDrawView.getWallRect().bottom;
            final float objectHeightInPixels = (float) placement.getWallObjectSize().getHeight();
            final float wallObjectXInPixels = wallDrawView.getWallRect().left + suggestedPlacement.x * scaleFactor;
            final float wallObjectYInPixels = wallDrawView.getWallRect().top + maxHeightPixels - (suggestedPlacement.y + objectHeightInPixels) * scaleFactor;
            final T wallObject = create.apply(new CGPoint(wallObjectXInPixels, wallObjectYInPixels));
            wallObject.setObjectSize(CGSize.Make(placement.getWallObjectSize().getWidth(), placement.getWallObjectSize().getHeight()));
            undoManager.enableUndoRegistration();
            add.accept(wallObject);
            wallDrawView.applyTranslation();
        }
    }

    /*Marks estimated values with an approximation sign and disproportional wall lengths with brackets*/
    private String formatBottomSheetCalculation(String calculation) {
        if (wallDrawView.getWallModel().getEstimatedLength() > 0) {
            return "\u2248" + calculation;
        } else if (wallDrawView.getWallModel().isDisproportionalWallLength() && LocalSettings.getInstance().isInBracketCalculationEnabled()) {
            return "[" + calculation + "]";
        } else {
            return calculation;
        }
    }

    private void showObjectEditBottomSheet(WallObject selectedObject) {
        this.selectedObject = selectedObject;
        initView();
        initializeBottomDrawer();
    }

    /**
     * Opens the drawer in overview mode. The conversion list preselects the entry that matches the
     * object's type, ignoring case. The last match wins, and -1 selects nothing.
     */
    private void initView() {
        binding.editWallObjectDrawer.groupHideWhileInEditFlow.setVisibility(View.VISIBLE);
        binding.editWallObjectDrawer.clWallObjectEditFlow.getRoot().setVisibility(View.GONE);
        binding.editWallObjectDrawer.tvWallObjectTypeLabel.setText(getString(R.string.type) + ":");
        updateWallObjectInfo(selectedObject.getModelType());
        updateObjectParameters();
        initBottomSheetActionItems();
        binding.editWallObjectDrawer.layoutWallObjectActions.btnEditItem.setText(getString(R.string.edit));
        binding.editWallObjectDrawer.layoutWallObjectActions.btnEditItem.setOnClickListener(v -> {
            switchToEditMode(wallModel, selectedObject);
        });
        String[] wallObjectTypes = getResources().getStringArray(R.array.wall_object_types);
        int selectedIndex = -1;
        for (int i = 0; i < wallObjectTypes.length; i++) {
            if (wallObjectTypes[i].equalsIgnoreCase(selectedObject.getModelType())) {
                selectedIndex = i;
            }
        }
        loadWallObjectOptions();
        binding.editWallObjectDrawer.clWallObjectEditFlow.rvWallObjectConvertSelections.setSelectedPosition(selectedIndex);
        initBottomSheetActionItems();
        binding.editWallObjectDrawer.clWallObjectEditFlow.ivBackButton.setOnClickListener(view -> switchToOverviewMode());
        binding.editWallObjectDrawer.clWallObjectEditFlow.tvDoneFromEditFlow.setOnClickListener(view -> switchToOverviewMode());
    }

    /**
     * The drawer is hidden first, then set up collapsed after 100 ms, so each object opens from a
     * fresh state.
     */
    private void initializeBottomDrawer() {
        int scaleByTemplate = bottomDrawerHeight - (int) getResources().getDimension(R.dimen.pad_20dp);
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

    /**
     * In edit mode the "Edit <type>" title sits in the edit flow, otherwise in the overview. The
     * type is compared ignoring case, and an unknown type leaves texts and icon unchanged.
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

    /**
     * Measured width and height are shown when the object has such measurements, and the drawn
     * size otherwise. Fraction units are truncated. For the 尺 unit the area is shown in 坪.
     */
    private void updateObjectParameters() {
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

        double targetWidth = isWidthMeasuredValue ? selectedObject.getMeasureWidth() : selectedObject.getSize()[0];
        objectWidth = UnitFormatterUtils.getConvertedUnitValueWithoutGrouping(targetWidth, isTruncate, isTruncate, unit, decimalPlaces);
        objectAreaValue = UnitFormatterUtils.getConvertedUnitAreaVolume(selectedObject.getAreaSquareMeters(), isTruncate, isTruncate, unit, decimalPlaces, 2);
        if (objectAreaValue != null && !objectAreaValue.isEmpty() && unit == BaseUnit.尺) {
            objectAreaValue = UnitFormatterUtils.getConvertedUnitAreaVolume(selectedObject.getAreaSquareMeters(), true, true, BaseUnit.坪, decimalPlaces, 2);
        }
        double targetHeight = isHeightMeasuredValue ? selectedObject.getMeasureHeight() : selectedObject.getSize()[1];

        objectHeight = UnitFormatterUtils.getConvertedUnitValueWithoutGrouping(targetHeight, isTruncate, isTruncate, unit, decimalPlaces);
        updateWallObjectInfo(selectedObject.getModelType());

    }

    /**
     * Delete removes the object and resets the selection. Rotate cycles the door type.
     */
    private void initBottomSheetActionItems() {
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

    /**
     * Leaves the edit flow: closes the edit adapter's keyboard, takes the wall out of edit mode,
     * expands the drawer and rebuilds the overview rows from fresh values.
     */
    public void switchToOverviewMode() {

        hideInputKeyboard();
        wallModel.setInEditMode(false);
        isInEditMode = false;
        editWallBottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        binding.editWallObjectDrawer.layoutWallObjectActions.roomScanBottomSheetActionBar.notifyDataSetChanged();
        updateObjectParameters();
        binding.editWallObjectDrawer.groupHideWhileInEditFlow.setVisibility(View.VISIBLE);
        binding.editWallObjectDrawer.clWallObjectEditFlow.getRoot().setVisibility(View.GONE);
        setObjectDetails();

    }

    /**
     * The area row counts as measured only when both width and height are measured.
     */
    private void setObjectDetails() {

        List<DataHolder> items = new ArrayList<>();
        items.add(new DataHolder(getString(R.string.width), objectWidth, isWidthMeasuredValue, wallModel, MeasurementLabelTouchPosition.OBJECT_WIDTH, selectedObject));
        items.add(new DataHolder(getString(R.string.height), objectHeight, isHeightMeasuredValue, wallModel, MeasurementLabelTouchPosition.OBJECT_HEIGHT, selectedObject));
        isAreaMeasuredValue = isWidthMeasuredValue && isHeightMeasuredValue;
        items.add(new DataHolder(getString(R.string.area), objectAreaValue, isAreaMeasuredValue, wallModel, MeasurementLabelTouchPosition.NONE, selectedObject));
        binding.editWallObjectDrawer.rvWallObjectMeasurementInfo.setLayoutManager(new LinearLayoutManager(this));
        WallObjectItemAdapter wallObjectMeasurementItemAdapter = new WallObjectItemAdapter(items, viewModel);
        binding.editWallObjectDrawer.rvWallObjectMeasurementInfo.setAdapter(wallObjectMeasurementItemAdapter);

    }

    /**
     * Choosing a type replaces the object with a new instance of that type. The instance is then
     * resized, its rows and actions are rebuilt, and the view is told to select it.
     */
    private void loadWallObjectOptions() {
        viewModel.initSelectedObjectActions();
        binding.editWallObjectDrawer.clWallObjectEditFlow.rvWallObjectConvertSelections.setVisibility(View.VISIBLE);
        binding.editWallObjectDrawer.clWallObjectEditFlow.rvWallObjectConvertSelections.setAdapter(viewModel.bottomSheetObjectActionItems, actionId -> {
            hideInputKeyboard();

            String selectedItemType = WallObjectExtKt.getObjectTypeString(actionId);
            selectedObject = WallObject.changeWallObjectType(selectedItemType, wallDrawView.getWallModel(), selectedObject);
            resizeNewlySelectedWallObject(selectedItemType);
            updateObjectParameters();
            setObjectDetailsInEditMode(wallDrawView.getWallModel());
            initBottomSheetActionItems();
            setObjectDetails();
            onWallObjectTypeChanged();
            return Unit.INSTANCE;
        });

    }

    /**
     * An object with neither dimension measured gets the default size of the new type: a window
     * 1.0 × 1.0 and a door 0.9 × 2.032. A measured width or height is kept and the other side
     * takes the default. For example, width 0.8 converted to a door gives 0.8 × 2.032. Other type
     * names leave the size unchanged.
     */
    private void resizeNewlySelectedWallObject(String type) {

        CGSize size = null;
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

    /**
     * A new adapter is built on every call, and it reports edits back through saveInputFieldValue.
     */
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
     * Switches the drawer to the edit flow and puts the wall into edit mode.
     */
    public void switchToEditMode(WallModel wallModel, WallObject selectedObject) {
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
     * The drawer callbacks below return Unit because BottomDrawerStateAction takes Kotlin
     * functions.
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
     * Overview rows are rebuilt on each expansion, but not in the edit flow.
     */
    private Unit onBottomSheetExpandedAction() {
        if (!isInEditMode) {
            binding.editWallObjectDrawer.rvWallObjectMeasurementInfo.setVisibility(View.VISIBLE);
            setObjectDetails();
        }
        return Unit.INSTANCE;
    }

    /**
     * Hiding the edit drawer deselects the object and shows the create button again.
     */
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

    /**
     * The drawer's layout params are applied to the map container, and the minimap's alpha follows
     * the slide offset.
     */
    private Unit onBottomSheetSlideAction(ViewGroup.LayoutParams layoutParams, Float slideOffset, View bottomSheet) {
        binding.relativeLayout.setLayoutParams(layoutParams);
        float alpha = Math.abs(slideOffset);
        binding.wallMapViewContainer.setAlpha(alpha);
        return Unit.INSTANCE;
    }

    /**
     * Collapsing closes the roof slope edit drawer unless it was hidden only for value input.
     */
    private Unit onRoofEditBottomSheetDefaultAction(Integer state) {
        if (state == BottomSheetBehavior.STATE_COLLAPSED && !isRoofSlopeInEditMode) {
            dismissRoofSlopeEditBottomDrawer();
        }
        return Unit.INSTANCE;
    }

    private Unit onRoofEditBottomSheetHiddenAction() {
        dismissRoofSlopeEditBottomDrawer();
        return Unit.INSTANCE;
    }

    private void hideInputKeyboard() {
        if (editFlowWallObjectAdapter != null) {
            editFlowWallObjectAdapter.hideInputKeyboard();
        }
    }

    /**
     * Opens the wall info drawer collapsed. With an object selected it shows one area row and
     * tracks the object's size. Without one it shows the net and gross wall areas. Any object that
     * is not a Door is reported as "window" for tracking.
     */
    private void showWallBottomDrawer(WallDrawView wallDrawView) {
        this.wallDrawView = wallDrawView;
        if (wallDrawView == null) {
            return;
        }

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

            wallValues.add(UnitFormatterUtils.getConvertedUnitAreaVolume(wallObject.getAreaSquareMeters(), true, false, settings.getBaseUnit(), settings.getDecimalPlaces(), 2));
            String type = wallObject instanceof Door ? "door" : "window";
            double height = wallObject.getObjectSize().getHeight(), width = wallObject.getObjectSize().getWidth();

            viewModel.trackWallObjectParameters(type, height, width, height * width);
        }

        RecyclerView recyclerView = binding.wallObjectBottomDrawer.wallInfoDetails;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ItemAdapter(wallObject, wallParameters, wallValues, wallObject != null ? 1 : 2));
        updateLayoutMarginsOnBottomDrawer(true);

    }


    /**
     * A net area of zero or less and a gross area of exactly zero are shown as "–". The 尺 unit
     * shows areas in 坪. Non-dash values go through formatBottomSheetCalculation.
     */
    private ArrayList<String> calculateWallAreaParameters(WallDrawView wallDrawView) {
        ArrayList<String> areaValues = new ArrayList<>();
        String calculatedNetArea = "–", calculatedGrossArea ;

        double measuredHeight = wallDrawView.getWallModel().getMeasuredHeight();
        double measuredLength = wallDrawView.getWallModel().getMeasuredLength();

        float netAreaSquareMeters = wallDrawView.getWallModel().getNetAreaSquareMeters();
        float grossAreaSquareMeters = wallDrawView.getWallModel().getGrossAreaSquareMeters();
        float wallArea = (float) (measuredHeight * measuredLength);

        if (netAreaSquareMeters > 0.0) {
            if (settings.getBaseUnit() == BaseUnit.尺) {
                calculatedNetArea = UnitFormatterUtils.getConvertedUnitAreaVolume(netAreaSquareMeters, true, false, BaseUnit.坪, settings.getDecimalPlaces(), 2);
            } else {
                calculatedNetArea = UnitFormatterUtils.getConvertedUnitAreaVolume(netAreaSquareMeters, true, false, settings.getBaseUnit(), settings.getDecimalPlaces(), 2);
            }
        }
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

    /**
     * Heights and lengths are bucketed by 0.1 and areas by 1. The first area event uses height ×
     * length, which the caller passes in, not the model's gross area.
     */
    private void trackWallParameters(double wallHeightMeter1, double wallLengthMeter1
            , float wallNetArea, float wallGrossAreaForDataLayer) {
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

    /**
     * The title uses the 1-based page number.
     */
    private void updateBottomSheet() {
        binding.wallObjectBottomDrawer.wallInfoTitle.setText(getString(
                R.string.formatted_wall_number, String.valueOf(binding.wallContentView.pager.getCurrentItem() + 1)));
        invalidateBottomSheetActions();

    }

    /**
     * Door and window sizes arrive asynchronously. Add door and add window are offered only when
     * the matching placement reports free space. Both add actions save the wall and refresh before
     * the drawer closes.
     */
    private void invalidateBottomSheetActions() {
        DoorPlacement doorPlacement = new DoorPlacement(wallDrawView.getWallModel());
        WindowPlacement windowPlacement = new WindowPlacement(wallDrawView.getWallModel());
        viewModel.getUCSizeForDoorAndWindowPlacements((doorSize, windowSize) -> {
            doorPlacement.setWallObjectSize(doorSize);
            windowPlacement.setWallObjectSize(windowSize);
            viewModel.wallObjectActions(doorPlacement.isFreeSpaceLeft(), windowPlacement.isFreeSpaceLeft());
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

    /**
     * The slope type drawer always opens on the unzoomed, untranslated wall.
     */
    private void enforceZoomOutOnRoofSlopeBottomSheetOpen() {
        //reset zoom and translation to the default view
        wallDrawView.getWallModel().setZoomScale(1.0f);
        wallDrawView.setTranslation(0.0f, 0.0f);
        wallDrawView.invalidate();
    }

    /**
     * Peeks at half the display height. The drawer is set up after 100 ms, with its type list
     * selected at the ordinal of the current type.
     */
    private void showRoofSlopeTypeBottomDrawer() {
        int peekHeight = height / 2;
        setWallAdjacentModels();
        wallDrawView.setRoofSlopeTypeBottomDrawerOpen(true);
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
            binding.bottomsheetRoofSlope.hivRoofSlopeTypeSelection.setSelectedPosition(selectedRoofSlopeType.ordinal());
        }, 100);
    }

    private void setOnActionListeners() {
        binding.bottomsheetRoofSlope.ivBackButton.setOnClickListener(view -> onBack());
        binding.bottomsheetRoofSlope.tvDone.setOnClickListener(view -> onDone());
        binding.bottomsheetRoofSlope.btnMirror.setOnClickListener(view -> onMirrorRoofslope());
        binding.bottomsheetRoofSlope.btnApply.setOnClickListener(view -> onApplyRoofSlope(selectedRoofSlopeType));
    }

    /**
     * Mirroring is disabled for single height, which is also the default when the wall has no
     * slope.
     */
    private void initRoofSlopeTypeBottomDrawer() {
        viewModel.initRoofslopeTypeActions();
        selectedRoofSlopeType = wallModel.getRoofSlope() != null ? RoofSlopeValidatorKt.getRoofSlopeType(wallModel.getRoofSlope()) : RoofSlopeType.SINGLE_HEIGHT;
        binding.bottomsheetRoofSlope.btnMirror.setEnabled(!selectedRoofSlopeType.equals(RoofSlopeType.SINGLE_HEIGHT));
        setWallAdjacentModels();
    }



    private void setSelectedType(int pos) {
        selectedRoofSlopeType = viewModel.getSlopeTypeForHorizontalItemsView(pos);
        binding.bottomsheetRoofSlope.hivRoofSlopeTypeSelection.setSelectedPosition(pos);
    }

    /**
     * After 80 ms, so the drawer has been measured, the map container's bottom margin is set to
     * the drawer's height, or 0. The create button is hidden or shown to match.
     */
    private void updateLayoutMarginsOnBottomDrawer(boolean isPeekHeightSet) {

        new Handler(Looper.getMainLooper()).postDelayed(()-> {
            int margin = isPeekHeightSet ? binding.wallObjectBottomDrawer.getRoot().getMeasuredHeight() : 0;
            CoordinatorLayout.LayoutParams mapLayoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mapLayoutParams.setMargins(0,0,0,margin);
            binding.relativeLayout.setLayoutParams(mapLayoutParams);

            if (isPeekHeightSet) {
                binding.createWallObject.setVisibility(View.GONE);
            } else {
                binding.createWallObject.setVisibility(View.VISIBLE);
            }
        },80);

    }

    /**
     * Closes whichever input layout is open. The wall distance error is hidden in every case.
     */
    public void dismissInputLayoutOnWallViewChanged() {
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
        // Drawers and selections are cleared 200 ms after pausing.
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

    /**
     * Once the wall drawer is gone, the wall is deselected and the map margin returns to zero.
     */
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

    /**
     * Undo closes the object drawer if the undone action removed its object. It refreshes the
     * minimap after 30 ms and rebuilds the pages after 50 ms.
     */
    private Unit onUndo(boolean fromMap) {
        if (wallDrawView == null || wallDrawView.getWallModel() == null) return Unit.INSTANCE;
        if (undoManager.canUndo()) {
            undoManager.undo();
        }
        didChangeUndoStack();
        dismissObjectBottomDrawer(wallDrawView);
        sendCallBackOnViewSpaceTapRelease();
        viewModel.executeWithDelay(30, this::onWallModelChanged);
        viewModel.executeWithDelay(50, this::fullyRefreshPagerAdapter);
        return Unit.INSTANCE;
    }

    /**
     * True when the selected object is no longer in its type's list on the wall, for example after
     * undoing its addition.
     */
    private void dismissObjectBottomDrawer(WallDrawView wallDrawView) {
        if(wallDrawView.getSelectedObject() != null) {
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
        viewModel.executeWithDelay(50, this::onWallModelChanged);
        viewModel.executeWithDelay(50, this::fullyRefreshPagerAdapter);
        return Unit.INSTANCE;
    }

    @Override
    public void didChangeUndoStack() {
        binding.undoRedoLayout.toggleButtonsVisibility(undoManager);
    }

    /**
     * MeasurementUtils.getMTMeasurementType must return 0 for an item to stay in the list.
     */
    private void filterLineDistanceMeasurements() {
        viewModel.loadMeasurements(measurements -> {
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

    /**
     * A peek height of 0 counts as already closed, and in that case edit mode is left unchanged.
     */
    private void dismissEditWallObjectBottomDrawer() {
        if(editWallBottomDrawerManager != null && editWallBottomDrawerManager.getBottomDrawerBehavior() != null
                && editWallBottomDrawerManager.getBottomDrawerBehavior().getPeekHeight() != 0) {
            isInEditMode = false;
            editWallBottomDrawerManager.dismissBottomDrawer(null);
        }
    }



    /**
     * Closes layers one at a time. An open object drawer leaves edit mode or closes, and a visible
     * roof slope drawer closes. Only when neither is open does it save every wall, record whether
     * anything changed, clear undo, track counts, and finish with result 1002 and the sketch id.
     * backClicked is set in every case and is consumed by the next onStop.
     */
    public void onBackButtonPressed() {
        backClicked = true;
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

            if (!isWallModified) {
                isWallModified = undoManager.canUndo();
            }
            undoManager.removeAllActions();

            if (wallModel != null) {
                int numberOfItem = wallModel.getAllDoorReferenceIds().size() + wallModel.getAllWindowReferenceIds().size();
                TealiumHelper.trackEvent("Item - Wall View", new DataLayerImpl("Total - Number Of Elements", "" + numberOfItem, numberOfItem).getData());
                TealiumHelper.trackEvent("Item - Wall View", new DataLayerImpl("Item - Windows", "" + wallModel.getAllWindowReferenceIds().size(), wallModel.getAllWindowReferenceIds().size()).getData());
                TealiumHelper.trackEvent("Item - Wall View", new DataLayerImpl("Item - Doors", "" + wallModel.getAllDoorReferenceIds().size(), wallModel.getAllDoorReferenceIds().size()).getData());
            }

            Intent intent = new Intent();
            intent.putExtra("SKETCH_ID", sketchIdentifier);
            intent.putExtra("IS_SKETCH_MODIFIED", isWallModified);
            setResult(1002, intent);
            finish();
            overridePendingTransition(R.anim.transition_left_in, R.anim.transition_right_out);
        }
    }

    /**
     * Keeps the minimap in step with the edited wall after its UC coordinates have been
     * recalculated.
     */
    @Override
    public void onItemChanged(WallModel allItems) {
        if(allItems != null) {
            allItems.recalculateUCCoordinates();
        }
        binding.wallMapView.setWallModel(allItems);
    }

    /**
     * Highlights on the minimap the part of the wall currently visible.
     */
    @Override
    public void onViewportChanged(float left, float top, float right, float bottom) {
        binding.wallMapView.setHighlight(left, top, right, bottom);
    }

    /**
     * Sets the action bar's initial adapter. invalidateBottomSheetActions sets a new adapter on
     * the same bar each time the wall drawer opens.
     */
    private void prepareWallOptionsBottomSheet() {
        viewModel.initWallViewActivityBottomSheetItems();
        viewModel.getUCSizeForDoorAndWindowPlacements((doorObjectSize, windowObjectSize) -> {
            binding.wallObjectBottomDrawer.bottomSheetActionBar.setAdapter(viewModel.bottomSheetActionItems, (integer) -> {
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
                    case R.id.rotate_door -> {
                        setRotationTypeForDoor(wallDrawView);
                    }
                }

                return Unit.INSTANCE;
            });
            return null;
        });
    }

    /**
     * Closes the input, clears every selection and closes the object drawer if it is open.
     */
    public void doRefresh() {
        if (wallDrawView != null)
        {
            updateUIonUnitInputVisibility(false);
            wallDrawView.setSelectedObject(null);
            wallDrawView.deSelectWallOrObject();
            wallDrawView.invalidate();
        }
        if (editWallBottomDrawerManager != null && editWallBottomDrawerManager.getBottomDrawerBehavior() != null)
        {
            if (editWallBottomDrawerManager.getBottomDrawerBehavior().getPeekHeight() != 0)
            {
                editWallBottomDrawerManager.dismissBottomDrawer(null);
            }
        }
    }

    /**
     * The label is matched against the localized width and height strings, and anything else
     * counts as reveal depth. Fraction units reopen the input. Decimal values must be in
     * Float.parseFloat form, with a dot and no grouping.
     */
    public void onEditMeasureItem(String value, String measurementFor) {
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
        double measure = WallObjectsDataValidator.validateAndAssignValue(constraintsHelper, wallModel, String.valueOf(binding.valueInputLayout.input.getText()), measurementLabelTouchPosition);
        updateWallObjectMeasure(measure);
    }

    /**
     * Applied as a measured value, then every wall is saved.
     */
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
                    List<GeometricEntity> oldEntities = wallModel.getRoofSlope().getEntities();
                    GeometricShape generatedShape = viewModel.updateRoofSlopeForSelectedType(wallModel, selectedRoofSlopeType, wallMeasure, wallModels, position, undoManager);
                    viewModel.fetchAndRestorePreviousSlopePointHeights(oldEntities, generatedShape, wallModel);
                }
            }
            wallModel.save();
            isWallModified = true;
            onWallModelChanged();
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

    /**
     * Builds a new adapter so every page is rebuilt from wallModels, then returns to position.
     */
    private Unit fullyRefreshPagerAdapter() {
        pagerAdapter = new CustomViewPagerAdapter(getSupportFragmentManager(), wallModels);
        pagerAdapter.setWallDrawViewCallBackFromAdapter(this);
        binding.wallContentView.pager.setAdapter(pagerAdapter);
        binding.wallContentView.pager.setCurrentItem(position, true);
        return Unit.INSTANCE;
    }

    /**
     * Mirrors the slope and each object in one undo group and saves every object.
     */
    public void onMirrorRoofslope() {
        if (wallModel.getRoofSlope() != null)
        {
            undoManager.beginUndoGrouping();
            viewModel.onMirrorRoofSlope(wallModel);
            List<WallObject> wallObjects = wallModel.getWallObjects();

            for (WallObject obj : wallObjects)
            {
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

    /**
     * Closes the type drawer and returns to the wall info drawer with the wall selected.
     */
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

    /**
     * After a rotation or resize, brackets count as verified and tablets rebuild the pages.
     */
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
        if (DeviceUtils.isTabletDevice(this))
        {
            dismissInputLayoutOnWallViewChanged();
            saveAllWalls(false);
            if(wallDrawView != null)
            {
                wallDrawView.setCanDraw(true);
                wallDrawView.setReDrawDoor(true);
            }
            // The indicator is bound again because the pager now has a new adapter.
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

    /**
     * Label of the bucket that the value falls in, with buckets of bucketSize width.
     */
    private String getRange(double bucketSize, double value)
    {
        BucketHelper helper = new BucketHelper(bucketSize);
        return helper.getRangeLabel(helper.getBucketIndex(value));
    }
    /**
     * Resets the view translation and syncs the minimap. The room preview is drawn only after an
     * arrow change. Bracket info is checked again each time.
     */
    private Unit onWallModelChanged() {
        if (wallDrawView != null && wallDrawView.getWallModel() != null)
        {
            //WallModel updated... reset translation
            wallDrawView.setTranslation(0f, 0f);
            onItemChanged(wallDrawView.getWallModel());
            wallDrawView.invalidate();
            if(isWallChanged)
            {
                drawRoomPreviewForWall();
                isWallChanged = false;
            }
        }
        checkForBracketedWall();
        return Unit.INSTANCE;
    }
    /**
     * Draws the room with the selected wall into an in-memory PDF and shows the resulting bitmap,
     * which fades out after 3 seconds. It also reloads wallModels. Any exception is only logged.
     */
    private void drawRoomPreviewForWall() {
        try {

            MMSketch sketch = MMSketch.load(sketchIdentifier);

            PDF pdf = new PDF(new ByteArrayOutputStream());
            ElementFactory elementFactory = new ElementFactory(pdf, this);

            WallViewRoomPreview wallViewRoomPreview = new WallViewRoomPreview(this, elementFactory, new DrawingHelpers(elementFactory), sketch);

            prepareAndSortWallModels(sketchIdentifier);
            List<WallModel> allWalls = sketch.getAllWalls();
            final List<WallModel> sortedWalls = viewModel.getSortedWalls(allWalls);

            // The index is clamped to the walls. For example, position 5 with 4 walls selects
            // index 3.
            wallViewRoomPreview.setSelectedWall(sortedWalls.get((int) MathUtils.coerceIn(0.0, (double) position, (double) sortedWalls.size() - 1)));
            wallViewRoomPreview.draw();
            Bitmap roomBitmap = wallViewRoomPreview.getRoomBitmap();

            if (roomBitmap != null)
            {
                binding.viewRoomPreview.setImageBitmap(roomBitmap);
                final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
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

    /**
     * Formats meters in the base unit without truncation. isFractionRequired is passed on to the
     * formatter.
     */
    private String getConvertedUnitValue(double unitValue, boolean isFractionRequired) {
        return UnitFormatterUtils.getConvertedUnitValue(unitValue, false, isFractionRequired, settings.getBaseUnit(), settings.getDecimalPlaces());
    }

    /**
     * -1 for a missing measurement, the same value getMeasuredObjectValue uses for no value.
     */
    private static double getMeasurementFrom(MTMeasurement measurement)
    {
        double measurementValInMeters = -1.0;
        if (measurement != null)
        {
            measurementValInMeters = measurement.getValue();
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

    /**
     * Builds the temporary point once from the selected point, so edits stay on the copy until
     * applied. Height comes from the bottom type and distance from the selected side. The distance
     * field is disabled at an edge point.
     */
    private void setRoofSlopeValuesInBottomDrawer(){
        if(wallDrawView != null) {
            if(tempGeometricEntity == null) {
                tempGeometricEntity = RoofSlopeUtilsKt.generateTempGeometricEntity(wallDrawView.getSelectedSlopePoint());
            }

            // Getting measurement value based on tapped type (Left OR Right)
            Double heightBDVal = GeometricEntityKt.getMeasurementValueForType(tempGeometricEntity, MeasuredType.bottom);
            Double wallDistanceVal = GeometricEntityKt.getMeasurementValueForType(tempGeometricEntity, selectedRoofSlopeMeasureType);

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

    /**
     * Turns on roof slope edit mode so the next value goes to the drawer, and hides the drawer
     * while the input is open.
     */
    private void showRoofSlopeMeasurementInputValueLayout(String measuredValue) {
        isRoofSlopeInEditMode = true;

        editRoofSlopeBottomDrawerManager.dismissBottomDrawer(null);

        // For non-fraction units, show the unit name as the input label.
        if (!getUnit().isFraction())
        { binding.valueInputLayout.input.setLabel(String.format("%s", getUnit().getFullName(this))); }

        setInputTitle(measurementLabelTouchPosition);
        showMeasurement(measuredValue);
    }

    /**
     * Height values are checked against the wall height rule before they change the temporary
     * point. Distance values change it directly. In both cases the drawer reopens and edit mode
     * ends. Only the apply button writes the point to the wall.
     */
    private void updateValuesInRoofSlopeDrawer(float measuredInputValue) {
        String editableValue = UnitFormatterUtils.getConvertedUnitValue(measuredInputValue, false,
                true, settings.getBaseUnit(), settings.getDecimalPlaces());

        if (measurementLabelTouchPosition == MeasurementLabelTouchPosition.ROOF_SLOPE_HEIGHT) {
            constraintsHelper.onValidWallHeight(measuredInputValue, BaseUnit.m, () -> {
                RoofSlopeUtilsKt.updateHeightForGeometricEntity(measuredInputValue, tempGeometricEntity);
                binding.roofSlopeValueEditBottomDrawer.etHeightBd.setText(editableValue);
            });
        } else if (measurementLabelTouchPosition == MeasurementLabelTouchPosition.ROOF_SLOPE_WALL_DISTANCE) {
            RoofSlopeUtilsKt.updateWallDistanceForTempGeometricEntity(selectedRoofSlopeMeasureType,
                    measuredInputValue, WallModelExtKt.requireWallLength(wallModel), tempGeometricEntity);
            binding.roofSlopeValueEditBottomDrawer.etWallDistance.setText(editableValue);
            binding.roofSlopeValueEditBottomDrawer.etWallDistance.setEnabled(!WallBaseViewExtKt.isRoofSlopeEdgePointDetected(wallDrawView));
        }
        updateRoofSlopeEditBottomDrawer();
    }

    @Override
    public void onMeasurementItemLongPressed() {

    }
    /**
     * Writes the temporary point over the selected one and updates the neighbouring walls in one
     * undo group. The view model may remove the slope depending on the new height.
     */
    private void applyUpdatedRoofSlopePoint() {
        undoManager.beginUndoGrouping();
        GeometricEntity geometricEntity = wallDrawView.getSelectedSlopePoint();
        if (geometricEntity != null && tempGeometricEntity != null) {
            wallDrawView.getWallModel().updateRoofSlopePoint(tempGeometricEntity, geometricEntity);
        }
        isWallModified = true;
        viewModel.removeRoofSlopeIfUpdatedHeightMatchesRoomHeight(wallDrawView.getWallModel());
        viewModel.updateAdjacentWallSlope(tempGeometricEntity, wallModels, position, undoManager);
        undoManager.endUndoGrouping();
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

    /**
     * Labels show the unit, for example "Height (m)".
     */
    private void updateRoofSlopeInputFieldLabel() {
        String heightLabel = getString(R.string.height) + " (" + settings.getBaseUnit().getDisplayName(this) + ")";
        binding.roofSlopeValueEditBottomDrawer.etHeightBd.setLabel(heightLabel);

        String wallDistanceLabel = getString(R.string.measurement_wall_distance) + " (" + settings.getBaseUnit().getDisplayName(this) + ")";
        binding.roofSlopeValueEditBottomDrawer.etWallDistance.setLabel(wallDistanceLabel);
    }

    /**
     * Closes the other drawers and the input, then reopens the roof slope drawer with edit mode
     * off.
     */
    private void updateRoofSlopeEditBottomDrawer() {
        dismissBottomDrawer();
        dismissEditWallObjectBottomDrawer();
        dismissInputLayoutOnWallViewChanged();
        showRoofSlopeEditBottomDrawer();
        isRoofSlopeInEditMode = false;
    }
    /**
     * Resets all roof slope edit state, including the pending label, side, selected point and
     * temporary point.
     */
    private void dismissRoofSlopeEditBottomDrawer() {
        wallDrawView.setTranslationY(0);
        hideWallDistanceErrorNotification();
        measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;
        isRoofSlopeInEditMode = false;
        selectedRoofSlopeMeasureType = MeasuredType.left;
        wallDrawView.setMeasureLeftOrRightTapped(false);
        wallDrawView.setSelectedSlopePoint(null);
        wallDrawView.invalidate();
        tempGeometricEntity = null;
        editRoofSlopeBottomDrawerManager.dismissBottomDrawer(null);
    }

    /**
     * A peek height of 0 is how this drawer is closed, the same value
     * dismissEditWallObjectBottomDrawer treats as closed.
     */
    private void dismissRoofSlopeTypeBottomDrawer() {
        if (roofSlopeTypeBottomDrawer.getBottomDrawerBehavior() != null) {
            roofSlopeTypeBottomDrawer.getBottomDrawerBehavior().setPeekHeight(0);
            wallDrawView.setRoofSlopeTypeBottomDrawerOpen(false);
        }
    }

    /**
     * One watcher is added to all four fields, so every keystroke checks the distance while that
     * label is pending.
     */
    private void doWallDistanceValidation() {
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
     * The allowed range comes from the selected point's neighbours on the chosen side. The value
     * is rounded with MathUtils.roundValue before the check. A measured value out of range is
     * shown in the field with the error. A measured value in range fills the drawer. Typed values
     * only toggle the error.
     */
    private void validateWallDistanceAndUpdate(float measuredInputValueInMeters, boolean isMeasured) {
        if (wallDrawView.isMeasureRightSelected()) {
            selectedRoofSlopeMeasureType = MeasuredType.right;
        } else {
            selectedRoofSlopeMeasureType = MeasuredType.left;
        }
        MinMax slopePointAdjacentDetails = WallBaseViewExtKt.getSelectedSlopePointAdjacentDetails(wallDrawView, selectedRoofSlopeMeasureType, 3);
        String errorMessage;

        boolean isValueInRange = MinMax.Companion.isValueInRange(
                slopePointAdjacentDetails,
                MathUtils.roundValue(measuredInputValueInMeters, 3));

        if (!isValueInRange) {
            errorMessage = textResolver.getString(R.string.error_invalidDistance,
                    UnitFormatterUtils.getConvertedUnitValue(slopePointAdjacentDetails.getMin(), false, true,
                            settings.getBaseUnit(), settings.getDecimalPlaces()),
                    UnitFormatterUtils.getConvertedUnitValue(slopePointAdjacentDetails.getMax(), false, true,
                            settings.getBaseUnit(), settings.getDecimalPlaces()));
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

    /**
     * Disables the confirm buttons, so an out-of-range distance cannot be applied, and keeps the
     * label pending.
     */
    private void showWallDistanceErrorNotification(String errorMessage) {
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
     * With a comma decimal separator the comma becomes a dot. Otherwise commas are removed as
     * grouping. The result is parsed, then formatted and parsed again so it is rounded to the set
     * decimal places. For example, "1,234.5" gives 1234.5. Any failure returns 0.
     */
    private float getFormattedFloatMeasurement() {
        try {
            NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
            format.setMaximumFractionDigits(settings.getDecimalPlaces());
            char decimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
            String defaultSeparator = String.valueOf(decimalSeparator);
            String stringMeasurement = measurementEditText.getText().toString();
            if (defaultSeparator.equals(",") && stringMeasurement.contains(defaultSeparator)) {
                stringMeasurement = stringMeasurement.replace(defaultSeparator, ".");
            } else if (stringMeasurement.contains(",")) {
                stringMeasurement = stringMeasurement.replace(",", "");
            }
            Number number = format.parse(format.format(Float.valueOf(stringMeasurement)));
            return Objects.requireNonNull(number).floatValue();
        } catch (NumberFormatException e) {
            Log.e(TAG, "addNewMeasurement: NumberFormatException ", e);
        } catch (ParseException e) {
            Log.e(TAG, "addNewMeasurement: sParseException ", e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Fraction fields summed in meters and converted to the base unit.
     */
    private float getFormattedFractionMeasurement() {
        return (float) settings.getBaseUnit().fromMeter(getFootInchFractionsConvertedValue(), 1);
    }

    /**
     * Without the pro feature the in-app purchase screen opens instead of the slope drawer.
     */
    private void navigateToRoofSlope() {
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
     * Reads whichever input suits the unit and converts it to meters.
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
     * The height is read from the input and validated. The temporary point is built if missing,
     * and saved in one undo group. The selected point is cleared even when validation fails.
     */
    private void applyHeightFromMeasurementLine() {
        constraintsHelper.onValidWallHeight(getValueInMeterFromInputField(), BaseUnit.m, () -> {
            if (tempGeometricEntity == null) {
                tempGeometricEntity = RoofSlopeUtilsKt.generateTempGeometricEntity(wallDrawView.getSelectedSlopePoint());
            }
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
            new Handler(Looper.getMainLooper()).postDelayed(this::onWallModelChanged, 300);
        });
        wallDrawView.setSelectedSlopePoint(null);
        wallDrawView.invalidate();
    }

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
     * Two rows with wall titles when measureItemCount is above 1, otherwise one row with object
     * titles. The value list matches that choice, and an empty value list leaves rows blank.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Reads resources of the enclosing activity, so the adapter can only be created while the
         * activity is alive.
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

            if (!measureValuesList.isEmpty()) {
                setMeasurementParameters(measureTitlesList, measureValuesList, position, holder);
            }
        }

        /**
         * Each row shows the title and value at its own position, in bold.
         */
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
