/*
 * Shared base activity for the measuring screens: it connects the Bluetooth device manager's
 * callbacks, the runtime permission flow and a broadcast receiver to UI state, which it publishes
 * as MessageEvent posts on the default EventBus. It also provides text-to-speech readouts, haptic
 * feedback and a distance input form that has feet, inch and picker-driven fraction fields. The
 * lifecycle sets the order: onCreate gets the manager, haptics and speech engine; onStart
 * registers for events; onResume adds the device listener, re-checks permissions (which may start
 * discovery), creates folders and registers the receiver. onPause and onStop undo these steps in
 * reverse. The input form needs initializeUnitDisplayElements to run first, then setupInputFields,
 * before setInputField or any picker update.
 */
package com.bosch.ptmt.measron.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.bosch.app.lib.ext.widget.BoschTextFieldExtKt;
import com.bosch.app.lib.widget.BoschTextField;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.adapter.ExpandableListAdapter;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.bluetooth.BluetoothPermissionState;
import com.bosch.ptmt.measron.bluetooth.BluetoothState;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.bluetooth.exception.BluetoothNotSupportedException;
import com.bosch.ptmt.measron.bluetooth.impl.BluetoothUtils;
import com.bosch.ptmt.measron.bluetooth.impl.MTBluetoothDevice;
import com.bosch.ptmt.measron.bluetooth.impl.ble.BleStatusCodes;
import com.bosch.ptmt.measron.bluetooth.model.DevicePageModel;
import com.bosch.ptmt.measron.bluetooth.object.BluetoothStateManager;
import com.bosch.ptmt.measron.bluetooth.utils.MTSyncContainerParser;
import com.bosch.ptmt.measron.data.CloudSyncScheduler;
import com.bosch.ptmt.measron.data.repository.bluetooth.BluetoothDeviceRepository;
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.event.statemachine.StateMachineTrigger;
import com.bosch.ptmt.measron.event.statemachine.sketch.SketchModeSelected;
import com.bosch.ptmt.measron.haptics.Haptics;
import com.bosch.ptmt.measron.haptics.HapticsGenerator;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.device.BluetoothConnectedDevice;
import com.bosch.ptmt.measron.model.device.MTSyncContainer;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.IMeasurementManager;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementManagerImpl;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode;
import com.bosch.ptmt.measron.statemachine.AbstractStateMachine;
import com.bosch.ptmt.measron.statemachine.State;
import com.bosch.ptmt.measron.statemachine.StateMachineBuilder;
import com.bosch.ptmt.measron.statemachine.Transition;
import com.bosch.ptmt.measron.statemachine.TransitionBuilder;
import com.bosch.ptmt.measron.texttospeech.Speaker;
import com.bosch.ptmt.measron.ui.ToolViewController;
import com.bosch.ptmt.measron.ui.fragment.MeasurementReadOutFragment;
import com.bosch.ptmt.measron.ui.fragment.bluetooth.BluetoothDialogListFragment;
import com.bosch.ptmt.measron.ui.fragment.bluetooth.DevicePageDialogFragment;
import com.bosch.ptmt.measron.ui.listeners.RefreshMeasurementListListener;
import com.bosch.ptmt.measron.utils.BleMessageEvent;
import com.bosch.ptmt.measron.utils.ConstantsUtils;
import com.bosch.ptmt.measron.utils.DecimalDigitsFilter;
import com.bosch.ptmt.measron.utils.DeviceUtils;
import com.bosch.ptmt.measron.utils.Dimensions;
import com.bosch.ptmt.measron.utils.FileUtils;
import com.bosch.ptmt.measron.utils.GenerateXLS;
import com.bosch.ptmt.measron.utils.KeyBoardUtils;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.measron.utils.MessageEvent;
import com.bosch.ptmt.measron.utils.OnMeasurementsChangedListener;
import com.bosch.ptmt.measron.utils.Session;
import com.bosch.ptmt.measron.utils.TextWatcherAdapter;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable;
import com.bosch.ptmt.measron.ui.fragment.RenameDialogFragment;
import com.bosch.ptmt.measron.ui.listeners.EditNameListener;

