/*
 * Binds the content_bottom_sheet_action_bar layout, a HorizontalScrollView root that holds a
 * LinearLayout. bind finds the LinearLayout by lookup and exposes the root twice, as getRoot and
 * as scrollView. inflate always ends in bind, so both entry points give the same guarantees.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

@SuppressWarnings("unused")
public final class ContentBottomSheetActionBarBinding implements ViewBinding {
  @androidx.annotation.NonNull()
  private final HorizontalScrollView rootView;

  @androidx.annotation.NonNull()
  public final LinearLayout actionContainer;

  @androidx.annotation.NonNull()
  public final HorizontalScrollView scrollView;

  private ContentBottomSheetActionBarBinding(
      @androidx.annotation.NonNull() HorizontalScrollView rootView,
      @androidx.annotation.NonNull() LinearLayout actionContainer,
      @androidx.annotation.NonNull() HorizontalScrollView scrollView) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.scrollView = scrollView;
  }

  @Override
  @androidx.annotation.NonNull()
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull()
  public static ContentBottomSheetActionBarBinding inflate(
      @androidx.annotation.NonNull() LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull()
  public static ContentBottomSheetActionBarBinding inflate(
      @androidx.annotation.NonNull() LayoutInflater inflater,
      @androidx.annotation.Nullable() ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout parameters still apply; attaching is a separate
    // step below and needs a non-null parent.
    View root = inflater.inflate(R.layout.content_bottom_sheet_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull()
  public static ContentBottomSheetActionBarBinding bind(@androidx.annotation.NonNull() View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // Only this child can be missing; if it is, the block exits and the message names
      // actionContainer's resource name.
      id = R.id.actionContainer;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      // scrollView is the root itself, obtained by cast rather than lookup because
      // findChildViewById does not test the root. A root that is not a HorizontalScrollView throws
      // ClassCastException here.
      HorizontalScrollView scrollView = (HorizontalScrollView) rootView;

      return new ContentBottomSheetActionBarBinding((HorizontalScrollView) rootView,
          actionContainer, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
