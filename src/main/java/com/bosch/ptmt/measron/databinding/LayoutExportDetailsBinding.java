/*
 * View binding for a LinearLayout-rooted settings section with five SwitchCompat toggles and one
 * notification text widget. bind looks each view up with findViewById in declaration order and
 * throws a NullPointerException naming the first absent ID, so it never returns a partial binding.
 * inflate only adds optional attaching on top of that.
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

/** Holds the views of R.layout.layout_export_details (a part of the PDF export settings screen). */
public final class LayoutExportDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five switches are handed over as found; bind sets no checked state or listener on them, so
   * the calling code owns their values.
   */
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat includeCoverSwitch;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat includeClientDetailsSwitch;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat includeWallDetailsSwitch;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat includeNotesSwitch;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat includePhotosSwitch;

  /**
   * Stored as found; bind does not change its visibility, so whether it shows is up to the caller.
   */
  @NonNull
  public final com.bosch.app.lib.ext.widget.BoschNotificationText warningMissingSketchHeight;

  private LayoutExportDetailsBinding(@NonNull LinearLayout rootView, @NonNull androidx.appcompat.widget.SwitchCompat includeCoverSwitch, @NonNull androidx.appcompat.widget.SwitchCompat includeClientDetailsSwitch, @NonNull androidx.appcompat.widget.SwitchCompat includeWallDetailsSwitch, @NonNull androidx.appcompat.widget.SwitchCompat includeNotesSwitch, @NonNull androidx.appcompat.widget.SwitchCompat includePhotosSwitch, @NonNull com.bosch.app.lib.ext.widget.BoschNotificationText warningMissingSketchHeight) {
    this.rootView = rootView;
    this.includeCoverSwitch = includeCoverSwitch;
    this.includeClientDetailsSwitch = includeClientDetailsSwitch;
    this.includeWallDetailsSwitch = includeWallDetailsSwitch;
    this.includeNotesSwitch = includeNotesSwitch;
    this.includePhotosSwitch = includePhotosSwitch;
    this.warningMissingSketchHeight = warningMissingSketchHeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists; the root is inflated unattached so bind gets the layout
   * root rather than the parent, and attachToParent true needs a non-null parent.
   */
  @NonNull
  public static LayoutExportDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_export_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExportDetailsBinding bind(@NonNull View rootView) {
    // Unlike ViewBindings.findChildViewById, View.findViewById also checks the root itself, so a
    // root carrying this ID would satisfy the lookup.
    androidx.appcompat.widget.SwitchCompat includeCoverSwitch = rootView.findViewById(R.id.include_cover_switch);
    if (includeCoverSwitch == null) {
      // Each check throws at once, so later lookups are skipped; with include_notes_switch absent,
      // the first three switches are found and include_photos_switch is never searched.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.include_cover_switch));
    }
    androidx.appcompat.widget.SwitchCompat includeClientDetailsSwitch = rootView.findViewById(R.id.include_client_details_switch);
    if (includeClientDetailsSwitch == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.include_client_details_switch));
    }
    androidx.appcompat.widget.SwitchCompat includeWallDetailsSwitch = rootView.findViewById(R.id.include_wall_details_switch);
    if (includeWallDetailsSwitch == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.include_wall_details_switch));
    }
    androidx.appcompat.widget.SwitchCompat includeNotesSwitch = rootView.findViewById(R.id.include_notes_switch);
    if (includeNotesSwitch == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.include_notes_switch));
    }
    androidx.appcompat.widget.SwitchCompat includePhotosSwitch = rootView.findViewById(R.id.include_photos_switch);
    if (includePhotosSwitch == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.include_photos_switch));
    }
    // The type comes from the assignment target, so a view with this ID of another type throws
    // ClassCastException rather than the NullPointerException.
    com.bosch.app.lib.ext.widget.BoschNotificationText warningMissingSketchHeight = rootView.findViewById(R.id.warning_missing_sketch_height);
    if (warningMissingSketchHeight == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.warning_missing_sketch_height));
    }
    // Requires a LinearLayout root.
    return new LayoutExportDetailsBinding((LinearLayout) rootView, includeCoverSwitch, includeClientDetailsSwitch, includeWallDetailsSwitch, includeNotesSwitch, includePhotosSwitch, warningMissingSketchHeight);
  }
}
