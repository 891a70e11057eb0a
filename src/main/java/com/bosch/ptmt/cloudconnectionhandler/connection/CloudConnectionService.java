/*
 * Started service that shows a short toast on each start request and refuses binding by returning
 * null from onBind.
 */
package com.bosch.ptmt.cloudconnectionhandler.connection;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;

public class CloudConnectionService extends Service {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Toast.makeText(this, "Cloud service started", Toast.LENGTH_SHORT).show();
        // Asks the system to recreate the service after killing it.
        return START_STICKY;
    }

}
