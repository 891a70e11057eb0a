/*
 * Binds the fragment_bottom_sheet_wall_object layout to typed final fields. Its ConstraintLayout
 * root holds a HorizontalItemsView, a LinearLayout, a plain View, a RecyclerView and a TextView.
 * inflate builds the view tree, optionally adds it to a parent, and hands the root to bind. bind
 * resolves the five children by ID in a fixed order. The labeled block lets any failed lookup jump
 * to a single throw that names the unresolved resource.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.HorizontalItemsView;

public final class FragmentBottomSheetWallObjectBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorizontalItemsView bottomSheetActionBar;

  @NonNull
  public final LinearLayout dragView;

  @NonNull
  public final View view;

  @NonNull
  public final RecyclerView wallInfoDetails;

  @NonNull
  public final TextView wallInfoTitle;

  /**
   * Private. bind supplies every argument after checking that each one is non-null.
   */
  private FragmentBottomSheetWallObjectBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalItemsView bottomSheetActionBar, @NonNull LinearLayout dragView,
      @NonNull View view, @NonNull RecyclerView wallInfoDetails,
      @NonNull TextView wallInfoTitle) {
    this.rootView = rootView;
    this.bottomSheetActionBar = bottomSheetActionBar;
    this.dragView = dragView;
    this.view = view;
    this.wallInfoDetails = wallInfoDetails;
    this.wallInfoTitle = wallInfoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent, which leaves the root detached.
   */
  @NonNull
  public static FragmentBottomSheetWallObjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetWallObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. Attachment happens through addView, so the
    // method can still return a binding for the layout root.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_wall_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetWallObjectBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.bottomSheetActionBar;
      HorizontalItemsView bottomSheetActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetActionBar == null) {
        break missingId;
      }

      id = R.id.dragView;
      LinearLayout dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.wall_info_details;
      // The RecyclerView is only located here. bind sets neither its adapter nor its layout
      // manager.
      RecyclerView wallInfoDetails = ViewBindings.findChildViewById(rootView, id);
      if (wallInfoDetails == null) {
        break missingId;
      }

      id = R.id.wall_info_title;
      TextView wallInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (wallInfoTitle == null) {
        break missingId;
      }

      // All five children exist at this point. The cast fixes the root type to ConstraintLayout,
      // as getRoot declares.
      return new FragmentBottomSheetWallObjectBinding((ConstraintLayout) rootView,
          bottomSheetActionBar, dragView, view, wallInfoDetails, wallInfoTitle);
    }
    // getResourceName throws Resources.NotFoundException if the ID cannot be resolved, and that
    // exception then replaces the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
