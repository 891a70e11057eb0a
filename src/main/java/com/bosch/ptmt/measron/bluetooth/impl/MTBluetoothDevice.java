package com.bosch.ptmt.measron.bluetooth.impl;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

/** A laser device found over Bluetooth: the platform device and the name it advertises. */
public class MTBluetoothDevice {

    private final BluetoothDevice device;
    private final String displayName;

    public MTBluetoothDevice(BluetoothDevice device, String displayName) {
        this.device = device;
        this.displayName = displayName;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Only a device bonded with this phone counts as secure for an automatic connection. */
    @SuppressLint("MissingPermission")
    public boolean isDeviceSecureAndBonded() {
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MTBluetoothDevice && device != null
                && ((MTBluetoothDevice) o).device != null
                && device.getAddress().equals(((MTBluetoothDevice) o).device.getAddress());
    }

    @Override
    public int hashCode() {
        return device == null ? 0 : device.getAddress().hashCode();
    }
}
