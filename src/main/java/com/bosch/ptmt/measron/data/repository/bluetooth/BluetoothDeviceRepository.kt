package com.bosch.ptmt.measron.data.repository.bluetooth

import com.bosch.ptmt.measron.model.device.BluetoothConnectedDevice
import com.github.michaelbull.result.Result

/** The laser devices the app connected to, by Bluetooth address. */
interface BluetoothDeviceRepository {

    fun getBluetoothDevice(macAddress: String): Result<BluetoothConnectedDevice?, Exception>

    /** Keeps the device; a null device is not kept. */
    fun saveBluetoothDevice(device: BluetoothConnectedDevice?): Result<Unit, Exception>
}
