/*
 * Binds the bottom drawer layout, whose ConstraintLayout root doubles as
 * measurementBottomSheetLayout. It finds the child with id measurementListBottomSheet and binds it
 * through MeasurementExpandableListBottomBinding.bind. inflate inflates the layout and passes the
 * root to bind. If that child id is absent, bind throws a NullPointerException naming it.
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

public final class LayoutMeasurementBottomDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout measurementBottomSheetLayout;

  /**
   * Holds a nested binding, not a view; the views inside this section are reached through that
   * binding's fields.
   */
  @NonNull
  public final MeasurementExpandableListBottomBinding measurementListBottomSheet;

  private LayoutMeasurementBottomDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout measurementBottomSheetLayout,
      @NonNull MeasurementExpandableListBottomBinding measurementListBottomSheet) {
    this.rootView = rootView;
    this.measurementBottomSheetLayout = measurementBottomSheetLayout;
    this.measurementListBottomSheet = measurementListBottomSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMeasurementBottomDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMeasurementBottomDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns this layout's root for bind, while the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.layout_measurement_bottom_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMeasurementBottomDrawerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Taken from the root with no lookup, so it cannot fail by id. It is the same object as
      // rootView, and a root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout measurementBottomSheetLayout = (ConstraintLayout) rootView;

      id = R.id.measurementListBottomSheet;
      // Fetched as a plain View because it is handed on to the nested bind rather than stored.
      View measurementListBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (measurementListBottomSheet == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a found view. Anything
      // it throws passes straight through this method.
      MeasurementExpandableListBottomBinding binding_measurementListBottomSheet = MeasurementExpandableListBottomBinding.bind(measurementListBottomSheet);

      return new LayoutMeasurementBottomDrawerBinding((ConstraintLayout) rootView,
          measurementBottomSheetLayout, binding_measurementListBottomSheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
