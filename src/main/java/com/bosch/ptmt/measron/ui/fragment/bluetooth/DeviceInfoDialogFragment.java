/*
 * Inflates the device info layout and fills its three text views from the fragment's arguments,
 * each through a labelled string resource.
 */
package com.bosch.ptmt.measron.ui.fragment.bluetooth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bosch.ptmt.measron.R;

/**
 * The connected laser device's name, address and firmware version, opened from the device page
 * with the arguments DEVICE_NAME, DEVICE_ADDRESS and FIRMWARE_VERSION.
 */
public class DeviceInfoDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when the fragment was created without arguments; a missing key
        // instead yields an empty string, so its label shows with no value.
        Bundle arguments = requireArguments();
        ((TextView) view.findViewById(R.id.device_info_name)).setText(getString(R.string.label_device_name, arguments.getString("DEVICE_NAME", "")));
        ((TextView) view.findViewById(R.id.device_info_address)).setText(getString(R.string.label_device_address, arguments.getString("DEVICE_ADDRESS", "")));
        ((TextView) view.findViewById(R.id.device_info_firmware)).setText(getString(R.string.label_firmware_version, arguments.getString("FIRMWARE_VERSION", "")));
    }
}
