package com.bosch.ptmt.measron.ui.home

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.bluetooth.impl.BTDeviceManager
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository
import com.bosch.ptmt.measron.model.DistanceMeasurementModel
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode
import com.bosch.ptmt.measron.ui.compose.ComposeRoots
import com.bosch.ptmt.measron.ui.fragment.bluetooth.BluetoothDialogListFragment
import com.bosch.ptmt.measron.ui.fragment.bluetooth.DevicePageDialogFragment
import com.bosch.ptmt.standin.laser.LaserDeviceStandIn
import com.github.michaelbull.result.get
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.bosch.ptmt.measron.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/**
 * The laser device from the home screen: the last device connects again when it shows up, its
 * measurement is read out and stored, its device button opens the device page with its details,
 * and without Bluetooth or its permission the button says what is missing.
 */
@RunWith(RobolectricTestRunner::class)
class HomeDeviceTest {

    private val app = Measr.get()
    private val adapter: BluetoothAdapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
    private val manager = app.getBTDeviceManager() as BTDeviceManager
    private val devices = mutableListOf<LaserDeviceStandIn>()

    init {
        manager.setStorageExecutor(Runnable::run)
        manager.setConnectionFactory { _, device, listener ->
            LaserDeviceStandIn(device.displayName, device.device.address, true).also {
                devices.add(it)
                listener.onConnected(it)
            }
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Home as the splash starts it; its device button spins, so frames run as the clock moves. */
    private fun launchHome(): HomeActivity {
        ComposeRoots.install()
        ShadowChoreographer.setPaused(true)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        return home
    }

    /** The device button: the floating button at the bottom left. */
    private fun tapDeviceButton() {
        val buttons = ComposeRoots.nodes().filter { it.config.getOrNull(SemanticsActions.OnLongClick) != null }
        val bottom = buttons.maxOf { it.boundsInRoot.bottom }
        buttons.filter { it.boundsInRoot.bottom >= bottom - 1 }.minBy { it.boundsInRoot.left }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun laserDevice(name: String): BluetoothDevice = adapter.getRemoteDevice("00:11:22:33:44:88").also {
        shadowOf(it).setName(name)
        shadowOf(it).setBondState(BluetoothDevice.BOND_BONDED)
    }

    private fun advertise(device: BluetoothDevice) {
        for (callback in shadowOf(adapter.bluetoothLeScanner).scanCallbacks) {
            callback.onScanResult(1, ScanResult(device, null, -40, 0L))
        }
        idle()
    }

    /** The device's answers come on its own threads: waits for the fragment to show. */
    private fun HomeActivity.shown(tag: String): View {
        waitUntil { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test
    fun theLastDeviceReconnectsItsMeasurementIsReadOutAndStoredAndItsPageOpens() {
        shadowOf(adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val device = laserDevice("PLR 50C")
        val first = launchHome()
        // chosen from the device list on an earlier start, then switched off
        tapDeviceButton()
        advertise(device)
        val list = first.supportFragmentManager.findFragmentByTag(BluetoothDialogListFragment::class.java.name)!!
        val item = list.requireView().requireViewById<ListView>(R.id.bluetooth_dialog_list_devices)
        item.performItemClick(item.getChildAt(0), 0, 0)
        idle()
        assertTrue(manager.isConnected)
        devices[0].switchOff()
        idle()
        assertFalse(manager.isConnected)
        first.finish()

        val home = launchHome()
        advertise(device)
        assertTrue(manager.isConnected)
        assertEquals("PLR 50C", manager.connectedDeviceName)

        devices[1].measureDistance(2.5f)
        idle()
        val readOut = home.shown("readOut")
        assertEquals("PLR 50C", readOut.text(R.id.measurement_read_out_device_name))
        assertEquals("2.500 m", readOut.text(R.id.measurement_read_out_value))
        val stored = app.component.get(MeasurementRepository::class.java).getAllMeasurements().get().orEmpty()
        assertEquals(listOf(2.5), stored.map { it.value })

        // the device button of a connected device opens its page, and the page its details; the
        // button acts on the state of its last composition: the connection is applied first
        waitUntil { home.viewModel.isBleConnected.value }
        ComposeRoots.idle()
        idle()
        tapDeviceButton()
        val page = home.shown(DevicePageDialogFragment::class.java.name)
        assertEquals("PLR 50C", page.text(R.id.tvBleDeviceName))
        assertEquals(View.VISIBLE, page.requireViewById<View>(R.id.mb_share_measurement).visibility)
        page.requireViewById<View>(R.id.ivDeviceInfo).performClick()
        idle()
        assertEquals("Address: 00:11:22:33:44:88", home.shown("DeviceInfoDialogFragment").text(R.id.device_info_address))
    }

    @Test
    fun twoMeasurementsArrivingTogetherShowTheLastReadOut() {
        val home = launchHome()
        fun distance(value: Double) = MTMeasurement().apply { this.value = value; measurementMode = MTMeasurementMode.distance }
        // both arrive on the device's thread before the main thread shows the first one
        Thread {
            home.didReceiveGLMMeasurement(DistanceMeasurementModel(), distance(1.0), false)
            home.didReceiveGLMMeasurement(DistanceMeasurementModel(), distance(2.5), false)
        }.apply { start(); join() }
        idle()
        assertEquals("2.500 m", home.shown("readOut").text(R.id.measurement_read_out_value))
    }

    @Test
    fun withoutThePermissionOrWithBluetoothOffTheListSaysWhatIsMissing() {
        shadowOf(adapter).setEnabled(true)
        val home = launchHome()

        // the permission is asked for after the list opens; refused, the button shows it
        tapDeviceButton()
        val list = home.supportFragmentManager.findFragmentByTag(BluetoothDialogListFragment::class.java.name) as BluetoothDialogListFragment
        assertEquals(app.getString(R.string.bluetooth_permission_needed), list.requireView().text(R.id.bluetooth_dialog_list_status))
        val rationale = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        rationale.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT), asked.requestedPermissions.toList())
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED), 0)
        idle()
        assertTrue(home.viewModel.shouldShowBLEInfoIcon.value)
        list.dismiss()
        idle()

        // Bluetooth off: the list only asks to turn it on, with the permission given or not
        shadowOf(adapter).setEnabled(false)
        tapDeviceButton()
        assertEquals(app.getString(R.string.bluetooth_turned_off),
            home.shown(BluetoothDialogListFragment::class.java.name).text(R.id.bluetooth_dialog_list_status))
        (home.supportFragmentManager.findFragmentByTag(BluetoothDialogListFragment::class.java.name) as BluetoothDialogListFragment).dismiss()
        idle()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        tapDeviceButton()
        assertEquals(app.getString(R.string.bluetooth_turned_off),
            home.shown(BluetoothDialogListFragment::class.java.name).text(R.id.bluetooth_dialog_list_status))
    }
}
