/*
 * View binding for a LinearLayout-rooted export section that exposes one SwitchCompat. inflate
 * builds the layout unattached, adds it to the parent on request and passes the root to bind,
 * which finds the switch by ID and fails with its resource name if it is absent.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bosch.ptmt.measron.R;

/** Holds the views of R.layout.layout_export_photo_markup_details (a part of the PDF export settings screen). */
public final class LayoutExportPhotoMarkupDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Stored as found; bind sets neither its checked state nor a listener.
   */
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat includeMeasurementListSwitch;

  private LayoutExportPhotoMarkupDetailsBinding(@NonNull LinearLayout rootView, @NonNull androidx.appcompat.widget.SwitchCompat includeMeasurementListSwitch) {
    this.rootView = rootView;
    this.includeMeasurementListSwitch = includeMeasurementListSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExportPhotoMarkupDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_export_photo_markup_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExportPhotoMarkupDetailsBinding bind(@NonNull View rootView) {
    androidx.appcompat.widget.SwitchCompat includeMeasurementListSwitch = rootView.findViewById(R.id.include_measurement_list_switch);
    if (includeMeasurementListSwitch == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.include_measurement_list_switch));
    }
    // The root must be a LinearLayout or the cast throws ClassCastException.
    return new LayoutExportPhotoMarkupDetailsBinding((LinearLayout) rootView, includeMeasurementListSwitch);
  }
}
