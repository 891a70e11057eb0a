/*
 * Launcher activity that does one thing on creation: it starts the cloud connection service by
 * explicit intent, without setting any content view.
 */
package com.bosch.ptmt.cloudconnectionhandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bosch.ptmt.cloudconnectionhandler.connection.CloudConnectionService;

public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(getBaseContext(), CloudConnectionService.class));
    }

}
