package com.bosch.ptmt.measron.tealium;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of one analytics event: its action, its label and, when given, a value (a count or
 * an error text).
 */
public class DataLayerImpl {

    private final Map<String, Object> data = new HashMap<>();

    public DataLayerImpl(String action, String label, Object value) {
        data.put(DataLayerEventKey.ACTION.getEvent(), action);
        data.put(DataLayerEventKey.LABEL.getEvent(), label);
        if (value != null) {
            data.put(DataLayerEventKey.VALUE.getEvent(), value);
        }
    }

    public Map<String, Object> getData() {
        return data;
    }
}
