/*
 * Binds an empty-state layout made of an image and a message under a ConstraintLayout root.
 * inflate creates the view unattached, adds it to the parent if requested, then calls bind. bind
 * finds the image and the message by id and reuses the root as lytNoContent, so only two lookups
 * can fail.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

public final class LayoutNoContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView5;

  /**
   * Points to the same object as rootView, because the layout's root is the view that carries this
   * id.
   */
  @NonNull
  public final ConstraintLayout lytNoContent;

  @NonNull
  public final TextView txtNoContent;

  private LayoutNoContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView5, @NonNull ConstraintLayout lytNoContent,
      @NonNull TextView txtNoContent) {
    this.rootView = rootView;
    this.imageView5 = imageView5;
    this.lytNoContent = lytNoContent;
    this.txtNoContent = txtNoContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; it is attached below when needed.
    View root = inflater.inflate(R.layout.layout_no_content, parent, false);
    if (attachToParent) {
      // parent must be non-null if attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoContentBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup so a failure can be reported by name.
    int id;
    missingId: {
      id = R.id.imageView5;
      // If the image is not found, the method breaks out before the text lookup runs.
      AppCompatImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      // No lookup is needed because the root itself is this view, so this step can never break to
      // the error path.
      ConstraintLayout lytNoContent = (ConstraintLayout) rootView;

      id = R.id.txt_no_content;
      TextView txtNoContent = ViewBindings.findChildViewById(rootView, id);
      if (txtNoContent == null) {
        break missingId;
      }

      // rootView is cast twice to the same ConstraintLayout type, once as the root and once as
      // lytNoContent.
      return new LayoutNoContentBinding((ConstraintLayout) rootView, imageView5, lytNoContent,
          txtNoContent);
    }
    // Only the image or text id can reach this point, since those are the only lookups that break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
