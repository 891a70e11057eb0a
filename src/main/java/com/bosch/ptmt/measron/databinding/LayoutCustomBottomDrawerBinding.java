/*
 * Binds the container layout that holds four bottom sheets inside one ConstraintLayout root, which
 * also fills customBottomSheetLayout. For each sheet, bind finds the included view by id and then
 * calls that sheet's own bind, so a fully built instance carries nested bindings rather than plain
 * views. Failures can come from two levels: an outer sheet id that is missing, or a child missing
 * inside a sheet, which that sheet's bind reports with the same kind of exception. Checks run top
 * to bottom, so the first failure, outer or nested, stops binding.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

public final class LayoutCustomBottomDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutBottomsheetActionItemsBinding actionItemsBottomSheet;

  @NonNull
  public final ConstraintLayout customBottomSheetLayout;

  @NonNull
  public final BottomsheetNoteBinding noteBottomSheet;

  @NonNull
  public final BottomsheetPhotomarkupBinding photoMarkupBottomSheet;

  @NonNull
  public final FragmentSketchBottomSheetBinding sketchBottomSheet;

  /**
   * Private; bind builds every nested binding before calling it.
   */
  private LayoutCustomBottomDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutBottomsheetActionItemsBinding actionItemsBottomSheet,
      @NonNull ConstraintLayout customBottomSheetLayout,
      @NonNull BottomsheetNoteBinding noteBottomSheet,
      @NonNull BottomsheetPhotomarkupBinding photoMarkupBottomSheet,
      @NonNull FragmentSketchBottomSheetBinding sketchBottomSheet) {
    this.rootView = rootView;
    this.actionItemsBottomSheet = actionItemsBottomSheet;
    this.customBottomSheetLayout = customBottomSheetLayout;
    this.noteBottomSheet = noteBottomSheet;
    this.photoMarkupBottomSheet = photoMarkupBottomSheet;
    this.sketchBottomSheet = sketchBottomSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomBottomDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomBottomDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the ConstraintLayout root; attaching happens below
    // when requested.
    View root = inflater.inflate(R.layout.layout_custom_bottom_drawer, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomBottomDrawerBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    missingId: {
      id = R.id.action_items_bottom_sheet;
      // Found as a plain View first, because the sheet's own bind decides its required type and
      // children.
      View actionItemsBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (actionItemsBottomSheet == null) {
        break missingId;
      }
      // Runs before the next outer lookup. If this included view lacks btn_edit_item, the
      // exception comes from the nested bind and names btn_edit_item, even if note_bottom_sheet is
      // also missing. A root that is not a LinearLayout throws ClassCastException there.
      LayoutBottomsheetActionItemsBinding binding_actionItemsBottomSheet = LayoutBottomsheetActionItemsBinding.bind(actionItemsBottomSheet);

      // A cast with no id, so it cannot take the break; the root and this field are the same view.
      ConstraintLayout customBottomSheetLayout = (ConstraintLayout) rootView;

      id = R.id.note_bottom_sheet;
      View noteBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (noteBottomSheet == null) {
        break missingId;
      }
      // A nested failure here throws straight out of this method, so the outer message code below
      // is skipped.
      BottomsheetNoteBinding binding_noteBottomSheet = BottomsheetNoteBinding.bind(noteBottomSheet);

      id = R.id.photo_markup_bottom_sheet;
      View photoMarkupBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (photoMarkupBottomSheet == null) {
        break missingId;
      }
      BottomsheetPhotomarkupBinding binding_photoMarkupBottomSheet = BottomsheetPhotomarkupBinding.bind(photoMarkupBottomSheet);

      id = R.id.sketch_bottom_sheet;
      View sketchBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (sketchBottomSheet == null) {
        break missingId;
      }
      // The last sheet is bound only after the three before it succeeded.
      FragmentSketchBottomSheetBinding binding_sketchBottomSheet = FragmentSketchBottomSheetBinding.bind(sketchBottomSheet);

      // Every nested binding passed here has already completed its own checks.
      return new LayoutCustomBottomDrawerBinding((ConstraintLayout) rootView,
          binding_actionItemsBottomSheet, customBottomSheetLayout, binding_noteBottomSheet,
          binding_photoMarkupBottomSheet, binding_sketchBottomSheet);
    }
    // Reached only for a missing outer sheet id; missing children inside a sheet are reported by
    // that sheet's own bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
