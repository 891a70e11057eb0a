/*
 * Wraps the photo markup measurements toolbar: a ConstraintLayout root holding an included
 * device-connection layout and a MeasurementsListView. inflate hands the root to bind, which finds
 * the included layout first and wraps it in its own binding, then finds the list. The first id
 * that is missing stops the lookups and is named in the thrown exception. The inner views of the
 * included layout are reached through bleIconLyt rather than through this class.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.MeasurementsListView;

/** Binds the measurements toolbar of the photo markup screen: the device icon and the measurement list. */
public final class LayoutPhotomarkupMeasurementsToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutHorizonBluetoothConnectBinding bleIconLyt;

  @NonNull
  public final MeasurementsListView measurementList;

  private LayoutPhotomarkupMeasurementsToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutHorizonBluetoothConnectBinding bleIconLyt, @NonNull MeasurementsListView measurementList) {
    this.rootView = rootView;
    this.bleIconLyt = bleIconLyt;
    this.measurementList = measurementList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotomarkupMeasurementsToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotomarkupMeasurementsToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the layout root, not the parent, is returned. It
    // is then added by hand when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_photomarkup_measurements_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotomarkupMeasurementsToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so that after a break it holds the id that failed. For
      // example, with ble_icon_lyt present but measurement_list absent, the message names
      // measurement_list.
      id = R.id.ble_icon_lyt;
      View bleIconLytView = ViewBindings.findChildViewById(rootView, id);
      if (bleIconLytView == null) {
        break missingId;
      }
      // This nested bind runs before the list is checked, and it can throw on its own for a view
      // missing inside the included layout.
      LayoutHorizonBluetoothConnectBinding bleIconLyt = LayoutHorizonBluetoothConnectBinding.bind(bleIconLytView);

      id = R.id.measurement_list;
      MeasurementsListView measurementList = ViewBindings.findChildViewById(rootView, id);
      if (measurementList == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new LayoutPhotomarkupMeasurementsToolbarBinding((ConstraintLayout) rootView, bleIconLyt, measurementList);
    }
    // Reached only through a break; the resource name of the failed id is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
