/*
 * Broadcast receiver that, on each delivered intent, looks up the ConnectivityManager and, when an
 * active network exists, queries whether that network is metered.
 */
package com.bosch.ptmt.measron.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetworkConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null) {
            connectivityManager.isActiveNetworkMetered();
        }
    }
}
