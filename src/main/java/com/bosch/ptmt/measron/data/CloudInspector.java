/*
 * Implements DataInspector by writing to the Android debug log: plain strings go out prefixed
 * "message: ", and other objects are serialized to JSON with Gson and prefixed "model: ".
 */
package com.bosch.ptmt.measron.data;

import android.util.Log;

import com.google.gson.Gson;

public class CloudInspector implements DataInspector {
    @Override
    public void inspect(String tag, String prefix) {
        debug(tag, "message: " + prefix);
    }

    @Override
    public void inspect(String tag, Object data) {
        Gson gson = new Gson();
        debug(tag, "model: " + gson.toJson(data));
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
