/*
 * View binding for a LinearLayout-rooted export section holding one SwitchCompat, five
 * LinearLayout and TextView pairs and one plain View. bind resolves all twelve views with
 * findViewById in the same order as the fields and throws a NullPointerException naming the first
 * ID it cannot find, so a binding is built only when every view exists. inflate only creates the
 * tree and optionally attaches it. The binding never changes any view and leaves text, visibility
 * and listeners to its callers.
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

/** Holds the views of R.layout.layout_export_units (a part of the PDF export settings screen). */
public final class LayoutExportUnitsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Passed on as found, with the checked state the layout gave it.
   */
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat selfMeasured;

  /**
   * The binding stores each LinearLayout and TextView separately and wires nothing between them,
   * so click handling and text updates are done by callers.
   */
  @NonNull
  public final android.widget.LinearLayout layoutUnitLength;

  @NonNull
  public final android.widget.TextView textUnitLengthSelected;

  @NonNull
  public final android.widget.LinearLayout layoutUnitArea;

  @NonNull
  public final android.widget.TextView textUnitAreaSelected;

  @NonNull
  public final android.widget.LinearLayout layoutUnitVolume;

  @NonNull
  public final android.widget.TextView textUnitVolumeSelected;

  @NonNull
  public final android.widget.LinearLayout layoutDecimalPlaces;

  @NonNull
  public final android.widget.TextView textDecimalPlacesSelected;

  /**
   * Typed as a plain View, so any widget with this ID satisfies the lookup without a
   * ClassCastException.
   */
  @NonNull
  public final android.view.View separatorRounding;

  @NonNull
  public final android.widget.LinearLayout layoutRounding;

  @NonNull
  public final android.widget.TextView textRoundingSelected;

  /**
   * Takes thirteen views, the root plus the twelve found by bind, and assigns them without checks;
   * it is private so that bind's null checks cannot be skipped.
   */
  private LayoutExportUnitsBinding(@NonNull LinearLayout rootView, @NonNull androidx.appcompat.widget.SwitchCompat selfMeasured, @NonNull android.widget.LinearLayout layoutUnitLength, @NonNull android.widget.TextView textUnitLengthSelected, @NonNull android.widget.LinearLayout layoutUnitArea, @NonNull android.widget.TextView textUnitAreaSelected, @NonNull android.widget.LinearLayout layoutUnitVolume, @NonNull android.widget.TextView textUnitVolumeSelected, @NonNull android.widget.LinearLayout layoutDecimalPlaces, @NonNull android.widget.TextView textDecimalPlacesSelected, @NonNull android.view.View separatorRounding, @NonNull android.widget.LinearLayout layoutRounding, @NonNull android.widget.TextView textRoundingSelected) {
    this.rootView = rootView;
    this.selfMeasured = selfMeasured;
    this.layoutUnitLength = layoutUnitLength;
    this.textUnitLengthSelected = textUnitLengthSelected;
    this.layoutUnitArea = layoutUnitArea;
    this.textUnitAreaSelected = textUnitAreaSelected;
    this.layoutUnitVolume = layoutUnitVolume;
    this.textUnitVolumeSelected = textUnitVolumeSelected;
    this.layoutDecimalPlaces = layoutDecimalPlaces;
    this.textDecimalPlacesSelected = textDecimalPlacesSelected;
    this.separatorRounding = separatorRounding;
    this.layoutRounding = layoutRounding;
    this.textRoundingSelected = textRoundingSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExportUnitsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root that bind needs, while the
    // passed parent still lets LayoutInflater build the root's layout params; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_export_units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExportUnitsBinding bind(@NonNull View rootView) {
    // Lookups run top to bottom and stop at the first failure; with layout_decimal_places absent,
    // the first seven views are found, the exception names layout_decimal_places, and the four
    // views after it are never searched.
    androidx.appcompat.widget.SwitchCompat selfMeasured = rootView.findViewById(R.id.self_measured);
    if (selfMeasured == null) {
      // getResourceName turns the integer ID into its package-qualified name, so the message shows
      // the ID as written in the layout rather than a number.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.self_measured));
    }
    android.widget.LinearLayout layoutUnitLength = rootView.findViewById(R.id.layout_unit_length);
    if (layoutUnitLength == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layout_unit_length));
    }
    android.widget.TextView textUnitLengthSelected = rootView.findViewById(R.id.text_unit_length_selected);
    if (textUnitLengthSelected == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_unit_length_selected));
    }
    android.widget.LinearLayout layoutUnitArea = rootView.findViewById(R.id.layout_unit_area);
    if (layoutUnitArea == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layout_unit_area));
    }
    android.widget.TextView textUnitAreaSelected = rootView.findViewById(R.id.text_unit_area_selected);
    if (textUnitAreaSelected == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_unit_area_selected));
    }
    android.widget.LinearLayout layoutUnitVolume = rootView.findViewById(R.id.layout_unit_volume);
    if (layoutUnitVolume == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layout_unit_volume));
    }
    android.widget.TextView textUnitVolumeSelected = rootView.findViewById(R.id.text_unit_volume_selected);
    if (textUnitVolumeSelected == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_unit_volume_selected));
    }
    android.widget.LinearLayout layoutDecimalPlaces = rootView.findViewById(R.id.layout_decimal_places);
    if (layoutDecimalPlaces == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layout_decimal_places));
    }
    android.widget.TextView textDecimalPlacesSelected = rootView.findViewById(R.id.text_decimal_places_selected);
    if (textDecimalPlacesSelected == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_decimal_places_selected));
    }
    android.view.View separatorRounding = rootView.findViewById(R.id.separator_rounding);
    if (separatorRounding == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.separator_rounding));
    }
    android.widget.LinearLayout layoutRounding = rootView.findViewById(R.id.layout_rounding);
    if (layoutRounding == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layout_rounding));
    }
    // The last lookup; getting past it means every required view exists.
    android.widget.TextView textRoundingSelected = rootView.findViewById(R.id.text_rounding_selected);
    if (textRoundingSelected == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_rounding_selected));
    }
    // The cast requires a LinearLayout root and throws ClassCastException for any other type; the
    // arguments must follow the constructor's parameter order exactly, because most share a type
    // and a swap would still compile.
    return new LayoutExportUnitsBinding((LinearLayout) rootView, selfMeasured, layoutUnitLength, textUnitLengthSelected, layoutUnitArea, textUnitAreaSelected, layoutUnitVolume, textUnitVolumeSelected, layoutDecimalPlaces, textDecimalPlacesSelected, separatorRounding, layoutRounding, textRoundingSelected);
  }
}
