/*
 * Replaces the capabilities the Robolectric ConnectivityManager reports for its active network,
 * then hands the same object to every registered network callback, so code that listens for
 * connectivity changes sees the switch as it would on a device.
 */
package com.bosch.ptmt.measron

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Gives the device's network a validated internet connection, or none, and tells the listeners. */
fun setOnline(online: Boolean) {
    val connectivity = Measr.context.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    // Offline leaves the new capabilities empty instead of removing anything from the old ones.
    if (online) {
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
    }
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
}
