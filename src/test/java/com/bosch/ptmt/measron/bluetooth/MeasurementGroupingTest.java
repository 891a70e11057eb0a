/*
 * Wires the real measurement, measurement group and Bluetooth device repositories into
 * BTDeviceManager for a signed-out free user. It connects a LaserDeviceStandIn through a replaced
 * connection factory and takes two distance measurements. It then reads back what the repositories
 * stored and the group that holds the measurements. Last, it asks for a shareable uri of one
 * measurement file.
 */
package com.bosch.ptmt.measron.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;
import com.bosch.ptmt.measron.FileProviderRoots;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.bluetooth.impl.BTDeviceManager;
import com.bosch.ptmt.measron.data.repository.bluetooth.BluetoothDeviceRepositoryImpl;
import com.bosch.ptmt.cloudconnectionhandler.core.eu_data_act.EUDataActRepository;
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository;
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepositoryImpl;
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepositoryImpl;
import com.bosch.ptmt.measron.feature_manager.FeatureConditions;
import com.bosch.ptmt.measron.feature_manager.FeatureManager;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.model.measurementGroup.MeasurementGroupModel;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementManagerImpl;
import com.bosch.ptmt.measron.utils.TextResolver;
import com.bosch.ptmt.standin.laser.LaserDeviceStandIn;
import com.google.gson.Gson;
import com.squareup.moshi.Moshi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


/**
 * Measurements from the laser device stand-in are stored, land in the measurement group of a free
 * user, and can be shared as JSON files.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementGroupingTest {

    /** A signed-out user who bought nothing, where the store sells pro. */
    private static final FeatureConditions FREE_USER = new FeatureConditions() {
        @Override public boolean isUserLoggedIn() { return false; }
        @Override public String getSubscriptionType() { return null; }
        @Override public boolean isProExportPurchased() { return false; }
        @Override public boolean arePlayStoreProductsAvailable() { return true; }
        @Override public String getConfigType() { return null; }
    };

    @Test
    public void deviceMeasurementGoesIntoTheDefaultGroup() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // Takes the EU data act repository from the running app's component instead of building
        // one here.
        MeasurementRepository measurements = new MeasurementRepositoryImpl(context, new Gson(),
                Measr.get().getComponent().get(EUDataActRepository.class));
        // The FeatureManager built from FREE_USER decides which group features this user gets; the
        // same measurement repository goes here and to the manager, so both work on one store.
        MeasurementGroupRepositoryImpl groups = new MeasurementGroupRepositoryImpl(context, new Moshi.Builder().build(),
                new TextResolver(context), measurements, new BluetoothDeviceRepositoryImpl(context, new Gson()),
                new FeatureManager(FREE_USER), new EncryptedSharedPreference(context),
                new AppSharedPreference(context));
        // Unlike LaserDeviceConnectionTest, the manager here gets both repositories, so the
        // measurements it receives are saved and grouped.
        BTDeviceManager manager = new BTDeviceManager(context, measurements, groups, new MeasurementManagerImpl());
        List<LaserDeviceStandIn> devices = new ArrayList<>();
        // Measurements are stored on the test thread.
        manager.setStorageExecutor(Runnable::run);
        // Builds one LaserDeviceStandIn per link and connects it at once, keeping it so the test
        // can measure with it.
        manager.setConnectionFactory((ctx, device, listener) -> {
            LaserDeviceStandIn standIn = new LaserDeviceStandIn(device.getDisplayName(), device.getDevice().getAddress(), true);
            devices.add(standIn);
            listener.onConnected(standIn);
            return standIn;
        });

        manager.startDiscovery();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(device).setName("PLR 50C");
        // Hands the advertisement to every scan callback that startDiscovery registered.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(1, new ScanResult(device, null, -40, 0L));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Connects with a device model built here, not one taken from the manager's reported list.
        manager.startAutoConnect(new com.bosch.ptmt.measron.bluetooth.impl.MTBluetoothDevice(device, "PLR 50C"));
        shadowOf(Looper.getMainLooper()).idle();
        devices.get(0).measureDistance(3.25f);
        devices.get(0).measureDistance(1.5f);
        // The storage executor runs on the test thread, so after this idle both measurements are
        // saved.
        shadowOf(Looper.getMainLooper()).idle();

        // unwrap turns an Err result into an exception, so a failed read stops the test here and
        // not at the asserts.
        List<MTMeasurement> stored = com.github.michaelbull.result.UnwrapKt.unwrap(measurements.getAllMeasurements());
        assertEquals(2, stored.size());
        List<MeasurementGroupModel> all = com.github.michaelbull.result.UnwrapKt.unwrap(groups.getAllMeasurementGroups());
        // Both measurements share one group, the default one the free user gets.
        assertEquals(1, all.size());
        MeasurementGroupModel group = all.get(0);
        assertTrue(group.isDefault());
        assertEquals("Measurements", group.getName());
        // References are kept per model type; the measurement list must hold each stored UUID.
        List<String> references = group.getReferences().get(MMModelType.MEASUREMENT.value);
        assertEquals(2, references.size());
        for (MTMeasurement measurement : stored) {
            assertTrue(references.contains(measurement.getUUID()));
        }

        // A stored measurement is shared as its JSON file through the app's file provider.
        FileProviderRoots.clear();
        // The uri is asked for by UUID and must point into the app's own provider authority, with
        // the file named after the UUID plus .json.
        android.net.Uri uri = com.github.michaelbull.result.UnwrapKt.unwrap(measurements.getMeasurementUri(stored.get(0).getUUID()));
        assertEquals("com.bosch.ptmt.na.measrOn.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(stored.get(0).getUUID() + ".json"));
    }
}
