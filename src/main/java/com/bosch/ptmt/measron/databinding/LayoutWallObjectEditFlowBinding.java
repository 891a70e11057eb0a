/*
 * Holds the views of the wall object edit step: a back image, two HorizontalItemsView rows, a
 * RecyclerView of attributes, and two text views for done and for the object type. Inflating
 * creates the ConstraintLayout root and passes it to bind, which resolves the six ids in order and
 * throws at the first one it cannot find. bind sets no adapter, listener or text, so filling the
 * lists and wiring the buttons is left to the code that holds the binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.HorizontalItemsView;

/**
 * Binding of layout_wall_object_edit_flow: the edit step of the wall object drawer.
 */
public final class LayoutWallObjectEditFlowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBackButton;

  @NonNull
  public final HorizontalItemsView roomScanBottomSheetActionBar;

  @NonNull
  public final RecyclerView rvWallObjectAttributesInfo;

  /**
   * Declared with the same type as roomScanBottomSheetActionBar, so it is used through the
   * HorizontalItemsView API and not as a RecyclerView.
   */
  @NonNull
  public final HorizontalItemsView rvWallObjectConvertSelections;

  @NonNull
  public final TextView tvDoneFromEditFlow;

  @NonNull
  public final TextView tvWallObjectType;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private LayoutWallObjectEditFlowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBackButton, @NonNull HorizontalItemsView roomScanBottomSheetActionBar, @NonNull RecyclerView rvWallObjectAttributesInfo, @NonNull HorizontalItemsView rvWallObjectConvertSelections, @NonNull TextView tvDoneFromEditFlow, @NonNull TextView tvWallObjectType) {
    this.rootView = rootView;
    this.ivBackButton = ivBackButton;
    this.roomScanBottomSheetActionBar = roomScanBottomSheetActionBar;
    this.rvWallObjectAttributesInfo = rvWallObjectAttributesInfo;
    this.rvWallObjectConvertSelections = rvWallObjectConvertSelections;
    this.tvDoneFromEditFlow = tvDoneFromEditFlow;
    this.tvWallObjectType = tvWallObjectType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWallObjectEditFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWallObjectEditFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the ConstraintLayout root comes back rather than the
    // parent. It is then attached by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_wall_object_edit_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWallObjectEditFlowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are missing;
      // iv_back_button is checked first and tv_wall_object_type last.
      id = R.id.iv_back_button;
      ImageView ivBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ivBackButton == null) {
        break missingId;
      }

      id = R.id.room_scan_bottom_sheet_action_bar;
      HorizontalItemsView roomScanBottomSheetActionBar = ViewBindings.findChildViewById(rootView, id);
      if (roomScanBottomSheetActionBar == null) {
        break missingId;
      }

      id = R.id.rv_wall_object_attributes_info;
      // The generic lookup casts to RecyclerView, so a view of another class under this id throws
      // ClassCastException instead of the missing-view exception.
      RecyclerView rvWallObjectAttributesInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvWallObjectAttributesInfo == null) {
        break missingId;
      }

      id = R.id.rv_wall_object_convert_selections;
      HorizontalItemsView rvWallObjectConvertSelections = ViewBindings.findChildViewById(rootView, id);
      if (rvWallObjectConvertSelections == null) {
        break missingId;
      }

      id = R.id.tv_done_from_edit_flow;
      TextView tvDoneFromEditFlow = ViewBindings.findChildViewById(rootView, id);
      if (tvDoneFromEditFlow == null) {
        break missingId;
      }

      id = R.id.tv_wall_object_type;
      TextView tvWallObjectType = ViewBindings.findChildViewById(rootView, id);
      if (tvWallObjectType == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new LayoutWallObjectEditFlowBinding((ConstraintLayout) rootView, ivBackButton, roomScanBottomSheetActionBar, rvWallObjectAttributesInfo, rvWallObjectConvertSelections, tvDoneFromEditFlow, tvWallObjectType);
    }
    // Only a break reaches this line. The message carries the full resource name of the failed id,
    // in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
