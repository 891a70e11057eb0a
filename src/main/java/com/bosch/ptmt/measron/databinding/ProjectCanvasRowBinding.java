/*
 * Binds a card-rooted row layout: the root card, a plain view for one tile, and an included tile
 * layout wrapped in its own binding. bind finds both children under the root and hands the
 * included one to ContentCanvasHomeTileBinding.bind. If either id is not found, it throws a
 * NullPointerException naming the first one missing.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

/**
 * Binds R.layout.project_canvas_row: a tile of a project's canvas list holding the workspace tile
 * and the "new workspace" tile, one of them shown at a time.
 */
public final class ProjectCanvasRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, because the root itself is the card, so both fields refer to one
   * view.
   */
  @NonNull
  public final CardView projectCardView;

  @NonNull
  public final View newworkspaceLayout;

  @NonNull
  public final ContentCanvasHomeTileBinding workspaceLayout;

  private ProjectCanvasRowBinding(@NonNull CardView rootView, @NonNull View newworkspaceLayout,
      @NonNull ContentCanvasHomeTileBinding workspaceLayout) {
    this.rootView = rootView;
    this.projectCardView = rootView;
    this.newworkspaceLayout = newworkspaceLayout;
    this.workspaceLayout = workspaceLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectCanvasRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached to get the parent's layout params, then attaches only when asked, which
    // needs a non-null parent. There is no parent-less overload here.
    View root = inflater.inflate(R.layout.project_canvas_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectCanvasRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.newworkspace_layout;
      View newworkspaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (newworkspaceLayout == null) {
        break missingId;
      }

      id = R.id.workspace_layout;
      View workspaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (workspaceLayout == null) {
        break missingId;
      }

      // The nested bind runs only after both lookups succeed, so a missing id here is reported
      // before the included layout is checked. An error thrown inside
      // ContentCanvasHomeTileBinding.bind propagates from this line.
      return new ProjectCanvasRowBinding((CardView) rootView, newworkspaceLayout,
          ContentCanvasHomeTileBinding.bind(workspaceLayout));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
