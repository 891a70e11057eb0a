/*
 * Shows the connected laser rangefinder in a bottom-sheet dialog that switches between a compact
 * mini layout and an expanded layout, depending on the display type, phone or tablet, and
 * orientation. The arguments bundle supplies a DevicePageModel whose display type picks the
 * layout. onViewCreated wires the click handlers, and the dialog's show listener configures the
 * BottomSheetBehavior through BottomDrawerManager and then runs the entry animation. Laser-state
 * and measurement callbacks update the measure button, the device icon and the share button on the
 * UI thread. The switchTool and launchLargePopup flags are set before dismiss so that onDismiss
 * can open the device list or a new large page, and the EventBus registration lasts from
 * onViewCreated until dismiss.
 */
package com.bosch.ptmt.measron.ui.fragment.bluetooth;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.animation.DialogScreenTransitionAnimation;
import com.bosch.ptmt.measron.banner.BannerType;
import com.bosch.ptmt.measron.banner.GenericBannerRepresentation;
import com.bosch.ptmt.measron.bluetooth.BluetoothPermissionState;
import com.bosch.ptmt.measron.bluetooth.impl.BluetoothUtils;
import com.bosch.ptmt.measron.bluetooth.model.DevicePageModel;
import com.bosch.ptmt.measron.bluetooth.object.BluetoothStateManager;
import com.bosch.ptmt.measron.data.ActionItem;
import com.bosch.ptmt.measron.data.BottomDrawerStateAction;
import com.bosch.ptmt.measron.data.DrawablePosition;
import com.bosch.ptmt.measron.data.LayoutStyle;
import com.bosch.ptmt.measron.databinding.DialogBleConnectBottomSheetBinding;
import com.bosch.ptmt.measron.enums.ItemSelectionType;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.IMeasurementManager;
import com.bosch.ptmt.measron.utils.BottomDrawerManager;
import com.bosch.ptmt.measron.utils.DeviceUtils;
import com.bosch.ptmt.measron.utils.Dimensions;
import com.bosch.ptmt.measron.utils.GenerateXLS;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.measron.utils.MessageEvent;
import com.bosch.ptmt.measron.utils.Session;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnKeyListener so the back key runs the exit animation instead of closing the dialog
 * at once, and OnClickListener for the close, share and more-options views.
 */
