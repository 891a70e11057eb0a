/*
 * View binding for a LinearLayout-rooted section that exposes a single TextView. inflate creates
 * the tree unattached and optionally adds it to the parent; bind then finds the TextView by ID and
 * returns it with the root.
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

/** Holds the views of R.layout.layout_export_file_size (a part of the PDF export settings screen). */
public final class LayoutExportFileSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Handed over as found; bind writes no text into it.
   */
  @NonNull
  public final android.widget.TextView textImageQualitySelected;

  private LayoutExportFileSizeBinding(@NonNull LinearLayout rootView, @NonNull android.widget.TextView textImageQualitySelected) {
    this.rootView = rootView;
    this.textImageQualitySelected = textImageQualitySelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExportFileSizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the returned view is the layout root;
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.layout_export_file_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExportFileSizeBinding bind(@NonNull View rootView) {
    android.widget.TextView textImageQualitySelected = rootView.findViewById(R.id.text_image_quality_selected);
    if (textImageQualitySelected == null) {
      // A missing view is reported here by resource name instead of showing up later as a null
      // field.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_image_quality_selected));
    }
    return new LayoutExportFileSizeBinding((LinearLayout) rootView, textImageQualitySelected);
  }
}
