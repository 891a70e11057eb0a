/*
 * Exposes the activity_manual_sync layout as a typed binding. Its two public fields hold the
 * loading overlay and the Compose view, and both are set once in the constructor. Callers get an
 * instance through the inflate overloads, which pass this layout id to the library's
 * inflateInternal, or through bind on a view that is already inflated. The subclass supplies the
 * views it finds by id.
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

/**
 * Binding for activity_manual_sync: the compose view that shows the screen and the loading overlay.
 */
public abstract class ActivityManualSyncBinding extends ViewDataBinding {
  /**
   * Loading overlay, which the subclass passes from slot 2 of its binding array.
   */
  @NonNull
  public final ConstraintLayout clLoading;

  /**
   * Host for Compose content, taken from slot 1.
   */
  @NonNull
  public final ComposeView composeView;

  /**
   * The overlay comes first in the parameter list, the reverse of the slot order the subclass maps
   * the views from.
   */
  protected ActivityManualSyncBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clLoading, ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clLoading = clLoading;
    this.composeView = composeView;
  }

  @NonNull
  public static ActivityManualSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component, which may be null, and delegates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManualSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends layout parameters and the view stays detached.
    return ViewDataBinding.<ActivityManualSyncBinding>inflateInternal(inflater, R.layout.activity_manual_sync, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityManualSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManualSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no container layout parameters.
    return ViewDataBinding.<ActivityManualSyncBinding>inflateInternal(inflater, R.layout.activity_manual_sync, null, false, component);
  }

  @NonNull
  public static ActivityManualSyncBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManualSyncBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_manual_sync.
    return (ActivityManualSyncBinding)bind(component, view, R.layout.activity_manual_sync);
  }
}
