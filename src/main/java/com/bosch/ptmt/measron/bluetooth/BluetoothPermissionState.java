package com.bosch.ptmt.measron.bluetooth;

/**
 * The Bluetooth permission as the app last saw it; the value travels in bundles as
 * "Permission_Status".
 */
public enum BluetoothPermissionState {
    ENABLED(0),
    DISABLED(1),
    DENY(2);

    private final int value;

    BluetoothPermissionState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
