/*
 * Binds a bullet-point row from milestone_new_feature_bullet_point_item: a ConstraintLayout root
 * holding a label and an image. Callers go through inflate, which creates the row and passes it to
 * bind, or they call bind on an existing row. bind returns only when both children are found;
 * otherwise it throws an exception naming the missing id.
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

import com.bosch.app.lib.widget.BoschImageView;
import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.ptmt.measron.R;

public final class MilestoneNewFeatureBulletPointItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BoschLabel blBulletPointLabel;

  @NonNull
  public final BoschImageView ivBulletPointImage;

  private MilestoneNewFeatureBulletPointItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull BoschLabel blBulletPointLabel, @NonNull BoschImageView ivBulletPointImage) {
    this.rootView = rootView;
    this.blBulletPointLabel = blBulletPointLabel;
    this.ivBulletPointImage = ivBulletPointImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MilestoneNewFeatureBulletPointItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This is the same as calling with a null parent and no attach. The row gets no layout params
    // from a parent and is not added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MilestoneNewFeatureBulletPointItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. It is attached below only when attachToParent is
    // true, and then it must not be null.
    View root = inflater.inflate(R.layout.milestone_new_feature_bullet_point_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MilestoneNewFeatureBulletPointItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // bl_bullet_point_label is checked before iv_bullet_point_image, so if both are absent only
    // the label's id is reported.
    missingId: {
      id = R.id.bl_bullet_point_label;
      BoschLabel blBulletPointLabel = ViewBindings.findChildViewById(rootView, id);
      if (blBulletPointLabel == null) {
        break missingId;
      }

      id = R.id.iv_bullet_point_image;
      BoschImageView ivBulletPointImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBulletPointImage == null) {
        break missingId;
      }

      return new MilestoneNewFeatureBulletPointItemBinding((ConstraintLayout) rootView,
          blBulletPointLabel, ivBulletPointImage);
    }
    // If only the image is absent, the message reads "Missing required view with ID: " followed by
    // <package>:id/iv_bullet_point_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
