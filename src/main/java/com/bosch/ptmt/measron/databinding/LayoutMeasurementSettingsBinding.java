/*
 * Binds the measurement-settings section, a LinearLayout holding a heading TextView and three
 * ListItem rows. inflate creates the tree unattached, adds it to the parent only if asked, then
 * calls bind. bind resolves the four children by id, in the order groups, popup, object
 * dimensions, heading. The first lookup that finds nothing stops the sequence and leads to a
 * NullPointerException naming that id's resource.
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

public final class LayoutMeasurementSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as the ListItem view class, so the matching element in the layout must be that type
   * for the typed lookup to succeed.
   */
  @NonNull
  public final ListItem layoutMeasurementGroups;

  @NonNull
  public final ListItem layoutMeasurementPopup;

  @NonNull
  public final ListItem layoutObjectDimensions;

  @NonNull
  public final TextView txtMeasurementSettings;

  private LayoutMeasurementSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ListItem layoutMeasurementGroups, @NonNull ListItem layoutMeasurementPopup,
      @NonNull ListItem layoutObjectDimensions, @NonNull TextView txtMeasurementSettings) {
    this.rootView = rootView;
    this.layoutMeasurementGroups = layoutMeasurementGroups;
    this.layoutMeasurementPopup = layoutMeasurementPopup;
    this.layoutObjectDimensions = layoutObjectDimensions;
    this.txtMeasurementSettings = txtMeasurementSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMeasurementSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMeasurementSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but never attached here, so bind receives the
    // layout root itself.
    View root = inflater.inflate(R.layout.layout_measurement_settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMeasurementSettingsBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error path can report which id failed.
    int id;
    missingId: {
      // The lookup result is assigned straight to a ListItem variable, so the found view must be
      // that type; a null result breaks to the error path.
      id = R.id.layout_measurement_groups;
      ListItem layoutMeasurementGroups = ViewBindings.findChildViewById(rootView, id);
      if (layoutMeasurementGroups == null) {
        break missingId;
      }

      id = R.id.layout_measurement_popup;
      ListItem layoutMeasurementPopup = ViewBindings.findChildViewById(rootView, id);
      if (layoutMeasurementPopup == null) {
        break missingId;
      }

      id = R.id.layout_object_dimensions;
      ListItem layoutObjectDimensions = ViewBindings.findChildViewById(rootView, id);
      if (layoutObjectDimensions == null) {
        break missingId;
      }

      // The heading is looked up last, so it is reported missing only when all three list rows
      // were found.
      id = R.id.txt_measurement_settings;
      TextView txtMeasurementSettings = ViewBindings.findChildViewById(rootView, id);
      if (txtMeasurementSettings == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children are found.
      return new LayoutMeasurementSettingsBinding((LinearLayout) rootView,
          layoutMeasurementGroups, layoutMeasurementPopup, layoutObjectDimensions,
          txtMeasurementSettings);
    }
    // Reached only through a break, with id left at the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
