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
import android.net.Uri;
import android.os.Looper;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;
import com.bosch.ptmt.measron.bluetooth.impl.BTDeviceManager;
import com.bosch.ptmt.measron.data.repository.bluetooth.BluetoothDeviceRepositoryImpl;
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository;
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepositoryImpl;
import com.bosch.ptmt.measron.feature_manager.FeatureConditions;
import com.bosch.ptmt.measron.feature_manager.FeatureManager;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.model.measurementGroup.MeasurementGroupModel;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementManagerImpl;
import com.bosch.ptmt.measron.utils.TextResolver;
import com.bosch.ptmt.standin.laser.LaserDeviceStandIn;
import com.github.michaelbull.result.Ok;
import com.github.michaelbull.result.Result;
import com.google.gson.Gson;
import com.squareup.moshi.Moshi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/** A measurement from the laser device stand-in lands in the measurement group of a free user. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementGroupingTest {

    /** Keeps measurements in memory, as the measurement file store is not in the build yet. */
    private static final class MemoryMeasurements implements MeasurementRepository {
        final Map<String, MTMeasurement> saved = new LinkedHashMap<>();
        final List<Boolean> fromDevice = new ArrayList<>();

        @Override public File getFolder() { return null; }
        @Override public File[] getFilesFromFolder() { return new File[0]; }
        @Override public Result<MTMeasurement, Exception> getMeasurement(String uuid) { return new Ok<>(saved.get(uuid)); }
        @Override public Result<List<MTMeasurement>, Exception> getAllMeasurements() { return new Ok<>(new ArrayList<>(saved.values())); }
        @Override public Result<Unit, Exception> deleteMeasurement(String uuid) { saved.remove(uuid); return new Ok<>(Unit.INSTANCE); }
        @Override public Result<Uri, Exception> getMeasurementUri(String uuid) { return new Ok<>(Uri.EMPTY); }

        @Override
        public Result<Unit, Exception> saveMeasurement(MTMeasurement measurement, boolean isMeasuredFromBLEDevice) {
            saved.put(measurement.getUUID(), measurement);
            fromDevice.add(isMeasuredFromBLEDevice);
            return new Ok<>(Unit.INSTANCE);
        }
    }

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
        MemoryMeasurements measurements = new MemoryMeasurements();
        MeasurementGroupRepositoryImpl groups = new MeasurementGroupRepositoryImpl(context, new Moshi.Builder().build(),
                new TextResolver(context), measurements, new BluetoothDeviceRepositoryImpl(context, new Gson()),
                new FeatureManager(FREE_USER), new EncryptedSharedPreference(context),
                new AppSharedPreference(context));
        BTDeviceManager manager = new BTDeviceManager(context, measurements, groups, new MeasurementManagerImpl());
        List<LaserDeviceStandIn> devices = new ArrayList<>();
        manager.setConnectionFactory((ctx, device, listener) -> {
            LaserDeviceStandIn standIn = new LaserDeviceStandIn(device.getDisplayName(), device.getDevice().getAddress(), true);
            devices.add(standIn);
            listener.onConnected(standIn);
            return standIn;
        });

        manager.startDiscovery();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(device).setName("PLR 50C");
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(1, new ScanResult(device, null, -40, 0L));
        }
        shadowOf(Looper.getMainLooper()).idle();
        manager.startAutoConnect(new com.bosch.ptmt.measron.bluetooth.impl.MTBluetoothDevice(device, "PLR 50C"));
        shadowOf(Looper.getMainLooper()).idle();
        devices.get(0).measureDistance(3.25f);
        devices.get(0).measureDistance(1.5f);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(true, true), measurements.fromDevice);
        List<MeasurementGroupModel> all = com.github.michaelbull.result.UnwrapKt.unwrap(groups.getAllMeasurementGroups());
        assertEquals(1, all.size());
        MeasurementGroupModel group = all.get(0);
        assertTrue(group.isDefault());
        assertEquals("Measurements", group.getName());
        assertEquals(new ArrayList<>(measurements.saved.keySet()), group.getReferences().get(MMModelType.MEASUREMENT.value));
    }
}
