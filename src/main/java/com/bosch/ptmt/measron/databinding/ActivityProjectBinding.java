/*
 * Holds the compose view of the project layout and its single variable, a ProjectUiItem kept in
 * mItem. setItem is abstract, so the subclass decides how storing the item marks the binding for a
 * rebind. getItem simply returns whatever was last stored. The static factories inflate the layout
 * or bind an existing view. Each one resolves, through the ViewDataBinding helpers and
 * R.layout.activity_project, to the concrete subclass.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.project.ProjectUiItem;

/**
 * Binding for activity_project: the compose view that shows the screen, and the screen's state as
 * its one variable.
 */
public abstract class ActivityProjectBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  @Nullable
  protected ProjectUiItem mItem;

  protected ActivityProjectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }

  /**
   * Each implementation stores the item and flags the binding dirty, so callers should set the
   * item through here and not write mItem directly.
   */
  public abstract void setItem(@Nullable ProjectUiItem item);

  @Nullable
  public ProjectUiItem getItem() {
    // Returns the stored reference as it is; the result is null before any item has been set.
    return mItem;
  }

  @NonNull
  public static ActivityProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProjectBinding>inflateInternal(inflater, R.layout.activity_project, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and does not attach; the caller places the returned root.
    return ViewDataBinding.<ActivityProjectBinding>inflateInternal(inflater, R.layout.activity_project, null, false, component);
  }

  @NonNull
  public static ActivityProjectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProjectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from activity_project, whose layout id picks this
    // binding type.
    return (ActivityProjectBinding)bind(component, view, R.layout.activity_project);
  }
}
