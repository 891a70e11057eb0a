/*
 * Writes error messages to the Android log under one fixed tag; String.valueOf turns a null
 * message into "null".
 */
package com.bosch.ptmt.cloudconnectionhandler.utils;

import android.util.Log;

/** The log of the cloud connection. */
public final class CloudLogger {

    private static final String TAG = "CloudConnection";

    private CloudLogger() {
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
