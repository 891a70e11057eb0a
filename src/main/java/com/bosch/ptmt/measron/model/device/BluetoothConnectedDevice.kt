package com.bosch.ptmt.measron.model.device

import android.content.Context
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.google.gson.annotations.SerializedName

/** A laser device the app connected to: its address, its name and when the connection began. */
data class BluetoothConnectedDevice(
    @SerializedName("macAddress") var macAddress: String = "",
    @SerializedName("deviceName") var deviceName: String = "",
    @SerializedName("deviceConnectedTime") var deviceConnectedTime: String = DateUtils.currentDateTime,
) {
    /** Makes the app's context known to the device records, which are kept in its files. */
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    companion object {
        @Volatile
        @JvmStatic
        var appContext: Context? = null
            private set
    }
}
