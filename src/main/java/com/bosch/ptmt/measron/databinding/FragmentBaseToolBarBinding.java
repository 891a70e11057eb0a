/*
 * Binds a layout whose root is itself the tool bar recycler view, so the binding exposes the same
 * object twice: through getRoot and as recyclerViewToolBar. bind performs no child lookups, only a
 * null check and casts.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bosch.ptmt.measron.R;

public final class FragmentBaseToolBarBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerViewToolBar;

  private FragmentBaseToolBarBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerViewToolBar) {
    this.rootView = rootView;
    this.recyclerViewToolBar = recyclerViewToolBar;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_base_tool_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseToolBarBinding bind(@NonNull View rootView) {
    // An explicit check, because the annotation does not prevent a null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root carries the recycler view's ID, so no search is needed and both fields will
    // reference this one instance. A root that is not a RecyclerView throws a ClassCastException
    // here.
    RecyclerView recyclerViewToolBar = (RecyclerView) rootView;

    return new FragmentBaseToolBarBinding((RecyclerView) rootView, recyclerViewToolBar);
  }
}
