package com.bosch.ptmt.measron.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.ptmt.measron.bluetooth.impl.MTBluetoothDevice;

/**
 * What the app keeps about the user's session on this device: the laser device connected now and
 * the one connected last (for auto-connect), and the state of one-time dialogs.
 */
public class Session {

    private static final String PREFERENCE_NAME = "session";
    private static final String KEY_CONNECTED_DEVICE_NAME = "connected_device_name";
    private static final String KEY_LAST_BT_DEVICE = "last_bt_connected_device";
    private static final String KEY_MEASUREMENT_FAILED_DIALOG_CHECKED = "measurement_failed_dialog_checked";
    private static final String KEY_EULA_POPUP_DIALOG_STATUS = "eula_popup_dialog_status";

    private static Session session;

    private Session() {
    }

    public static synchronized Session getSession() {
        if (session == null) {
            session = new Session();
        }
        return session;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the name of the device connected now, or clears it when {@code device} is null. A
     * connected device also becomes the last connected one, whose address is kept for auto-connect.
     */
    public void saveCurrentlyConnectedDeviceName(Context context, MTBluetoothDevice device) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (device == null) {
            editor.remove(KEY_CONNECTED_DEVICE_NAME);
        } else {
            editor.putString(KEY_CONNECTED_DEVICE_NAME, device.getDisplayName());
            if (device.getDevice() != null) {
                editor.putString(KEY_LAST_BT_DEVICE, device.getDevice().getAddress());
            }
        }
        editor.apply();
    }

    /** The address of the device connected last; null when none was. */
    public String retrieveLastBTConnectedDevice(Context context) {
        return preferences(context).getString(KEY_LAST_BT_DEVICE, null);
    }

    public boolean isMeasurementFailedDialogChecked(Context context) {
        return preferences(context).getBoolean(KEY_MEASUREMENT_FAILED_DIALOG_CHECKED, false);
    }

    public void setEULAPopupDialogStatus(Context context, boolean status) {
        preferences(context).edit().putBoolean(KEY_EULA_POPUP_DIALOG_STATUS, status).apply();
    }

    /** Forgets everything kept for the session (on sign-out). */
    public void resetSession(Context context) {
        preferences(context).edit().clear().apply();
    }
}
