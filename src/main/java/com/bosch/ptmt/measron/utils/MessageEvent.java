package com.bosch.ptmt.measron.utils;

/** A text message posted on the event bus between screens. */
public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
