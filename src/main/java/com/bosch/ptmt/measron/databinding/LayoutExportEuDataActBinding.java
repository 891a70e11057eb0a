/*
 * View binding for a LinearLayout-rooted section with no bound child views: inflate creates the
 * layout and bind only wraps its root, so no view lookup can fail.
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

/** Holds the views of R.layout.layout_export_eu_data_act (a part of the PDF export settings screen). */
public final class LayoutExportEuDataActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutExportEuDataActBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExportEuDataActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_export_eu_data_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExportEuDataActBinding bind(@NonNull View rootView) {
    // The cast is the only check; a root of any other type throws ClassCastException, and its
    // children are not examined.
    return new LayoutExportEuDataActBinding((LinearLayout) rootView);
  }
}
