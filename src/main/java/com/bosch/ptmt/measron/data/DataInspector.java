package com.bosch.ptmt.measron.data;

/**
 * Looks at the messages and models the storage layers exchange (for debugging).
 */
public interface DataInspector {

    void inspect(String tag, String prefix);

    void inspect(String tag, Object data);
}
