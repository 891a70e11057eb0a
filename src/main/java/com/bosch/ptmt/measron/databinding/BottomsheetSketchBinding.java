/*
 * Wraps an inflated bottom sheet layout and exposes a title, a delete label and icon, and four row
 * layouts for delete, rename, rotate and wall view. Both inflate methods end in bind, and bind can
 * also be called on an existing view. bind looks up the seven views in a fixed order and builds
 * the binding only when all are present. The first one it cannot find is reported by resource name
 * in a NullPointerException. getRoot then returns the root that bind cast.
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

/** Binds the views of bottomsheet_sketch.xml by their ids. */
public final class BottomsheetSketchBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout, so binding a layout whose root is another
   * type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomSheetDelete;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final LinearLayout lytDelete;

  @NonNull
  public final LinearLayout lytRename;

  @NonNull
  public final LinearLayout lytRotate;

  @NonNull
  public final LinearLayout lytWallView;

  private BottomsheetSketchBinding(@NonNull LinearLayout rootView, @NonNull TextView bottomSheetDelete, @NonNull TextView bottomSheetTitle, @NonNull ImageView imgDelete, @NonNull LinearLayout lytDelete, @NonNull LinearLayout lytRename, @NonNull LinearLayout lytRotate, @NonNull LinearLayout lytWallView) {
    this.rootView = rootView;
    this.bottomSheetDelete = bottomSheetDelete;
    this.bottomSheetTitle = bottomSheetTitle;
    this.imgDelete = imgDelete;
    this.lytDelete = lytDelete;
    this.lytRename = lytRename;
    this.lytRotate = lytRotate;
    this.lytWallView = lytWallView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetSketchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach. The root then gets no layout parameters from a parent, and
    // the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetSketchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attachToRoot false lets the parent shape the layout
    // parameters. Attaching is done by hand below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bottomsheet_sketch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetSketchBinding bind(@NonNull View rootView) {
    int id;
    // All lookups share one labeled block. Any null breaks out with id still holding the id just
    // searched, and the code after the block can report it.
    missingId: {
      id = R.id.bottom_sheet_delete;
      TextView bottomSheetDelete = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDelete == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_title;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.img_delete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.lyt_delete;
      LinearLayout lytDelete = ViewBindings.findChildViewById(rootView, id);
      if (lytDelete == null) {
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

      id = R.id.lyt_wall_view;
      LinearLayout lytWallView = ViewBindings.findChildViewById(rootView, id);
      if (lytWallView == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view, so every NonNull field of the new
      // binding is set.
      return new BottomsheetSketchBinding((LinearLayout) rootView, bottomSheetDelete, bottomSheetTitle, imgDelete, lytDelete, lytRename, lytRotate, lytWallView);
    }
    // getResourceName gives the full name of the missing id, so the message points at the layout
    // entry instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
