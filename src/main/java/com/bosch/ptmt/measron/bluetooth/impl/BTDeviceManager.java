/*
 * Scan and link callbacks are posted to the main looper, so the found-device map, the connection
 * state and all listener calls are handled on one thread. A connection moves DISCONNECTED →
 * CONNECTING → CONNECTED, and each link callback carries the device it was opened for, so late
 * callbacks from an older attempt can be recognised and dropped. While connected, the controller
 * owns the link and reports back through the OnDeviceMessageHandler methods at the end of the
 * class. A set auto-connect device makes a failed or lost link restart discovery, and seeing that
 * device again reconnects it.
 */
package com.bosch.ptmt.measron.bluetooth.impl;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.bosch.mtprotocol.MtConnection;
import com.bosch.mtprotocol.glm100C.message.SimpleMessage;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.bluetooth.OnDeviceMessageHandler;
import com.bosch.ptmt.measron.bluetooth.exception.BluetoothNotSupportedException;
import com.bosch.ptmt.measron.bluetooth.impl.ble.BleStatusCodes;
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository;
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepository;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.device.DeviceSettings;
import com.bosch.ptmt.measron.model.device.BluetoothConnectedDevice;
import com.bosch.ptmt.measron.model.device.MTSyncContainer;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.IMeasurementManager;
import com.bosch.ptmt.measron.mtmeasurement.converter.MTMeasurementConverter;
import com.bosch.ptmt.measron.mtmeasurement.converter.impl.MTMeasurementConverterImpl;
import com.bosch.ptmt.measron.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Scans for laser devices over Bluetooth LE, connects to one and runs a {@link GLMDeviceController}
 * on the link. Each measurement the controller creates is stored (as a measurement taken from a
 * device), put into the current measurement group, added to the session's measurements and handed
 * to the listeners.
 */
@SuppressLint("MissingPermission")
public class BTDeviceManager implements IBTDeviceManager, OnDeviceMessageHandler {

    private static final String TAG = "BTDeviceManager";

    /** Opens the link to a device; the listener hears when it is up or failed. */
    public interface ConnectionFactory {
        MtConnection open(Context context, MTBluetoothDevice device, BLEConnection.ConnectionListener listener);
    }

    /**
     * Default factory: opens a BLEConnection on the platform device; setConnectionFactory(null)
     * falls back to it.
     */
    private static final ConnectionFactory BLE_CONNECTIONS =
            (context, device, listener) -> BLEConnection.open(context, device.getDevice(), listener);

    private final Context context;
    private final MeasurementRepository measurementRepository;
    private final MeasurementGroupRepository measurementGroupRepository;
    private final IMeasurementManager measurementManager;
    private final MTMeasurementConverter converter = new MTMeasurementConverterImpl();
    /**
     * Copy-on-write, so a listener may add or remove listeners while a notification loop is
     * iterating over them.
     */
    private final List<OnBTDeviceListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by device address and kept in the order devices were first seen; scan results reach it
     * only through mainHandler.
     */
    private final Map<String, MTBluetoothDevice> foundDevices = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One controller for the manager's whole life: onLinkUp initialises it for each new link and
     * disconnect destroys it.
     */
    private final GLMDeviceController controller;

