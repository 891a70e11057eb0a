/*
 * Job-scheduler service that, while a job runs, watches Wi-Fi networks and logs their
 * availability, capability changes, link bandwidth and loss. onStartJob stores the
 * ConnectivityManager and the callback in fields so onStopJob can unregister the same callback
 * later. Every handler only logs, and nothing else reacts to network changes.
 */
package com.bosch.ptmt.measron.app;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.util.Log;

public class ConnectivitySchedulerService extends JobService {
    public final String logTag = "ConnectivitySchedulerService";
    public ConnectivityManager connectivityManager;
    public ConnectivityManager.NetworkCallback networkCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(logTag, "onCreate: ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(logTag, "onStartCommand: ");
        // START_NOT_STICKY tells the system not to recreate the service after it is killed, in
        // case it was started with startService.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i(logTag, "onStartJob: ");

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only Wi-Fi transport is requested, so the callbacks fire for Wi-Fi networks and not for
        // mobile data.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();

        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                Log.i(logTag, "onAvailable: " + network.toString());
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                // The bandwidth values are the platform's estimates in kilobits per second.
                Log.i(logTag, "onCapabilitiesChanged: isOnline" + networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
                Log.i(logTag, "onCapabilitiesChanged: downLink " + networkCapabilities.getLinkDownstreamBandwidthKbps());
                Log.i(logTag, "onCapabilitiesChanged: upLink " + networkCapabilities.getLinkUpstreamBandwidthKbps());
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                Log.i(logTag, "onLost: ");
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                Log.i(logTag, "onUnavailable: ");
            }
        };

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        // Returning true keeps the job running after this method returns, so the callback stays
        // registered until onStopJob.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i(logTag, "onStopJob: ");
        // The null check covers a stop before any callback was registered. Returning true asks the
        // scheduler to reschedule the job.
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        return true;
    }
}
