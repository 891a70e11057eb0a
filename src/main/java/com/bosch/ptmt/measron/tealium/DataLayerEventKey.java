package com.bosch.ptmt.measron.tealium;

/**
 * The keys of the values an analytics event carries.
 */
public enum DataLayerEventKey {
    ACTION("event_action"),
    LABEL("event_label"),
    VALUE("event_value");

    private final String event;

    DataLayerEventKey(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
