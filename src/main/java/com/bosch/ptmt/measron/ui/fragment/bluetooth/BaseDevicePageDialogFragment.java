package com.bosch.ptmt.measron.ui.fragment.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.bluetooth.impl.GLMDeviceController;
import com.bosch.ptmt.measron.bluetooth.impl.MTBluetoothDevice;
import com.bosch.ptmt.measron.bluetooth.impl.ble.BleStatusCodes;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.device.MTSyncContainer;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.utils.DeviceUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The device page's base: it listens to the connected laser device while the page exists and
 * turns what it hears into the page's hooks (connection back or lost, laser state, a new
 * measurement), and tells the page how large it is shown ("connected_device_display_mini" or
 * "connected_device_display_large").
 */
public abstract class BaseDevicePageDialogFragment extends BottomSheetDialogFragment implements IBTDeviceManager.OnBTDeviceListener {

    private static final String DISPLAY_MINI = "connected_device_display_mini";

    @Inject
    IBTDeviceManager btDeviceMgr;

    /** The size the page was opened with. */
    protected String displayType;
    /** The size the page shows now; a mini page on a phone can be dragged open. */
    protected String currentDisplayType;

    private boolean listening;

    private final BroadcastReceiver syncContainerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MTSyncContainer container = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? intent.getSerializableExtra("SYNC_CONTAINER", MTSyncContainer.class)
                    : (MTSyncContainer) intent.getSerializableExtra("SYNC_CONTAINER");
            if (container != null) {
                onLaserStateChanged(container.getLaserOn() == 1, true);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btDeviceMgr.addOnBTDeviceListener(this);
        ContextCompat.registerReceiver(requireContext(), syncContainerReceiver,
                new IntentFilter(GLMDeviceController.ACTION_SYNC_CONTAINER_RECEIVED), ContextCompat.RECEIVER_NOT_EXPORTED);
        listening = true;
    }

    @Override
    public void onDestroy() {
        removeListeners();
        super.onDestroy();
    }

    /** Stops listening to the device; safe to call more than once. */
    protected void removeListeners() {
        if (listening) {
            listening = false;
            btDeviceMgr.removeOnBTDeviceListener(this);
            requireContext().unregisterReceiver(syncContainerReceiver);
        }
    }

    /** The page's own transition animation replaces the window's. */
    protected void animConfig() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(0);
        }
    }

    protected boolean isMiniPopup() {
        return DISPLAY_MINI.equals(displayType);
    }

    protected boolean isPopupMiniNow() {
        return DISPLAY_MINI.equals(currentDisplayType);
    }

    /** False once the page has closed: its sheet may still slide and settle, calling in late. */
    protected boolean isMobileMiniPopup() {
        return isMiniPopup() && isAdded() && !DeviceUtils.isTabletDevice(requireContext());
    }

    protected boolean isTabletLandscape() {
        return DeviceUtils.isTabletDevice(requireContext()) && DeviceUtils.isLandscape(requireContext());
    }

    /**
     * The measurement itself is taken with the device's button; the page reminds the user to
     * switch the laser on and aim before going on.
     */
    protected void showWarningToProceed() {
        Toast.makeText(requireContext(), R.string.switch_on_laser, Toast.LENGTH_SHORT).show();
    }

    /** The device is connected again. */
    public abstract void reconnectUiStates();

    /** The connection to the device is gone. */
    public abstract void lostConnectionUiStates();

    public abstract void onLaserStateChanged(boolean laserState, boolean updateDeviceImage);

    public abstract void onMeasurementReceived();

    @Override
    public void onDeviceListChanged(ArrayList<MTBluetoothDevice> deviceList) {
    }

    @Override
    public void onBleConnectionError(BleStatusCodes errorCode, MTBluetoothDevice device) {
    }

    @Override
    public void onDeviceReadyForPairing(MTBluetoothDevice device) {
    }

    @Override
    public void connectivityStatusChanged(int status) {
    }

    @Override
    public void didReceiveGLMMeasurement(DistanceMeasurementModel distanceMeasurement, MTMeasurement mtMeasurement, boolean isDownloadRunning) {
        onMeasurementReceived();
    }

    @Override
    public void onMeasurementResult(MTMeasurement measurement) {
    }

    @Override
    public void onDeviceConnected(MTBluetoothDevice device) {
        reconnectUiStates();
    }

    @Override
    public void onDeviceDisconnected() {
        lostConnectionUiStates();
    }
}
