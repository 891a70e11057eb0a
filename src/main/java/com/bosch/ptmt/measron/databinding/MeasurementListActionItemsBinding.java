/*
 * Holds typed references to the views of the measurement_list_action_items layout, a
 * CoordinatorLayout root containing two action bar views. Callers get an instance from inflate,
 * which builds the layout and hands its root to bind, or they call bind on a root that already
 * exists. bind looks up each required child in turn and either returns a complete binding or
 * throws an exception naming the first id it could not find. All fields are final and are set once
 * by the private constructor.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.BottomSheetActionBar;
import com.bosch.ptmt.measron.ui.view.HorizontalItemsView;

public final class MeasurementListActionItemsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final HorizontalItemsView bottomSheetActionBar;

  @NonNull
  public final BottomSheetActionBar bottomSheetActionBarOld;

  @NonNull
  public final CoordinatorLayout measurementActionItems;

  private MeasurementListActionItemsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull HorizontalItemsView bottomSheetActionBar,
      @NonNull BottomSheetActionBar bottomSheetActionBarOld,
      @NonNull CoordinatorLayout measurementActionItems) {
    this.rootView = rootView;
    this.bottomSheetActionBar = bottomSheetActionBar;
    this.bottomSheetActionBarOld = bottomSheetActionBarOld;
    this.measurementActionItems = measurementActionItems;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeasurementListActionItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeasurementListActionItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent lets the root take its layout params from parent without being
    // attached to it. Attaching happens below only when asked, and a true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.measurement_list_action_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeasurementListActionItemsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottomSheetActionBar;
      HorizontalItemsView bottomSheetActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetActionBar == null) {
        break missingId;
      }

      id = R.id.bottomSheetActionBarOld;
      BottomSheetActionBar bottomSheetActionBarOld = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetActionBarOld == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails here with a ClassCastException rather than
      // with the missing-view exception.
      CoordinatorLayout measurementActionItems = (CoordinatorLayout) rootView;

      return new MeasurementListActionItemsBinding((CoordinatorLayout) rootView,
          bottomSheetActionBar, bottomSheetActionBarOld, measurementActionItems);
    }
    // This is reached only through a break, so id holds the first lookup that returned null. The
    // message ends with the full resource name, for example <package>:id/bottomSheetActionBarOld.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
