/*
 * Keeps the device icon and banner of a drawing screen in step with the Bluetooth manager. onStart
 * registers this listener and paints the current state, and onStop unregisters it, so the two
 * calls must be paired or the manager keeps calling a stopped screen. Each connection callback
 * repaints the icon from the manager's isConnected rather than from the event, then posts a
 * banner. Every view change goes through runOnUiThread, so the callbacks can come in on any
 * thread.
 */
package com.bosch.ptmt.measron.ui;

import android.app.Activity;
import android.view.View;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.banner.InfoBanner;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.bluetooth.impl.MTBluetoothDevice;
import com.bosch.ptmt.measron.bluetooth.impl.ble.BleStatusCodes;
import com.bosch.ptmt.measron.databinding.LayoutHorizonBluetoothConnectBinding;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.ui.view.InfoBannerView;

import java.util.ArrayList;

/**
 * The Bluetooth corner of a drawing screen: while the screen is started it follows the laser
 * device's connection, shows it on the device icon and tells connects, disconnects and
 * connection errors in the screen's banner.
 */
public class ToolViewController implements IBTDeviceManager.OnBTDeviceListener {

    private final Activity activity;
    private final LayoutHorizonBluetoothConnectBinding bleIconLayout;
    /**
     * Either may be null: a null manager adds no listener and always shows the disconnected icon,
     * and a null banner view silently drops banners.
     */
    private final IBTDeviceManager btDeviceManager;
    private final InfoBannerView infoBannerView;

    public ToolViewController(Activity activity, LayoutHorizonBluetoothConnectBinding bleIconLayout,
                              IBTDeviceManager btDeviceManager, InfoBannerView infoBannerView) {
        this.activity = activity;
        this.bleIconLayout = bleIconLayout;
        this.btDeviceManager = btDeviceManager;
        this.infoBannerView = infoBannerView;
    }

    public void onStart() {
        if (btDeviceManager != null) {
            btDeviceManager.addOnBTDeviceListener(this);
        }
        showConnectionState();
    }

    public void onStop() {
        if (btDeviceManager != null) {
            btDeviceManager.removeOnBTDeviceListener(this);
        }
    }

    private void showConnectionState() {
        // Read on the calling thread before posting, so the icon reflects the state at the moment
        // of the event. The connect spinner is hidden in every case, whether connected or not.
        boolean connected = btDeviceManager != null && btDeviceManager.isConnected();
        activity.runOnUiThread(() -> {
            bleIconLayout.ivBleConnect.setImageResource(connected ? R.drawable.ic_ble_connected : R.drawable.ic_ble_disconnected);
            bleIconLayout.connectProgressIndicator.setVisibility(View.GONE);
        });
    }

    private void showBanner(InfoBanner banner) {
        if (infoBannerView == null) {
            return;
        }
        // Replaces whatever banner is showing and makes it visible; nothing in this class hides it
        // again.
        activity.runOnUiThread(() -> {
            infoBannerView.updateBannerData(banner);
            infoBannerView.toggleBannerVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onDeviceConnected(MTBluetoothDevice device) {
        showConnectionState();
        showBanner(new InfoBanner.Success(activity.getString(R.string.device_connected)));
    }

    @Override
    public void onDeviceDisconnected() {
        showConnectionState();
        showBanner(new InfoBanner.Info(activity.getString(R.string.device_disconnected)));
    }

    @Override
    public void onBleConnectionError(BleStatusCodes errorCode, MTBluetoothDevice device) {
        showConnectionState();
        showBanner(new InfoBanner.Error(activity.getString(R.string.device_connection_failed)));
    }

    /**
     * A status change only repaints the icon and posts no banner.
     */
    @Override
    public void connectivityStatusChanged(int status) {
        showConnectionState();
    }

    /**
     * Device lists, pairing and measurements are not handled here; these callbacks do nothing.
     */
    @Override
    public void onDeviceListChanged(ArrayList<MTBluetoothDevice> deviceList) {
    }

    @Override
    public void onDeviceReadyForPairing(MTBluetoothDevice device) {
    }

    @Override
    public void didReceiveGLMMeasurement(DistanceMeasurementModel distanceMeasurement, MTMeasurement mtMeasurement, boolean isDownloadRunning) {
    }

    @Override
    public void onMeasurementResult(MTMeasurement measurement) {
    }
}
