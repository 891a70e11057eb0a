/*
 * Holds typed references to the views of the bottomsheet_dialog options sheet. bind checks the
 * title and five option rows (delete, duplicate, move, rename, rotate) and throws with the first
 * missing id. The constructor then fills the remaining fields with plain findViewById calls that
 * bind does not check: the share row, icons, labels and the included pro-share binding.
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
import com.bosch.ptmt.measron.R;

/** Binds bottomsheet_dialog.xml: the title and the item rows (icon and text) of an options sheet. */
public final class BottomsheetDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; the constructor's extra lookups also search from it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final LinearLayout lytDelete;

  @NonNull
  public final LinearLayout lytDuplicate;

  @NonNull
  public final LinearLayout lytMove;

  @NonNull
  public final LinearLayout lytRename;

  @NonNull
  public final LinearLayout lytRotate;

  @NonNull
  public final LinearLayout lytShare;

  /**
   * Set in the constructor by findViewById, not by bind's checked lookups.
   */
  @NonNull
  public final ImageView imgDelete, imgDuplicate, imgMove, imgRename, imgShare;

  @NonNull
  public final TextView bottomSheetDelete, bottomSheetDuplicate, bottomSheetMoveCanvas, bottomSheetRename, bottomSheetShareCanvas;

  /**
   * Binding of an included layout, built inside the constructor from the view with id pro_share.
   */
  @NonNull
  public final LayoutProShareBinding proShare;

  /**
   * Receives only the views that bind has verified; every other field is looked up here from
   * rootView.
   */
  private BottomsheetDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView bottomSheetTitle, @NonNull LinearLayout lytDelete, @NonNull LinearLayout lytDuplicate, @NonNull LinearLayout lytMove, @NonNull LinearLayout lytRename, @NonNull LinearLayout lytRotate) {
    this.rootView = rootView;
    this.bottomSheetTitle = bottomSheetTitle;
    this.lytDelete = lytDelete;
    this.lytDuplicate = lytDuplicate;
    this.lytMove = lytMove;
    this.lytRename = lytRename;
    this.lytRotate = lytRotate;
    // findViewById searches rootView and its descendants; unlike the lookups in bind, no null
    // check follows.
    this.lytShare = rootView.findViewById(R.id.lyt_share);
    this.imgDelete = rootView.findViewById(R.id.img_delete);
    this.imgDuplicate = rootView.findViewById(R.id.img_duplicate);
    this.imgMove = rootView.findViewById(R.id.img_move);
    this.imgRename = rootView.findViewById(R.id.img_rename);
    this.imgShare = rootView.findViewById(R.id.img_share);
    this.bottomSheetDelete = rootView.findViewById(R.id.bottom_sheet_delete);
    this.bottomSheetDuplicate = rootView.findViewById(R.id.bottom_sheet_duplicate);
    this.bottomSheetMoveCanvas = rootView.findViewById(R.id.bottom_sheet_move_canvas);
    this.bottomSheetRename = rootView.findViewById(R.id.bottom_sheet_rename);
    this.bottomSheetShareCanvas = rootView.findViewById(R.id.bottom_sheet_share_canvas);
    // The view found for pro_share goes straight to LayoutProShareBinding.bind, so the include's
    // binding is built during construction.
    this.proShare = LayoutProShareBinding.bind(rootView.findViewById(R.id.pro_share));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching; the caller adds getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached here and added by hand below, so that root is the layout's own view and not
    // the parent.
    View root = inflater.inflate(R.layout.bottomsheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup breaks out on null with id still set, so the message names the first missing
    // view in this order: title, then the delete, duplicate, move, rename and rotate rows.
    missingId: {
      id = R.id.bottom_sheet_title;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.lyt_delete;
      LinearLayout lytDelete = ViewBindings.findChildViewById(rootView, id);
      if (lytDelete == null) {
        break missingId;
      }

      id = R.id.lyt_duplicate;
      LinearLayout lytDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (lytDuplicate == null) {
        break missingId;
      }

      id = R.id.lyt_move;
      LinearLayout lytMove = ViewBindings.findChildViewById(rootView, id);
      if (lytMove == null) {
        break missingId;
      }

      id = R.id.lyt_rename;
      LinearLayout lytRename = ViewBindings.findChildViewById(rootView, id);
      if (lytRename == null) {
        break missingId;
      }

      id = R.id.lyt_rotate;
      LinearLayout lytRotate = ViewBindings.findChildViewById(rootView, id);
      if (lytRotate == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new BottomsheetDialogBinding((LinearLayout) rootView, bottomSheetTitle, lytDelete, lytDuplicate, lytMove, lytRename, lytRotate);
    }
    // Converts the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
