/*
 * Wraps the root ConstraintLayout of a layout, either by inflating it or by taking an existing
 * view, and exposes no child views. The one-argument inflate passes a null parent with no
 * attaching, and every path finishes in bind.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bosch.ptmt.measron.R;

/**
 * Binds R.layout.measurement_expandable_list_bottom. The code binds no view of it yet, so only getRoot is offered.
 */
@SuppressWarnings("unused")
public final class MeasurementExpandableListBottomBinding implements ViewBinding {
  @androidx.annotation.NonNull()
  private final ConstraintLayout rootView;

  private MeasurementExpandableListBottomBinding(@androidx.annotation.NonNull() ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @androidx.annotation.NonNull()
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull()
  public static MeasurementExpandableListBottomBinding inflate(
      @androidx.annotation.NonNull() LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull()
  public static MeasurementExpandableListBottomBinding inflate(
      @androidx.annotation.NonNull() LayoutInflater inflater,
      @androidx.annotation.Nullable() ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the view detached while still using parent for layout params. Attaching
    // happens in the next step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.measurement_expandable_list_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull()
  public static MeasurementExpandableListBottomBinding bind(@androidx.annotation.NonNull() View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other root type fails this cast with ClassCastException. The null check above gives a
    // named NullPointerException instead.
    return new MeasurementExpandableListBottomBinding((ConstraintLayout) rootView);
  }
}
