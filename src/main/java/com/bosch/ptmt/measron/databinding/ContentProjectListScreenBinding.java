/*
 * Binds the project list layout, whose root is itself a RecyclerView. inflate inflates the layout,
 * and bind wraps that root without any child lookups.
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

public final class ContentProjectListScreenBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView projlistRecyclerView;

  private ContentProjectListScreenBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView projlistRecyclerView) {
    this.rootView = rootView;
    this.projlistRecyclerView = projlistRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentProjectListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentProjectListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the RecyclerView root rather than the parent. The
    // parent still supplies the layout params.
    View root = inflater.inflate(R.layout.content_project_list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentProjectListScreenBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at run time, so this check throws a named
    // NullPointerException before the casts.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The list is the root, so projlistRecyclerView and rootView hold the same object. A root of
    // another type throws ClassCastException.
    RecyclerView projlistRecyclerView = (RecyclerView) rootView;

    return new ContentProjectListScreenBinding((RecyclerView) rootView, projlistRecyclerView);
  }
}
