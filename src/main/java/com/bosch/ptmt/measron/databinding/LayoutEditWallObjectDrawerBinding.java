/*
 * View binding for a ConstraintLayout-rooted drawer that gathers six views plus two included
 * layouts, each of which is wrapped in its own binding object. bind walks the IDs in a fixed
 * order, stops at the first one it cannot find and throws with that ID's resource name. Otherwise
 * it returns a holder whose fields are final and never reassigned. inflate only creates the view
 * tree and routes it through bind.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

/**
 * Binding of layout_edit_wall_object_drawer: the drawer that shows, edits and converts the selected wall object.
 */
public final class LayoutEditWallObjectDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clOpenWallObjectBottomSheet;

  /**
   * Binding of the included edit-flow layout, not a View; its views are reached through it, and
   * its root is the view found under cl_wall_object_edit_flow.
   */
  @NonNull
  public final LayoutWallObjectEditFlowBinding clWallObjectEditFlow;

  /**
   * A ConstraintLayout Group stored as found; changing its visibility applies to every view it
   * references.
   */
  @NonNull
  public final Group groupHideWhileInEditFlow;

  @NonNull
  public final ImageView ivWallObjectType;

  /**
   * Also an included-layout binding, built by LayoutBottomsheetActionItemsBinding.bind from the
   * view under layout_wall_object_actions.
   */
  @NonNull
  public final LayoutBottomsheetActionItemsBinding layoutWallObjectActions;

  @NonNull
  public final RecyclerView rvWallObjectMeasurementInfo;

  @NonNull
  public final TextView tvWallObjectTypeLabel;

  @NonNull
  public final TextView tvWallObjectTypeValue;

  private LayoutEditWallObjectDrawerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clOpenWallObjectBottomSheet, @NonNull LayoutWallObjectEditFlowBinding clWallObjectEditFlow, @NonNull Group groupHideWhileInEditFlow, @NonNull ImageView ivWallObjectType, @NonNull LayoutBottomsheetActionItemsBinding layoutWallObjectActions, @NonNull RecyclerView rvWallObjectMeasurementInfo, @NonNull TextView tvWallObjectTypeLabel, @NonNull TextView tvWallObjectTypeValue) {
    this.rootView = rootView;
    this.clOpenWallObjectBottomSheet = clOpenWallObjectBottomSheet;
    this.clWallObjectEditFlow = clWallObjectEditFlow;
    this.groupHideWhileInEditFlow = groupHideWhileInEditFlow;
    this.ivWallObjectType = ivWallObjectType;
    this.layoutWallObjectActions = layoutWallObjectActions;
    this.rvWallObjectMeasurementInfo = rvWallObjectMeasurementInfo;
    this.tvWallObjectTypeLabel = tvWallObjectTypeLabel;
    this.tvWallObjectTypeValue = tvWallObjectTypeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditWallObjectDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditWallObjectDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_edit_wall_object_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditWallObjectDrawerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.cl_open_wall_object_bottom_sheet;
      // ViewBindings.findChildViewById searches only the root's descendants, so an ID carried by
      // the root itself would not match here.
      ConstraintLayout clOpenWallObjectBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (clOpenWallObjectBottomSheet == null) {
        break missingId;
      }

      id = R.id.cl_wall_object_edit_flow;
      // The include is first found as a plain View, and only after the null check is it handed to
      // the nested bind, which checks its own required views and throws its own exception naming
      // any that are missing.
      View clWallObjectEditFlow_ = ViewBindings.findChildViewById(rootView, id);
      if (clWallObjectEditFlow_ == null) {
        break missingId;
      }
      LayoutWallObjectEditFlowBinding clWallObjectEditFlow = LayoutWallObjectEditFlowBinding.bind(clWallObjectEditFlow_);

      id = R.id.group_hide_while_in_edit_flow;
      Group groupHideWhileInEditFlow = ViewBindings.findChildViewById(rootView, id);
      if (groupHideWhileInEditFlow == null) {
        break missingId;
      }

      id = R.id.iv_wall_object_type;
      ImageView ivWallObjectType = ViewBindings.findChildViewById(rootView, id);
      if (ivWallObjectType == null) {
        break missingId;
      }

      id = R.id.layout_wall_object_actions;
      View layoutWallObjectActions_ = ViewBindings.findChildViewById(rootView, id);
      if (layoutWallObjectActions_ == null) {
        break missingId;
      }
      // Same two steps as the edit flow: a missing include breaks out here, while a missing view
      // inside it is reported by the nested bind.
      LayoutBottomsheetActionItemsBinding layoutWallObjectActions = LayoutBottomsheetActionItemsBinding.bind(layoutWallObjectActions_);

      id = R.id.rv_wall_object_measurement_info;
      RecyclerView rvWallObjectMeasurementInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvWallObjectMeasurementInfo == null) {
        break missingId;
      }

      id = R.id.tv_wall_object_type_label;
      TextView tvWallObjectTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWallObjectTypeLabel == null) {
        break missingId;
      }

      id = R.id.tv_wall_object_type_value;
      TextView tvWallObjectTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWallObjectTypeValue == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new LayoutEditWallObjectDrawerBinding((ConstraintLayout) rootView, clOpenWallObjectBottomSheet, clWallObjectEditFlow, groupHideWhileInEditFlow, ivWallObjectType, layoutWallObjectActions, rvWallObjectMeasurementInfo, tvWallObjectTypeLabel, tvWallObjectTypeValue);
    }
    // Only a break leads here, and id then holds the first ID not found; a missing RecyclerView,
    // for example, makes the message end with rv_wall_object_measurement_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
