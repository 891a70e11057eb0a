/*
 * Exposes the views of the activity_user_account layout as a data-binding object. Besides the
 * ComposeView, navigation bar and root, it holds a loading group, a progress bar and a blocking
 * view. It also carries one bindable variable, a UserAccountUiItem. Callers create the binding
 * through inflate or bind, and then pass in the item through setItem. The concrete subclass stores
 * the item and uses it during its binding pass to decide whether the loading group is shown.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.user.account.UserAccountUiItem;
import com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar;

public abstract class ActivityUserAccountBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  /**
   * The group decides the visibility of the loading views it references together. The subclass
   * binds it to the item's progress-bar state.
   */
  @NonNull
  public final Group groupLoading;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final MeonNavigationBar meonNavigationBar;

  @NonNull
  public final ProgressBar prLoading;

  @NonNull
  public final View viewLoadingBlock;

  /**
   * Holds the item most recently passed to setItem, and is null until then. The subclass reads it
   * during each binding pass, so a change here takes effect only after the next pass.
   */
  @Bindable
  protected UserAccountUiItem mItem;

  /**
   * All six view references are final and are set only here. The subclass finds them in the
   * inflated layout before calling this constructor.
   */
  protected ActivityUserAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView, Group groupLoading, ConstraintLayout main,
      MeonNavigationBar meonNavigationBar, ProgressBar prLoading, View viewLoadingBlock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
    this.groupLoading = groupLoading;
    this.main = main;
    this.meonNavigationBar = meonNavigationBar;
    this.prLoading = prLoading;
    this.viewLoadingBlock = viewLoadingBlock;
  }

  /**
   * The concrete subclass implements this by storing the item, marking the binding dirty and
   * requesting a rebind. Null is accepted.
   */
  public abstract void setItem(@Nullable UserAccountUiItem item);

  @Nullable
  public UserAccountUiItem getItem() {
    // Returns the stored field directly, so the result may be null before setItem is called.
    return mItem;
  }

  @NonNull
  public static ActivityUserAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a null root the tree is not attached. A non-null root also supplies layout parameters.
    return ViewDataBinding.<ActivityUserAccountBinding>inflateInternal(inflater, R.layout.activity_user_account, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUserAccountBinding>inflateInternal(inflater, R.layout.activity_user_account, null, false, component);
  }

  @NonNull
  public static ActivityUserAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from activity_user_account. The layout id tells the library which binding
    // to create for it, which makes the cast hold.
    return (ActivityUserAccountBinding)bind(component, view, R.layout.activity_user_account);
  }
}
