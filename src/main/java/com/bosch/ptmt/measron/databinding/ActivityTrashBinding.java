/*
 * Exposes the views of the activity_trash layout, a ComposeView and the root ConstraintLayout, as
 * typed fields on a data-binding object. The static inflate overloads build the view tree, and
 * bind wraps a view tree that already exists. The overloads without a component argument pass
 * DataBindingUtil's default component to the deprecated ones, which give the activity_trash layout
 * id to ViewDataBinding. A concrete subclass supplies both views to the protected constructor.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;

public abstract class ActivityTrashBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ConstraintLayout main;

  /**
   * Both view references are final and are set only here. The local field count is passed through
   * to ViewDataBinding.
   */
  protected ActivityTrashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView, ConstraintLayout main) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
    this.main = main;
  }

  @NonNull
  public static ActivityTrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTrashBinding>inflateInternal(inflater, R.layout.activity_trash, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTrashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must add the returned root to a
    // hierarchy.
    return ViewDataBinding.<ActivityTrashBinding>inflateInternal(inflater, R.layout.activity_trash, null, false, component);
  }

  @NonNull
  public static ActivityTrashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTrashBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an activity_trash tree. The layout id
    // selects which binding class the library builds.
    return (ActivityTrashBinding)bind(component, view, R.layout.activity_trash);
  }
}
