/*
 * Holds typed references to the views of the fragment_photo_markup_shapes_options_fragment layout,
 * found by id under a RelativeLayout root. The inflate overloads build the view tree and hand it
 * to bind. bind looks up each of the eight required children in a fixed order and either builds
 * the immutable holder or throws, naming the first id it could not find. Callers then read the
 * public final fields, and getRoot returns the same root for attaching elsewhere.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.HorizontalItemsView;

/** Binds the shape options drawer of the photo markup screen: the measurement part and the color or strength part. */
public final class FragmentPhotoMarkupShapesOptionsFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final HorizontalItemsView colorOrWidthInputView;

  @NonNull
  public final LinearLayout colorOrWidthLayout;

  @NonNull
  public final TextView colorOrWidthTitle;

  @NonNull
  public final LinearLayout measureLayout;

  @NonNull
  public final HorizontalItemsView shapeEditor;

  @NonNull
  public final TextView shapeOptionTitle;

  @NonNull
  public final TextView shapeOptionsInput;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FragmentPhotoMarkupShapesOptionsFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton, @NonNull HorizontalItemsView colorOrWidthInputView, @NonNull LinearLayout colorOrWidthLayout, @NonNull TextView colorOrWidthTitle, @NonNull LinearLayout measureLayout, @NonNull HorizontalItemsView shapeEditor, @NonNull TextView shapeOptionTitle, @NonNull TextView shapeOptionsInput) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.colorOrWidthInputView = colorOrWidthInputView;
    this.colorOrWidthLayout = colorOrWidthLayout;
    this.colorOrWidthTitle = colorOrWidthTitle;
    this.measureLayout = measureLayout;
    this.shapeEditor = shapeEditor;
    this.shapeOptionTitle = shapeOptionTitle;
    this.shapeOptionsInput = shapeOptionsInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoMarkupShapesOptionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoMarkupShapesOptionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the returned view is the layout root rather than
    // the parent; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_photo_markup_shapes_options_fragment, parent, false);
    if (attachToParent) {
      // The child is added by hand when requested, so a null parent with attachToParent true
      // throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoMarkupShapesOptionsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves the labelled block at the first lookup that returns null, with id still
    // holding that lookup's id, so the code after the block knows which view was absent.
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches the root's subtree. If a view with this id has another type,
      // the assignment throws ClassCastException instead of reaching the missing-view message.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.color_or_width_input_view;
      HorizontalItemsView colorOrWidthInputView = ViewBindings.findChildViewById(rootView, id);
      if (colorOrWidthInputView == null) {
        break missingId;
      }

      id = R.id.color_or_width_layout;
      LinearLayout colorOrWidthLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorOrWidthLayout == null) {
        break missingId;
      }

      id = R.id.color_or_width_title;
      TextView colorOrWidthTitle = ViewBindings.findChildViewById(rootView, id);
      if (colorOrWidthTitle == null) {
        break missingId;
      }

      id = R.id.measure_layout;
      LinearLayout measureLayout = ViewBindings.findChildViewById(rootView, id);
      if (measureLayout == null) {
        break missingId;
      }

      id = R.id.shape_editor;
      HorizontalItemsView shapeEditor = ViewBindings.findChildViewById(rootView, id);
      if (shapeEditor == null) {
        break missingId;
      }

      id = R.id.shape_option_title;
      TextView shapeOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (shapeOptionTitle == null) {
        break missingId;
      }

      id = R.id.shape_options_input;
      TextView shapeOptionsInput = ViewBindings.findChildViewById(rootView, id);
      if (shapeOptionsInput == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; any other root type throws ClassCastException at
      // this cast.
      return new FragmentPhotoMarkupShapesOptionsFragmentBinding((RelativeLayout) rootView, backButton, colorOrWidthInputView, colorOrWidthLayout, colorOrWidthTitle, measureLayout, shapeEditor, shapeOptionTitle, shapeOptionsInput);
    }
    // getResourceName turns the integer id into its full resource name. For example, if the back
    // button is absent, the name ends in id/back_button.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException that carries the resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
