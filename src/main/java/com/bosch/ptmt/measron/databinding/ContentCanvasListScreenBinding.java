/*
 * Binds the content_canvas_list_screen layout, whose root is a RecyclerView exposed both as
 * getRoot and as the recyclerView field; there are no child lookups.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bosch.ptmt.measron.R;

@SuppressWarnings("unused")
public final class ContentCanvasListScreenBinding implements ViewBinding {
  @androidx.annotation.NonNull()
  private final RecyclerView rootView;

  @androidx.annotation.NonNull()
  public final RecyclerView recyclerView;

  private ContentCanvasListScreenBinding(@androidx.annotation.NonNull() RecyclerView rootView,
      @androidx.annotation.NonNull() RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @androidx.annotation.NonNull()
  public RecyclerView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull()
  public static ContentCanvasListScreenBinding inflate(
      @androidx.annotation.NonNull() LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull()
  public static ContentCanvasListScreenBinding inflate(
      @androidx.annotation.NonNull() LayoutInflater inflater,
      @androidx.annotation.Nullable() ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; the root is added to it only after inflation
    // with attachToRoot false.
    View root = inflater.inflate(R.layout.content_canvas_list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull()
  public static ContentCanvasListScreenBinding bind(@androidx.annotation.NonNull() View rootView) {
    // The annotation does not stop a null argument, so this check fails early with a message
    // naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object fills both fields; it is taken by cast, so a root of another type throws
    // ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new ContentCanvasListScreenBinding((RecyclerView) rootView, recyclerView);
  }
}
