/*
 * Checks the status line the Bluetooth device-list dialog shows for a given permission state.
 * shownWith hosts the fragment in a bare themed activity and passes the state's integer value
 * under the "Permission_Status" argument. It then runs the main looper so the dialog's view
 * exists, and returns the status text for comparison with fixed English strings.
 */
package com.bosch.ptmt.measron.ui.fragment.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.bluetooth.BluetoothPermissionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The device list tells the user to turn Bluetooth on, or to allow it, instead of scanning. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothDialogListFragmentTest {

    private String shownWith(BluetoothPermissionState state) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set before the dialog is shown so its views inflate with the app's styles.
        activity.setTheme(R.style.AppTheme);
        Bundle bundle = new Bundle();
        bundle.putInt("Permission_Status", state.getValue());
        BluetoothDialogListFragment fragment = BluetoothDialogListFragment.newInstance();
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager().beginTransaction(), BluetoothDialogListFragment.class.getName());
        // The show transaction is committed asynchronously; idling the main looper runs it so
        // requireView finds the view.
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = fragment.requireView().findViewById(R.id.bluetooth_dialog_list_status);
        return status.getText().toString();
    }

    @Test
    public void bluetoothOffAndPermissionRefusedAreExplained() {
        // Each call builds a fresh activity and fragment, so the two checks share no state.
        assertEquals("Turn on Bluetooth to connect a device.", shownWith(BluetoothPermissionState.DENY));
        assertEquals("Allow the app to use Bluetooth to connect a device.", shownWith(BluetoothPermissionState.DISABLED));
    }
}
