/*
 * Exposes the views of the activity_user_account_edit layout as a data-binding object. It holds a
 * nested binding for the included account-deletion layout, a SuppressedRecyclerView for personal
 * data, and loading views over a root ConstraintLayout. It also carries two bindable variables, a
 * UserAccountEditUiItem and a UserAccountEditInteraction. Callers inflate or bind the layout and
 * then supply both variables through the abstract setters. A concrete subclass implements those
 * setters and fills the view fields through the protected constructor.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.user.UserAccountEditInteraction;
import com.bosch.ptmt.measron.ui.user.UserAccountEditUiItem;
import com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar;
import com.bosch.ptmt.measron.ui.widgets.SuppressedRecyclerView;

public abstract class ActivityUserAccountEditBinding extends ViewDataBinding {
  /**
   * The included deletion layout is exposed as its own binding object rather than as a plain view,
   * so its child views are reached through that binding.
   */
  @NonNull
  public final LytAccountDeletionViewBinding accountDeletionView;

  @NonNull
  public final SuppressedRecyclerView ervPersonalData;

  /**
   * The group controls the visibility of the loading views as a unit, together with prLoading and
   * viewLoadingBlock.
   */
  @NonNull
  public final Group groupLoading;

  @NonNull
  public final ConstraintLayout layoutEditUserAccount;

  @NonNull
  public final ProgressBar prLoading;

  @NonNull
  public final MeonNavigationBar toolbar;

  @NonNull
  public final View viewLoadingBlock;

  /**
   * Both bindable fields are null until assigned. The getters return whatever value is stored at
   * the time.
   */
  @Bindable
  protected UserAccountEditUiItem mItem;

  @Bindable
  protected UserAccountEditInteraction mInteraction;

  /**
   * Each of the seven references is final and is set only here, so the binding points at the same
   * views for its whole life.
   */
  protected ActivityUserAccountEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LytAccountDeletionViewBinding accountDeletionView,
      SuppressedRecyclerView ervPersonalData, Group groupLoading,
      ConstraintLayout layoutEditUserAccount, ProgressBar prLoading, MeonNavigationBar toolbar,
      View viewLoadingBlock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountDeletionView = accountDeletionView;
    this.ervPersonalData = ervPersonalData;
    this.groupLoading = groupLoading;
    this.layoutEditUserAccount = layoutEditUserAccount;
    this.prLoading = prLoading;
    this.toolbar = toolbar;
    this.viewLoadingBlock = viewLoadingBlock;
  }

  /**
   * Subclasses implement the storing and the rebinding. Null is allowed.
   */
  public abstract void setItem(@Nullable UserAccountEditUiItem item);

  @Nullable
  public UserAccountEditUiItem getItem() {
    return mItem;
  }

  /**
   * Like setItem, this is left to the subclass. The interaction may be null.
   */
  public abstract void setInteraction(@Nullable UserAccountEditInteraction interaction);

  @Nullable
  public UserAccountEditInteraction getInteraction() {
    return mInteraction;
  }

  @NonNull
  public static ActivityUserAccountEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserAccountEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. attachToRoot decides whether the new tree is added to root.
    return ViewDataBinding.<ActivityUserAccountEditBinding>inflateInternal(inflater, R.layout.activity_user_account_edit, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserAccountEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserAccountEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must place the returned root
    // itself.
    return ViewDataBinding.<ActivityUserAccountEditBinding>inflateInternal(inflater, R.layout.activity_user_account_edit, null, false, component);
  }

  @NonNull
  public static ActivityUserAccountEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserAccountEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_user_account_edit, because the layout
    // id selects the binding class that gets built.
    return (ActivityUserAccountEditBinding)bind(component, view, R.layout.activity_user_account_edit);
  }
}
