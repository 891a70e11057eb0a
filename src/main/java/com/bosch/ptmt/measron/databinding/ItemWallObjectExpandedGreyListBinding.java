/*
 * Keeps direct references to the views of the item_wall_object_expanded_grey_list layout so
 * callers can reach them without repeated lookups. Both inflate overloads end in bind, which finds
 * each required child by id and builds the object only when every child is found. If a child is
 * absent, bind throws and names the first id that failed. The root ConstraintLayout also fills
 * clAction, so those two references point at the same view.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.horizon.widgets.CustomTextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ItemWallObjectExpandedGreyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAction;

  @NonNull
  public final AppCompatImageView imgDone;

  @NonNull
  public final RelativeLayout rlDone;

  @NonNull
  public final CustomTextInputEditText tietWallObjectMeasurementValue;

  @NonNull
  public final TextInputLayout tilWallObjectAttributeLabel;

  /**
   * Private so that instances come only from bind, which passes a non-null value for every
   * argument.
   */
  private ItemWallObjectExpandedGreyListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAction, @NonNull AppCompatImageView imgDone,
      @NonNull RelativeLayout rlDone, @NonNull CustomTextInputEditText tietWallObjectMeasurementValue,
      @NonNull TextInputLayout tilWallObjectAttributeLabel) {
    this.rootView = rootView;
    this.clAction = clAction;
    this.imgDone = imgDone;
    this.rlDone = rlDone;
    this.tietWallObjectMeasurementValue = tietWallObjectMeasurementValue;
    this.tilWallObjectAttributeLabel = tilWallObjectAttributeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWallObjectExpandedGreyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWallObjectExpandedGreyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand below; attaching here
    // would make inflate return the parent instead of the layout root that bind expects, while
    // parent still supplies the layout params.
    View root = inflater.inflate(R.layout.item_wall_object_expanded_grey_list, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWallObjectExpandedGreyListBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // id is assigned before each lookup, so when a null result breaks out, id still holds the id
    // that failed.
    missingId: {
      // Throws ClassCastException if the root is not a ConstraintLayout; no id is set, so this
      // step cannot reach the break.
      ConstraintLayout clAction = (ConstraintLayout) rootView;

      id = R.id.img_done;
      AppCompatImageView imgDone = ViewBindings.findChildViewById(rootView, id);
      if (imgDone == null) {
        break missingId;
      }

      id = R.id.rl_done;
      RelativeLayout rlDone = ViewBindings.findChildViewById(rootView, id);
      if (rlDone == null) {
        break missingId;
      }

      id = R.id.tiet_wall_object_measurement_value;
      CustomTextInputEditText tietWallObjectMeasurementValue = ViewBindings.findChildViewById(rootView, id);
      if (tietWallObjectMeasurementValue == null) {
        break missingId;
      }

      id = R.id.til_wall_object_attribute_label;
      TextInputLayout tilWallObjectAttributeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tilWallObjectAttributeLabel == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed, so none of the public fields can be null.
      return new ItemWallObjectExpandedGreyListBinding((ConstraintLayout) rootView, clAction,
          imgDone, rlDone, tietWallObjectMeasurementValue, tilWallObjectAttributeLabel);
    }
    // getResourceName gives the qualified entry name; for example, a missing img_done yields a
    // message ending in id/img_done.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
