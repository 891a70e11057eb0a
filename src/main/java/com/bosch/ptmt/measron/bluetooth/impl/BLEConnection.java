/*
 * Runs one Bluetooth LE link from connection to teardown. open() starts the GATT connection. A
 * successful connect triggers service discovery, which picks the first notifying and the first
 * writable characteristic outside the generic attribute service. The notifications are then
 * switched on, and only after that is the link ready and the listener told. Incoming values go to
 * the Receiver. Outgoing chunks queue up and are sent one at a time, the next on each write
 * callback. Any setup failure closes the link and reports a status code.
 */
package com.bosch.ptmt.measron.bluetooth.impl;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.bosch.mtprotocol.MtConnection;
import com.bosch.ptmt.measron.bluetooth.impl.ble.BleStatusCodes;
import com.bosch.ptmt.measron.utils.Logger;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

/**
 * A Bluetooth LE link to a laser device: the device's notifying characteristic brings its bytes,
 * the writable one takes the app's (the protocol writes at most 20 bytes at a time; writes wait
 * for each other, as GATT allows only one at a time).
 */
@SuppressLint("MissingPermission")
public class BLEConnection extends BluetoothGattCallback implements MtConnection {

    private static final String TAG = "BLEConnection";
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID GENERIC_ATTRIBUTE_SERVICE = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");

    /** What the manager hears about the link itself. */
    public interface ConnectionListener {

        /** The link is up and the device's bytes can come in. */
        void onConnected(MtConnection connection);

        void onConnectionFailed(BleStatusCodes statusCode);

        /** The link that was up went down. */
        void onConnectionLost();
    }

    private final ConnectionListener listener;
    /**
     * Chunks waiting to be written, oldest first; writing is true while one is in flight.
     */
    private final Deque<byte[]> pendingWrites = new ArrayDeque<>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private Receiver receiver;
    /**
     * Set only once notifications are on, or when there is no descriptor to write; write() refuses
     * data before that and after close().
     */
    private boolean ready;
    private boolean writing;

    private BLEConnection(ConnectionListener listener) {
        this.listener = listener;
    }

    /** Starts connecting to the device; the listener hears when the link is up or failed. */
    public static BLEConnection open(Context context, BluetoothDevice device, ConnectionListener listener) {
        BLEConnection connection = new BLEConnection(listener);
        // autoConnect is false, so the connection is attempted directly; every GATT callback comes
        // to this object.
        connection.gatt = device.connectGatt(context, false, connection, BluetoothDevice.TRANSPORT_LE);
        // When connectGatt gives no GATT object, the failure is reported before open() returns.
        if (connection.gatt == null) {
            listener.onConnectionFailed(BleStatusCodes.CONNECTION_FAILED);
        }
        return connection;
    }

    @Override
    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public synchronized void write(byte[] data) throws IOException {
        if (!ready || gatt == null || writeCharacteristic == null) {
            throw new IOException("Not connected");
        }
        pendingWrites.add(data);
        if (!writing) {
            writeNext();
        }
    }

    private synchronized void writeNext() {
        byte[] next = pendingWrites.poll();
        // writing drops to false when the queue is empty, so the next write() sends directly.
        writing = next != null;
        if (next == null || gatt == null) {
            return;
        }
        // From API 33 the bytes go in the call; before that they are first stored on the
        // characteristic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gatt.writeCharacteristic(writeCharacteristic, next, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        } else {
            writeCharacteristic.setValue(next);
            gatt.writeCharacteristic(writeCharacteristic);
        }
    }

    /** Closes the link; the device is not told, and no connection loss is reported. */
    public synchronized void close() {
        // Queued chunks are discarded and ready is cleared, so later writes throw.
        ready = false;
        pendingWrites.clear();
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // After a successful connect the services must be discovered; a request that cannot start
        // is a failure.
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            if (!gatt.discoverServices()) {
                failed(BleStatusCodes.SERVICE_DISCOVERY_FAILED);
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // ready tells the loss of a working link, reported to both receiver and listener, from
            // a failure during setup.
            if (ready) {
                ready = false;
                if (receiver != null) {
                    receiver.onConnectionLost();
                }
                listener.onConnectionLost();
            } else {
                // A status of 8 is reported as CONNECTION_TIMEOUT; any other status as
                // CONNECTION_FAILED.
                failed(status == 8 ? BleStatusCodes.CONNECTION_TIMEOUT : BleStatusCodes.CONNECTION_FAILED);
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattCharacteristic notifying = null;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            for (BluetoothGattService service : gatt.getServices()) {
                if (GENERIC_ATTRIBUTE_SERVICE.equals(service.getUuid())) {
                    continue;
                }
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    // The first match of each kind in service order is taken; one characteristic
                    // may serve both roles.
                    if (notifying == null && (properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                            | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                        notifying = characteristic;
                    }
                    if (writeCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writeCharacteristic = characteristic;
                    }
                }
            }
        }
        // A device lacking either role, or a failed discovery, is reported as
        // DEVICE_NOT_SUPPORTED.
        if (notifying == null || writeCharacteristic == null) {
            failed(BleStatusCodes.DEVICE_NOT_SUPPORTED);
            return;
        }
        // Enabling locally is not enough; the configuration descriptor must also be written before
        // the device sends values.
        gatt.setCharacteristicNotification(notifying, true);
        BluetoothGattDescriptor descriptor = notifying.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            // Indication is chosen when the characteristic supports it, else notification.
            byte[] enable = (notifying.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
                    ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                gatt.writeDescriptor(descriptor, enable);
            } else {
                descriptor.setValue(enable);
                gatt.writeDescriptor(descriptor);
            }
        } else {
            linkReady();
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // The link becomes ready only when the descriptor write succeeds; a failed write is
        // reported as PAIRING_FAILED.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            linkReady();
        } else {
            failed(BleStatusCodes.PAIRING_FAILED);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // A failed chunk is only logged; the queue moves on so later chunks are not held up.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Logger.e(TAG, "Write failed with status " + status);
        }
        writeNext();
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (receiver != null) {
            receiver.onBytesReceived(value);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // The SDK check keeps each value from being delivered twice on API 33 and above, where the
        // other overload receives it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && receiver != null) {
            receiver.onBytesReceived(characteristic.getValue());
        }
    }

    private void linkReady() {
        ready = true;
        listener.onConnected(this);
    }

    private void failed(BleStatusCodes statusCode) {
        // The link is torn down before the listener hears of the failure.
        close();
        listener.onConnectionFailed(statusCode);
    }
}
