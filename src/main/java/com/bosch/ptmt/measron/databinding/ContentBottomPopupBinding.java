/*
 * Binds the content_bottom_popup layout, whose root is a RecyclerView exposed both through getRoot
 * and as the bottomSheetLayout field.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bosch.ptmt.measron.R;

@SuppressWarnings("unused")
public final class ContentBottomPopupBinding implements ViewBinding {
  @androidx.annotation.NonNull()
  private final RecyclerView rootView;

  @androidx.annotation.NonNull()
  public final RecyclerView bottomSheetLayout;

  private ContentBottomPopupBinding(@androidx.annotation.NonNull() RecyclerView rootView,
      @androidx.annotation.NonNull() RecyclerView bottomSheetLayout) {
    this.rootView = rootView;
    this.bottomSheetLayout = bottomSheetLayout;
  }

  @Override
  @androidx.annotation.NonNull()
  public RecyclerView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull()
  public static ContentBottomPopupBinding inflate(
      @androidx.annotation.NonNull() LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull()
  public static ContentBottomPopupBinding inflate(
      @androidx.annotation.NonNull() LayoutInflater inflater,
      @androidx.annotation.Nullable() ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, so callers that attach must pass a
    // parent.
    View root = inflater.inflate(R.layout.content_bottom_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull()
  public static ContentBottomPopupBinding bind(@androidx.annotation.NonNull() View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The exposed view is the root itself, which findChildViewById would not match because it only
    // searches below the root, so it is taken by casting. Both fields refer to the same object,
    // and a root of another type fails with a ClassCastException.
    RecyclerView bottomSheetLayout = (RecyclerView) rootView;

    return new ContentBottomPopupBinding((RecyclerView) rootView, bottomSheetLayout);
  }
}
