/*
 * Binds a project home tile, a ConstraintLayout showing a preview image, the project name, a date,
 * a count, a more-options icon and a cloud icon. Inflate hands the loaded layout to bind. Bind
 * resolves the six IDs in a fixed order and builds the binding only if each one is found;
 * otherwise it throws with the name of the first missing ID. The fields are final and public, so
 * callers read them directly.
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

public final class ContentProjectHomeTileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView canvasCount;

  @NonNull
  public final TextView canvasDate;

  @NonNull
  public final ImageView canvasImage;

  @NonNull
  public final ImageView canvasIvMore;

  @NonNull
  public final TextView canvasProjectName;

  @NonNull
  public final ImageView cloudIcon;

  /**
   * Takes three TextViews and three ImageViews, so only argument order ties each view to its
   * field; the call at the end of bind passes them in this same order.
   */
  private ContentProjectHomeTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView canvasCount, @NonNull TextView canvasDate, @NonNull ImageView canvasImage,
      @NonNull ImageView canvasIvMore, @NonNull TextView canvasProjectName,
      @NonNull ImageView cloudIcon) {
    this.rootView = rootView;
    this.canvasCount = canvasCount;
    this.canvasDate = canvasDate;
    this.canvasImage = canvasImage;
    this.canvasIvMore = canvasIvMore;
    this.canvasProjectName = canvasProjectName;
    this.cloudIcon = cloudIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentProjectHomeTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentProjectHomeTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent here lets the root's layout attributes become params for that container, while
    // attaching is left to the addView below or to the caller.
    View root = inflater.inflate(R.layout.content_project_home_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentProjectHomeTileBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.canvas_count;
      TextView canvasCount = ViewBindings.findChildViewById(rootView, id);
      if (canvasCount == null) {
        break missingId;
      }

      id = R.id.canvasDate;
      TextView canvasDate = ViewBindings.findChildViewById(rootView, id);
      if (canvasDate == null) {
        break missingId;
      }

      // Field names are camel-cased while the IDs keep their own spelling; canvasImage is read
      // from canvas_Image, and canvasDate from canvasDate.
      id = R.id.canvas_Image;
      ImageView canvasImage = ViewBindings.findChildViewById(rootView, id);
      if (canvasImage == null) {
        break missingId;
      }

      id = R.id.canvas_iv_more;
      ImageView canvasIvMore = ViewBindings.findChildViewById(rootView, id);
      if (canvasIvMore == null) {
        break missingId;
      }

      id = R.id.canvasProjectName;
      TextView canvasProjectName = ViewBindings.findChildViewById(rootView, id);
      if (canvasProjectName == null) {
        break missingId;
      }

      id = R.id.cloud_icon;
      ImageView cloudIcon = ViewBindings.findChildViewById(rootView, id);
      if (cloudIcon == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and is reached only after all six lookups have
      // succeeded.
      return new ContentProjectHomeTileBinding((ConstraintLayout) rootView, canvasCount, canvasDate,
          canvasImage, canvasIvMore, canvasProjectName, cloudIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
