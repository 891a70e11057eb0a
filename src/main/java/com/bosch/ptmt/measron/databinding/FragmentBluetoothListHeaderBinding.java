/*
 * Binds the Bluetooth device list header: a warning row with icons and text, a settings text, an
 * enable row, a help view, an available-devices section and a separator line, all inside a
 * constraint layout root. The inflate overloads create the layout and call bind, which resolves
 * each child in a fixed order and fails with the first absent ID. The root doubles as
 * lytBluetoothHeader, so getRoot and that field return the same view.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

public final class FragmentBluetoothListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout availableDeviceView;

  @NonNull
  public final TextView bluetoothWarningText;

  @NonNull
  public final TextView btSettings;

  @NonNull
  public final ConstraintLayout helpView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgWarning;

  @NonNull
  public final TextView info;

  /**
   * Typed as a plain View, so callers get no subclass methods from it and bind accepts any view
   * type with that ID.
   */
  @NonNull
  public final View lineSeparator;

  /**
   * Always the same object as rootView, set in bind without a lookup.
   */
  @NonNull
  public final ConstraintLayout lytBluetoothHeader;

  @NonNull
  public final LinearLayout lytBtEnable;

  @NonNull
  public final TextView txtAvailableDevices;

  @NonNull
  public final ImageView warningImgHelp;

  /**
   * Only bind constructs instances, and it passes the root twice: as rootView and as
   * lytBluetoothHeader.
   */
  private FragmentBluetoothListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout availableDeviceView, @NonNull TextView bluetoothWarningText,
      @NonNull TextView btSettings, @NonNull ConstraintLayout helpView, @NonNull ImageView imgBack,
      @NonNull ImageView imgWarning, @NonNull TextView info, @NonNull View lineSeparator,
      @NonNull ConstraintLayout lytBluetoothHeader, @NonNull LinearLayout lytBtEnable,
      @NonNull TextView txtAvailableDevices, @NonNull ImageView warningImgHelp) {
    this.rootView = rootView;
    this.availableDeviceView = availableDeviceView;
    this.bluetoothWarningText = bluetoothWarningText;
    this.btSettings = btSettings;
    this.helpView = helpView;
    this.imgBack = imgBack;
    this.imgWarning = imgWarning;
    this.info = info;
    this.lineSeparator = lineSeparator;
    this.lytBluetoothHeader = lytBluetoothHeader;
    this.lytBtEnable = lytBtEnable;
    this.txtAvailableDevices = txtAvailableDevices;
    this.warningImgHelp = warningImgHelp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBluetoothListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBluetoothListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, so inflation never attaches by itself and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bluetooth_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBluetoothListHeaderBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view; the error below reports its ID.
    int id;
    // Eleven lookups run in field order. For instance, if both help_view and warning_img_help are
    // missing, the break occurs at help_view and only that ID is reported.
    missingId: {
      id = R.id.available_device_view;
      ConstraintLayout availableDeviceView = ViewBindings.findChildViewById(rootView, id);
      if (availableDeviceView == null) {
        break missingId;
      }

      id = R.id.bluetoothWarningText;
      TextView bluetoothWarningText = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothWarningText == null) {
        break missingId;
      }

      id = R.id.bt_settings;
      TextView btSettings = ViewBindings.findChildViewById(rootView, id);
      if (btSettings == null) {
        break missingId;
      }

      id = R.id.help_view;
      ConstraintLayout helpView = ViewBindings.findChildViewById(rootView, id);
      if (helpView == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_warning;
      ImageView imgWarning = ViewBindings.findChildViewById(rootView, id);
      if (imgWarning == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.line_separator;
      View lineSeparator = ViewBindings.findChildViewById(rootView, id);
      if (lineSeparator == null) {
        break missingId;
      }

      // The header is the root itself, so it is cast rather than searched and id is left
      // unchanged; a later failure still reports its own ID. A root that is not a ConstraintLayout
      // throws a ClassCastException here.
      ConstraintLayout lytBluetoothHeader = (ConstraintLayout) rootView;

      id = R.id.lyt_bt_enable;
      LinearLayout lytBtEnable = ViewBindings.findChildViewById(rootView, id);
      if (lytBtEnable == null) {
        break missingId;
      }

      id = R.id.txt_available_devices;
      TextView txtAvailableDevices = ViewBindings.findChildViewById(rootView, id);
      if (txtAvailableDevices == null) {
        break missingId;
      }

      id = R.id.warning_img_help;
      ImageView warningImgHelp = ViewBindings.findChildViewById(rootView, id);
      if (warningImgHelp == null) {
        break missingId;
      }

      return new FragmentBluetoothListHeaderBinding((ConstraintLayout) rootView,
          availableDeviceView, bluetoothWarningText, btSettings, helpView, imgBack, imgWarning,
          info, lineSeparator, lytBluetoothHeader, lytBtEnable, txtAvailableDevices,
          warningImgHelp);
    }
    // id holds the ID from the failed lookup and never the header's, since the header needs no
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
