package com.bosch.ptmt.measron.utils;

/** A Bluetooth state message posted on the event bus (a {@code BluetoothState} name). */
public class BleMessageEvent {

    private final String message;

    public BleMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
