package com.bosch.ptmt.measron.bluetooth.impl.ble;

/** Why a Bluetooth LE connection to a laser device failed. */
public enum BleStatusCodes {
    CONNECTION_FAILED,
    CONNECTION_TIMEOUT,
    SERVICE_DISCOVERY_FAILED,
    PAIRING_FAILED,
    DEVICE_NOT_SUPPORTED
}
