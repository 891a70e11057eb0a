/*
 * Binds a toolbar of five BoschLabel options, for angle, line, rectangle, image rotation and text
 * note, under a LinearLayout root. inflate creates the tree without attaching it, adds it to the
 * parent when requested, and hands the root to bind. bind resolves the five labels in a fixed
 * order and builds the binding only when every one is present; otherwise it throws naming the
 * first missing id.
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

import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.ptmt.measron.R;

public final class LayoutPhotomarkupOptionsToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each option field is typed as BoschLabel, so the matching views in the layout must be
   * BoschLabel instances.
   */
  @NonNull
  public final BoschLabel angle;

  @NonNull
  public final BoschLabel line;

  @NonNull
  public final BoschLabel rectangle;

  @NonNull
  public final BoschLabel rotateImage;

  @NonNull
  public final BoschLabel textNote;

  private LayoutPhotomarkupOptionsToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull BoschLabel angle, @NonNull BoschLabel line, @NonNull BoschLabel rectangle,
      @NonNull BoschLabel rotateImage, @NonNull BoschLabel textNote) {
    this.rootView = rootView;
    this.angle = angle;
    this.line = line;
    this.rectangle = rectangle;
    this.rotateImage = rotateImage;
    this.textNote = textNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotomarkupOptionsToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotomarkupOptionsToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without attaching the view, so bind gets the toolbar root.
    View root = inflater.inflate(R.layout.layout_photomarkup_options_toolbar, parent, false);
    if (attachToParent) {
      // parent must be non-null if attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotomarkupOptionsToolbarBinding bind(@NonNull View rootView) {
    // Set before each lookup so it names the failing view when the block is left early.
    int id;
    // Each null lookup breaks out of this block; all five labels must resolve before the
    // constructor runs.
    missingId: {
      id = R.id.angle;
      // angle is checked first, so a layout missing every label reports the angle id.
      BoschLabel angle = ViewBindings.findChildViewById(rootView, id);
      if (angle == null) {
        break missingId;
      }

      id = R.id.line;
      BoschLabel line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rectangle;
      BoschLabel rectangle = ViewBindings.findChildViewById(rootView, id);
      if (rectangle == null) {
        break missingId;
      }

      id = R.id.rotate_image;
      // When angle, line and rectangle resolve but rotate_image does not, text_note is never
      // looked up and the error names rotate_image.
      BoschLabel rotateImage = ViewBindings.findChildViewById(rootView, id);
      if (rotateImage == null) {
        break missingId;
      }

      id = R.id.text_note;
      BoschLabel textNote = ViewBindings.findChildViewById(rootView, id);
      if (textNote == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the labels are passed in the same order as the
      // constructor parameters.
      return new LayoutPhotomarkupOptionsToolbarBinding((LinearLayout) rootView, angle, line,
          rectangle, rotateImage, textNote);
    }
    // Only a broken lookup reaches here, and the exception message carries that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