public abstract class AbstractBaseActivity extends Hilt_AbstractBaseActivity
                                                   implements IBTDeviceManager.OnBTDeviceListener, OnMeasurementsChangedListener,
                                                   RefreshMeasurementListListener, NumberPicker.OnValueChangeListener,
        TextToSpeech.OnInitListener {

    public ConstraintLayout measurementBottomSheetLayout;
    private CoordinatorLayout measurementListConstraintLayout;
    protected static final int REQUEST_CLOUD_SIGNUP = 42;
    private static final String TAG = "AbstractBaseActivity";
    /**
     * Static, so it is shared by every instance of every subclass: the last clickEvent call wins,
     * and null means nothing is pending until clearClickEvent runs.
     */
    private static String clickEvent = null;
    protected IBTDeviceManager btDeviceMgr;
    protected EditText measurementEditText;
    protected EditText feetEditText;
    protected EditText inchEditText;
    protected EditText fractionEditText;
    protected FrameLayout valueInputLayout;
    protected FrameLayout fractionalInputLayout;

    protected CircularProgressIndicator connectProgressIndicator;
    @Inject
    public IMeasurementManager measurementMgr;
    @Inject
    public BluetoothDeviceRepository deviceRepository;
    @Inject InteractionRepository interactionRepository;
    TextView txtDone;
    RelativeLayout lytNumberPicker;
    ImageView imgForward;
    ImageView imgBackward;
    /**
     * Index 0 stands for "no denominator". Entries 1–5 are the denominators that can be chosen,
     * and the chosen index also picks the numerator list in updateFractionPickerValues.
     */
    final String[] valuesDenominator = {"-","2", "4", "8", "16", "32"};
    /**
     * The list that updateFractionPickerValues last set on npNumerator; onValueChange indexes it
     * with npNumerator.getValue(), so the two must stay in step.
     */
    String[] numeratorValues;
    protected NumberPicker npNumerator;
    protected NumberPicker npDenominator;
    private BoschTextField feetTextField;
    private BoschTextField measurementTextField;
    private BoschTextField inchTextField;
    private BoschTextField fractionTextField;
    private TextView inputTitle;
    private TextView fractTitle;
    private View spaceFeet;
    private View spaceFraction;
    private View spaceInch;
    protected ToolViewController toolViewController;
    private TextView textNavTitle;
    public Dialog measurementOptionDialog;

    private DialogFragment measurementReadOutFragment;

    private Speaker speaker;
    protected List<MTMeasurement> mtMeasurementList;
    double footValue;
    double inchValue;
    double valueThree;
    MTMeasurement mtMeasurementModel;

    private GenerateXLS mGenerateXLS;

    private static final String APP_SECRET_NA = "<APP_CENTER_SECRET_NA>";
    private static final String APP_SECRET_WORLD = "<APP_CENTER_SECRET_WORLD>";

    private ExpandableListAdapter measurementExpandableListAdapter;
    HapticsGenerator hapticsGenerator;
    @Inject
    public CloudSyncScheduler cloudSyncScheduler;
    protected boolean refreshUIAfterLogin;
    /**
     * Set only from onInit once the engine reports its result, and passed to each readout
     * fragment.
     */
    private boolean isTextToSpeechPresent;
    /**
     * Created in onCreate with this activity as its init listener, and shut down in onDestroy; the
     * speaking itself goes through speaker, which onInit creates.
     */
    private TextToSpeech textToSpeech;

    @Inject
    EncryptedSharedPreference encryptedSharedPreference;

    public static void clickEvent(String evt){
        // Records a pending click event name in the static field that all activities share.
        clickEvent = evt;
    }
    public static String getClickEvent(){
        return clickEvent;
    }
    public static void clearClickEvent(){
        clickEvent=null;
    }

    public boolean isTextToSpeechPresent() {
        return isTextToSpeechPresent;
    }

    public void setTextToSpeechPresent(boolean textToSpeechPresent) {
        isTextToSpeechPresent = textToSpeechPresent;
    }

    static void hideSoftKeyboard(Activity activity)
    {
        // Uses the decor view's root window token, so the keyboard is hidden whichever view inside
        // the window has focus; flag 0 hides it with no extra conditions.
        final InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getWindow().getDecorView().getRootView();
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Titles go to the navigation bar's title where the screen has one, else to the framework
     * window title.
     */
    @Override
    public void setTitle(final CharSequence title) {
        // Looked up on every call rather than cached, so the title follows the current layout and
        // still works for screens whose layout has no navigation bar title.
        textNavTitle = findViewById(R.id.meon_navigation_bar_title);
        if (textNavTitle != null) {
            textNavTitle.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(final int title) {
        // Resolves the resource and routes through the CharSequence overload, so both overloads
        // reach the navigation bar title.
        setTitle(getString(title));
    }

    public void checkSLMError(MTSyncContainer mtSyncContainer) {
        // Reached from the receiver when a sync container broadcast arrives. On an error it gives
        // a warning vibration, then resets the generator's current haptic to NONE, so later checks
        // of that value such as the one in onDeviceDisconnected do not see the single-measurement
        // warning.
        if (MTSyncContainerParser.INSTANCE.isSLMError(mtSyncContainer)) {
            hapticsGenerator.triggerWarningVibration(Haptics.SINGLE_MEASUREMENT);
            hapticsGenerator.setHaptic(Haptics.NONE);
            updateToolUIState(new MessageEvent("Show slm error "));
        }
    }

    /**
     * Folder names that createAppDirectory makes under the app directory on every onResume; a name
     * added here is created on the next resume and existing folders are left alone.
     */
    private final String[] filesNames = {
            "MeasurementList",
            "Note",
            "Project",
            "Canvas",
            "PhotoMarkup",
            "ShapeLine",
            "ShapeRectangle",
            "ShapeAngle",
            "ShapeText",
            "Sketch",
            "Wall",
            "ThumbImages"
    };

    /**
     * Called from onCreate only for debug or QA builds. The log level is set before
     * AppCenter.start, so start-up messages use it too.
     */
    private void enableCrashAnalytics() {
        AppCenter.setLogLevel(Log.VERBOSE);
        AppCenter.start(getApplication(), APP_SECRET_NA, Analytics.class, Crashes.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale manager wraps the base context before anything is inflated, so resources
        // resolve in the app's chosen language; recreate() passes through here again.
        super.attachBaseContext(Measr.localeManager.setLocale(base));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        super.applyOverrideConfiguration(overrideConfiguration);
    }


    private void checkLocationPermission(ArrayList<MTBluetoothDevice> scannedBleList) {
        // Below Android 12 (S), scanning needs fine location and location services switched on;
        // from S it needs the scan and connect permissions. If these are missing, the scanned list
        // is dropped and no auto-connect is tried.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.S) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && DeviceUtils.isLocationEnabled(this)) {
                setupAutoConnection(scannedBleList);
            }
        } else if ((checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                && (checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED))) {
            setupAutoConnection(scannedBleList);
        }
    }

    @SuppressLint("InlinedApi")
    public void requestBluetoothPermission() {
        final String[] permissions;
        final String permissionText;
        final int requestCode;
        int sdkVersion = Build.VERSION.SDK_INT;

        if (sdkVersion < Build.VERSION_CODES.S) {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            permissionText = getString(R.string.request_location_permission);
            requestCode = 1;
        } else {
            permissions = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
            permissionText = getString(R.string.request_nearby_devices_permission);
            requestCode = 1111;
        }
        // show the permission dialog after a 100 ms delay
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The positive button starts the system permission request; the negative button does
            // the same work as a system denial.
            showSimpleConfirmationDialog(permissionText, (dialog, which) -> requestPermissions(permissions, requestCode), (dialog, which) -> {
                updateToolUIState(new MessageEvent("Bluetooth_Location_Permission_Deny"));
                BluetoothStateManager.INSTANCE.saveBluetoothPermissionState(BluetoothPermissionState.DENY);
            });
        }, 100);
    }

    /**
     * setCancelable(false) blocks back-press and outside-tap dismissal, so the dialog closes only
     * through one of its two buttons and therefore runs one of the callbacks.
     */
    private void showSimpleConfirmationDialog(String permissionText, DialogInterface.OnClickListener positiveCallBack, DialogInterface.OnClickListener negativeCallBack) {
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setMessage(permissionText)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), positiveCallBack)
                .setNegativeButton(getString(R.string.cancel), negativeCallBack).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Codes 1 and 1111 come from requestBluetoothPermission (location before S, nearby devices
        // from S) and are handled the same way. Code 2 only shows a toast when the first result is
        // a denial. Any other code goes to the superclass.
        switch (requestCode) {
            case 1: {
                checkPermissionGranted(grantResults);
                return;
            }
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                Toast.makeText(this, getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
                return;
            }
            case 1111: {
                checkPermissionGranted(grantResults);
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void checkPermissionGranted(int[] grantResults) {
        // Only the first grant result is read. An empty array, which the platform gives for an
        // interrupted request, counts as a denial, so DENY is saved and a deny event is posted.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            updateToolUIState(new MessageEvent("Bluetooth_Location_Permission_Enable"));
            BluetoothStateManager.INSTANCE.saveBluetoothPermissionState(BluetoothPermissionState.ENABLED);
        } else {
            updateToolUIState(new MessageEvent("Bluetooth_Location_Permission_Deny"));
            BluetoothStateManager.INSTANCE.saveBluetoothPermissionState(BluetoothPermissionState.DENY);
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first so that injection has run. requestWindowFeature has to
        // come before setContentView, or the framework rejects the feature. The haptics generator
        // needs the decor view, which is in place once the content is set.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_abstract_base);
        // The device manager comes from the application object and is shared, so this activity
        // only adds and removes itself as a listener and never owns the manager.
        btDeviceMgr = ((Measr) getApplicationContext()).getBTDeviceManager();
        new BluetoothConnectedDevice().init(this);
        if (ConstantsUtils.IS_DEBUG_BUILD_OR_QA_FLAVOR)
            enableCrashAnalytics();
        hapticsGenerator = new HapticsGenerator(this, getWindow().getDecorView());

        // Initialize text-to-speech.
        textToSpeech = new TextToSpeech(this, this);
        Log.d(TAG, "onCreate: initialized the tts " + textToSpeech.getDefaultEngine());
    }

    @Override
    protected void onPause() {
        // Mirrors onResume. Removing the listener stops Bluetooth callbacks while the screen is in
        // the background. Open readout and Bluetooth list dialogs are closed so they are not
        // restored over a paused screen.
        super.onPause();

        if (btDeviceMgr != null) {
            btDeviceMgr.removeOnBTDeviceListener(this);
        }
        if (measurementReadOutFragment != null && measurementReadOutFragment.isVisible()) {
            measurementReadOutFragment.dismiss();
            measurementReadOutFragment = null;
        }
        DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("bluetoothListFragment");
        if (dialogFragment != null && dialogFragment.isVisible()) {
            dialogFragment.dismiss();
        }
        // Must stay paired with the registerReceiver in onResume: unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(mGpsSwitchStateReceiver);
    }

    @Override
    protected void onResume() {
        // The listener is added before the permission check, because checkLocationPermision may
        // start discovery, and scan results reach this activity only through that listener.
        super.onResume();
        if (btDeviceMgr != null) {
            btDeviceMgr.addOnBTDeviceListener(this);
        }
        checkLocationPermision();
        // Create app directories if not exists
        createAppDirectory(FileUtils.getAppDirectory(), filesNames);

        IntentFilter f = new IntentFilter();
        f.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        f.addAction("SYNC_CONTAINER_RECEIVED");
        // Declared not exported, so other apps cannot deliver the app's own
        // SYNC_CONTAINER_RECEIVED action, while the system broadcast about location providers
        // still arrives.
        registerReceiver(mGpsSwitchStateReceiver, f,Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Runs while the activity is resumed. A location services toggle re-runs the permission check,
     * which may restart discovery; a sync container broadcast is checked for an error with
     * checkSLMError.
     */
    private final BroadcastReceiver mGpsSwitchStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                checkLocationPermision();
            } else if ("SYNC_CONTAINER_RECEIVED".equals(action)) {
                // From Android 13 (TIRAMISU) the typed getSerializableExtra overload is used, and
                // the older cast-based call below it; in both cases the extra may be null when it
                // is missing.
                MTSyncContainer mtSyncContainer = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? (MTSyncContainer) intent.getSerializableExtra("SYNC_CONTAINER") :
                        intent.getSerializableExtra("SYNC_CONTAINER", MTSyncContainer.class);
                checkSLMError(mtSyncContainer);

            }
        }
    };

    public void checkLocationPermision() {
        // Uses the same gates as checkLocationPermission. Both outcomes post the manager's current
        // Bluetooth state, and only a positive outcome starts discovery.
        boolean enabled = false;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.S) {
            enabled = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && DeviceUtils.isLocationEnabled(this);
            permissionEnabled(enabled);
        } else {
            enabled = (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED)
                    && (checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED);
            permissionEnabled(enabled);
        }
    }

    private void permissionEnabled(boolean enabled) {
        // In both branches the current Bluetooth state is posted first, so the UI updates before
        // the permission state is saved. A missing permission is saved as DISABLED here, while the
        // user cancelling the explanation dialog saves DENY.
        if (enabled) {
            updateToolUIState(new MessageEvent(BluetoothUtils.getBluetoothCurrentState(btDeviceMgr)));
            BluetoothStateManager.INSTANCE.saveBluetoothPermissionState(BluetoothPermissionState.ENABLED);
            startDiscovery();
        } else {
            updateToolUIState(new MessageEvent(BluetoothUtils.getBluetoothCurrentState(btDeviceMgr)));
            BluetoothStateManager.INSTANCE.saveBluetoothPermissionState(BluetoothPermissionState.DISABLED);
        }
    }

    /**
     * mkdirs also creates any missing parent folders. Its result is only logged, so a folder that
     * cannot be created does not stop onResume.
     */
    private void createAppDirectory(File appDirectory, String[] filesNames) {
        for (String fileName : filesNames) {
            File file = new File(appDirectory.getAbsolutePath(), fileName);
            if (!file.exists()) {
                boolean created = file.mkdirs();
                Log.d(TAG, "createAppDirectory: " + file+created);
            }
        }
    }


    private void startAutoConnect(MTBluetoothDevice deviceToConnect) {
        // Does nothing when there is no manager or Bluetooth is off. The device name is saved
        // before CONNECTING is posted, so the UI can show the name; an exception is logged and
        // then swallowed, so no CONNECTED event follows it.
        if (btDeviceMgr != null && btDeviceMgr.isBluetoothEnabled()) {
            try {
                BluetoothStateManager.INSTANCE.saveBleConnectingDeviceName(deviceToConnect.getDisplayName());
                updateToolUIState(new MessageEvent(BluetoothState.CONNECTING.name()));
                btDeviceMgr.startAutoConnect(deviceToConnect);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
    }

    @Override
    public void connectivityStatusChanged(int connectivityStatus) {
        // The raw status code goes to updateBtConnectionState, which decides what to do for each
        // value.
        Log.d(TAG, "connectivityStatusChanged: state : " + connectivityStatus);
        updateBtConnectionState(connectivityStatus);
    }

    @Override
    public void onDeviceConnected(MTBluetoothDevice currentDevice) {
        // Saves the device before CONNECTED is posted, so subscribers that read the session or
        // stored MAC address already see the new device.
        hapticsGenerator.triggerSuccessVibration(Haptics.BLE_CONNECTED);
        saveConnectedDevice(this, currentDevice, encryptedSharedPreference, btDeviceMgr, deviceRepository);
        updateToolUIState(new MessageEvent(BluetoothState.CONNECTED.name()));
    }

    /** Also called by BaseActivity: kept for auto-connect and for naming and grouping the device's measurements. */
    public static void saveConnectedDevice(Context context, MTBluetoothDevice currentDevice, EncryptedSharedPreference encryptedSharedPreference,
                                           IBTDeviceManager btDeviceMgr, BluetoothDeviceRepository deviceRepository) {
        Session.getSession().saveCurrentlyConnectedDeviceName(context, currentDevice);
        encryptedSharedPreference.setConnectedDeviceMacAddress(btDeviceMgr.getConnectBluetoothDevice().getMacAddress());
        deviceRepository.saveBluetoothDevice(btDeviceMgr.getConnectBluetoothDevice());
    }

    @Override
    public void onDeviceDisconnected() {
        // Clears the session name and stores an empty MAC address, so setupAutoConnection finds no
        // match until another device connects.
        Log.d(TAG, "onDeviceDisconnected: ");
        Session.getSession().saveCurrentlyConnectedDeviceName(this, null);
        encryptedSharedPreference.setConnectedDeviceMacAddress("");
        btDeviceMgr.disconnect();
        // Skips the warning when the generator's current haptic is already BLE_DISCONNECTED, for
        // example after the failure vibration in updateBtConnectionState for codes 10 and 13,
        // which then call disconnect, so the user does not feel two buzzes for one drop.
        if (hapticsGenerator.getHaptic() != Haptics.BLE_DISCONNECTED) {
            hapticsGenerator.triggerWarningVibration(Haptics.BLE_DISCONNECTED);
        }
        updateToolUIState(new MessageEvent(BluetoothState.DISCONNECTED.name()));
        // Auto-connect stops after DISCONNECTED is posted; a later scan result can restart it
        // through onDeviceListChanged.
        btDeviceMgr.stopAutoConnect();
    }

    private void updateBtConnectionState(final int connectivityStatus) {
        // Codes 0 and 3 re-arm the scan animation and restart discovery, 2 posts CONNECTED, 12
        // posts ENABLED and discovers, and 10 and 13 tear down. Other values are ignored. For
        // example, 13 gives a failure vibration, disconnects, cancels discovery, posts DISABLED
        // and re-arms the animation flag.
        switch (connectivityStatus) {
            case 3: {
                BluetoothStateManager.INSTANCE.setBleIconAnimationStatus(true);
                startDiscovery();
                break;
            }
            case 2: {
                if (btDeviceMgr != null) {
                    updateToolUIState(new MessageEvent(BluetoothState.CONNECTED.name()));
                }
                break;
            }
            case 0:
                BluetoothStateManager.INSTANCE.setBleIconAnimationStatus(true);
                startDiscovery();
                break;
            case 10:
            case 13:
                hapticsGenerator.triggerFailureVibration(Haptics.BLE_DISCONNECTED);
                btDeviceMgr.disconnect();
                cancelDiscovery();
                updateToolUIState(new MessageEvent(BluetoothState.DISABLED.name()));
                BluetoothStateManager.INSTANCE.setBleIconAnimationStatus(true);
                break;
            case 12: {
                updateToolUIState(new MessageEvent(BluetoothState.ENABLED.name()));
                startDiscovery();
                break;
            }
        }
    }
    @Override
    public void onInit(int status) {
        // Called asynchronously by the engine. A Speaker is built with the application context
        // only on success; on failure speaker stays null and later readouts are told that no
        // speech is present.
        if (status == TextToSpeech.SUCCESS) {
            setTextToSpeechPresent(true);
            speaker = new Speaker(this.getApplicationContext());
        }else
            setTextToSpeechPresent(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of 1234 for request 1233 recreates the activity, which runs attachBaseContext
        // and onCreate again and so picks up the current locale and layout.
        if(requestCode == 1233 && resultCode == 1234){
            recreate();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void freeTTSResource(){
        // Safe to call more than once: speaker is set to null after it is stopped and destroyed,
        // and readouts shown afterwards receive a null speaker.
        if (speaker != null) {
            speaker.stop();
            speaker.destroy();
            speaker=null;
        }
    }

    /** Each instance binds its own engines (onCreate, onInit); they are let go with it. */
    @Override
    protected void onDestroy() {
        // The speaker is released before the probing engine is shut down. textToSpeech is always
        // non-null here because onCreate creates it.
        freeTTSResource();
        textToSpeech.shutdown();
        super.onDestroy();
    }


    protected void showMeasurementReadOutView(double measuredDistanceInMeter, MTMeasurementMode currentMeasurementMode) {

        // The stored "speaker_muted" flag, with false when it is absent, is passed as the
        // fragment's speaker argument.
        boolean isSpeakerOn = getSharedPreferences("speaker_state", MODE_PRIVATE).getBoolean("speaker_muted", false);
        // Only one readout is kept: the previous one is dismissed before it is replaced.
        if (measurementReadOutFragment != null) {
            measurementReadOutFragment.dismiss();
        }
        final FragmentTransaction measurementReadOutFragmentTransaction = getSupportFragmentManager().beginTransaction();
        measurementReadOutFragment = MeasurementReadOutFragment.newInstance(btDeviceMgr.getConnectedDeviceName(),
                measuredDistanceInMeter, currentMeasurementMode, speaker, isSpeakerOn,isTextToSpeechPresent());
        // Showing is posted to the next turn of the main loop and skipped when the activity is
        // finishing or destroyed, so no fragment commit lands on a dead activity. The vibration
        // below still fires in every case.
        new Handler(getMainLooper()).post(() -> {
            if (!isFinishing() && !isDestroyed()) {
                measurementReadOutFragment.show(measurementReadOutFragmentTransaction,"readOut");
            }
        });
        hapticsGenerator.triggerSuccessVibration(Haptics.SINGLE_MEASUREMENT);
    }


    @Override
    public void didReceiveGLMMeasurement(DistanceMeasurementModel measurementModel,
                                         MTMeasurement MTMeasurement,
                                         boolean isMeasurementDownloadRunning) {
        // runOnUiThread runs the refresh at once on the main thread and posts it from any other
        // thread, so callbacks from the device layer can update the list. Nothing happens while no
        // adapter is set.
        if (measurementExpandableListAdapter != null) {
            runOnUiThread(() -> measurementExpandableListAdapter.updateList());
        }
    }

    @Override
    public void onDeviceListChanged(ArrayList<MTBluetoothDevice> scannedBleList) {
        // Each change to the scan list goes through the permission gate before any auto-connect is
        // tried.
        checkLocationPermission(scannedBleList);
    }

    @Override
    public void onBleConnectionError(BleStatusCodes bleStatusCodes, MTBluetoothDevice mtBluetoothDevice) {

    }

    @Override
    public void onMeasurementsChanged(MeasurementManagerImpl measurementManager) {
    }

    @Override
    public void onMeasurementResult(MTMeasurement mtMeasurement) {
        if (measurementExpandableListAdapter != null) {
            runOnUiThread(() -> measurementExpandableListAdapter.updateList());
        }
    }

    @Override
    public void onDeviceReadyForPairing(MTBluetoothDevice deviceToBePaired) {

    }

    private void cancelDiscovery() {
        if (btDeviceMgr != null) {
            btDeviceMgr.cancelDiscovery();
        }
    }


    public void startDiscovery() {
        // Does nothing when there is no manager or Bluetooth is off. SCANNING is posted and saved
        // only while the scan animation flag is set, so discovery restarted after
        // bleFABIconAnimationTimeOut cleared the flag runs without the animation.
        if (btDeviceMgr != null && btDeviceMgr.isBluetoothEnabled()) {
            try {
                btDeviceMgr.startDiscovery();
                if (BluetoothStateManager.INSTANCE.isFABIconScanningAnimation()) {
                    updateToolUIState(new MessageEvent(BluetoothState.SCANNING.name()));
                    BluetoothStateManager.INSTANCE.saveBluetoothCurrentState(BluetoothState.SCANNING);
                }
            } catch (BluetoothNotSupportedException e) {
                Logger.e(TAG, e);
            }
        }
    }

    public void bleFABIconAnimationTimeOut() {
        // Acts only while the flag is set, and clears it at once, so one arming gives at most one
        // pending stop. After 20000 ms, STOP_SCANNING_ANIMATION is posted only if the saved state
        // is still SCANNING.
        if(BluetoothStateManager.INSTANCE.isFABIconScanningAnimation()) {
            BluetoothStateManager.INSTANCE.setBleIconAnimationStatus(false);
            new Handler(getMainLooper()).postDelayed(() -> {
                if (BluetoothStateManager.INSTANCE.getBluetoothCurrentState() == BluetoothState.SCANNING) {
                    updateToolUIState(new MessageEvent(BluetoothState.STOP_SCANNING_ANIMATION.name()));
                }
            }, 20000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BleMessageEvent event) {
        if(BluetoothState.getBluetoothStateValue(event.getMessage()) != null){
            startDiscovery();
            bleFABIconAnimationTimeOut();
        }
    }

    void initializeUnitDisplayElements(View inputView) {
        // Needs an inflated view that contains every id below; setupInputFields and setInputField
        // use these fields later.
        valueInputLayout = inputView.findViewById(R.id.valueInputLayout);
        fractionalInputLayout = inputView.findViewById(R.id.fractionalValueInputLayout);
        lytNumberPicker = inputView.findViewById(R.id.lyt_number_picker);
        npNumerator = inputView.findViewById(R.id.numberPicker_numerator);
        npDenominator = inputView.findViewById(R.id.numberPicker_denominator);
        npNumerator.setOnValueChangedListener(this);

        npDenominator.setOnValueChangedListener(this);

        // The denominator range 0–5 matches valuesDenominator. setDenominatorBasedOnRounding may
        // lower the maximum later to the rounding setting.
        npDenominator.setMinValue(0);
        npDenominator.setMaxValue(valuesDenominator.length - 1);
        npDenominator.setDisplayedValues(valuesDenominator);
        npDenominator.setWrapSelectorWheel(false);

        // Starts the numerator with the list for denominator index 0, which is "-" and "1".
        updateFractionPickerValues(0);
        inputTitle = inputView.findViewById(R.id.title);
        fractTitle = inputView.findViewById(R.id.fract_title);
        measurementTextField = inputView.findViewById(R.id.input);
        feetTextField = inputView.findViewById(R.id.input1);
        inchTextField = inputView.findViewById(R.id.input2);
        fractionTextField = inputView.findViewById(R.id.input3);
        spaceFeet = inputView.findViewById(R.id.space_feet);
        spaceInch = inputView.findViewById(R.id.space_inch);
        spaceFraction = inputView.findViewById(R.id.space_fract);

        imgBackward = inputView.findViewById(R.id.img_backward);
        imgForward = inputView.findViewById(R.id.img_forward);
        txtDone = inputView.findViewById(R.id.txt_done);
    }

    /**
     * Builds a new two-state machine that starts in currentState and has a single transition to
     * nextState on eventType, handled by SketchModeSelected; no state is kept between calls.
     */
    private <T extends StateMachineTrigger> AbstractStateMachine stateMachineAddTransition(Class<T> eventType , String currentState, String nextState) {

        // Create the states.
        State BLEDisconnect = new State(currentState);
        State BLEConnect = new State(nextState);
        // Create the set of all possible States.
        Set<State> states = new HashSet<>();
        states.add(BLEDisconnect);
        states.add(BLEConnect);
        // Create a transition with name, source State, event that triggers the transition, event handler that is executed while transiting, target State.
        Transition transition = new TransitionBuilder()
                .name(currentState)
                .sourceState(BLEDisconnect)
                .eventType(eventType)
                .eventHandler(new SketchModeSelected())
                .targetState(BLEConnect)
                .build();
        // Create the set of all possible Transitions.
        Set<Transition> transitions = new HashSet<>();
        transitions.add(transition);
        // Create and return StateMachine.
        return new StateMachineBuilder(states, BLEDisconnect)
                .addTransitions(transitions).build();
    }

    public AbstractStateMachine stateMachineFireEvent(StateMachineTrigger eventType, String currentState, String nextState, Class<? extends StateMachineTrigger> type) {
        // Because every call builds a new machine, the state is not carried from one call to the
        // next. Any exception, including one from fire, is logged and null is returned, so callers
        // must check for null.
        try {
            AbstractStateMachine runner = stateMachineAddTransition(type, currentState, nextState);
            runner.fire(eventType);
            return runner;
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return null;
    }

    public void showBluetoothDialog(DevicePageModel devicePageViewItem, View bleIconView) {
        // The icon's screen centre is corrected by the difference between the actual and default
        // screen sizes, and the result is stored in the state manager before the dialog opens.
        Point centerPointOfIcon = DeviceUtils.getCenterOfViewOnScreen(bleIconView);
        Point differencePoint = DeviceUtils.getDifferenceActualAndDefaultScreenSize(this);
        Point iconCenterPoint = DeviceUtils.getFinalCenterPointOfView(centerPointOfIcon, differencePoint);
        BluetoothStateManager.INSTANCE.setBleIconPosition(iconCenterPoint);
        Bundle bundle = new Bundle();
        bundle.putSerializable("devicepage_bundle", devicePageViewItem);
        // With no connected device the scan list dialog is shown; otherwise the device page for
        // the connected device.
        if (!BluetoothUtils.isDeviceConnected(btDeviceMgr)) {
            showBluetoothListDialog(bundle);
        } else {
            showConnectedDevice(bundle);
        }
    }

    private void showBluetoothListDialog(Bundle bundle) {
        // From S both nearby-device permissions are needed for the enabled flow. Below S, only a
        // missing fine location permission with a manager present leads to the non-enabled flow;
        // location services are not checked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                bluetoothEnabledStateFlow(bundle);
            } else {
                bluetoothNonEnabledStateFlow(bundle);
            }
        } else if (btDeviceMgr != null && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            bluetoothNonEnabledStateFlow(bundle);
        } else {
            bluetoothEnabledStateFlow(bundle);
        }
    }

    private void showConnectedDevice(Bundle bundle) {
        DevicePageDialogFragment devicePageDialogFragment = new DevicePageDialogFragment();
        devicePageDialogFragment.setArguments(bundle);
        devicePageDialogFragment.show(getSupportFragmentManager().beginTransaction(), DevicePageDialogFragment.class.getName());
    }

    private void bluetoothEnabledStateFlow(Bundle bundle) {
        BluetoothDialogListFragment measronDialogFragment = BluetoothDialogListFragment.newInstance();
        // The caller's bundle is changed in place: it gains the permission status that the list
        // dialog reads.
        bundle.putInt("Permission_Status", BluetoothPermissionState.ENABLED.getValue());
        measronDialogFragment.setArguments(bundle);
        measronDialogFragment.show(getSupportFragmentManager().beginTransaction(), BluetoothDialogListFragment.class.getName());
    }

    private void bluetoothNonEnabledStateFlow(Bundle bundle) {
        // With Bluetooth on but a permission missing, the list opens as DISABLED and the
        // permission explanation follows after its 100 ms delay, over the list. With Bluetooth
        // off, the list opens as DENY and no request is made. Discovery is cancelled in both
        // cases.
        if (btDeviceMgr.isBluetoothEnabled()) {
            BluetoothDialogListFragment measronDialogFragment = BluetoothDialogListFragment.newInstance();
            bundle.putInt("Permission_Status", BluetoothPermissionState.DISABLED.getValue());
            measronDialogFragment.setArguments(bundle);
            measronDialogFragment.show(getSupportFragmentManager().beginTransaction(), BluetoothDialogListFragment.class.getName());
            requestBluetoothPermission();
        } else {
            BluetoothDialogListFragment measronDialogFragment = BluetoothDialogListFragment.newInstance();
            bundle.putInt("Permission_Status", BluetoothPermissionState.DENY.getValue());
            measronDialogFragment.setArguments(bundle);
            measronDialogFragment.show(getSupportFragmentManager().beginTransaction(), BluetoothDialogListFragment.class.getName());
        }
        btDeviceMgr.cancelDiscovery();
    }

    private void setupAutoConnection(ArrayList<MTBluetoothDevice> scannedBleList) {
        // Returns without action while the connection state is 1 or 2. Otherwise it compares each
        // scanned address with the last saved device address and auto-connects only to a match
        // that is secure and bonded. Exceptions, such as a scan entry without a device, are logged
        // and ignored.
        try {
            if (btDeviceMgr != null) {
                if (btDeviceMgr.getConnectionState() == 1
                        || btDeviceMgr.getConnectionState() == 2) {
                    return;
                } else {
                    String savedDeviceString = Session.getSession().retrieveLastBTConnectedDevice(this);
                    for (MTBluetoothDevice btDev : scannedBleList) {
                        if (btDeviceMgr != null && savedDeviceString != null && btDev.getDevice().getAddress().equals(savedDeviceString)) {
                            // Auto-connect to the last connected device if it is in the scanned list and bonded.
                            if (btDev.isDeviceSecureAndBonded()) {
                                this.startAutoConnect(btDev);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }


    protected BaseUnit getUnit() {
        // Read on every call, so a unit changed in settings applies to the next input without
        // restarting the screen.
        return LocalSettings.getInstance().getBaseUnit();
    }

    protected void setInputField(EditText editText, String measuredValue) {
        // Setting picker values in code does not trigger onValueChange, so the pickers and the
        // fraction text are reset directly before the fields are filled. fractionEditText must
        // already exist, which means setupInputFields has run.
        npNumerator.setValue(0);
        npDenominator.setValue(0);
        fractionEditText.setText("");
        if (!measuredValue.isEmpty()) {
            setEditTextFieldValue(editText, measuredValue);
        } else {
            // An empty value clears the fields that the unit uses and limits the denominator
            // picker to the rounding setting, so a new fraction cannot be finer than the rounding.
            if (getUnit().equals(BaseUnit.ftfractin)) {
                Objects.requireNonNull(editText.getText()).clear();
                Objects.requireNonNull(inchEditText.getText()).clear();
                Objects.requireNonNull(fractionEditText.getText()).clear();
                setDenominatorBasedOnRounding();
            } else if (getUnit().equals(BaseUnit.fractin)) {
                Objects.requireNonNull(editText.getText()).clear();
                Objects.requireNonNull(fractionEditText.getText()).clear();
                setDenominatorBasedOnRounding();
            } else {
                Objects.requireNonNull(editText.getText()).clear();
            }
        }
        editText.requestFocus();
        editText.selectAll();
        KeyBoardUtils.showSoftKeyboard(this, editText);
    }

    protected void updateNumberPickerValues(String value) {
        // Accepts only "digits/digits" with an optional leading minus; anything else, such as ""
        // or "3", leaves the pickers as they are. For "3/8", denominator 8 is at index 3, the
        // numerator list is rebuilt with values up to 15, and 3 is selected. The denominator must
        // be set first because the numerator search reads that rebuilt list.
        if (value.matches("-?[0-9]+\\/[0-9]+")) {
            String valueAfterFraction = value;
            String[] split = valueAfterFraction.split("/");
            int firstHalf = Integer.parseInt(split[0]);
            int secondHalf = Integer.parseInt(split[1]);
            setDenominatorBasedOnFractions(secondHalf);
            setNumeratorBasedOnFractions(firstHalf);
        }
    }

    protected void setupInputFields() {
        BaseUnit unit = getUnit();
        // For fractional inches the feet field is hidden. Units that are not fractions get their
        // full name as the field label.
        if (unit == BaseUnit.fractin) {
            enableInchFractionLayout();
        }
        if (!unit.isFraction()) {
            measurementTextField.setLabel(String.format("%s", unit.getFullName(this)));
        }
        // One filter is shared by all four fields: decimal places come from settings, with no
        // limit on integer digits or on the maximum value.
        DecimalDigitsFilter filter = new DecimalDigitsFilter(Integer.MAX_VALUE, LocalSettings.getInstance().getDecimalPlaces(), Double.POSITIVE_INFINITY);

        measurementEditText = BoschTextFieldExtKt.prepareForMeasurementInput(measurementTextField, filter);
        // The tags 1–4 mark the measurement, feet, inch and fraction fields.
        measurementEditText.setTag(1);
        measurementEditText.setHint(String.format("%s", unit.getFullName(this)));
        feetEditText = BoschTextFieldExtKt.prepareForMeasurementInput(feetTextField, filter);
        feetEditText.setTag(2);
        inchEditText = BoschTextFieldExtKt.prepareForMeasurementInput(inchTextField, filter);
        inchEditText.setTag(3);
        fractionEditText = BoschTextFieldExtKt.prepareForMeasurementInput(fractionTextField, filter);
        fractionEditText.setTag(4);
        // The fraction field takes no typing: no soft keyboard and no cursor, because its text is
        // always written from the pickers in onValueChange.
        fractionEditText.setShowSoftInputOnFocus(false);
        fractionEditText.setCursorVisible(false);
        fractionEditText.setOnFocusChangeListener((v, hasFocus) -> {
            BoschTextFieldExtKt.setBottomLineState(fractionTextField, hasFocus);
            // Gaining focus while empty shows the placeholder and returns the pickers to their
            // empty state, so text and pickers start out matching.
            if (hasFocus) {
                EditText inputView = (EditText) v;
                if (inputView.getText().toString().isEmpty()) {
                    inputView.setText(R.string.fraction_input_placeholder);
                    resetNumberPickers();


                }
            }
        });

        fractionEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // after == 0 on non-empty text means characters are being removed. Any deletion
                // replaces the whole text with the placeholder and resets the pickers, so a
                // partial fraction can never remain.
                if (!s.toString().isEmpty() && after == 0) { // Check if deleting
                    fractionEditText.setText(R.string.fraction_input_placeholder);
                    resetNumberPickers();
                }
            }
        });
    }

    protected void setInputTitle(MeasurementLabelTouchPosition measurementLabelType) {
        // Label types not listed here leave the current title as it is.
        switch (measurementLabelType) {
            case OBJECT_WIDTH:
            case WALL_VIEW_OBJECT_WIDTH:
                setInputTitle(getString(R.string.width));
                break;
            case OBJECT_HEIGHT:
            case WALL_VIEW_OBJECT_HEIGHT:
            case ROOF_SLOPE_HEIGHT:
                setInputTitle(getString(R.string.height));
                break;
            case OBJECT_MEASUREMENT_LEFT_OF_WIDTH:
            case OBJECT_MEASUREMENT_RIGHT_OF_WIDTH:
            case ROOF_SLOPE_WALL_DISTANCE:
                setInputTitle(getString(R.string.measurement_wall_distance));
                break;
            case OBJECT_MEASUREMENT_TOP_OF_HEIGHT:
                setInputTitle(getString(R.string.measurement_vertical_drop));
                break;
            case OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT:
                setInputTitle(getString(R.string.measurement_sill_height));
                break;
            case WALL_WIDTH: {
                setInputTitle(getString(R.string.wall_length));
                break;
            }
            case WALL_HEIGHT: {
                setInputTitle(getString(R.string.wall_height));
                break;
            }
        }
    }

    protected void setInputTitle(String title) {
        //for editText with titles
        inputTitle.setText(title);

        //for Fraction fields
        fractTitle.setText(title);
    }

    public void setDenominatorBasedOnRounding() {

        // Finds the rounding denominator in valuesDenominator and makes its index the picker's
        // maximum. For example, rounding 8 is at index 3, so only "-", 2, 4 and 8 can be chosen.
        // Entries equal to the blank_dash string are skipped before parsing. If no entry matches,
        // the maximum is unchanged.
        int roundingDenominator = LocalSettings.getInstance().getDenominator();
        for (int i = 0; i < this.valuesDenominator.length; i++) {
            if (!getString(R.string.blank_dash).equals(valuesDenominator[i])) {
                if (roundingDenominator == Integer.parseInt(this.valuesDenominator[i])) {
                    this.npDenominator.setMaxValue(i);
                    break;
                }
            }
        }
    }

    public void setNumeratorBasedOnFractions(int firstHalf) {
        // Searches the numerator picker's current displayed values, so the matching denominator
        // list must be set first; when nothing matches, the selection stays where it was.
        String[] nValues = npNumerator.getDisplayedValues();
        for (int i = 0; i < nValues.length; i++) {
            if (!getString(R.string.blank_dash).equals(nValues[i])) {
                if (firstHalf == Integer.parseInt(nValues[i])) {
                    this.npNumerator.setValue(i);
                    break;
                }
            }
        }
    }

    public void setDenominatorBasedOnFractions(int secondHalf) {
        // Selects the denominator and rebuilds the numerator list for that index. A denominator
        // that is not in the list changes nothing.
        for (int i = 0; i < this.valuesDenominator.length; i++) {
            if (!getString(R.string.blank_dash).equals(this.valuesDenominator[i])) {
                if (secondHalf == Integer.parseInt(this.valuesDenominator[i])) {
                    this.npDenominator.setValue(i);
                    updateFractionPickerValues(i);
                    break;
                }
            }
        }
    }

    public void updateFractionPickerValues(int index) {
        // Index to numerator list: 0 and -1 give "-" and 1; 1 gives up to 3; 2 up to 7; 3 up to
        // 15; 4 up to 31. Any other index, such as 5, keeps the picker's current displayed values.
        if (index == 0) {
            this.numeratorValues = new String[]{"-", "1"};
        } else if (index == 1) {
            this.numeratorValues = new String[]{"-", "1", "2", "3"};
        } else if (index == 2) {
            this.numeratorValues = new String[]{"-", "1", "2", "3", "4", "5", "6", "7"};
        } else if (index == 3) {
            this.numeratorValues = new String[]{
                    "-", "1", "2", "3", "4", "5", "6", "7",
                    "8", "9", "10", "11", "12", "13", "14", "15"};
        } else if (index == 4) {
            this.numeratorValues = new String[]{
                    "-", "1", "2", "3", "4", "5", "6", "7",
                    "8", "9", "10", "11", "12", "13", "14", "15",
                    "16", "17", "18", "19", "20", "21", "22", "23",
                    "24", "25", "26", "27", "28", "29", "30", "31"};
        } else if (index == -1) {
            this.numeratorValues = new String[]{"-", "1"};
        } else {
            this.numeratorValues = npNumerator.getDisplayedValues();//default value
        }
        this.npNumerator.setMinValue(0);
        this.npNumerator.setWrapSelectorWheel(false);
        // The displayed values are cleared before the new maximum is set, so the picker is never
        // left with a range longer than the array it reads labels from.
        npNumerator.setDisplayedValues(null);

        // Null only when the default branch read a picker that had no displayed values; in that
        // case the range is left unchanged.
        if (numeratorValues != null) {
            this.npNumerator.setMaxValue(this.numeratorValues.length - 1);
            npNumerator.setDisplayedValues(numeratorValues);
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // A denominator change first rebuilds the numerator list for the new index. The text is
        // then built from both displayed strings; for example, numerator index 3 with denominator
        // index 3 gives "3/8".
        if (picker != npNumerator) {
            updateFractionPickerValues(newVal);
        }
        String updatedValue = String.format("%s/%s", "" + numeratorValues[npNumerator.getValue()], "" + valuesDenominator[npDenominator.getValue()]);
        fractionTextField.setText(updatedValue);
    }

    private void resetNumberPickers() {
        // Index 0 on both pickers shows "-", and the numerator list goes back to its smallest
        // form.
        npNumerator.setValue(0);
        npDenominator.setValue(0);
        updateFractionPickerValues(0);
    }

    private void setEditTextFieldValue(EditText editText, String measuredValue) {
        // For feet with fractional inches, the value is split at the prime and then the
        // double-prime characters. For example, "5′ 3″ 3/8" gives feet "5", inches "3" and
        // fraction "3/8", and the pickers are set from the fraction. Without a prime the whole
        // value goes into the given field.
        if (getUnit().equals(BaseUnit.ftfractin)) {
            String[] splitValues = measuredValue.split("\u2032");
            String feetAndInches = splitValues[0].trim();
            //setting the denominator
            setDenominatorBasedOnRounding();
            if (splitValues.length > 1) {
                String[] inchsSplit = splitValues[1].split("\u2033");
                String inchValue = inchsSplit[0].trim();
                editText.setText(feetAndInches);
                inchEditText.setText(inchValue);
                if (inchsSplit.length > 1) {
                    inchValue = inchsSplit[1].trim();
                    // trim Unit from measuredValue
                    inchValue = trimUnit(inchValue);
                    updateNumberPickerValues(inchValue);
                    fractionEditText.setText(inchValue);
                }
            } else {
                editText.setText(measuredValue);
            }
        } else if (getUnit().equals(BaseUnit.fractin)) {
            // For fractional inches, the text before the double prime goes into the given field,
            // and any text after it is stripped of its unit and used as the fraction. The
            // denominator limit is applied even when there is no fraction.
            String[] inchsSplit = measuredValue.split("\u2033");
            editText.setText(inchsSplit[0].trim());
            //setting the denominator always
            setDenominatorBasedOnRounding();
            if (inchsSplit.length > 1) {
                String inchValue = inchsSplit[1];
                if (inchValue != null) {
                    inchValue = inchValue.trim();
                    // trim Unit from measuredValue
                    inchValue = trimUnit(inchValue);
                    updateNumberPickerValues(inchValue);
                    fractionEditText.setText(inchValue);
                }
            }
        } else {
            editText.setText(measuredValue);
        }
    }

    private String trimUnit(String str) {
        // Keeps characters up to the first alphabetic one and then trims, so "3/8 in" becomes
        // "3/8"; a string that starts with a letter becomes empty.
        StringBuilder inputValue = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!Character.isAlphabetic(c)) {
                inputValue.append(c);
            } else break;
        }

        return inputValue.toString().trim();
    }


    private void updateToolUIState(MessageEvent messageEvent) {
        // The only subscriber method in this class takes BleMessageEvent, so these MessageEvent
        // posts are meant for other subscribers, which receive them on the thread mode they
        // declare.
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    protected void onStop() {
        // The isRegistered guard makes it harmless to call again; once unregistered,
        // BleMessageEvent posts stop reaching this activity until onStart.
        super.onStop();
        if (mGenerateXLS != null) {
            mGenerateXLS.unregisterXLSBroadcastReceiver();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded because EventBus throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void saveBleIconFixedPosition(View bleIconView) {
        // Uses the same screen-size correction as showBluetoothDialog, but stores the result as
        // the icon's fixed position and opens no dialog.
        Point centerPointOfIcon = DeviceUtils.getCenterOfViewOnScreen(bleIconView);
        Point differencePoint = DeviceUtils.getDifferenceActualAndDefaultScreenSize(this);
        Point iconCenterPoint = DeviceUtils.getFinalCenterPointOfView(centerPointOfIcon, differencePoint);
        BluetoothStateManager.INSTANCE.setBleIconFixedPosition(iconCenterPoint);
    }

    private void enableInchFractionLayout() {
        // Hides the feet field and its spacer, then lets the text field extension helper resize
        // the inch and fraction fields and their spacers, with an 8 dp border.
        feetTextField.setVisibility(View.GONE);
        spaceFeet.setVisibility(View.GONE);
        int inputFieldWidth = getResources().getDimensionPixelSize(R.dimen.input_field_inch_fraction_width);
        int space = getResources().getDimensionPixelSize(R.dimen.space_view_inch_fraction_width);
        int borderWidth = Dimensions.dpToPx(8);
        BoschTextFieldExtKt.setInchFractionLayoutActiveState(inchTextField, fractionTextField, spaceInch, spaceFraction, inputFieldWidth, space, borderWidth);
    }

    /** Asks for a new name of a project or canvas of a list at {@code position}; it is stored, then the list told. */
    public void showRenameDialog(Context context, Persistable persistable, int position, EditNameListener listener, String projectUUID) {
        // The fragment is built with its data passed to the constructor and is shown under the tag
        // "dialog" on the support fragment manager.
        new RenameDialogFragment(persistable, position, listener, projectUUID)
                .show(getSupportFragmentManager(), "dialog");
    }
}
