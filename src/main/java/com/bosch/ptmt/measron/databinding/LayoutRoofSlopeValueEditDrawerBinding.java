/*
 * Holds the views of the roof slope value edit drawer: an apply text, two edit fields, left and
 * right arrow images and a done text. Both inflate overloads create the LinearLayout root and pass
 * it to bind, which checks the six ids in a fixed order and stops at the first one missing. Once a
 * binding exists, every field is non-null and stays fixed for its lifetime. Listeners and values
 * are therefore set through these fields rather than through further lookups.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschEditText;
import com.bosch.ptmt.measron.R;

/**
 * Binding of layout_roof_slope_value_edit_drawer: the height and wall distance of the selected roof slope point.
 */
public final class LayoutRoofSlopeValueEditDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnApplyBd;

  @NonNull
  public final BoschEditText etHeightBd;

  @NonNull
  public final BoschEditText etWallDistance;

  @NonNull
  public final ImageView imgLeftArrow;

  @NonNull
  public final ImageView imgRightArrow;

  @NonNull
  public final TextView txtDoneBd;

  /**
   * Private, so instances come only from bind, which has already confirmed that each argument was
   * found.
   */
  private LayoutRoofSlopeValueEditDrawerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnApplyBd, @NonNull BoschEditText etHeightBd, @NonNull BoschEditText etWallDistance, @NonNull ImageView imgLeftArrow, @NonNull ImageView imgRightArrow, @NonNull TextView txtDoneBd) {
    this.rootView = rootView;
    this.btnApplyBd = btnApplyBd;
    this.etHeightBd = etHeightBd;
    this.etWallDistance = etWallDistance;
    this.imgLeftArrow = imgLeftArrow;
    this.imgRightArrow = imgRightArrow;
    this.txtDoneBd = txtDoneBd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoofSlopeValueEditDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment, so the root carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoofSlopeValueEditDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the LinearLayout root rather than
    // the parent. Passing attachToParent as true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_roof_slope_value_edit_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoofSlopeValueEditDrawerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      // Lookups run in the order of the fields, so when several ids are missing the exception
      // names the earliest one; btn_apply_bd would be reported before et_height_bd.
      id = R.id.btn_apply_bd;
      TextView btnApplyBd = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyBd == null) {
        break missingId;
      }

      id = R.id.et_height_bd;
      // The generic lookup casts to the declared type, so a view of another class under this id
      // throws ClassCastException here rather than the missing-view exception.
      BoschEditText etHeightBd = ViewBindings.findChildViewById(rootView, id);
      if (etHeightBd == null) {
        break missingId;
      }

      id = R.id.et_wall_distance;
      BoschEditText etWallDistance = ViewBindings.findChildViewById(rootView, id);
      if (etWallDistance == null) {
        break missingId;
      }

      id = R.id.img_left_arrow;
      ImageView imgLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgLeftArrow == null) {
        break missingId;
      }

      id = R.id.img_right_arrow;
      ImageView imgRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgRightArrow == null) {
        break missingId;
      }

      id = R.id.txt_done_bd;
      TextView txtDoneBd = ViewBindings.findChildViewById(rootView, id);
      if (txtDoneBd == null) {
        break missingId;
      }

      // Reached only when all six views were found. The cast throws ClassCastException unless the
      // root is a LinearLayout.
      return new LayoutRoofSlopeValueEditDrawerBinding((LinearLayout) rootView, btnApplyBd, etHeightBd, etWallDistance, imgLeftArrow, imgRightArrow, txtDoneBd);
    }
    // The failed id is turned into its full resource name, in the form package:id/name, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
