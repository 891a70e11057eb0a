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
    private static final String TAG = WallViewActivity.class.getSimpleName();
    public static final String KEY_WALL_ID = "wall_identifier";
    public static final String KEY_WALL_LENGTH = "wall_length";
    public static final String SKETCH_RAW_SIZE = "sketch_raw_size";
    public static final String KEY_SKETCH_ID = "sketch_identifier";
    public static final String KEY_FROM_SKETCH = "from_sketch";
    private static final double UNKNOWN = -1;
    private static final String DASH = "–";
    private final List<WallModel> wallModels = new ArrayList<>();
    /**
     * The page the pager moves to once it has been set up.
     */
    private int position = 0;
    @Inject
    UndoManager undoManager;
    @Inject
    TextResolver textResolver;
    /**
     * Shared local settings. The wall unit is taken from its base unit.
     */
    private final Settings settings = LocalSettings.getInstance();
    private WallDrawView wallDrawView;
    private WallModelConstraints.Helper constraintsHelper;
    private String sketchIdentifier;
    private ActivityWallViewBinding binding;
    private MTMeasurementConverter mtConverter;
    private boolean isWallChanged = false;
    private boolean isWallModified;
    private boolean isFromSketch;
    private List<MTMeasurement> filterMTMeasurementList = new ArrayList<>();

    // Values from sketch
    float sketchOriginX, sketchOriginY;
    float[] sketchRawSize;
    boolean bracketsAlreadyVerified;
    private boolean backClicked = false;

    private RoofSlopeType selectedRoofSlopeType = RoofSlopeType.SINGLE_HEIGHT;

    private BracketInfoPopup bracketInfoPopup;

    private WallViewModel viewModel;

    public boolean isBracketsAlreadyVerified() {
        return bracketsAlreadyVerified;
    }

    public void setBracketsAlreadyVerified(boolean bracketsAlreadyVerified) {
        this.bracketsAlreadyVerified = bracketsAlreadyVerified;
    }

    /**
     * One listener serves every drag event on the wall interface. The selected label is updated
     * from the event coordinates before the action is examined, so even the end event moves the
     * selection.
     */
    private final View.OnDragListener constraintsViewDropListener = (v, event) -> {
        int action = event.getAction();
        handleSelectedLabel((int) event.getX(), (int) event.getY());
        switch (action) {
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
            case DragEvent.ACTION_DROP:
                anchorDroppedItem(v, event);
                handleDropItem((int) event.getX(), (int) event.getY());
                break;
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
        // Returning true, including for the start event, keeps this view receiving the rest of the
        // drag events.
        return true;
    };

    private WallModel wallModel;
    private MeasurementLabelTouchPosition measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE;

    private Double measureValue;
    private boolean isHeightMeasuredValue;
    private boolean isWidthMeasuredValue;
    private boolean isAreaMeasuredValue;
    private String objectWidth;
    private String objectHeight;
    private String objectAreaValue;
    private EditFlowWallObjectAdapter editFlowWallObjectAdapter;
    private WallObject selectedObject;
    private WallObject measuredWallObject;
    private GeometricEntity tempGeometricEntity;
    private CustomViewPagerAdapter pagerAdapter;
    private BottomDrawerManager bottomDrawerManager;
    private BottomDrawerManager editRoofSlopeBottomDrawerManager;
    private BottomDrawerManager editWallBottomDrawerManager;
    private BottomDrawerManager roofSlopeTypeBottomDrawer;
    private boolean isInEditMode = false;
    private boolean isRoofSlopeInEditMode = false;
    private MeasuredType selectedRoofSlopeMeasureType = MeasuredType.left;
    private CustomSnackBar customSnackbar;
    private int height;
    private int bottomDrawerHeight = 0;

    private Activity.ScreenCaptureCallback screenCaptureCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created first because the wall is loaded through it further down.
        viewModel = new ViewModelProvider(this).get(WallViewModel.class);
        clearFragmentManagerState();
        DeviceUtils.setOrientation(this);
        constraintsHelper = new WallModelConstraints.Helper(this);
        // The layout must be set before the paddings, input fields and listeners that follow,
        // because they reach views through the binding and the content frame.
        binding = ActivityWallViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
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
            sketchRawSize = args.getFloatArray(WallViewActivity.SKETCH_RAW_SIZE);
        }
        mtConverter = new MTMeasurementConverterImpl();
        // Indexes 0 and 1 of the raw sketch size are read even when no extras arrived, so the
        // intent must carry that array. For a raw size of 800 x 600, the origin is (-800, -600)
        // and the centre passed on is (-400, -300).
        UCPoint sketchOrigin = UCPoint.Make(-sketchRawSize[0], -sketchRawSize[1]);
        UCPoint sketchCenter = UCPoint.Make(sketchOrigin.x / 2.0f, sketchOrigin.y / 2.0f);
        UCRect sketchVisibleRect = UCRect.Make(sketchCenter, UCSize.Make(sketchRawSize[0], sketchRawSize[1]));
        sketchOriginX = sketchVisibleRect.origin.x;
        sketchOriginY = sketchVisibleRect.origin.y;

        if (wallModelId != null) {
            wallModel = viewModel.loadWallModel(wallModelId);
        }
        // Wall data is initialised only for a wall that was found. A missing id or failed load
        // leaves wallModel null, and later code checks for that.
        if (wallModel != null) {
            setWallData(wallLength);
        }

        initNavigationBar();
        super.initializeUnitDisplayElements(binding.getRoot());
        setupInputFields();
        setActionsForElements();
        binding.wallInterface.setOnDragListener(constraintsViewDropListener);
        binding.undoRedoLayout.setup(undoManager, () -> onUndo(true), this::onRedo);
        // This activity receives a notice each time the undo manager closes an undo group.
        undoManager.registerDidCloseUndoGroupNotification(this);
        binding.bleIconLyt.flBluetoothConnect.setVisibility(View.VISIBLE);
        toolViewController = new ToolViewController(this, binding.bleIconLyt, btDeviceMgr, binding.infoBannerView);

        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            //This point of an object holds the height and width of the gesture navigation bar from device
            Point point = DeviceUtils.getNavigationBarSize(getApplicationContext());
            //Height of gesture navigation bar whenever it is present in the device.
            int darwZeroWhenNavBarOnScreen = DeviceUtils.getNavigationBarHeight
                    (getApplicationContext(), true);
            // When the navigation bar size reports zero height, the draft is shifted up by half
            // the gesture bar height. A 48 px bar gives an offset of -24; any other case resets it
            // to 0.
            if (wallModel != null) wallModel.setDraftOffset(0, point.y == 0 ? (-darwZeroWhenNavBarOnScreen / 2.0f) : 0);
        });

        prepareWallInfo(sketchIdentifier, wallModel);
        // Swiping is off, so pages change only from code, such as the previous and next wall
        // buttons.
        binding.wallContentView.pager.setSwipeEnabled(false);
        pagerAdapter = new CustomViewPagerAdapter(getSupportFragmentManager(), this.wallModels);
        pagerAdapter.setWallDrawViewCallBackFromAdapter(this);
        binding.wallContentView.pager.setAdapter(pagerAdapter);
        binding.wallContentView.pager.addOnPageChangeListener(new OnPageChangeAdapter() {
            @Override
            public void onPageSelected(int position) {
                updateViewPager(position);
                onWallModelChanged();
                // Button visibility is taken from the pager's current item after the page update
                // and the wall-change handling have run.
                setNavigationButtonsVisibility(
                        binding.wallContentView.pager.getCurrentItem(),
                        binding.previousWallButton,
                        binding.nextWallButton);
            }
        });
        binding.wormDotsIndicator.setViewPager(binding.wallContentView.pager);
        // Selecting the start page is delayed 25 ms so the pager has its adapter and pages first.
        // The update is called directly in case setCurrentItem lands on the already-current page
        // and no page-selected event fires.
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
        // The bottom drawer height is a third of the display height, e.g. 2400 px gives 800 px.
        bottomDrawerHeight = height / 3;
        bottomDrawerManager = new BottomDrawerManager(binding.wallObjectBottomDrawer.getRoot());
        editWallBottomDrawerManager = new BottomDrawerManager(binding.editWallObjectDrawer.getRoot());
        roofSlopeTypeBottomDrawer = new BottomDrawerManager(binding.bottomsheetRoofSlope.getRoot());
        editRoofSlopeBottomDrawerManager = new BottomDrawerManager(binding.roofSlopeValueEditBottomDrawer.getRoot());

        binding.createWallObject.setOnClickListener(v -> {
            // A wall object can only be added once the wall has a positive height. A missing or
            // zero height shows a hint instead of opening the drawer.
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
        binding.createWallObject.setOnVisibilityChangedListener(visibility -> {
            // The map container is shown only while the create button is visible, and made fully
            // transparent otherwise.
            boolean isMagicButtonVisible = visibility == View.VISIBLE;
            binding.wallMapViewContainer.setAlpha(isMagicButtonVisible ? 1.0F : 0F);
        });

        final View rootView = getWindow().getDecorView().getRootView();
        rootView.getViewTreeObserver().
                addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                Rect r = new Rect();
                                rootView.getWindowVisibleDisplayFrame(r);
                                int screenHeight = rootView.getHeight();
                                // Whatever part of the root view lies below the visible frame is
                                // taken as the soft keyboard. With a 2000 px root and a visible
                                // bottom of 1300, that is 700 px, which exceeds the 300 px limit
                                // (15%), so the create button is hidden.
                                int keypadHeight = screenHeight - r.bottom;
                                if (keypadHeight > screenHeight * 0.15) {
                                    binding.createWallObject.setVisibility(View.GONE);
                                }
                                // This runs before every frame and only ever hides the button,
                                // never shows it again. Returning true lets the frame draw.
                                return true;
                            }
                        });
        prepareWallOptionsBottomSheet();
        initRoofSlopeEditingBottomDrawer();
        initCallbacks();
        registerClickListeners();

        // Navigation requests from the view model are carried out with this activity as the
        // context.
        viewModel.getNavigationLiveData().observe(this, navigationData -> navigationData.goTo(this));

        adaptRoofSlopeWithTheAdjacentSlopes();
        initObservers();

        initScreenCaptureCallback();
        preventScreenshotsWhenProExportDisabled();

        checkForBracketedWall();
    }

    private void checkForBracketedWall() {
        boolean isBracketed = WallModelExtKt.isBracketed(this.wallModel);
        // The custom navigation button, which opens the bracket info popup, is offered only for
        // bracketed walls.
        if (isBracketed) {
            binding.meonNavigationBar.showCustomButton();
        } else {
            binding.meonNavigationBar.hideCustomButton();
        }
    }

    private void initScreenCaptureCallback() {
        // The screen-capture callback exists only from API 34. On older devices the field stays
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            screenCaptureCallback =
                    () -> {
                        if (!viewModel.appSharedPreference.isDoNotShowShareDialogTapped()) {
                            // The wall number is the 1-based position of the current wall, so
                            // index 2 is shown as "3".
                            viewModel.openShareDialog(getString(R.string.formatted_wall_number, String.valueOf(wallModels.indexOf(wallModel) + 1)), BottomSheetType.CAPTURE_SCREENSHOT_SHARE);
                        }
                    };
        }
    }

    private void preventScreenshotsWhenProExportDisabled() { // Unlock screenshot capabilities on debug build
        // The window is marked secure whenever pro export is off. The one exception is a debug or
        // QA build that also has screenshots enabled in local settings.
        if ((!viewModel.buildConfigWrapper.isDebugOrQA() || !LocalSettings.getInstance().isScreenshotEnabled())
                && !viewModel.featureManager
                .getExportProFeature().isEnabled()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private void initObservers() {
        viewModel.getShouldOpenBottomSheet().observe(this, new Observer<BottomSheetDialogData>() {
            @Override
            public void onChanged(BottomSheetDialogData bottomSheetDialogData) {
                // On tablets, only the two share sheet types are shown here; every other sheet
                // type is ignored.
                if (viewModel.isTablet() && bottomSheetDialogData.getSheetType() != BottomSheetType.TOOLBAR_ICON_SHARE && bottomSheetDialogData.getSheetType() != BottomSheetType.CAPTURE_SCREENSHOT_SHARE)
                    return;
                // The sheet is made visible only when it has items to list.
                ComposeBottomSheetDialogKt.setComposeBottomSheetDialogExplicit(binding.composeView, !bottomSheetDialogData.getItems().isEmpty(), bottomSheetDialogData, viewModel);
            }
        });
        viewModel.getTakeScreenshot().observe(this, unit -> {
            captureScreenshot();
        });
    }

    private void captureScreenshot() {
        // With pro export the screenshot is shared as is; without it, it is shared with the
        // watermark drawn over the wall view container.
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
                            // The callback cannot throw a checked exception, so a failure to write
                            // the bitmap surfaces as an unchecked one.
                            throw new RuntimeException(e);
                        }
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
                            throw new RuntimeException(e);
                        }
                        return null;
                    });
        }
    }

    private void adjustPaddings() {
        View content = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            // The padding covers system bars and the keyboard together, keeping content above the
            // IME. The insets are returned unconsumed so child views still receive them.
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

    private void initCallbacks() {
        // The callback is enabled from the start, so every back press goes to onBackButtonPressed.
        // It is tied to this activity's lifecycle.
        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackButtonPressed();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    private void initNavigationBar() {
        MMSketch mmSketch = MMSketch.load(sketchIdentifier);
        // A sketch that cannot be loaded gives an empty title.
        String sketchName = mmSketch != null ? mmSketch.getName() : "";
        binding.meonNavigationBar.setTitleText(sketchName);
        binding.meonNavigationBar.setOnStartButtonClickListener(v -> onBackButtonPressed());
        ImageViewCompat.setImageTintList(binding.meonNavigationBar.getShareBtn(), ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
        binding.meonNavigationBar.setOnShareMenuButtonClickListener(view ->
                viewModel.openShareDialog(getString(R.string.formatted_wall_number, String.valueOf(wallModels.indexOf(wallModel) + 1)), BottomSheetType.TOOLBAR_ICON_SHARE));
    }

    private void setWallData(double wallLength) {
        wallModel.setUnit(settings.getBaseUnit());
        // Start and end point models are rebuilt from the raw [x, y] arrays. Wall objects are
        // added before the measured length is applied.
        float[] startPoint = wallModel.getStartPoint();
        wallModel.setStartPointModel(new PointModel(new CGPoint(startPoint[0], startPoint[1])));
        float[] endPoint = wallModel.getEndPoint();
        wallModel.setEndPointModel(new PointModel(new CGPoint(endPoint[0], endPoint[1])));
        wallModel.addWallObjects();
        wallModel.setMeasureLength(wallLength, false, wallModel.getWallState());
    }

}
