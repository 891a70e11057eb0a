/*
 * Binds the content_base_tool_bar layout, exposing its ConstraintLayout root and one required
 * ImageView. inflate creates the tree and hands it to bind, which fails with a
 * NullPointerException naming the id if the image is absent.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

@SuppressWarnings("unused")
public final class ContentBaseToolBarBinding implements ViewBinding {
  @androidx.annotation.NonNull()
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull()
  public final ImageView toolbarImage;

  private ContentBaseToolBarBinding(@androidx.annotation.NonNull() ConstraintLayout rootView,
      @androidx.annotation.NonNull() ImageView toolbarImage) {
    this.rootView = rootView;
    this.toolbarImage = toolbarImage;
  }

  @Override
  @androidx.annotation.NonNull()
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull()
  public static ContentBaseToolBarBinding inflate(
      @androidx.annotation.NonNull() LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull()
  public static ContentBaseToolBarBinding inflate(
      @androidx.annotation.NonNull() LayoutInflater inflater,
      @androidx.annotation.Nullable() ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.content_base_tool_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull()
  public static ContentBaseToolBarBinding bind(@androidx.annotation.NonNull() View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // findChildViewById searches the root's descendants, not the root itself, so the image must
      // sit below the root.
      id = R.id.toolbarImage;
      ImageView toolbarImage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImage == null) {
        break missingId;
      }

      return new ContentBaseToolBarBinding((ConstraintLayout) rootView, toolbarImage);
    }
    // Reached only by a break, so id is the toolbarImage id here; getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
