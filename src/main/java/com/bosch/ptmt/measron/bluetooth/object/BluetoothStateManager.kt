package com.bosch.ptmt.measron.bluetooth.`object`

import android.graphics.Point
import com.bosch.ptmt.measron.bluetooth.BluetoothPermissionState
import com.bosch.ptmt.measron.bluetooth.BluetoothState

/**
 * The Bluetooth state the screens share while the app runs: the device icon's state and where it
 * sits, whether it shows the scanning animation, the device being connected and the permission.
 */
object BluetoothStateManager {

    @Volatile
    private var bluetoothCurrentState: BluetoothState? = null

    @Volatile
    private var bluetoothPermissionState: BluetoothPermissionState? = null

    @Volatile
    private var bleIconAnimationStatus: Boolean = true

    @Volatile
    private var bleConnectingDeviceName: String? = null

    @Volatile
    private var bleIconClickPosition: Point? = null

    @Volatile
    private var bleIconFixedPosition: Point? = null

    fun getBluetoothCurrentState(): BluetoothState? = bluetoothCurrentState

    fun saveBluetoothCurrentState(state: BluetoothState?) {
        bluetoothCurrentState = state
    }

    fun getBluetoothPermissionState(): BluetoothPermissionState? = bluetoothPermissionState

    fun saveBluetoothPermissionState(state: BluetoothPermissionState?) {
        bluetoothPermissionState = state
    }

    /** Whether the device icon shows the scanning animation while a scan runs. */
    fun isFABIconScanningAnimation(): Boolean = bleIconAnimationStatus

    fun setBleIconAnimationStatus(status: Boolean) {
        bleIconAnimationStatus = status
    }

    fun getBleConnectingDeviceName(): String? = bleConnectingDeviceName

    fun saveBleConnectingDeviceName(name: String?) {
        bleConnectingDeviceName = name
    }

    /** Where the device icon was tapped, for the device page to open from. */
    fun getBleIconClickPosition(): Point? = bleIconClickPosition

    fun setBleIconPosition(point: Point?) {
        bleIconClickPosition = point
    }

    /** Where the device icon rests on screen, for the device page to close to. */
    fun getBleIconFixedPosition(): Point? = bleIconFixedPosition

    fun setBleIconFixedPosition(point: Point?) {
        bleIconFixedPosition = point
    }
}
