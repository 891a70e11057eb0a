package com.bosch.ptmt.measron.bluetooth.impl;

import com.bosch.ptmt.measron.bluetooth.BluetoothState;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;

import java.util.Locale;

/**
 * Tells laser devices apart by the name they advertise: "GLM 100 C" style devices speak the sync
 * container protocol; the other "GLM ... C" and "PLR ... C" devices speak EDC, and of those the
 * GLM family also keeps a clock for its history items.
 */
public final class BluetoothUtils {

    private BluetoothUtils() {
    }

    /** The name in upper case without blanks and dashes, e.g. "GLM 50-27 C" gives "GLM5027C". */
    private static String normalizedName(String name) {
        return name == null ? "" : name.replaceAll("[\\s\\-_]", "").toUpperCase(Locale.ROOT);
    }

    private static String nameOf(MTBluetoothDevice device) {
        return device == null ? null : device.getDisplayName();
    }

    /** True for the name of any laser device the app can talk to. */
    public static boolean isLaserDeviceName(String name) {
        return isGLM100Name(name) || isEDCName(name);
    }

    private static boolean isGLM100Name(String name) {
        return normalizedName(name).startsWith("GLM100");
    }

    private static boolean isEDCName(String name) {
        String normalized = normalizedName(name);
        return !isGLM100Name(name)
                && normalized.matches("(GLM|PLR)\\d+[A-Z]*C[A-Z]?");
    }

    public static boolean validateGLM100Name(MTBluetoothDevice device) {
        return isGLM100Name(nameOf(device));
    }

    public static boolean validateEDCDevice(MTBluetoothDevice device) {
        return isEDCName(nameOf(device));
    }

    public static boolean validateGLMFamilyDevice(MTBluetoothDevice device) {
        return validateEDCDevice(device) && normalizedName(nameOf(device)).startsWith("GLM");
    }

    /** EDC devices take a measure command from the app. */
    public static boolean isDeviceRemoteControllable(MTBluetoothDevice device) {
        return validateEDCDevice(device);
    }

    public static String getConnectedDeviceName(MTBluetoothDevice device) {
        String name = nameOf(device);
        return name == null ? "" : name;
    }

    /** The device page's pictures for a device name: PLR devices have their own, all others the GLM ones. */
    public static BleToolIcon getBleToolIcon(String deviceName) {
        return normalizedName(deviceName).startsWith("PLR") ? BleToolIcon.PLR : BleToolIcon.GLM;
    }

    public static boolean isDeviceConnected(IBTDeviceManager deviceManager) {
        return deviceManager != null && deviceManager.isConnected();
    }

    /** The name of the state the device icon shows: DISABLED, CONNECTED or ENABLED. */
    public static String getBluetoothCurrentState(IBTDeviceManager deviceManager) {
        if (deviceManager == null || !deviceManager.isBluetoothEnabled()) {
            return BluetoothState.DISABLED.name();
        }
        if (deviceManager.isConnected()) {
            return BluetoothState.CONNECTED.name();
        }
        return BluetoothState.ENABLED.name();
    }
}
