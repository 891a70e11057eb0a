/*
 * Binds the content_canvas_home_tile layout, a ConstraintLayout holding two text views and three
 * image views. bind looks them up in a fixed order: date, name, image, more icon, cloud icon. It
 * either returns a binding with all five filled or throws a NullPointerException for the first
 * absent one. Both inflate overloads end in bind, so a binding from any entry point has the same
 * guarantees.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

/**
 * Every public field is final and set once in the constructor, so a binding refers to the same
 * views for as long as it is kept.
 */
@SuppressWarnings("unused")
public final class ContentCanvasHomeTileBinding implements ViewBinding {
  @androidx.annotation.NonNull()
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull()
  public final TextView canvasWorkspaceDate;

  @androidx.annotation.NonNull()
  public final TextView canvasWorkspaceName;

  @androidx.annotation.NonNull()
  public final ImageView workspaceCanvasImage;

  @androidx.annotation.NonNull()
  public final ImageView workspaceCanvasIvMore;

  @androidx.annotation.NonNull()
  public final ImageView workspaceCloudIcon;

  private ContentCanvasHomeTileBinding(@androidx.annotation.NonNull() ConstraintLayout rootView,
      @androidx.annotation.NonNull() TextView canvasWorkspaceDate,
      @androidx.annotation.NonNull() TextView canvasWorkspaceName,
      @androidx.annotation.NonNull() ImageView workspaceCanvasImage,
      @androidx.annotation.NonNull() ImageView workspaceCanvasIvMore,
      @androidx.annotation.NonNull() ImageView workspaceCloudIcon) {
    this.rootView = rootView;
    this.canvasWorkspaceDate = canvasWorkspaceDate;
    this.canvasWorkspaceName = canvasWorkspaceName;
    this.workspaceCanvasImage = workspaceCanvasImage;
    this.workspaceCanvasIvMore = workspaceCanvasIvMore;
    this.workspaceCloudIcon = workspaceCloudIcon;
  }

  @Override
  @androidx.annotation.NonNull()
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull()
  public static ContentCanvasHomeTileBinding inflate(
      @androidx.annotation.NonNull() LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull()
  public static ContentCanvasHomeTileBinding inflate(
      @androidx.annotation.NonNull() LayoutInflater inflater,
      @androidx.annotation.Nullable() ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added only when attachToParent is true, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.content_canvas_home_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull()
  public static ContentCanvasHomeTileBinding bind(@androidx.annotation.NonNull() View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Checks run in this order and stop at the first failure. If canvasWorkspaceDate and
    // canvasWorkspaceName exist but workspaceCanvasImage does not, id holds the
    // workspaceCanvasImage id at the break and the two later views are never looked up.
    missingId: {
      id = R.id.canvasWorkspaceDate;
      TextView canvasWorkspaceDate = ViewBindings.findChildViewById(rootView, id);
      if (canvasWorkspaceDate == null) {
        break missingId;
      }

      id = R.id.canvasWorkspaceName;
      TextView canvasWorkspaceName = ViewBindings.findChildViewById(rootView, id);
      if (canvasWorkspaceName == null) {
        break missingId;
      }

      id = R.id.workspaceCanvasImage;
      ImageView workspaceCanvasImage = ViewBindings.findChildViewById(rootView, id);
      if (workspaceCanvasImage == null) {
        break missingId;
      }

      // The lookup goes by R.id.workspace_canvas_iv_more, whose spelling differs from the field
      // name, so the layout must use that exact id.
      id = R.id.workspace_canvas_iv_more;
      ImageView workspaceCanvasIvMore = ViewBindings.findChildViewById(rootView, id);
      if (workspaceCanvasIvMore == null) {
        break missingId;
      }

      id = R.id.workspace_cloud_icon;
      ImageView workspaceCloudIcon = ViewBindings.findChildViewById(rootView, id);
      if (workspaceCloudIcon == null) {
        break missingId;
      }

      return new ContentCanvasHomeTileBinding((ConstraintLayout) rootView, canvasWorkspaceDate,
          canvasWorkspaceName, workspaceCanvasImage, workspaceCanvasIvMore, workspaceCloudIcon);
    }
    // Builds the message from the resource name of whichever id the block broke on, so the
    // exception tells which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
