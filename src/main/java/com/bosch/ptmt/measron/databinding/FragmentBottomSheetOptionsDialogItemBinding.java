/*
 * Binds the fragment_bottom_sheet_options_dialog_item layout, a ConstraintLayout root with an
 * ImageView and a BoschLabel, to typed fields. inflate creates the views and delegates to bind.
 * bind fetches the two children by ID and returns a binding only if both exist. Otherwise it
 * throws with the resource name of the ID it could not find.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.ptmt.measron.R;

public final class FragmentBottomSheetOptionsDialogItemBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView optionsImageView;

  @NonNull
  public final BoschLabel optionsTextView;

  private FragmentBottomSheetOptionsDialogItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView optionsImageView, @NonNull BoschLabel optionsTextView) {
    this.rootView = rootView;
    this.optionsImageView = optionsImageView;
    this.optionsTextView = optionsTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent, so nothing is attached and no parent layout params are built.
   */
  @NonNull
  public static FragmentBottomSheetOptionsDialogItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetOptionsDialogItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards lets parent shape the layout params. The
    // binding still gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_options_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetOptionsDialogItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.options_image_view;
      ImageView optionsImageView = ViewBindings.findChildViewById(rootView, id);
      if (optionsImageView == null) {
        break missingId;
      }

      id = R.id.options_text_view;
      // The generic lookup casts the found view to the declared type. A view with this ID but of
      // another type would fail with ClassCastException.
      BoschLabel optionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (optionsTextView == null) {
        break missingId;
      }

      return new FragmentBottomSheetOptionsDialogItemBinding((ConstraintLayout) rootView,
          optionsImageView, optionsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
