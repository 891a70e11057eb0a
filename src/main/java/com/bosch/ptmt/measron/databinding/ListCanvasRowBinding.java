/*
 * Wraps one row of the canvas list, a CardView root holding three tiles: a new-workspace view, a
 * project tile and a workspace tile. bind finds the three by id and wraps the project and
 * workspace tiles in their own bindings, so their inner views are reached through projectLayout
 * and workspaceLayout. Only the three-argument inflate is offered, so a caller always states the
 * parent and whether to attach.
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
 * Binds R.layout.list_canvas_row: a tile of the canvas list holding the project tile, the
 * workspace tile and the "new workspace" tile, one of them shown at a time.
 */
public final class ListCanvasRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as the root, since the constructor assigns rootView to it; the card can be reached
   * under both names.
   */
  @NonNull
  public final CardView canvasListCard;

  /**
   * Kept as a plain View; no nested binding is made for it.
   */
  @NonNull
  public final View newworkspaceLayout;

  @NonNull
  public final ContentProjectHomeTileBinding projectLayout;

  @NonNull
  public final ContentCanvasHomeTileBinding workspaceLayout;

  private ListCanvasRowBinding(@NonNull CardView rootView, @NonNull View newworkspaceLayout,
      @NonNull ContentProjectHomeTileBinding projectLayout,
      @NonNull ContentCanvasHomeTileBinding workspaceLayout) {
    this.rootView = rootView;
    this.canvasListCard = rootView;
    this.newworkspaceLayout = newworkspaceLayout;
    this.projectLayout = projectLayout;
    this.workspaceLayout = workspaceLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListCanvasRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the CardView root is returned rather than the parent.
    // It is attached by hand when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_canvas_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListCanvasRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.newworkspace_layout;
      View newworkspaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (newworkspaceLayout == null) {
        break missingId;
      }

      id = R.id.project_layout;
      // Found as a plain View here, and only wrapped in its binding after all three ids have been
      // found.
      View projectLayout = ViewBindings.findChildViewById(rootView, id);
      if (projectLayout == null) {
        break missingId;
      }

      id = R.id.workspace_layout;
      View workspaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (workspaceLayout == null) {
        break missingId;
      }

      // The nested binds run last, so they can still throw for views missing inside the tiles even
      // after this row's own ids have passed. The cast requires the root to be a CardView.
      return new ListCanvasRowBinding((CardView) rootView, newworkspaceLayout,
          ContentProjectHomeTileBinding.bind(projectLayout),
          ContentCanvasHomeTileBinding.bind(workspaceLayout));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
