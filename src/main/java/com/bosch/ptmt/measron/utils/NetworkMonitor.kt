/*
 * Follows connectivity through one default-network callback. registerNetworkCallbackEvents first
 * records the current state from isOnline, then registers the callback. Both that first check and
 * the callback go through update. update writes the stored network status and posts the value on
 * every call, but logs only when the stored value changes. unregisterNetworkCallbackEvents drops
 * the callback so registration can happen again.
 */
package com.bosch.ptmt.measron.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Follows the device's default network: stores whether it is online in [AppSharedPreference]
 * (network status), posts it to [activeNetworkStatus] and logs each change.
 */
class NetworkMonitor @Inject constructor(
    @ApplicationContext context: Context,
    private val appSharedPreference: AppSharedPreference,
    private val saveLogToLocalDbAction: SaveLogToLocalDbAction
) {

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val _activeNetworkStatus = MutableLiveData<Boolean>()
    val activeNetworkStatus: LiveData<Boolean> = _activeNetworkStatus

    private var callback: ConnectivityManager.NetworkCallback? = null

    /** True when the active network reaches the internet. */
    fun isOnline(): Boolean {
        // Without an active network the capabilities are null and the result is false.
        val capabilities = connectivityManager.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    fun registerNetworkCallbackEvents(context: Context) {
        // While a callback is held, a second call does nothing, so at most one callback is
        // registered.
        if (callback != null) return
        update(isOnline())
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                update(true)
            }

            // Losing one network does not mean offline: another may still be active, so the state
            // is checked again.
            override fun onLost(network: Network) {
                update(isOnline())
            }
        }
        callback = networkCallback
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    fun unregisterNetworkCallbackEvents() {
        callback?.let { connectivityManager.unregisterNetworkCallback(it) }
        // Clearing the field lets a later register call run.
        callback = null
    }

    private fun update(online: Boolean) {
        // Compared before the write below; after it, changed would always be false.
        val changed = appSharedPreference.networkStatus != online
        appSharedPreference.networkStatus = online
        _activeNetworkStatus.postValue(online)
        if (changed) {
            CoroutineScope(Dispatchers.IO).launch {
                saveLogToLocalDbAction.save("NetworkMonitor: online $online")
            }
        }
    }
}
