/*
 * Shows a short toast only when the app's ApplicationInfo has FLAG_DEBUGGABLE set, so in other
 * builds the call does nothing.
 */
package com.bosch.ptmt.cloudconnectionhandler.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

/** Toasts that only debuggable builds show. */
public final class CustomToast {

    private CustomToast() {
    }

    public static void showDebugToast(Context context, String message) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
