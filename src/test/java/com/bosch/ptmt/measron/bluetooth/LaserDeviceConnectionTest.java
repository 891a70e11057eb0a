/*
 * Drives BTDeviceManager through its listener and scan callbacks. setUp enables the Robolectric
 * Bluetooth adapter and swaps in a connection factory that builds a LaserDeviceStandIn for each
 * link and reports it connected at once. It also records each listener call as a string in events.
 * Tests feed scan results to the adapter's LE scanner and idle the main looper so posted work
 * runs. They then use the LaserDeviceStandIn objects in devices to send measurements, which arrive
 * in received and in measurementManager.
 */
package com.bosch.ptmt.measron.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bosch.ptmt.measron.bluetooth.impl.BTDeviceManager;
import com.bosch.ptmt.measron.bluetooth.impl.BluetoothUtils;
import com.bosch.ptmt.measron.bluetooth.impl.MTBluetoothDevice;
import com.bosch.ptmt.measron.bluetooth.impl.ble.BleStatusCodes;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementManagerImpl;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementType;
import com.bosch.ptmt.standin.laser.LaserDeviceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Scanning for, connecting to, measuring with and losing the laser device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LaserDeviceConnectionTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    /**
     * Holds the listener calls in order, as short strings; tests compare the whole list, so an
     * extra or missing call fails them.
     */
    private final List<String> events = new ArrayList<>();
    private final List<MTMeasurement> received = new ArrayList<>();
    /**
     * Holds each link the factory opened, in order; a reconnect adds a second entry instead of
     * reusing the first.
     */
    private final List<LaserDeviceStandIn> devices = new ArrayList<>();
    /**
     * Replaced by the latest list the manager reports, not merged with the previous one.
     */
    private ArrayList<MTBluetoothDevice> deviceList = new ArrayList<>();
    private BluetoothAdapter adapter;
    private BTDeviceManager manager;
    private MeasurementManagerImpl measurementManager;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        measurementManager = new MeasurementManagerImpl();
        // The two middle arguments are null here, so this class reads measurements back only
        // through measurementManager.
        manager = new BTDeviceManager(context, null, null, measurementManager);
        // The stand-in is the device at the other end of every link the app opens; each link is a
        // device switched on again.
        // Measurements are stored on the test thread.
        manager.setStorageExecutor(Runnable::run);
        // Called once per connection attempt; the third constructor argument is the negated result
        // of BluetoothUtils' name check for the device, and onConnected fires before the link is
        // returned.
        manager.setConnectionFactory((ctx, device, listener) -> {
            LaserDeviceStandIn standIn = new LaserDeviceStandIn(device.getDisplayName(), device.getDevice().getAddress(),
                    !BluetoothUtils.validateGLM100Name(device));
            devices.add(standIn);
            listener.onConnected(standIn);
            return standIn;
        });
        manager.addOnBTDeviceListener(new IBTDeviceManager.OnBTDeviceListener() {
            @Override
            public void onDeviceListChanged(ArrayList<MTBluetoothDevice> list) {
                deviceList = list;
                events.add("list");
            }

            @Override
            public void onBleConnectionError(BleStatusCodes errorCode, MTBluetoothDevice device) {
                events.add("error");
            }

            @Override
            public void onDeviceReadyForPairing(MTBluetoothDevice device) {
            }

            @Override
            public void connectivityStatusChanged(int status) {
                events.add("adapter " + status);
            }

            @Override
            public void didReceiveGLMMeasurement(DistanceMeasurementModel distanceMeasurement, MTMeasurement mtMeasurement, boolean isDownloadRunning) {
                received.add(mtMeasurement);
            }

            @Override
            public void onMeasurementResult(MTMeasurement measurement) {
            }

            @Override
            public void onDeviceConnected(MTBluetoothDevice device) {
                events.add("connected " + device.getDisplayName());
            }

            @Override
            public void onDeviceDisconnected() {
                events.add("disconnected");
            }
        });
    }

    /**
     * Feeds one advertisement of the device at ADDRESS, under the given name, to every scan
     * callback registered on the LE scanner, then idles the main looper; with no callback
     * registered the loop does nothing.
     */
    private void deviceAdvertises(String name) {
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(name);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettingsCallbackType.ALL_MATCHES, new ScanResult(device, null, -50, 0L));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES */
    private static final class ScanSettingsCallbackType {
        static final int ALL_MATCHES = 1;
    }

    @Test
    public void scanConnectMeasureAndDisconnect() throws Exception {
        // Discovery must run first so that a scan callback exists for deviceAdvertises to reach.
        manager.startDiscovery();
        deviceAdvertises("Headphones");
        // The first name is not listed, and events later shows it raised no list change either.
        assertTrue(deviceList.isEmpty());
        deviceAdvertises("GLM 50C");
        assertEquals(1, deviceList.size());

        // The factory connects at once, so a single idle is enough to reach the connected state.
        manager.startAutoConnect(deviceList.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isConnected());
        assertEquals("GLM 50C", manager.getConnectedDeviceName());
        assertEquals(ADDRESS, manager.getConnectBluetoothDevice().getMacAddress());

        devices.get(0).measureDistance(2.5f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(MTMeasurementMode.distance, received.get(0).getMeasurementMode());
        assertEquals(MTMeasurementType.device, received.get(0).getMeasurementType());
        assertEquals(2.5, received.get(0).getValue(), 1e-6);
        // The same measurement also lands in measurementManager, in the same order.
        assertEquals(received, measurementManager.getMeasurements());

        manager.disconnect();
        // A second disconnect adds no event: events still hold one disconnected entry.
        manager.disconnect();
        assertFalse(manager.isConnected());
        // Only one list change is reported, and neither connecting nor measuring adds another.
        assertEquals(List.of("list", "connected GLM 50C", "disconnected"), events);
    }

    @Test
    public void reconnectsToTheLastDeviceWhenItComesBack() throws Exception {
        manager.startDiscovery();
        deviceAdvertises("GLM 50C");
        manager.startAutoConnect(deviceList.get(0));
        shadowOf(Looper.getMainLooper()).idle();

        // The link ends from the device side, and the manager reports not connected once the
        // looper has idled.
        devices.get(0).switchOff();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isConnected());

        // The same address advertising again is enough to reconnect: startAutoConnect is not
        // called again, and the factory opens a second link, so the next measurement comes from
        // devices.get(1).
        deviceAdvertises("GLM 50C");
        assertTrue(manager.isConnected());
        assertEquals(2, devices.size());
        devices.get(1).measureArea(4f, 3f);
        shadowOf(Looper.getMainLooper()).idle();
        // received.get(0) is the area because nothing was measured on the first link; 4 by 3 gives
        // 12, with the two sides as sub-measurements.
        assertEquals(MTMeasurementMode.area, received.get(0).getMeasurementMode());
        assertEquals(12.0, received.get(0).getValue(), 1e-5);
        assertEquals(2, received.get(0).getSubMeasurements().size());
    }

    @Test
    public void autoConnectStartedOutOfRangeConnectsWhenTheDeviceShowsUp() throws Exception {
        manager.startDiscovery();
        deviceAdvertises("GLM 50C");
        boolean[] inRange = {false};
        // Replaces setUp's factory: while inRange is false it reports CONNECTION_TIMEOUT and
        // returns no link, and none of its links are added to devices.
        manager.setConnectionFactory((ctx, device, listener) -> {
            if (!inRange[0]) {
                listener.onConnectionFailed(BleStatusCodes.CONNECTION_TIMEOUT);
                return null;
            }
            LaserDeviceStandIn standIn = new LaserDeviceStandIn(device.getDisplayName(), device.getDevice().getAddress(), true);
            listener.onConnected(standIn);
            return standIn;
        });
        manager.startAutoConnect(deviceList.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isConnected());

        // The later advertisement retries the connection with no new startAutoConnect call.
        inRange[0] = true;
        deviceAdvertises("GLM 50C");
        assertTrue(manager.isConnected());
    }

    @Test
    public void bluetoothOffStopsScanningAndIsReported() throws Exception {
        shadowOf(adapter).setEnabled(false);
        manager.startDiscovery();
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        assertEquals("DISABLED", BluetoothUtils.getBluetoothCurrentState(manager));

        // The manager learns of adapter state changes from this broadcast and passes the state on
        // through connectivityStatusChanged.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // events holds only the adapter entry, so the discovery refused while Bluetooth was off
        // raised no listener call.
        assertEquals(List.of("adapter " + BluetoothAdapter.STATE_OFF), events);
    }

    @Test
    public void syncContainerDeviceMeasuresToo() throws Exception {
        manager.startDiscovery();
        deviceAdvertises("GLM 100 C");
        manager.startAutoConnect(deviceList.get(0));
        shadowOf(Looper.getMainLooper()).idle();

        // 2 by 3 by 4 gives 24, with the three sides as sub-measurements.
        devices.get(0).measureVolume(2f, 3f, 4f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(MTMeasurementMode.volume, received.get(0).getMeasurementMode());
        assertEquals(24.0, received.get(0).getValue(), 1e-5);
        assertEquals(3, received.get(0).getSubMeasurements().size());
    }
}
