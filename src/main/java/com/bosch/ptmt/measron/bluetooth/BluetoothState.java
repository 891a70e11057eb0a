package com.bosch.ptmt.measron.bluetooth;

/**
 * The Bluetooth states shown by the app's device icon; their names are the messages of
 * UpdateBluetoothState events.
 */
public enum BluetoothState {
    ENABLED,
    DISABLED,
    SCANNING,
    STOP_SCANNING_ANIMATION,
    CONNECTING,
    CONNECTED,
    DISCONNECTED;

    /** The state named by an event message, or null for any other message. */
    public static BluetoothState getBluetoothStateValue(String message) {
        for (BluetoothState state : values()) {
            if (state.name().equals(message)) {
                return state;
            }
        }
        return null;
    }
}
