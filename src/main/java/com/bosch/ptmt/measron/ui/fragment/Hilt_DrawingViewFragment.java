package com.bosch.ptmt.measron.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import androidx.fragment.app.Fragment;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.bluetooth.model.DevicePageModel;
import com.bosch.ptmt.measron.ui.activity.AbstractBaseActivity;
import com.google.android.material.snackbar.Snackbar;
import javax.inject.Inject;

/**
 * Stands in for the base class that Hilt generates for DrawingViewFragment: it injects the
 * fragment's members from the application's component when it is attached and hands out the
 * view models of the component's factory. It also holds what the fragment takes from its base: the
 * laser device link, the device sheet of its host activity and a plain snackbar.
 */
public abstract class Hilt_DrawingViewFragment extends Fragment {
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

  protected void showBluetoothDialog(DevicePageModel devicePageModel, View bleIconView) {
    ((AbstractBaseActivity) requireActivity()).showBluetoothDialog(devicePageModel, bleIconView);
  }

  /** Shows the message over the parent; an action, when given, is offered as undo. */
  protected void makeSnackBar(ViewGroup parent, String message, boolean isShort, View.OnClickListener action) {
    Snackbar snackbar = Snackbar.make(parent, message, isShort ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG);
    if (action != null) {
      snackbar.setAction(R.string.undo, action);
    }
    snackbar.show();
  }
}
