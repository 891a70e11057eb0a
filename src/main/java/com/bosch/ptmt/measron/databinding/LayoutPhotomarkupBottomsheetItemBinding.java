/*
 * Binds one bottom-sheet row: a shape icon, a shape name and a value, all under a ConstraintLayout
 * root. inflate creates the row unattached, adds it to the parent only when asked, and passes the
 * root to bind. bind finds the three children in the order icon, name, value. The first that is
 * absent stops the lookups and is reported by resource name in a NullPointerException.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

public final class LayoutPhotomarkupBottomsheetItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgShape;

  @NonNull
  public final TextView txtShape;

  /**
   * A separate TextView from txtShape, so the name and the value can be set independently.
   */
  @NonNull
  public final TextView txtShapeValue;

  private LayoutPhotomarkupBottomsheetItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgShape, @NonNull TextView txtShape, @NonNull TextView txtShapeValue) {
    this.rootView = rootView;
    this.imgShape = imgShape;
    this.txtShape = txtShape;
    this.txtShapeValue = txtShapeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotomarkupBottomsheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotomarkupBottomsheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent for layout params only; attachment is done explicitly below.
    View root = inflater.inflate(R.layout.layout_photomarkup_bottomsheet_item, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotomarkupBottomsheetItemBinding bind(@NonNull View rootView) {
    // Holds whichever id is being looked up so the error path can report it.
    int id;
    missingId: {
      id = R.id.img_shape;
      // A null result for the icon skips the two text lookups entirely.
      ImageView imgShape = ViewBindings.findChildViewById(rootView, id);
      if (imgShape == null) {
        break missingId;
      }

      id = R.id.txt_shape;
      TextView txtShape = ViewBindings.findChildViewById(rootView, id);
      if (txtShape == null) {
        break missingId;
      }

      id = R.id.txt_shape_value;
      // The value view is checked last, so it is reported only when the icon and name were both
      // found.
      TextView txtShapeValue = ViewBindings.findChildViewById(rootView, id);
      if (txtShapeValue == null) {
        break missingId;
      }

      // Built only after all three children are non-null; the root cast throws if the root is not
      // a ConstraintLayout.
      return new LayoutPhotomarkupBottomsheetItemBinding((ConstraintLayout) rootView, imgShape,
          txtShape, txtShapeValue);
    }
    // id still holds the lookup that failed, which getResourceName turns into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
