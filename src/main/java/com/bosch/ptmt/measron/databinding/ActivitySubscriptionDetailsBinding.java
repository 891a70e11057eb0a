/*
 * Exposes the views of the activity_subscription_details layout as typed fields on a data-binding
 * object: a ComposeView, the root ConstraintLayout and a MeonNavigationBar. An instance comes
 * either from one of the static inflate overloads, which build the view tree, or from bind, which
 * wraps a view tree that already exists. The overloads without a component argument pass
 * DataBindingUtil's default component on to the deprecated overloads, and those hand the layout id
 * to ViewDataBinding. A concrete subclass finds the views and passes them to the protected
 * constructor.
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
import com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar;

public abstract class ActivitySubscriptionDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final MeonNavigationBar meonNavigationBar;

  /**
   * The local field count goes to ViewDataBinding. The three view references are final, so they
   * stay fixed for the life of the binding.
   */
  protected ActivitySubscriptionDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ComposeView composeView, ConstraintLayout main,
      MeonNavigationBar meonNavigationBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
    this.main = main;
    this.meonNavigationBar = meonNavigationBar;
  }

  @NonNull
  public static ActivitySubscriptionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. attachToRoot decides whether the inflated tree is added to root or only
    // takes its layout parameters from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubscriptionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySubscriptionDetailsBinding>inflateInternal(inflater, R.layout.activity_subscription_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySubscriptionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubscriptionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must put the returned root into a
    // hierarchy itself.
    return ViewDataBinding.<ActivitySubscriptionDetailsBinding>inflateInternal(inflater, R.layout.activity_subscription_details, null, false, component);
  }

  @NonNull
  public static ActivitySubscriptionDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubscriptionDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an activity_subscription_details tree. The layout id passed
    // here tells the data-binding library which binding to build, and that is what makes the cast
    // hold.
    return (ActivitySubscriptionDetailsBinding)bind(component, view, R.layout.activity_subscription_details);
  }
}
