package com.bosch.ptmt.measron.bluetooth;

import com.bosch.ptmt.measron.bluetooth.exception.BluetoothNotSupportedException;
import com.bosch.ptmt.measron.bluetooth.impl.MTBluetoothDevice;
import com.bosch.ptmt.measron.bluetooth.impl.ble.BleStatusCodes;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.device.BluetoothConnectedDevice;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;

import java.util.ArrayList;

/**
 * Finds laser devices over Bluetooth, connects to one and tells its listeners what happens: the
 * devices found, the connection, the adapter's state and each measurement received.
 */
public interface IBTDeviceManager {

    /** No device is connected. */
    int STATE_DISCONNECTED = 0;
    /** A connection is being set up. */
    int STATE_CONNECTING = 1;
    /** A device is connected. */
    int STATE_CONNECTED = 2;

    interface OnBTDeviceListener {

        void onDeviceListChanged(ArrayList<MTBluetoothDevice> deviceList);

        void onBleConnectionError(BleStatusCodes errorCode, MTBluetoothDevice device);

        void onDeviceReadyForPairing(MTBluetoothDevice device);

        /** The adapter's state changed (a BluetoothAdapter STATE_ value). */
        void connectivityStatusChanged(int status);

        void didReceiveGLMMeasurement(DistanceMeasurementModel distanceMeasurement, MTMeasurement mtMeasurement,
                                      boolean isDownloadRunning);

        void onMeasurementResult(MTMeasurement measurement);

        void onDeviceConnected(MTBluetoothDevice device);

        void onDeviceDisconnected();
    }

    boolean isBluetoothEnabled();

    /** One of STATE_DISCONNECTED, STATE_CONNECTING, STATE_CONNECTED. */
    int getConnectionState();

    boolean isConnected();

    void startDiscovery() throws BluetoothNotSupportedException;

    void cancelDiscovery();

    /** Connects to the device, and again whenever it shows up after the link was lost. */
    void startAutoConnect(MTBluetoothDevice device);

    void stopAutoConnect();

    void disconnect();

    String getConnectedDeviceName();

    String getConnectedDeviceAddress();

    MTBluetoothDevice getConnectedMTBluetoothDevice();

    /** The connected device as the app records it, or null. */
    BluetoothConnectedDevice getConnectBluetoothDevice();

    void addOnBTDeviceListener(OnBTDeviceListener listener);

    void removeOnBTDeviceListener(OnBTDeviceListener listener);
}
