package com.bosch.ptmt.measron.ui.sketch;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import com.bosch.ptmt.measron.bluetooth.BluetoothPermissionState;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.bluetooth.impl.BluetoothUtils;
import com.bosch.ptmt.measron.bluetooth.model.DevicePageModel;
import com.bosch.ptmt.measron.bluetooth.object.BluetoothStateManager;
import com.bosch.ptmt.measron.ui.fragment.bluetooth.BluetoothDialogListFragment;
import com.bosch.ptmt.measron.ui.fragment.bluetooth.DevicePageDialogFragment;
import com.bosch.ptmt.measron.utils.DeviceUtils;
import javax.inject.Inject;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import androidx.fragment.app.Fragment;
import com.bosch.ptmt.measron.Measr;

/**
 * Stands in for the base class that Hilt generates for SketchFragment: it injects the
 * fragment's members from the application's component when it is attached and hands out the
 * view models of the component's factory. It also holds what the fragment takes from its base: the
 * laser device link and the device sheet opened from the device icon.
 */
public abstract class Hilt_SketchFragment extends Fragment {
  private boolean injected = false;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    inject();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      Measr.get().getComponent().injectMembers(this);
    }
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return Measr.get().getViewModelFactory();
  }

  /** The laser device link, injected with the fragment's members. */
  @Inject
  public IBTDeviceManager btDeviceMgr;

  /**
   * Opens the device sheet from the device icon: the connected device's page, else the list of
   * devices to connect (in the permission state the app has).
   */
  protected void showBluetoothDialog(DevicePageModel devicePageModel, View bleIconView) {
    BluetoothStateManager.INSTANCE.setBleIconPosition(DeviceUtils.getFinalCenterPointOfView(
        DeviceUtils.getCenterOfViewOnScreen(bleIconView),
        DeviceUtils.getDifferenceActualAndDefaultScreenSize(requireActivity())));
    Bundle bundle = new Bundle();
    bundle.putSerializable("devicepage_bundle", devicePageModel);
    DialogFragment dialog;
    if (BluetoothUtils.isDeviceConnected(btDeviceMgr)) {
      dialog = new DevicePageDialogFragment();
    } else {
      dialog = BluetoothDialogListFragment.newInstance();
      boolean granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
          ? requireContext().checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
              && requireContext().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
          : requireContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
      bundle.putInt("Permission_Status", (granted ? BluetoothPermissionState.ENABLED
          : btDeviceMgr.isBluetoothEnabled() ? BluetoothPermissionState.DISABLED : BluetoothPermissionState.DENY).getValue());
    }
    dialog.setArguments(bundle);
    dialog.show(getParentFragmentManager().beginTransaction(), dialog.getClass().getName());
  }
}
