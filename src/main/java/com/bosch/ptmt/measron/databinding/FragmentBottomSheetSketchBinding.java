/*
 * Binds the fragment_bottom_sheet_sketch layout, rooted in a ConstraintLayout, to typed fields for
 * its five children looked up by ID, among them a HorizontalItemsView and a BoschButton. Both
 * inflate overloads route through bind. bind looks up the five children in declaration order. It
 * either builds the binding with all of them or throws, naming the first ID it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschButton;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.HorizontalItemsView;

public final class FragmentBottomSheetSketchBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorizontalItemsView bottomSheetActionBar;

  @NonNull
  public final LinearLayout dragView;

  @NonNull
  public final BoschButton lengthInput;

  @NonNull
  public final TextView tvWallNumber;

  /**
   * Typed as a plain View, so callers get no subclass API without a cast.
   */
  @NonNull
  public final View view;

  private FragmentBottomSheetSketchBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalItemsView bottomSheetActionBar, @NonNull LinearLayout dragView,
      @NonNull BoschButton lengthInput, @NonNull TextView tvWallNumber, @NonNull View view) {
    this.rootView = rootView;
    this.bottomSheetActionBar = bottomSheetActionBar;
    this.dragView = dragView;
    this.lengthInput = lengthInput;
    this.tvWallNumber = tvWallNumber;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent and no attachment.
   */
  @NonNull
  public static FragmentBottomSheetSketchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetSketchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_sketch, parent, false);
    // With attachToParent true and a null parent, addView would be called on null, so callers
    // asking to attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides which ID appears in the error when several are absent. For instance, with
   * both length_input and view absent, only length_input is reported, because the first break ends
   * the search.
   */
  @NonNull
  public static FragmentBottomSheetSketchBinding bind(@NonNull View rootView) {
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

      id = R.id.length_input;
      BoschButton lengthInput = ViewBindings.findChildViewById(rootView, id);
      if (lengthInput == null) {
        break missingId;
      }

      id = R.id.tv_wall_number;
      TextView tvWallNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvWallNumber == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a ConstraintLayout, matching getRoot's return
      // type.
      return new FragmentBottomSheetSketchBinding((ConstraintLayout) rootView,
          bottomSheetActionBar, dragView, lengthInput, tvWallNumber, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