@AndroidEntryPoint
public class DevicePageDialogFragment extends Hilt_DevicePageDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    private static final String TAG = "DevicePageDialogFragment";
    /**
     * Set only in the constructor, so the device info page always receives an empty firmware
     * string.
     */
    private final String firmwareVersion;
    private AppCompatActivity mActivity;
    /**
     * Set by the more-options click; onDismiss reads it to open a new instance with the large
     * display type and to skip the navigation-bar event.
     */
    boolean launchLargePopup;
    /**
     * Set when the switch-tool action is chosen; onDismiss then opens the Bluetooth device list
     * instead of posting the navigation-bar event.
     */
    boolean switchTool;
    private String macAddress;
    private int displayHeight;
    /**
     * Distance handed to the transition animation; computed in the show listener for each layout
     * and refreshed from the sheet height while the sheet slides.
     */
    private int viewHeight;
    private String displayName;
    private DialogScreenTransitionAnimation dialogScreenTransitionAnimation;
    /**
     * Filled by the ViewModel callback in fetchMeasurements and exported by the share button.
     */
    private List<MTMeasurement> measurementList;
    private GenerateXLS mGenerateXLS;
    private BottomDrawerManager bottomDrawerManager;
    private DevicePageModel devicePageModel;
    /**
     * Elapsed-realtime stamp of the last accepted measure click; 0 means no click is pending,
     * which lets the next click through.
     */
    private long onMeasureDistanceButtonClickedTime;
    private DeviceInfoDialogFragment deviceInfoFragment;
    private DevicePageViewModel viewModel;
    private DialogBleConnectBottomSheetBinding bleConnectBottomSheetBinding;
    /**
     * Non-null when another popup opened this page; then the entry animation is skipped and the
     * container is shown directly.
     */
    private String blePopupListTrigger;
    private GenericBannerRepresentation genericBannerRepresentation;
    @Inject
    IMeasurementManager measurementMgr;
    @Inject
    InteractionRepository interactionRepository;

    /**
     * Fragments need a public no-argument constructor; all inputs arrive through setArguments and
     * are read in onCreateView.
     */
    public DevicePageDialogFragment() {
        firmwareVersion = "";
        switchTool = false;
        devicePageModel = null;
        onMeasureDistanceButtonClickedTime = 0;
    }

    public static DevicePageDialogFragment newInstance() {
        return new DevicePageDialogFragment();
    }

    @Override
    public void reconnectUiStates() {
        mActivity.runOnUiThread(this::enableViews);
    }

    @Override
    public void lostConnectionUiStates() {
        switchTool();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached activity is used for runOnUiThread, resource colors and device checks
        // throughout; it is read here, before the view exists.
        mActivity = (AppCompatActivity) getActivity();
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);
        mGenerateXLS = new GenerateXLS(mActivity, interactionRepository);
        // Full display height, used as viewHeight for the phone portrait full-screen layout and
        // passed on to the transition animation.
        displayHeight = DeviceUtils.getDeviceDisplayHeight(mActivity);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Scoped to this fragment, so each page instance gets its own ViewModel.
        viewModel = new ViewModelProvider(this).get(DevicePageViewModel.class);
        if (getArguments() != null) {
            if (getArguments().containsKey("devicepage_bundle")) {
                // API 33 added the typed getSerializable overload; older releases need the untyped
                // call and a cast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.devicePageModel = getArguments().getSerializable("devicepage_bundle", DevicePageModel.class);
                } else {
                    this.devicePageModel = (DevicePageModel) getArguments().getSerializable("devicepage_bundle");
                }
                blePopupListTrigger = getArguments() != null ? getArguments().getString("ble_popup_list_trigger", null) : null;
                // displayType keeps the requested layout, while currentDisplayType tracks the one
                // shown, which the sheet callbacks change when a mobile mini popup is dragged open
                // or closed.
                displayType = devicePageModel.getDisplayType();
                currentDisplayType = displayType;
            }
        }
        animConfig();
        // The binding is inflated after the model is read, and the banner view inside it is what
        // shows the failed-measurement banner.
        bleConnectBottomSheetBinding = DialogBleConnectBottomSheetBinding.inflate(getLayoutInflater());
        genericBannerRepresentation = new GenericBannerRepresentation(mActivity, bleConnectBottomSheetBinding.infoBannerView);
        return bleConnectBottomSheetBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View dialogContainer = view.findViewById(R.id.cl_device_page_container);
        // The transition animation and back-key handling are set up only when a Bluetooth icon
        // position was recorded; without it, endAnimation falls back to a plain dismiss.
        if (BluetoothStateManager.INSTANCE.getBleIconClickPosition() != null && getDialog() != null) {
            getDialog().setOnKeyListener(this);
            dialogScreenTransitionAnimation = new DialogScreenTransitionAnimation(requireActivity(), getDialog(), dialogContainer, BluetoothStateManager.INSTANCE.getBleIconClickPosition(),
                    BluetoothStateManager.INSTANCE.getBleIconFixedPosition(), displayHeight);
        }
        if (bleConnectBottomSheetBinding.tvMeasureDistanceTabletLand != null)
            bleConnectBottomSheetBinding.tvMeasureDistanceTabletLand.setOnClickListener(view1 -> onMeasureDistanceButtonClicked());

        bleConnectBottomSheetBinding.tvMeasureDistance.setOnClickListener(view1 -> onMeasureDistanceButtonClicked());
        bleConnectBottomSheetBinding.mbShareMeasurement.setOnClickListener(this);
        bleConnectBottomSheetBinding.tvMoreOptions.setOnClickListener(this);
        bleConnectBottomSheetBinding.ivDeviceInfo.setOnClickListener(v -> launchDeviceInfoPage());
        if (getDialog() != null) {
            // The show listener runs after layout, so measured sizes are available here for
            // viewHeight and the peek height.
            getDialog().setOnShowListener(dialog -> {
                // Phone landscape uses the measured width, a mini popup or a tablet uses the
                // measured height, and other phone layouts use the full display height.
                if (DeviceUtils.isMobileLandscape(mActivity)) {
                    viewHeight = view.getMeasuredWidth();
                } else if ((isMobileMiniPopup() || DeviceUtils.isTabletDevice(mActivity))) {
                    viewHeight = view.getMeasuredHeight();
                } else {
                    viewHeight = displayHeight;
                }
                if (blePopupListTrigger == null) {
                    startTransitionAnimation();
                } else {
                    dialogContainer.setVisibility(View.VISIBLE);
                }
                // The Material sheet container is stretched to full height so the drawer can
                // expand over the screen.
                FrameLayout bottomSheetContainer = ((BottomSheetDialog) dialog).findViewById(com.google.android.material.R.id.design_bottom_sheet);
                bottomSheetContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                CoordinatorLayout parent = (CoordinatorLayout) bottomSheetContainer.getParent();
                bottomDrawerManager = new BottomDrawerManager(bottomSheetContainer);
                bottomDrawerManager.setBottomDrawerBehavior(BottomSheetBehavior.from(bottomSheetContainer));
                // On tablets the sheet acts as a fixed dialog: it cannot be dragged or cancelled
                // by back or an outside touch, and it opens expanded.
                if (DeviceUtils.isTabletDevice(mActivity)) {
                    if (getDialog() != null) {
                        getDialog().setCanceledOnTouchOutside(false);
                        getDialog().setCancelable(false);
                    }
                    bottomDrawerManager.getBottomDrawerBehavior().setDraggable(false);
                    bottomDrawerManager.getBottomDrawerBehavior().setPeekHeight(view.getMeasuredHeight());
                    bottomDrawerManager.getBottomDrawerBehavior().setFitToContents(true);
                    bottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                    parent.getParent().requestLayout();
                } else {
                    if (getDialog() != null)
                        getDialog().setCanceledOnTouchOutside(true);
                    bottomDrawerManager.getBottomDrawerBehavior().setPeekHeight(view.getMeasuredHeight());
                    bottomDrawerManager.getBottomDrawerBehavior().setFitToContents(true);
                    bottomDrawerManager.getBottomDrawerBehavior().setDraggable(true);
                    // A phone mini popup that is not in landscape stays at its peek height so the
                    // user can drag it up; every other phone case opens expanded.
                    if (!isMiniPopup() || DeviceUtils.isMobileLandscape(mActivity)) {
                        bottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
                // The collapse, expand and slide callbacks drive the switch between the mini and
                // expanded layouts on phones.
                bottomDrawerManager.initializeBottomDrawer(null, null, new BottomDrawerStateAction(null, null, this::onBottomDrawerCollapsedAction, this::onBottomSheetExpandedAction, null, this::onBottomSheetSlideAction));
                parent.getParent().requestLayout();
            });
        }
        TextView screenTitle = view.findViewById(R.id.screenTitle);
        screenTitle.setText(R.string.laser_rangefinder);
        enableViews();
        updateUIForGLMDevices();
        updateMeasurementListUI();
        // Mini popups get the compact layout and tablets get the close button and the landscape
        // button row. Phones get the expanded layout, with a close button in landscape or a drag
        // handle in portrait.
        if (isMiniPopup()) {
            miniPopup();
        } else if (DeviceUtils.isTabletDevice(mActivity)) {
            bleConnectBottomSheetBinding.dialogNavigationBar.imgClose.setVisibility(View.VISIBLE);
            bleConnectBottomSheetBinding.dialogNavigationBar.imgClose.setOnClickListener(this);
            tabletLandscapeExpandState();
        } else {
            if (DeviceUtils.isMobileLandscape(mActivity)) {
                bleConnectBottomSheetBinding.dialogNavigationBar.imgClose.setVisibility(View.VISIBLE);
                bleConnectBottomSheetBinding.dialogNavigationBar.imgClose.setOnClickListener(this);
            } else {
                bleConnectBottomSheetBinding.dialogNavigationBar.scrollHandle.setVisibility(View.VISIBLE);
            }
            setPageExpandedState();
        }
        // Address and name come from the connected device and are passed on to the device info
        // page.
        macAddress = btDeviceMgr.getConnectedDeviceAddress();
        displayName = btDeviceMgr.getConnectedDeviceName();
        bleConnectBottomSheetBinding.tvBleDeviceName.setText(displayName);
        loadBottomSheetOptions();
        // Guarded because EventBus rejects a second registration of the same subscriber; dismiss
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void loadBottomSheetOptions() {
        // Selecting the only item sets switchTool before dismissing, so onDismiss opens the device
        // list.
        bleConnectBottomSheetBinding.bottomSheetActionBar.setAdapter(getBottomSheetItems(), selectedPosition -> {
            switchTool = true;
            dismiss();
            return Unit.INSTANCE;
        });
    }

    private List<ActionItem> getBottomSheetItems() {
        List<ActionItem> bottomSheetItems = new ArrayList<>();
        // A single switch-tool action with a Bluetooth icon above its text.
        bottomSheetItems.add(new ActionItem(R.drawable.ic_bluetooth_black, null, null, R.string.switch_tool, false, false, null, ItemSelectionType.POSITION, DrawablePosition.TOP, LayoutStyle.TEXT, 55, 55));
        return bottomSheetItems;
    }

    /**
     * Dragging the sheet down dismisses a page opened as large, and also a mini one outside phone
     * portrait. A mini page on a phone in portrait shrinks back to the mini layout instead.
     */
    private Unit onBottomDrawerCollapsedAction() {
        if (!"connected_device_display_mini".equals(displayType)) {
            this.dismiss();
        } else if (isMobileMiniPopup() && !DeviceUtils.isMobileLandscape(mActivity)) {
            currentDisplayType = "connected_device_display_mini";
            miniPopup();
        } else {
            this.dismiss();
        }
        return Unit.INSTANCE;
    }

    /**
     * When a mobile mini popup is dragged fully open, it becomes the large layout in place,
     * without a new dialog.
     */
    private Unit onBottomSheetExpandedAction() {
        if (isMobileMiniPopup()) {
            currentDisplayType = "connected_device_display_large";
            setPageExpandedState();
        }
        return Unit.INSTANCE;
    }

    /**
     * Tracks the live sheet height for the exit animation and, for mobile mini popups, grows the
     * device icon with the slide ratio.
     */
    private Unit onBottomSheetSlideAction(ViewGroup.LayoutParams layoutParams, Float sheetSlideRatio, View bottomSheetContainer) {
        viewHeight = bottomSheetContainer.getMeasuredHeight();
        if (isMobileMiniPopup()) {
            deviceIconAnimation(sheetSlideRatio);
        }
        return Unit.INSTANCE;
    }

    /**
     * Results arrive through the callback; updateMeasurementListUI checks whatever list the
     * callback has last delivered.
     */
    private void fetchMeasurements() {
        viewModel.loadMeasurements(mtMeasurements -> {
            measurementList = mtMeasurements;
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imgClose) {
            endAnimation();
        } else if (id == R.id.mb_share_measurement) {
            shareMeasurementList();
        } else if (id == R.id.tv_more_options) {
            // On a phone mini popup, more options expands the current sheet; elsewhere it
            // dismisses with launchLargePopup set, so onDismiss opens a large page.
            if (isMobileMiniPopup()) {
                if (bottomDrawerManager.getBottomDrawerBehavior() != null) {
                    bottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            } else {
                launchLargePopup = true;
                dismiss();
            }
        }
    }

    /**
     * Clicks within 300 ms of the last accepted one are dropped; an accepted click shows the
     * laser-on icon before the warning.
     */
    private void onMeasureDistanceButtonClicked() {
        if (isDoubleClickOnMeasureDistanceButton()) return;
        setupDoubleClickPreventionOnMeasurementButton();
        updateDeviceIcon(true);
        showWarningToProceed();
    }

    private boolean isDoubleClickOnMeasureDistanceButton() {
        // Example: a click accepted at 10,000 ms and a next click at 10,200 ms give 200 < 300, so
        // the second is ignored; a click at 10,400 ms passes.
        return (SystemClock.elapsedRealtime() - onMeasureDistanceButtonClickedTime) < 300L;
    }

    private void setupDoubleClickPreventionOnMeasurementButton() {
        onMeasureDistanceButtonClickedTime = SystemClock.elapsedRealtime();
    }

    /**
     * Called when the device reports a laser change or a measurement, so the next click is
     * accepted without waiting.
     */
    private void resetDoubleClickPreventionOnMeasurementButton() {
        onMeasureDistanceButtonClickedTime = 0;
    }

    /**
     * Devices that cannot be triggered remotely hide the measure button. Share, name, action bar
     * and divider are hidden, and more options is shown on a white background.
     */
    private void miniPopup() {
        if (!BluetoothUtils.isDeviceRemoteControllable(btDeviceMgr.getConnectedMTBluetoothDevice())) {
            updateMeasureButtonUI(View.INVISIBLE);
        }
        bleConnectBottomSheetBinding.mbShareMeasurement.setVisibility(View.GONE);
        bleConnectBottomSheetBinding.tvBleDeviceName.setVisibility(View.GONE);
        bleConnectBottomSheetBinding.bottomSheetActionBar.setVisibility(View.GONE);
        bleConnectBottomSheetBinding.bottomLineView.setVisibility(View.GONE);
        bleConnectBottomSheetBinding.tvMoreOptions.setVisibility(View.VISIBLE);
        bleConnectBottomSheetBinding.constraintLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
        if (isMiniPopup()) {
            bleConnectBottomSheetBinding.ivDeviceInfo.setVisibility(View.GONE);
        }

        // The icon becomes a fixed 100 dp square; on tablet landscape the button row is replaced
        // by the single measure button.
        updateDimensionOfDeviceIcon(true);
        if (isTabletLandscape() && bleConnectBottomSheetBinding.buttonsLayout != null) {
            bleConnectBottomSheetBinding.buttonsLayout.setVisibility(View.GONE);
            updateMeasureButtonUI(View.VISIBLE);
        }
    }

    /**
     * Reverses miniPopup: shows the name, action bar, divider and info icon on grey, restores the
     * icon to wrap-content, and refreshes the list state.
     */
    private void setPageExpandedState() {
        bleConnectBottomSheetBinding.tvBleDeviceName.setVisibility(View.VISIBLE);
        bleConnectBottomSheetBinding.bottomSheetActionBar.setVisibility(View.VISIBLE);
        bleConnectBottomSheetBinding.tvMoreOptions.setVisibility(View.GONE);
        bleConnectBottomSheetBinding.bottomLineView.setVisibility(View.VISIBLE);
        bleConnectBottomSheetBinding.ivDeviceInfo.setVisibility(View.VISIBLE);
        bleConnectBottomSheetBinding.constraintLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.device_page_grey_bg));
        updateUIForGLMDevices();
        updateDimensionOfDeviceIcon(false);
        updateMeasurementListUI();
    }

    /**
     * Only in landscape: shows the button row and hides the separate tablet-landscape measure
     * button, which keeps its space as INVISIBLE.
     */
    private void tabletLandscapeExpandState() {
        if (DeviceUtils.isDeviceLandscape(mActivity)) {
            if (bleConnectBottomSheetBinding.buttonsLayout != null && bleConnectBottomSheetBinding.tvMeasureDistanceTabletLand != null) {
                bleConnectBottomSheetBinding.buttonsLayout.setVisibility(View.VISIBLE);
                bleConnectBottomSheetBinding.tvMeasureDistanceTabletLand.setVisibility(View.INVISIBLE);
            }
            bleConnectBottomSheetBinding.tvMoreOptions.setVisibility(View.GONE);
        }
    }

    /**
     * The tablet-landscape button is used only for a mini popup on tablet landscape when that view
     * exists in the inflated layout; otherwise the standard measure button is used.
     */
    private void updateMeasureButtonUI(int isViewVisible) {
        if (isMiniPopup() && isTabletLandscape() && bleConnectBottomSheetBinding.tvMeasureDistanceTabletLand != null) {
            bleConnectBottomSheetBinding.tvMeasureDistanceTabletLand.setVisibility(isViewVisible);
        } else {
            bleConnectBottomSheetBinding.tvMeasureDistance.setVisibility(isViewVisible);
        }
    }

    /**
     * Sets the laser-off tool image and the name derived from the connected device; devices that
     * cannot be triggered remotely hide the measure button.
     */
    private void updateUIForGLMDevices() {
        bleConnectBottomSheetBinding.ivScanner.setImageResource(BluetoothUtils.getBleToolIcon(BluetoothUtils.getConnectedDeviceName(btDeviceMgr.getConnectedMTBluetoothDevice())).getDeviceLaserOffIcon());
        bleConnectBottomSheetBinding.tvBleDeviceName.setText(BluetoothUtils.getConnectedDeviceName(btDeviceMgr.getConnectedMTBluetoothDevice()));
        if (!BluetoothUtils.isDeviceRemoteControllable(btDeviceMgr.getConnectedMTBluetoothDevice())) {
            updateMeasureButtonUI(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A connection lost while paused closes the page after the delay in switchTool.
        if (!btDeviceMgr.isConnected()) {
            switchTool();
        }
        // for the tablet, adjust the width of dialog popup since it will be shown as a dialog
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window == null) {
            return;
        }
        // Tablets use a fixed width from the dimension resources, narrower for the mini popup;
        // gravity START then anchors the window to the start edge.
        if (DeviceUtils.isTabletDevice(mActivity)) {
            if (isMiniPopup()) {
                window.setLayout((int) getResources().getDimension(R.dimen.mini_bluetooth_device_page_width), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                window.setLayout((int) getResources().getDimension(R.dimen.bluetooth_device_page_width), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            // for the mobile, the dialog popup fills the whole screen
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        window.setGravity(Gravity.START);
    }

    /**
     * Shows the measure button only for devices that can be triggered remotely; reconnectUiStates
     * runs this on the UI thread.
     */
    private void enableViews() {
        if (BluetoothUtils.isDeviceRemoteControllable(btDeviceMgr.getConnectedMTBluetoothDevice())) {
            updateMeasureButtonUI(View.VISIBLE);
        } else {
            updateMeasureButtonUI(View.INVISIBLE);
        }
    }

    @Override
    public void onLaserStateChanged(final boolean laserState, final boolean updateDeviceImage) {
        // The click guard is cleared first, and the UI changes are posted to the UI thread so they
        // do not run on the calling thread.
        resetDoubleClickPreventionOnMeasurementButton();
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // Picks the same button that updateMeasureButtonUI(int) would show or hide.
                if (isMiniPopup() && isTabletLandscape()) {
                    updateMeasureButtonUI(laserState, bleConnectBottomSheetBinding.tvMeasureDistanceTabletLand);
                } else {
                    updateMeasureButtonUI(laserState, bleConnectBottomSheetBinding.tvMeasureDistance);
                }
                updateDeviceIcon(updateDeviceImage);
            });
        }
    }

    @Override
    public void onMeasurementReceived() {
        // A new measurement re-enables clicks, refreshes the share button and returns the icon to
        // laser-off.
        resetDoubleClickPreventionOnMeasurementButton();
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                updateMeasurementListUI();
                updateDeviceIcon(false);
            });
        }
    }

    private void updateMeasurementListUI() {
        fetchMeasurements();
        // Share stays hidden in the mini state or when there is nothing to export; this method
        // only ever shows it.
        if (measurementList != null && !measurementList.isEmpty() && !isPopupMiniNow()) {
            bleConnectBottomSheetBinding.mbShareMeasurement.setVisibility(View.VISIBLE);
            bleConnectBottomSheetBinding.mbShareMeasurement.setEnabled(true);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super.onDismiss is reached only while attached; the cleanup and follow-up dialogs run in
        // either case.
        if (isAdded()) {
            super.onDismiss(dialog);
        }
        removeListeners();
        /*clear xls broadcast receiver*/
        if (mGenerateXLS != null) {
            mGenerateXLS.unregisterXLSBroadcastReceiver();
        }
        // The navigation bar is restored only when no follow-up dialog replaces this one.
        if (!switchTool && !launchLargePopup)
            EventBus.getDefault().post(new MessageEvent("Show navigation bar"));
        try {
            // The device list receives the same model, an enabled permission state, and this
            // class's name as the popup-list trigger.
            if (switchTool) {
                BluetoothDialogListFragment bleDialogListFragment = BluetoothDialogListFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putSerializable("devicepage_bundle", devicePageModel);
                bundle.putInt("Permission_Status", BluetoothPermissionState.ENABLED.getValue());
                bundle.putString("ble_popup_list_trigger", "DevicePageDialogFragment");
                bleDialogListFragment.setArguments(bundle);
                bleDialogListFragment.show(requireActivity().getSupportFragmentManager().beginTransaction(), BluetoothDialogListFragment.class.getName());
            }
            // The model's display type is changed to large before it is reused, so the new page
            // starts with the large display type.
            if (isMiniPopup() && this.launchLargePopup) {
                DevicePageDialogFragment devicePageDialogFragment = new DevicePageDialogFragment();
                Bundle bundle = new Bundle();
                devicePageModel.setDisplayType("connected_device_display_large");
                bundle.putSerializable("devicepage_bundle", devicePageModel);
                devicePageDialogFragment.setArguments(bundle);
                devicePageDialogFragment.show(requireActivity().getSupportFragmentManager().beginTransaction(), "DevicePageDialogFragment");
            }
        } catch (Exception exception) {
            Logger.e(exception.getMessage());
        }
    }

    /**
     * Closes the info page at once and this page 300 ms later on the main thread; reached on a
     * lost connection or when onResume finds no connection.
     */
    private void switchTool() {
        if (deviceInfoFragment != null) {
            deviceInfoFragment.dismiss();
        }
        new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, 300);
    }

    private void launchDeviceInfoPage() {
        deviceInfoFragment = new DeviceInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_NAME", displayName);
        bundle.putString("DEVICE_ADDRESS", macAddress);
        bundle.putString("FIRMWARE_VERSION", firmwareVersion);
        deviceInfoFragment.setArguments(bundle);
        deviceInfoFragment.show(getParentFragmentManager().beginTransaction(), "DeviceInfoDialogFragment");
    }

    /**
     * Laser on gives the primary style with the measure-distance label; laser off gives the
     * secondary style that prompts to switch the laser on.
     */
    private void updateMeasureButtonUI(boolean laserState, MaterialButton measureButton) {
        if (laserState) {
            measureButton.setBackgroundResource(R.drawable.button_selector_animation);
            measureButton.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            measureButton.setIconTint(ContextCompat.getColorStateList(mActivity, R.color.white));
            measureButton.setText(R.string.measure_distance);
        } else {
            measureButton.setBackgroundResource(R.drawable.button_secondary_pressed_animation);
            measureButton.setTextColor(ContextCompat.getColor(mActivity, R.color.bluetooth_connect_button_border_color));
            measureButton.setIconTint(ContextCompat.getColorStateList(mActivity, R.color.horizon_text_blue_color));
            measureButton.setText(R.string.switch_on_laser);
        }
    }

    private void updateDeviceIcon(boolean isLaserOn) {
        if (isLaserOn) {
            bleConnectBottomSheetBinding.ivScanner.setImageResource(BluetoothUtils.getBleToolIcon(BluetoothUtils.getConnectedDeviceName(btDeviceMgr.getConnectedMTBluetoothDevice())).getDeviceLaserOnIcon());
        } else {
            bleConnectBottomSheetBinding.ivScanner.setImageResource(BluetoothUtils.getBleToolIcon(BluetoothUtils.getConnectedDeviceName(btDeviceMgr.getConnectedMTBluetoothDevice())).getDeviceLaserOffIcon());
        }
    }

    /**
     * Mini gives a fixed 100 dp square, with a 32 dp top margin only on tablet landscape; expanded
     * gives wrap-content with a 32 dp margin.
     */
    private void updateDimensionOfDeviceIcon(boolean isMiniPopup) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bleConnectBottomSheetBinding.ivScanner.getLayoutParams();
        if (isMiniPopup) {
            layoutParams.width = Dimensions.dpToPx(100, mActivity);
            layoutParams.height = Dimensions.dpToPx(100, mActivity);
            if (isTabletLandscape()) {
                layoutParams.topMargin = Dimensions.dpToPx(32f, mActivity);
            } else {
                layoutParams.topMargin = 0;
            }
        } else {
            layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.topMargin = Dimensions.dpToPx(32f, mActivity);
        }
        bleConnectBottomSheetBinding.ivScanner.setLayoutParams(layoutParams);
    }

    /**
     * Interpolates from the mini size toward the expanded one: ratio 0 gives 100 dp and no margin,
     * 0.5 gives 128.5 dp and 16 dp, and 1 gives 157 dp and 32 dp.
     */
    private void deviceIconAnimation(float slidRatio) {
        float ivDeviceDimension = slidRatio * 57f;
        float ivDeviceTopMargin = slidRatio * 32f;
        mActivity.runOnUiThread(() -> {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) bleConnectBottomSheetBinding.ivScanner.getLayoutParams();
            layoutParams.width = Dimensions.dpToPx(100f + ivDeviceDimension, mActivity);
            layoutParams.height = Dimensions.dpToPx(100f + ivDeviceDimension, mActivity);
            layoutParams.topMargin = Dimensions.dpToPx(ivDeviceTopMargin, mActivity);
            bleConnectBottomSheetBinding.ivScanner.setLayoutParams(layoutParams);
        });
    }

    /**
     * Hands the current list to the XLS exporter, whose broadcast receiver is unregistered in
     * onDismiss.
     */
    private void shareMeasurementList() {
        if (mGenerateXLS != null) {
            mGenerateXLS.exportToXLS(measurementList);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as rotation, closes the page, since the layout choices
        // were made for the old configuration at view creation.
        dismiss();
    }

    @Override
    public void dismiss() {
        // Guarded so a dismiss after detach does not call super; EventBus is unregistered even
        // then.
        if (isAdded()) {
            super.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Messages are matched as exact strings; the failed-measurement banner appears only when
        // the session setting allows it.
        if (messageEvent.getMessage().equals("Show slm error ")) {
            if (Session.getSession().isMeasurementFailedDialogChecked(mActivity)) {
                mActivity.runOnUiThread(() -> genericBannerRepresentation.displayGenericBanner(BannerType.MEASUREMENT_FAILED_BANNER));
            }
        } else if (messageEvent.getMessage().equals("Dismiss_bluetooth_bottom_sheet")) {
            dismiss();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Back is consumed so the exit animation runs first instead of the dialog closing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            endAnimation();
            return true;
        }
        return false;
    }

    private void startTransitionAnimation() {
        if (dialogScreenTransitionAnimation != null)
            dialogScreenTransitionAnimation.transitionAnimation(true, viewHeight);
    }

    /**
     * Without a transition animation there is nothing to play, so the page is dismissed directly.
     */
    private void endAnimation() {
        if (dialogScreenTransitionAnimation != null)
            dialogScreenTransitionAnimation.transitionAnimation(false, viewHeight);
        else
            this.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the model requests it, pausing closes both the info page and this page.
        if (devicePageModel != null && devicePageModel.isShouldDismissDeviceInfoInOnPause()) {
            if (deviceInfoFragment != null) {
                deviceInfoFragment.dismiss();
            }
            this.dismiss();
        }
    }
}
