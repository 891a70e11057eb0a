/*
 * Binds layout_bottomsheet_action_items: two horizontal item bars and an edit button under a
 * LinearLayout root. The root also fills the linearLayout field, so rootView and linearLayout are
 * the same object. bind checks the three id-based children in order and throws naming the first
 * one that is missing. The container's bind also uses this bind to wrap the view it finds under
 * its own id.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschButton;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.HorizontalItemsView;

public final class LayoutBottomsheetActionItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalItemsView bottomSheetActionBar;

  @NonNull
  public final BoschButton btnEditItem;

  /**
   * Not a separate child; bind casts the root into this field, so it equals getRoot().
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final HorizontalItemsView roomScanBottomSheetActionBar;

  /**
   * Private; every argument is a view that bind has already checked.
   */
  private LayoutBottomsheetActionItemsBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalItemsView bottomSheetActionBar, @NonNull BoschButton btnEditItem,
      @NonNull LinearLayout linearLayout,
      @NonNull HorizontalItemsView roomScanBottomSheetActionBar) {
    this.rootView = rootView;
    this.bottomSheetActionBar = bottomSheetActionBar;
    this.btnEditItem = btnEditItem;
    this.linearLayout = linearLayout;
    this.roomScanBottomSheetActionBar = roomScanBottomSheetActionBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomsheetActionItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomsheetActionItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the LinearLayout that bind needs; attaching is done on
    // the next lines.
    View root = inflater.inflate(R.layout.layout_bottomsheet_action_items, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomsheetActionItemsBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // Lookups run in field order: bottomSheetActionBar, then btn_edit_item, then
    // roomScanBottomSheetActionBar. If the first two are missing, only bottomSheetActionBar is
    // named.
    missingId: {
      id = R.id.bottomSheetActionBar;
      HorizontalItemsView bottomSheetActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetActionBar == null) {
        break missingId;
      }

      id = R.id.btn_edit_item;
      BoschButton btnEditItem = ViewBindings.findChildViewById(rootView, id);
      if (btnEditItem == null) {
        break missingId;
      }

      // A cast with no id assignment and no null check, so this step can fail only with
      // ClassCastException and never reaches the break.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.roomScanBottomSheetActionBar;
      HorizontalItemsView roomScanBottomSheetActionBar = ViewBindings.findChildViewById(rootView, id);
      if (roomScanBottomSheetActionBar == null) {
        break missingId;
      }

      // The root appears twice, once as rootView and once as linearLayout.
      return new LayoutBottomsheetActionItemsBinding((LinearLayout) rootView, bottomSheetActionBar,
          btnEditItem, linearLayout, roomScanBottomSheetActionBar);
    }
    // id holds whichever of the three lookups failed last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
