/*
 * Keeps each connected laser device as a JSON file named after its Bluetooth address, using the
 * injected Gson to read and write. Both methods run the file work inside runCatching and turn any
 * failure into a logged Err, so callers get a Result instead of an exception.
 */
package com.bosch.ptmt.measron.data.repository.bluetooth

import android.content.Context
import com.bosch.ptmt.measron.data.persistence.writeTextAtomically
import com.bosch.ptmt.measron.model.device.BluetoothConnectedDevice
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/** One JSON file per device under files/BluetoothDevices, named by its address. */
@Singleton
class BluetoothDeviceRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val gson: Gson,
) : BluetoothDeviceRepository {

    private val folder: File get() = File(context.filesDir, "BluetoothDevices").apply { mkdirs() }

    override fun getBluetoothDevice(macAddress: String): Result<BluetoothConnectedDevice?, Exception> = runCatching {
        val file = getFile(macAddress)
        // A device that was never saved gives Ok(null), while a file that exists but cannot be
        // read or parsed gives Err.
        if (file.exists()) gson.fromJson(file.readText(), BluetoothConnectedDevice::class.java) else null
    }.fold(
        onSuccess = { Ok(it) },
        onFailure = {
            Logger.e("Failed to read bluetooth device: ${it.message}")
            Err(it as Exception)
        }
    )

    override fun saveBluetoothDevice(device: BluetoothConnectedDevice?): Result<Unit, Exception> = runCatching {
        if (device != null) {
            // A null device writes nothing and still returns Ok(Unit).
            getFile(device.macAddress).writeTextAtomically(gson.toJson(device))
        }
    }.fold(
        onSuccess = { Ok(Unit) },
        onFailure = {
            Logger.e("Failed to save bluetooth device: ${it.message}")
            Err(it as Exception)
        }
    )

    /**
     * Colons are dropped, so the address AA:BB:CC:DD:EE:FF is stored as AABBCCDDEEFF.json.
     */
    private fun getFile(macAddress: String) = File(folder, "%s.json".format(macAddress.replace(":", "")))
}
