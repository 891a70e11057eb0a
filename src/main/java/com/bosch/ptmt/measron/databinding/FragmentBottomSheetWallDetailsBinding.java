/*
 * Binds the fragment_bottom_sheet_wall_details layout, a LinearLayout with three BoschLabel
 * children, to final fields. inflate produces the view tree and passes its root to bind. bind
 * fetches each label by ID in order and constructs the binding only when all three are present.
 * Otherwise it throws a NullPointerException carrying the resource name of the first absent ID.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.ptmt.measron.R;

public final class FragmentBottomSheetWallDetailsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * All three labels share the BoschLabel type, so bind tells them apart by ID alone.
   */
  @NonNull
  public final BoschLabel wallMeasureParameter;

  @NonNull
  public final BoschLabel wallMeasureUnit;

  @NonNull
  public final BoschLabel wallMeasureValue;

  private FragmentBottomSheetWallDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull BoschLabel wallMeasureParameter, @NonNull BoschLabel wallMeasureUnit,
      @NonNull BoschLabel wallMeasureValue) {
    this.rootView = rootView;
    this.wallMeasureParameter = wallMeasureParameter;
    this.wallMeasureUnit = wallMeasureUnit;
    this.wallMeasureValue = wallMeasureValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetWallDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned view is the layout root rather than parent.
   * It then attaches the view by hand when asked.
   */
  @NonNull
  public static FragmentBottomSheetWallDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_wall_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetWallDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.wall_measure_parameter;
      BoschLabel wallMeasureParameter = ViewBindings.findChildViewById(rootView, id);
      if (wallMeasureParameter == null) {
        break missingId;
      }

      id = R.id.wall_measure_unit;
      BoschLabel wallMeasureUnit = ViewBindings.findChildViewById(rootView, id);
      if (wallMeasureUnit == null) {
        break missingId;
      }

      id = R.id.wall_measure_value;
      BoschLabel wallMeasureValue = ViewBindings.findChildViewById(rootView, id);
      if (wallMeasureValue == null) {
        break missingId;
      }

      // Casts the root to LinearLayout. A different root type would throw ClassCastException here
      // instead of the missing-view error.
      return new FragmentBottomSheetWallDetailsBinding((LinearLayout) rootView,
          wallMeasureParameter, wallMeasureUnit, wallMeasureValue);
    }
    // id holds whichever lookup broke out, for example R.id.wall_measure_unit if the second label
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
