/*
 * Wraps the inflated measurements list layout, a FrameLayout root holding one
 * MeasurementsListView. Both inflate overloads end in bind, which looks the list up by id and
 * either builds the binding or throws an exception naming the missing id. Callers then reach the
 * list through measurementList and the container through getRoot.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.MeasurementsListView;

/** Binds the views of layout_measurements_list.xml by their ids. */
public final class LayoutMeasurementsListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MeasurementsListView measurementList;

  private LayoutMeasurementsListBinding(@NonNull FrameLayout rootView, @NonNull MeasurementsListView measurementList) {
    this.rootView = rootView;
    this.measurementList = measurementList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMeasurementsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMeasurementsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, because LayoutInflater would
    // otherwise return the parent instead of the layout root that bind expects. A true
    // attachToParent needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.layout_measurements_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMeasurementsListBinding bind(@NonNull View rootView) {
    int id;
    // When the lookup fails, the break leaves this labeled block and control falls through to the
    // throw, with id still holding the id that was not found.
    missingId: {
      id = R.id.measurement_list;
      MeasurementsListView measurementList = ViewBindings.findChildViewById(rootView, id);
      if (measurementList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a FrameLayout.
      return new LayoutMeasurementsListBinding((FrameLayout) rootView, measurementList);
    }
    // getResourceName gives the full name in the form package:type/name, so a missing list is
    // reported as the package name followed by :id/measurement_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
