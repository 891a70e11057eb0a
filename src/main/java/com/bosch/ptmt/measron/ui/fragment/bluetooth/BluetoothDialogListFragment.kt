/*
 * Shows a bottom sheet whose status line and device list follow the permission status passed in
 * its arguments and the device manager's callbacks. Only the scanning path registers the sheet as
 * a listener. From then on, each device list change refills the rows, a tap connects the chosen
 * device, and a connection closes the sheet. Leaving the view unregisters the listener and cancels
 * discovery, and every dismissal posts an event.
 */
package com.bosch.ptmt.measron.ui.fragment.bluetooth

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.bluetooth.BluetoothPermissionState
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager
import com.bosch.ptmt.measron.bluetooth.`object`.BluetoothStateManager
import com.bosch.ptmt.measron.bluetooth.exception.BluetoothNotSupportedException
import com.bosch.ptmt.measron.bluetooth.impl.MTBluetoothDevice
import com.bosch.ptmt.measron.bluetooth.impl.ble.BleStatusCodes
import com.bosch.ptmt.measron.model.DistanceMeasurementModel
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.measron.utils.MessageEvent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus

/**
 * The list of laser devices found nearby. Opened with "Permission_Status": ENABLED scans and lists
 * the devices, and a tap connects to one (the list closes once it is connected); DISABLED (the
 * Bluetooth permission is missing) and DENY, or ENABLED while Bluetooth is off, only say what the
 * user must do.
 */
class BluetoothDialogListFragment : BottomSheetDialogFragment(), IBTDeviceManager.OnBTDeviceListener {

    /**
     * Set only in startScan, so it stays uninitialized when the sheet opens with a DISABLED or
     * DENY status.
     */
    private lateinit var btDeviceMgr: IBTDeviceManager
    private lateinit var statusView: TextView
    private lateinit var adapter: ArrayAdapter<String>
    /**
     * Kept in the same order as the adapter's names, so a tapped row's position indexes the
     * matching device.
     */
    private val devices = ArrayList<MTBluetoothDevice>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bluetooth_dialog_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusView = view.requireViewById(R.id.bluetooth_dialog_list_status)
        adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, ArrayList())
        val listView: ListView = view.requireViewById(R.id.bluetooth_dialog_list_devices)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ -> connect(devices[position]) }

        // Without arguments, as newInstance creates the sheet, the expression is null and matches
        // neither status, so the sheet scans; a missing key gives ENABLED and scans as well.
        when (arguments?.getInt(PERMISSION_STATUS, BluetoothPermissionState.ENABLED.value)) {
            BluetoothPermissionState.DISABLED.value -> statusView.setText(R.string.bluetooth_permission_needed)
            BluetoothPermissionState.DENY.value -> statusView.setText(R.string.bluetooth_turned_off)
            else -> startScan()
        }
    }

    private fun startScan() {
        statusView.setText(R.string.bluetooth_searching_devices)
        // The manager comes from the application object, not from injection.
        btDeviceMgr = (requireContext().applicationContext as Measr).getBTDeviceManager()
        // With Bluetooth off, the listener is never added and the status stays at turned off.
        if (!btDeviceMgr.isBluetoothEnabled) {
            statusView.setText(R.string.bluetooth_turned_off)
            return
        }
        // Registering before startDiscovery means no list produced by the discovery arrives before
        // the listener is in place.
        btDeviceMgr.addOnBTDeviceListener(this)
        try {
            btDeviceMgr.startDiscovery()
        } catch (e: BluetoothNotSupportedException) {
            Logger.e(TAG, e.message)
            statusView.setText(R.string.bluetooth_turned_off)
        }
    }

    /** The tool already connected stays connected; any other is connected in place of the connected one. */
    private fun connect(device: MTBluetoothDevice) {
        // Tapping the tool that is already connected skips reconnecting and goes straight to the
        // connected handling, which closes the sheet.
        if (device == btDeviceMgr.connectedMTBluetoothDevice) {
            onDeviceConnected(device)
            return
        }
        statusView.text = getString(R.string.bluetooth_connecting, device.displayName)
        BluetoothStateManager.saveBleConnectingDeviceName(device.displayName)
        // The current connection is dropped first and auto-connect then starts for the tapped
        // device; its name is saved before either call.
        btDeviceMgr.disconnect()
        btDeviceMgr.startAutoConnect(device)
    }

    override fun onDestroyView() {
        // Unset on the DISABLED and DENY paths; on the Bluetooth-off path it is set, but the
        // listener was never added.
        if (::btDeviceMgr.isInitialized) {
            btDeviceMgr.removeOnBTDeviceListener(this)
            btDeviceMgr.cancelDiscovery()
        }
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Posted on every dismissal, whether after a connection or by the user.
        EventBus.getDefault().post(MessageEvent("Show navigation bar"))
    }

    override fun onDeviceListChanged(deviceList: ArrayList<MTBluetoothDevice>?) {
        devices.clear()
        // A null list empties both the devices and the rows.
        deviceList?.let { devices.addAll(it) }
        adapter.clear()
        adapter.addAll(devices.map { it.displayName })
    }

    override fun onDeviceConnected(device: MTBluetoothDevice) {
        // The sheet is dismissed only while attached; dismissAllowingStateLoss also closes it
        // after its state has been saved.
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    override fun onBleConnectionError(errorCode: BleStatusCodes, device: MTBluetoothDevice) {
        // After a failed connection the status returns to searching, and the list stays as it was.
        statusView.setText(R.string.bluetooth_searching_devices)
    }

    override fun onDeviceReadyForPairing(device: MTBluetoothDevice) {
    }

    override fun connectivityStatusChanged(status: Int) {
    }

    override fun didReceiveGLMMeasurement(
        distanceMeasurement: DistanceMeasurementModel?,
        mtMeasurement: MTMeasurement?,
        isDownloadRunning: Boolean
    ) {
    }

    override fun onMeasurementResult(measurement: MTMeasurement?) {
    }

    override fun onDeviceDisconnected() {
    }

    companion object {
        private const val TAG = "BluetoothDialogList"
        private const val PERMISSION_STATUS = "Permission_Status"

        @JvmStatic
        fun newInstance(): BluetoothDialogListFragment = BluetoothDialogListFragment()
    }
}
