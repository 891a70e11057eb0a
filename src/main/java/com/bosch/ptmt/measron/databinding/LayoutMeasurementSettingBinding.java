/*
 * Binds the measurement settings layout: a LinearLayout root holding one SwitchListItem, five
 * ListItem rows and a TextView. inflate inflates the layout and passes the root to bind. bind
 * looks up all seven views by id in a fixed order and, if all are found, stores them with the
 * root. The first absent id ends the lookups with a NullPointerException that names it.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.ListItem;
import com.bosch.ptmt.measron.ui.view.SwitchListItem;

public final class LayoutMeasurementSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchListItem layoutAngle;

  @NonNull
  public final ListItem layoutDecimel;

  @NonNull
  public final ListItem layoutDenominator;

  @NonNull
  public final ListItem layoutObjectDimensions;

  @NonNull
  public final ListItem layoutRoomDetail;

  @NonNull
  public final ListItem layoutUnit;

  @NonNull
  public final TextView textMeasurementSettings;

  private LayoutMeasurementSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchListItem layoutAngle, @NonNull ListItem layoutDecimel,
      @NonNull ListItem layoutDenominator, @NonNull ListItem layoutObjectDimensions,
      @NonNull ListItem layoutRoomDetail, @NonNull ListItem layoutUnit,
      @NonNull TextView textMeasurementSettings) {
    this.rootView = rootView;
    this.layoutAngle = layoutAngle;
    this.layoutDecimel = layoutDecimel;
    this.layoutDenominator = layoutDenominator;
    this.layoutObjectDimensions = layoutObjectDimensions;
    this.layoutRoomDetail = layoutRoomDetail;
    this.layoutUnit = layoutUnit;
    this.textMeasurementSettings = textMeasurementSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMeasurementSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMeasurementSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns this layout's LinearLayout root rather than the
    // parent, while still using the parent for layout params.
    View root = inflater.inflate(R.layout.layout_measurement_setting, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMeasurementSettingBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The lookup is generic, so a view with this id that is not a SwitchListItem fails with
      // ClassCastException at this assignment rather than giving null.
      id = R.id.layout_angle;
      SwitchListItem layoutAngle = ViewBindings.findChildViewById(rootView, id);
      if (layoutAngle == null) {
        break missingId;
      }

      id = R.id.layout_decimel;
      // The same applies to each ListItem row: a view of another type under the id throws
      // ClassCastException here.
      ListItem layoutDecimel = ViewBindings.findChildViewById(rootView, id);
      if (layoutDecimel == null) {
        break missingId;
      }

      id = R.id.layout_denominator;
      ListItem layoutDenominator = ViewBindings.findChildViewById(rootView, id);
      if (layoutDenominator == null) {
        break missingId;
      }

      id = R.id.layout_object_dimensions;
      ListItem layoutObjectDimensions = ViewBindings.findChildViewById(rootView, id);
      if (layoutObjectDimensions == null) {
        break missingId;
      }

      id = R.id.layout_room_detail;
      ListItem layoutRoomDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoomDetail == null) {
        break missingId;
      }

      id = R.id.layout_unit;
      ListItem layoutUnit = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnit == null) {
        break missingId;
      }

      // Last lookup. Once it passes, all seven views are non-null, matching the constructor's
      // non-null parameters.
      id = R.id.text_measurementSettings;
      TextView textMeasurementSettings = ViewBindings.findChildViewById(rootView, id);
      if (textMeasurementSettings == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; another root type throws
      // ClassCastException here.
      return new LayoutMeasurementSettingBinding((LinearLayout) rootView, layoutAngle, layoutDecimel,
          layoutDenominator, layoutObjectDimensions, layoutRoomDetail, layoutUnit,
          textMeasurementSettings);
    }
    // For example, if layout_unit is absent, the five earlier lookups succeed, id holds
    // R.id.layout_unit, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