    private ConnectionFactory connectionFactory = BLE_CONNECTIONS;
    /**
     * With the default single thread, stores run one at a time in submission order, so
     * measurements are saved in the order the controller created them.
     */
    private Executor storageExecutor = Executors.newSingleThreadExecutor();
    /**
     * One of IBTDeviceManager's STATE_DISCONNECTED, STATE_CONNECTING or STATE_CONNECTED; every
     * link callback checks it before acting.
     */
    private int connectionState = STATE_DISCONNECTED;
    private MtConnection connection;
    /**
     * Set only while CONNECTING; onLinkUp and onLinkFailed compare their device against it to drop
     * stale callbacks.
     */
    private MTBluetoothDevice connectingDevice;
    private MTBluetoothDevice connectedDevice;
    private BluetoothConnectedDevice connectedDeviceRecord;
    /**
     * Non-null means a failed or lost link restarts discovery, and onDeviceFound reconnects when
     * this device shows up again.
     */
    private MTBluetoothDevice autoConnectDevice;
    /**
     * Stops startDiscovery from starting a second scan and cancelDiscovery from stopping a scan
     * that was never started.
     */
    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // The advertised name is preferred, with the device's own name as fallback; a null
            // name becomes "" in BluetoothUtils and matches no laser name.
            String name = result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null
                    ? result.getScanRecord().getDeviceName() : result.getDevice().getName();
            // Posting keeps foundDevices and the connection state on the main thread, whatever
            // thread delivers the result.
            mainHandler.post(() -> onDeviceFound(result.getDevice(), name));
        }

        @Override
        public void onScanFailed(int errorCode) {
            Logger.e(TAG, "Scan failed: " + errorCode);
            // Cleared so that the next startDiscovery is not turned away by the scanning guard.
            scanning = false;
        }
    };

    private final BroadcastReceiver adapterStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives ERROR, which matches neither off state and is still passed on
            // to the listeners.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // The scan stops with the adapter, so the flag and the list are reset, and a scan
            // after Bluetooth comes back starts clean.
            if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
                scanning = false;
                foundDevices.clear();
            }
            // Listeners hear every adapter state, including the on states, as the raw
            // BluetoothAdapter constant.
            for (OnBTDeviceListener listener : listeners) {
                listener.connectivityStatusChanged(state);
            }
        }
    };

    public BTDeviceManager(Context context, MeasurementRepository measurementRepository,
                           MeasurementGroupRepository measurementGroupRepository,
                           IMeasurementManager measurementManager) {
        // The application context is kept, because the manager holds its receiver and handler for
        // its whole life and must not keep a screen alive.
        this.context = context.getApplicationContext();
        this.measurementRepository = measurementRepository;
        this.measurementGroupRepository = measurementGroupRepository;
        this.measurementManager = measurementManager;
        this.controller = new GLMDeviceController(this.context, this);
        // RECEIVER_NOT_EXPORTED blocks broadcasts from other apps, while the system's
        // adapter-state broadcast still arrives.
        ContextCompat.registerReceiver(this.context, adapterStateReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** Sets how links to devices are opened (Bluetooth LE unless set otherwise). */
    public void setConnectionFactory(ConnectionFactory connectionFactory) {
        // A null argument restores the default, so connect never finds the field null.
        this.connectionFactory = connectionFactory == null ? BLE_CONNECTIONS : connectionFactory;
    }

    /** Sets where measurements are stored (one background thread unless set otherwise). */
    public void setStorageExecutor(Executor storageExecutor) {
        this.storageExecutor = storageExecutor;
    }

    /** The controller running on the current link, for device commands, settings and history. */
    public GLMDeviceController getDeviceController() {
        return controller;
    }

    private BluetoothAdapter getAdapter() {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing BluetoothManager or adapter reads as "no Bluetooth": startDiscovery throws for
        // it and isBluetoothEnabled returns false.
        return bluetoothManager == null ? null : bluetoothManager.getAdapter();
    }

    @Override
    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public int getConnectionState() {
        return connectionState;
    }

    @Override
    public boolean isConnected() {
        return connectionState == STATE_CONNECTED;
    }

    @Override
    public void startDiscovery() throws BluetoothNotSupportedException {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null) {
            throw new BluetoothNotSupportedException();
        }
        // A disabled adapter or a scan already running is ignored without error, unlike a missing
        // adapter.
        if (!adapter.isEnabled() || scanning) {
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // getBluetoothLeScanner can return null, for example while the adapter is switching state.
        if (scanner == null) {
            return;
        }
        // Cleared before scanning, so every device found in this scan counts as new again and is
        // reported to the listeners.
        foundDevices.clear();
        scanning = true;
        scanner.startScan(scanCallback);
    }

    @Override
    public void cancelDiscovery() {
        BluetoothAdapter adapter = getAdapter();
        if (!scanning || adapter == null) {
            return;
        }
        // The flag is cleared first, so the state is consistent even when stopScan is skipped
        // below.
        scanning = false;
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null && adapter.isEnabled()) {
            scanner.stopScan(scanCallback);
        }
    }

    /** A laser device seen in the scan joins the list; the auto-connect device is connected again. */
    private void onDeviceFound(BluetoothDevice device, String name) {
        if (device == null || !BluetoothUtils.isLaserDeviceName(name)) {
            return;
        }
        MTBluetoothDevice mtDevice = new MTBluetoothDevice(device, name);
        // A repeat result replaces the stored entry, but listeners hear only about new addresses:
        // three results from one address give one onDeviceListChanged.
        boolean isNew = foundDevices.put(device.getAddress(), mtDevice) == null;
        if (isNew) {
            // A copy, so listeners hold a list that later scan results do not change.
            ArrayList<MTBluetoothDevice> deviceList = new ArrayList<>(foundDevices.values());
            for (OnBTDeviceListener listener : listeners) {
                listener.onDeviceListChanged(deviceList);
            }
        }
        // Devices match by address (MTBluetoothDevice.equals), and only while disconnected, so
        // repeated advertisements during an attempt don't open a second link.
        if (mtDevice.equals(autoConnectDevice) && connectionState == STATE_DISCONNECTED) {
            connect(mtDevice);
        }
    }

    @Override
    public void startAutoConnect(MTBluetoothDevice device) {
        // The device is remembered even when it cannot be connected now; it is used again after
        // the current link fails or is lost.
        autoConnectDevice = device;
        if (connectionState == STATE_DISCONNECTED) {
            connect(device);
        }
    }

    @Override
    public void stopAutoConnect() {
        // Only forgets the device: the current link stays up.
        autoConnectDevice = null;
    }

    private void connect(MTBluetoothDevice device) {
        // The state is set before the link is opened, so onDeviceFound and startAutoConnect see
        // CONNECTING and don't start a second attempt.
        connectionState = STATE_CONNECTING;
        connectingDevice = device;
        // Scanning stops while a link is opened; only onLinkFailed or onLinkLost with auto-connect
        // start it again.
        cancelDiscovery();
        connectionFactory.open(context, device, new BLEConnection.ConnectionListener() {
            @Override
            public void onConnected(MtConnection link) {
                mainHandler.post(() -> onLinkUp(device, link));
            }

            @Override
            public void onConnectionFailed(BleStatusCodes statusCode) {
                mainHandler.post(() -> onLinkFailed(device, statusCode));
            }

            @Override
            public void onConnectionLost() {
                mainHandler.post(BTDeviceManager.this::onLinkLost);
            }
        });
    }

    private void onLinkUp(MTBluetoothDevice device, MtConnection link) {
        // A link that is no longer wanted is closed rather than kept: e.g. connect A, then
        // disconnect, then A's onConnected arrives with state DISCONNECTED, and A's link is
        // closed.
        if (connectionState != STATE_CONNECTING || !device.equals(connectingDevice)) {
            closeLink(link);
            return;
        }
        connection = link;
        connectedDevice = device;
        connectingDevice = null;
        connectedDeviceRecord = new BluetoothConnectedDevice();
        connectedDeviceRecord.setDeviceName(device.getDisplayName());
        connectedDeviceRecord.setMacAddress(device.getDevice().getAddress());
        // Set before controller.init and the listener calls, so both already see isConnected() as
        // true.
        connectionState = STATE_CONNECTED;
        // A Bluetooth LE link reports its loss to the connection listener; any other link is
        // watched here.
        controller.init(link instanceof BLEConnection ? link : watched(link), device);
        for (OnBTDeviceListener listener : listeners) {
            listener.onDeviceConnected(device);
        }
    }

    /** The link as the protocol sees it, with its loss also reported to this manager. */
    private MtConnection watched(MtConnection link) {
        return new MtConnection() {
            @Override
            public void write(byte[] data) throws IOException {
                link.write(data);
            }

            @Override
            public void setReceiver(Receiver receiver) {
                // Null is passed through unwrapped, so closeLink's setReceiver(null) really
                // detaches the protocol.
                link.setReceiver(receiver == null ? null : new Receiver() {
                    @Override
                    public void onBytesReceived(byte[] data) {
                        receiver.onBytesReceived(data);
                    }

                    @Override
                    public void onConnectionLost() {
                        receiver.onConnectionLost();
                        // Goes through the main thread, and onLinkLost ignores it unless
                        // CONNECTED, so repeated loss reports cause only one disconnect.
                        mainHandler.post(BTDeviceManager.this::onLinkLost);
                    }
                });
            }
        };
    }

    private void onLinkFailed(MTBluetoothDevice device, BleStatusCodes statusCode) {
        // Only the current attempt resets the state, but the listeners hear about every failure,
        // including stale ones.
        if (connectionState == STATE_CONNECTING && device.equals(connectingDevice)) {
            connectionState = STATE_DISCONNECTED;
            connectingDevice = null;
            if (autoConnectDevice != null) {
                try {
                    startDiscovery();
                } catch (BluetoothNotSupportedException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
        }
        for (OnBTDeviceListener listener : listeners) {
            listener.onBleConnectionError(statusCode, device);
        }
    }

    /** The device went away: the listeners hear it, and the auto-connect device is looked for again. */
    private void onLinkLost() {
        // A loss reported while connecting, or after disconnect, changes nothing.
        if (connectionState != STATE_CONNECTED) {
            return;
        }
        // Disconnect runs first so the state is DISCONNECTED, which onDeviceFound requires before
        // it reconnects.
        disconnect();
        if (autoConnectDevice != null) {
            try {
                startDiscovery();
            } catch (BluetoothNotSupportedException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
    }

    /** Ends the connection; the listeners hear onDeviceDisconnected once per connection. */
    @Override
    public void disconnect() {
        // Taken before the reset: cancelling an attempt that is only CONNECTING notifies no
        // listener.
        boolean wasConnected = connectionState == STATE_CONNECTED;
        connectionState = STATE_DISCONNECTED;
        connectingDevice = null;
        // The controller stops before the link is closed, so it sends nothing over a closing link.
        controller.destroy();
        MtConnection link = connection;
        connection = null;
        connectedDevice = null;
        connectedDeviceRecord = null;
        closeLink(link);
        if (wasConnected) {
            for (OnBTDeviceListener listener : listeners) {
                listener.onDeviceDisconnected();
            }
        }
    }

    private void closeLink(MtConnection link) {
        // A BLEConnection is closed; any other link is only detached from its receiver, so no more
        // bytes or loss reports reach the protocol. A null link does nothing.
        if (link instanceof BLEConnection) {
            ((BLEConnection) link).close();
        } else if (link != null) {
            link.setReceiver(null);
        }
    }

    @Override
    public String getConnectedDeviceName() {
        return connectedDevice == null ? null : connectedDevice.getDisplayName();
    }

    @Override
    public String getConnectedDeviceAddress() {
        return connectedDevice == null ? null : connectedDevice.getDevice().getAddress();
    }

    @Override
    public MTBluetoothDevice getConnectedMTBluetoothDevice() {
        return connectedDevice;
    }

    @Override
    public BluetoothConnectedDevice getConnectBluetoothDevice() {
        return connectedDeviceRecord;
    }

    @Override
    public void addOnBTDeviceListener(OnBTDeviceListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears every event at most
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeOnBTDeviceListener(OnBTDeviceListener listener) {
        listeners.remove(listener);
    }

    // OnDeviceMessageHandler

    /**
     * The measurement is stored off the main thread (storing a device measurement also forwards it
     * over the network); the listeners hear of it on the main thread once it is stored.
     */
    @Override
    public void onGLMMeasurementCreated(DistanceMeasurementModel distanceMeasurement, boolean isDownloadRunning) {
        MTMeasurement measurement = converter.createMtMeasurementItem(distanceMeasurement);
        // The reference id is set on the calling thread before storing, so the device model
        // already points to the stored measurement when listeners get it.
        distanceMeasurement.setReferenceId(measurement.getUUID());
        storageExecutor.execute(() -> {
            // A missing repository is skipped; the measurement still reaches the measurement
            // manager and the listeners.
            if (measurementRepository != null) {
                measurementRepository.saveMeasurement(measurement, true);
            }
            if (measurementGroupRepository != null) {
                measurementGroupRepository.addMeasurementToMeasurementGroup(measurement.getUUID());
            }
            mainHandler.post(() -> measurementStored(distanceMeasurement, measurement, isDownloadRunning));
        });
    }

    private void measurementStored(DistanceMeasurementModel distanceMeasurement, MTMeasurement measurement,
                                   boolean isDownloadRunning) {
        if (measurementManager != null) {
            measurementManager.onMeasurementListChanged(measurement, true, 0);
        }
        for (OnBTDeviceListener listener : listeners) {
            // Measurements from a history download go to onMeasurementResult; live ones go to
            // didReceiveGLMMeasurement with both models.
            if (isDownloadRunning) {
                listener.onMeasurementResult(measurement);
            } else {
                listener.didReceiveGLMMeasurement(distanceMeasurement, measurement, false);
            }
        }
    }

    /**
     * This and the handler callbacks after it only log: they change no state here and no listener
     * hears of them.
     */
    @Override
    public void onSyncContainerReceived(MTSyncContainer syncContainer) {
        Logger.d(TAG, "Sync container received, mode " + syncContainer.getMode());
    }

    @Override
    public void onSettingsReceived(DeviceSettings settings) {
        Logger.d(TAG, "Device settings received");
    }

    @Override
    public void onSettingsUpdated(SimpleMessage message) {
        Logger.d(TAG, "Device settings updated: " + message);
    }

    @Override
    public void onDownloadStatusChanged(int status) {
        Logger.d(TAG, "History download status " + status);
    }

    @Override
    public void onSyncHistoryProgress(int index, int lastIndex, int step) {
        Logger.d(TAG, "History item " + index + " of " + lastIndex);
    }

    @Override
    public void onError(String message) {
        Logger.e(TAG, message);
    }
}
