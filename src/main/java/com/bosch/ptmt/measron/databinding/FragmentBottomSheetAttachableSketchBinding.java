/*
 * Binds the fragment_bottom_sheet_attachable_sketch layout, a LinearLayout with two TextView
 * children, to typed final fields. Both inflate overloads inflate the layout and pass its root to
 * bind. bind looks up each child by resource ID and builds the instance only when both are found.
 * Otherwise it throws, naming the first ID it could not find.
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

public final class FragmentBottomSheetAttachableSketchBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sketchMeasureParameter;

  @NonNull
  public final TextView sketchMeasureValue;

  /**
   * Private, so instances come only from bind, which has already checked that every field is
   * non-null.
   */
  private FragmentBottomSheetAttachableSketchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sketchMeasureParameter, @NonNull TextView sketchMeasureValue) {
    this.rootView = rootView;
    this.sketchMeasureParameter = sketchMeasureParameter;
    this.sketchMeasureValue = sketchMeasureValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetAttachableSketchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so parent can supply layout params, then adds the
   * view itself when attachToParent is true. Passing true therefore needs a non-null parent.
   */
  @NonNull
  public static FragmentBottomSheetAttachableSketchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_attachable_sketch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetAttachableSketchBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // A break out of this labeled block skips the return and lands on the throw, with id still
    // holding the ID whose lookup failed.
    missingId: {
      id = R.id.sketch_measure_parameter;
      TextView sketchMeasureParameter = ViewBindings.findChildViewById(rootView, id);
      if (sketchMeasureParameter == null) {
        break missingId;
      }

      id = R.id.sketch_measure_value;
      TextView sketchMeasureValue = ViewBindings.findChildViewById(rootView, id);
      if (sketchMeasureValue == null) {
        break missingId;
      }

      return new FragmentBottomSheetAttachableSketchBinding((LinearLayout) rootView,
          sketchMeasureParameter, sketchMeasureValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
