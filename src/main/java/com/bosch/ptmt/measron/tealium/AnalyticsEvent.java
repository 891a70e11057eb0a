package com.bosch.ptmt.measron.tealium;

import java.util.Map;

/** An event of the older screens: action, label and value, as the data layer keys them. */
public class AnalyticsEvent {

    private final DataLayerImpl dataLayer;

    public AnalyticsEvent(String action, String label, int value) {
        dataLayer = new DataLayerImpl(action, label, value);
    }

    public Map<String, Object> getData() {
        return dataLayer.getData();
    }
}
