/*
 * Binds the fragment_bottom_sheet_options_dialog layout, whose root is a ConstraintLayout, to
 * typed fields for nine child views plus the root. inflate turns the layout into views and hands
 * the root to bind. bind resolves each child by ID in a fixed order and constructs the binding
 * only if every lookup succeeds. The root is exposed twice, through getRoot and through
 * bottomSheetLayout, and both refer to the same object. A failed lookup ends in a
 * NullPointerException naming the resource that could not be found.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

public final class FragmentBottomSheetOptionsDialogBinding implements ViewBinding {

  /**
   * Backing field for getRoot. It holds the same object as bottomSheetLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout attachablePictureButton;

  @NonNull
  public final LinearLayout attachablePictureLayout;

  /** The root layout of this bottom sheet. */
  @NonNull
  public final ConstraintLayout bottomSheetLayout;

  @NonNull
  public final LinearLayout dragView;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView navImage;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout removePhoto;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private constructor. bind is its only caller, and calls it only after all lookups have
   * returned non-null views.
   */
  private FragmentBottomSheetOptionsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout attachablePictureButton,
      @NonNull LinearLayout attachablePictureLayout,
      @NonNull ConstraintLayout bottomSheetLayout, @NonNull LinearLayout dragView,
      @NonNull ImageView imageView4, @NonNull RecyclerView list, @NonNull ImageView navImage,
      @NonNull RelativeLayout relativeLayout, @NonNull LinearLayout removePhoto,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.attachablePictureButton = attachablePictureButton;
    this.attachablePictureLayout = attachablePictureLayout;
    this.bottomSheetLayout = bottomSheetLayout;
    this.dragView = dragView;
    this.imageView4 = imageView4;
    this.list = list;
    this.navImage = navImage;
    this.relativeLayout = relativeLayout;
    this.removePhoto = removePhoto;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the layout root's own layout attributes are not
   * turned into layout params.
   */
  @NonNull
  public static FragmentBottomSheetOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. parent is used only to build
    // layout params, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_options_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetOptionsDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.attachable_picture_button;
      RelativeLayout attachablePictureButton = ViewBindings.findChildViewById(rootView, id);
      if (attachablePictureButton == null) {
        break missingId;
      }

      id = R.id.attachable_picture_layout;
      LinearLayout attachablePictureLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachablePictureLayout == null) {
        break missingId;
      }

      // bottomSheetLayout is the root view itself, so it is taken by cast rather than by lookup,
      // and id is not updated for it. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout bottomSheetLayout = (ConstraintLayout) rootView;

      id = R.id.dragView;
      LinearLayout dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.navImage;
      ImageView navImage = ViewBindings.findChildViewById(rootView, id);
      if (navImage == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.removePhoto;
      LinearLayout removePhoto = ViewBindings.findChildViewById(rootView, id);
      if (removePhoto == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The same rootView object fills both the root
      // slot and the bottomSheetLayout slot.
      return new FragmentBottomSheetOptionsDialogBinding((ConstraintLayout) rootView,
          attachablePictureButton, attachablePictureLayout, bottomSheetLayout, dragView, imageView4,
          list, navImage, relativeLayout, removePhoto, tvTitle);
    }
    // For example, if navImage was not found, id still equals R.id.navImage here. getResourceName
    // then returns its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
